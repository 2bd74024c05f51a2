/*
 * Shows a seller's sell, return and send policy texts as three swipeable tabs. onCreate first
 * copies the intent extras into fields. It then builds a pager adapter whose fragments are created
 * from those fields, links the tab layout to the pager and selects the requested tab. The nested
 * adapter keeps each fragment and its tab title at the same index in two parallel lists.
 */
package com.solberia.seller.sellerpolicy

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import com.solberia.R
import com.solberia.activities.BaseActivity
import kotlinx.android.synthetic.main.activity_seller_policy.*

class SellerPolicyActivity : BaseActivity() {

    private var sellPolicy: String? = null
    private var returnPolicy: String? = null
    private var sendPolicy: String? = null
    private var selectedTab: Int? = null

    companion object {
        const val SELL_POLICY_PARAM = "sellPolicy"
        const val RETURN_POLICY_PARAM = "returnPolicy"
        const val SEND_POLICY_PARAM = "sendPolicy"
        const val TAB_SELECTED_PARAM = "position"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_seller_policy)
        sellerPolicyToolbarBackButton.setOnClickListener { finish() }

        // This must run before setupViewPager, because the fragments are created from the policy
        // fields it fills; if it ran later, every page would get null text.
        getDataFromIntent()

        setSupportActionBar(sellerPolicyToolbar)

        setupViewPager(sellerPolicyViewPager)
        sellerPolicyTabLayout.setupWithViewPager(sellerPolicyViewPager)
        // An index outside 0..2 makes getTabAt return null, so nothing is selected and the pager
        // stays on its first page.
        sellerPolicyTabLayout.getTabAt(selectedTab ?: 0)?.select()
    }

    private fun getDataFromIntent() {
        sendPolicy = intent.getStringExtra(SEND_POLICY_PARAM)
        returnPolicy = intent.getStringExtra(RETURN_POLICY_PARAM)
        sellPolicy = intent.getStringExtra(SELL_POLICY_PARAM)
        // getIntExtra falls back to 0, so selectedTab is never null after this call.
        selectedTab = intent.getIntExtra(TAB_SELECTED_PARAM, 0)
    }

    private fun setupViewPager(viewPager: ViewPager) {
        val adapter = SellerViewPagerAdapter(supportFragmentManager)

        // Tabs appear in insertion order (0 sell, 1 return, 2 send), which is the index a caller
        // passes as TAB_SELECTED_PARAM.
        adapter.addFragment(
            SellerPolicyItemFragment.newInstance(
                sellPolicy,
                resources.getString(R.string.seller_sell_policy)
            ),
            resources.getString(R.string.seller_sell_policy)
        )

        adapter.addFragment(
            SellerPolicyItemFragment.newInstance(
                returnPolicy,
                resources.getString(R.string.seller_return_policy)
            ),
            resources.getString(R.string.seller_return_policy)
        )

        adapter.addFragment(
            SellerPolicyItemFragment.newInstance(
                sendPolicy,
                resources.getString(R.string.seller_send_policy)
            ),
            resources.getString(R.string.seller_send_policy)
        )

        viewPager.adapter = adapter
    }

    class SellerViewPagerAdapter(manager: FragmentManager): FragmentPagerAdapter(manager) {
        private val mFragments: ArrayList<Fragment> = ArrayList()
        private val mFragmentTitles: ArrayList<String> = ArrayList()

        override fun getItem(position: Int): Fragment = mFragments[position]

        override fun getCount(): Int = mFragments.size

        /**
         * Appending to both lists together keeps a fragment and its title at the same position for
         * getItem and getPageTitle.
         */
        fun addFragment(fragment: Fragment, title: String) {
            mFragments.add(fragment)
            mFragmentTitles.add(title)
        }

        override fun getPageTitle(position: Int): String {
            return mFragmentTitles[position]
        }

    }

}
