// Stand-in for the Kotlin Android Extensions synthetic properties of res/layout/fragment_profile.xml:
// one property per view id, found with findViewById.
@file:Suppress("DEPRECATION")

package kotlinx.android.synthetic.main.fragment_profile

import android.app.Activity
import android.app.Fragment
import android.support.v7.widget.RecyclerView
import com.solberia.R
import com.solberia.views.XeiTextView
import android.support.v4.app.Fragment as SupportFragment

/**
 * Each getter searches the view tree again on every read and caches nothing, so keep the result in
 * a local when a view is used many times.
 */
val Activity.fragmentProfileUserTxt: XeiTextView
    get() = findViewById(R.id.fragmentProfileUserTxt)

/**
 * Fragment getters go through view!!, so reading one before onCreateView returns, or after the
 * view is destroyed, throws NullPointerException.
 */
val Fragment.fragmentProfileUserTxt: XeiTextView
    get() = view!!.findViewById(R.id.fragmentProfileUserTxt)

/**
 * Same lookup for the support-library Fragment, imported as SupportFragment so both fragment types
 * can carry one property name.
 */
val SupportFragment.fragmentProfileUserTxt: XeiTextView
    get() = view!!.findViewById(R.id.fragmentProfileUserTxt)

val Activity.fragmentProfileEmailTxt: XeiTextView
    get() = findViewById(R.id.fragmentProfileEmailTxt)

val Fragment.fragmentProfileEmailTxt: XeiTextView
    get() = view!!.findViewById(R.id.fragmentProfileEmailTxt)

val SupportFragment.fragmentProfileEmailTxt: XeiTextView
    get() = view!!.findViewById(R.id.fragmentProfileEmailTxt)

val Activity.fragmentProfileRcl: RecyclerView
    get() = findViewById(R.id.fragmentProfileRcl)

val Fragment.fragmentProfileRcl: RecyclerView
    get() = view!!.findViewById(R.id.fragmentProfileRcl)

val SupportFragment.fragmentProfileRcl: RecyclerView
    get() = view!!.findViewById(R.id.fragmentProfileRcl)
