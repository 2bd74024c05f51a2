// Stand-in for the Kotlin Android Extensions synthetic properties of res/layout/fragment_change_pass_by_old_pass.xml:
// one property per view id, found with findViewById.
@file:Suppress("DEPRECATION")

package kotlinx.android.synthetic.main.fragment_change_pass_by_old_pass

import android.app.Activity
import android.app.Fragment
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.solberia.R
import com.solberia.views.XeiEditText
import com.solberia.views.XeiTextView
import android.support.v4.app.Fragment as SupportFragment

/**
 * A RelativeLayout under this id, cast to that class on each read. The Activity form searches the
 * activity's content, and the Fragment forms search their view after view!!, which throws when no
 * view exists.
 */
val Activity.changePassFragmentBtn: RelativeLayout
    get() = findViewById(R.id.changePassFragmentBtn)

val Fragment.changePassFragmentBtn: RelativeLayout
    get() = view!!.findViewById(R.id.changePassFragmentBtn)

val SupportFragment.changePassFragmentBtn: RelativeLayout
    get() = view!!.findViewById(R.id.changePassFragmentBtn)

/**
 * The text inside that layout has its own id and is looked up directly, not through the layout
 * property.
 */
val Activity.changePassFragmentBtnTxt: XeiTextView
    get() = findViewById(R.id.changePassFragmentBtnTxt)

val Fragment.changePassFragmentBtnTxt: XeiTextView
    get() = view!!.findViewById(R.id.changePassFragmentBtnTxt)

val SupportFragment.changePassFragmentBtnTxt: XeiTextView
    get() = view!!.findViewById(R.id.changePassFragmentBtnTxt)

/**
 * ProgressBar from android.widget, found anew on every read like the rest.
 */
val Activity.changePassFragmentProgress: ProgressBar
    get() = findViewById(R.id.changePassFragmentProgress)

val Fragment.changePassFragmentProgress: ProgressBar
    get() = view!!.findViewById(R.id.changePassFragmentProgress)

val SupportFragment.changePassFragmentProgress: ProgressBar
    get() = view!!.findViewById(R.id.changePassFragmentProgress)

/**
 * The old, new and repeated passwords are three separate XeiEditText ids, so reading all three
 * texts takes three lookups.
 */
val Activity.changePassFragmentOldPass: XeiEditText
    get() = findViewById(R.id.changePassFragmentOldPass)

val Fragment.changePassFragmentOldPass: XeiEditText
    get() = view!!.findViewById(R.id.changePassFragmentOldPass)

val SupportFragment.changePassFragmentOldPass: XeiEditText
    get() = view!!.findViewById(R.id.changePassFragmentOldPass)

val Activity.changePassFragmentNewPass: XeiEditText
    get() = findViewById(R.id.changePassFragmentNewPass)

/**
 * The framework Fragment version, which the file's DEPRECATION suppression allows for
 * android.app.Fragment.
 */
val Fragment.changePassFragmentNewPass: XeiEditText
    get() = view!!.findViewById(R.id.changePassFragmentNewPass)

val SupportFragment.changePassFragmentNewPass: XeiEditText
    get() = view!!.findViewById(R.id.changePassFragmentNewPass)

val Activity.changePassFragmentRepeatNewPass: XeiEditText
    get() = findViewById(R.id.changePassFragmentRepeatNewPass)

val Fragment.changePassFragmentRepeatNewPass: XeiEditText
    get() = view!!.findViewById(R.id.changePassFragmentRepeatNewPass)

val SupportFragment.changePassFragmentRepeatNewPass: XeiEditText
    get() = view!!.findViewById(R.id.changePassFragmentRepeatNewPass)
