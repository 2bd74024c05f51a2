// Stand-in for the Kotlin Android Extensions synthetic properties of res/layout/fragment_profile.xml on a
// View holding that layout, one per view id. The receiver is nullable because Fragment.getView() is
// annotated @Nullable in the support library, and callers write view.someId.
@file:Suppress("DEPRECATION")

package kotlinx.android.synthetic.main.fragment_profile.view

import android.support.v7.widget.RecyclerView
import android.view.View
import com.solberia.R
import com.solberia.views.XeiTextView

val View?.fragmentProfileUserTxt: XeiTextView
    get() = this!!.findViewById(R.id.fragmentProfileUserTxt)

val View?.fragmentProfileEmailTxt: XeiTextView
    get() = this!!.findViewById(R.id.fragmentProfileEmailTxt)

val View?.fragmentProfileRcl: RecyclerView
    get() = this!!.findViewById(R.id.fragmentProfileRcl)
