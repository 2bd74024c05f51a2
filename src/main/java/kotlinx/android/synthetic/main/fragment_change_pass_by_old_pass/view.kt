// Stand-in for the Kotlin Android Extensions synthetic properties of res/layout/fragment_change_pass_by_old_pass.xml on a
// View holding that layout, one per view id. The receiver is nullable because Fragment.getView() is
// annotated @Nullable in the support library, and callers write view.someId.
@file:Suppress("DEPRECATION")

package kotlinx.android.synthetic.main.fragment_change_pass_by_old_pass.view

import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.solberia.R
import com.solberia.views.XeiEditText
import com.solberia.views.XeiTextView

val View?.changePassFragmentBtn: RelativeLayout
    get() = this!!.findViewById(R.id.changePassFragmentBtn)

val View?.changePassFragmentBtnTxt: XeiTextView
    get() = this!!.findViewById(R.id.changePassFragmentBtnTxt)

val View?.changePassFragmentProgress: ProgressBar
    get() = this!!.findViewById(R.id.changePassFragmentProgress)

val View?.changePassFragmentOldPass: XeiEditText
    get() = this!!.findViewById(R.id.changePassFragmentOldPass)

val View?.changePassFragmentNewPass: XeiEditText
    get() = this!!.findViewById(R.id.changePassFragmentNewPass)

val View?.changePassFragmentRepeatNewPass: XeiEditText
    get() = this!!.findViewById(R.id.changePassFragmentRepeatNewPass)
