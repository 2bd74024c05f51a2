/*
 * newInstance packs the policy text and title into the fragment's arguments; onCreate reads them
 * back into fields, and onViewCreated fills the title and policy views from those fields. Keeping
 * the values in arguments rather than constructor parameters lets the system recreate the fragment
 * with the same content.
 */
package com.solberia.seller.sellerpolicy

import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solberia.R

/**
 * One tab of SellerPolicyActivity: the title and text of one of the seller's policies. The text
 * may carry simple HTML.
 */
class SellerPolicyItemFragment : Fragment() {

    private var policy: String? = null
    private var title: String? = null

    companion object {
        private const val POLICY_PARAM = "policy"
        private const val TITLE_PARAM = "title"

        /**
         * policy may be null but title may not; both go into the Bundle as strings.
         */
        fun newInstance(policy: String?, title: String): SellerPolicyItemFragment {
            val fragment = SellerPolicyItemFragment()
            val args = Bundle()
            args.putString(POLICY_PARAM, policy)
            args.putString(TITLE_PARAM, title)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments is null when the fragment was built without newInstance, leaving both fields
        // null.
        policy = arguments?.getString(POLICY_PARAM)
        title = arguments?.getString(TITLE_PARAM)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_seller_policy_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null title shows as empty text.
        view.findViewById<TextView>(R.id.sellerPolicyItemTitle).text = title ?: ""
        val policyTextView = view.findViewById<TextView>(R.id.sellerPolicyItemText)
        val text = policy
        // Null, empty or whitespace-only policy text shows the seller_policy_empty string instead
        // of a blank view.
        if (text.isNullOrBlank()) {
            policyTextView.setText(R.string.seller_policy_empty)
        } else {
            policyTextView.text = fromHtml(text)
            // LinkMovementMethod makes links in the parsed HTML respond to taps; without it they
            // render but do nothing.
            policyTextView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * API 24 and later take the FROM_HTML_MODE_LEGACY flag; older versions only have the
     * one-argument call, deprecated on newer ones, hence the suppression.
     */
    @Suppress("DEPRECATION")
    private fun fromHtml(text: String): CharSequence =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        else Html.fromHtml(text)
}
