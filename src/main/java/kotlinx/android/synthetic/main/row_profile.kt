// Stand-in for the Kotlin Android Extensions synthetic properties of res/layout/row_profile.xml:
// one property per view id, found with findViewById.
@file:Suppress("DEPRECATION")

package kotlinx.android.synthetic.main.row_profile

import android.app.Activity
import android.app.Fragment
import android.widget.ImageView
import com.solberia.R
import com.solberia.views.XeiTextView
import android.support.v4.app.Fragment as SupportFragment

/**
 * Activity getters search the activity's own window, so they find these row views only when the
 * row layout is inflated into that window.
 */
val Activity.profileRowTitleTxt: XeiTextView
    get() = findViewById(R.id.profileRowTitleTxt)

/**
 * Fragment and SupportFragment getters dereference view with !!, which throws NullPointerException
 * while the fragment has no view.
 */
val Fragment.profileRowTitleTxt: XeiTextView
    get() = view!!.findViewById(R.id.profileRowTitleTxt)

val SupportFragment.profileRowTitleTxt: XeiTextView
    get() = view!!.findViewById(R.id.profileRowTitleTxt)

/**
 * The declared type is what findViewById's type parameter is inferred as, so the widget type in
 * the layout and this declaration must change together.
 */
val Activity.profileRowIconImg: ImageView
    get() = findViewById(R.id.profileRowIconImg)

val Fragment.profileRowIconImg: ImageView
    get() = view!!.findViewById(R.id.profileRowIconImg)

val SupportFragment.profileRowIconImg: ImageView
    get() = view!!.findViewById(R.id.profileRowIconImg)

val Activity.profileRowCountTxt: XeiTextView
    get() = findViewById(R.id.profileRowCountTxt)

val Fragment.profileRowCountTxt: XeiTextView
    get() = view!!.findViewById(R.id.profileRowCountTxt)

val SupportFragment.profileRowCountTxt: XeiTextView
    get() = view!!.findViewById(R.id.profileRowCountTxt)
