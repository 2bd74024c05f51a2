// Stand-in for the Kotlin Android Extensions synthetic properties of res/layout/row_profile.xml on a
// View holding that layout, one per view id. The receiver is nullable because Fragment.getView() is
// annotated @Nullable in the support library, and callers write view.someId.
@file:Suppress("DEPRECATION")

package kotlinx.android.synthetic.main.row_profile.view

import android.view.View
import android.widget.ImageView
import com.solberia.R
import com.solberia.views.XeiTextView

val View?.profileRowTitleTxt: XeiTextView
    get() = this!!.findViewById(R.id.profileRowTitleTxt)

val View?.profileRowIconImg: ImageView
    get() = this!!.findViewById(R.id.profileRowIconImg)

val View?.profileRowCountTxt: XeiTextView
    get() = this!!.findViewById(R.id.profileRowCountTxt)
