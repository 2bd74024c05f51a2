// Stand-in for the Kotlin Android Extensions synthetic properties of res/layout/activity_seller_policy.xml:
// one property per view id, found with findViewById.
@file:Suppress("DEPRECATION")

package kotlinx.android.synthetic.main.activity_seller_policy

import android.app.Activity
import android.app.Fragment
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.widget.ImageView
import com.solberia.R
import android.support.v4.app.Fragment as SupportFragment

/**
 * Each access runs a new findViewById; the Fragment versions below add view!!, which throws while
 * the fragment has no view.
 */
val Activity.sellerPolicyToolbarBackButton: ImageView
    get() = findViewById(R.id.sellerPolicyToolbarBackButton)

val Fragment.sellerPolicyToolbarBackButton: ImageView
    get() = view!!.findViewById(R.id.sellerPolicyToolbarBackButton)

val SupportFragment.sellerPolicyToolbarBackButton: ImageView
    get() = view!!.findViewById(R.id.sellerPolicyToolbarBackButton)

/**
 * Toolbar is the v7 support class, not android.widget.Toolbar, so the layout must declare that
 * class for the cast to pass.
 */
val Activity.sellerPolicyToolbar: Toolbar
    get() = findViewById(R.id.sellerPolicyToolbar)

val Fragment.sellerPolicyToolbar: Toolbar
    get() = view!!.findViewById(R.id.sellerPolicyToolbar)

val SupportFragment.sellerPolicyToolbar: Toolbar
    get() = view!!.findViewById(R.id.sellerPolicyToolbar)

/**
 * ViewPager from the v4 support library, looked up again on each read.
 */
val Activity.sellerPolicyViewPager: ViewPager
    get() = findViewById(R.id.sellerPolicyViewPager)

val Fragment.sellerPolicyViewPager: ViewPager
    get() = view!!.findViewById(R.id.sellerPolicyViewPager)

val SupportFragment.sellerPolicyViewPager: ViewPager
    get() = view!!.findViewById(R.id.sellerPolicyViewPager)

/**
 * The three receivers share one id, and the receiver's static type decides which version applies.
 */
val Activity.sellerPolicyTabLayout: TabLayout
    get() = findViewById(R.id.sellerPolicyTabLayout)

val Fragment.sellerPolicyTabLayout: TabLayout
    get() = view!!.findViewById(R.id.sellerPolicyTabLayout)

val SupportFragment.sellerPolicyTabLayout: TabLayout
    get() = view!!.findViewById(R.id.sellerPolicyTabLayout)
