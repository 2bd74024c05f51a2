// Stand-in for the Kotlin Android Extensions synthetic properties of res/layout/activity_seller_policy.xml on a
// View holding that layout, one per view id. The receiver is nullable because Fragment.getView() is
// annotated @Nullable in the support library, and callers write view.someId.
@file:Suppress("DEPRECATION")

package kotlinx.android.synthetic.main.activity_seller_policy.view

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import com.solberia.R

val View?.sellerPolicyToolbarBackButton: ImageView
    get() = this!!.findViewById(R.id.sellerPolicyToolbarBackButton)

val View?.sellerPolicyToolbar: Toolbar
    get() = this!!.findViewById(R.id.sellerPolicyToolbar)

val View?.sellerPolicyViewPager: ViewPager
    get() = this!!.findViewById(R.id.sellerPolicyViewPager)

val View?.sellerPolicyTabLayout: TabLayout
    get() = this!!.findViewById(R.id.sellerPolicyTabLayout)
