/*
 * Dialog that shows how buyers rated a seller across five levels, from very happy to very sad,
 * plus an overall rating text. createNewInstance packs the values into fragment arguments, and
 * onCreate unpacks them into fields. onViewCreated then hands each percent to a RateBarView and
 * writes it as text with a percent sign. The window title is removed so only the inflated layout
 * shows.
 */
package com.solberia.seller.sellerrate

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.solberia.R
import com.solberia.xei.Utilities
import kotlinx.android.synthetic.main.seller_rate_dialog.*
import kotlinx.android.synthetic.main.seller_rate_dialog.view.*

class SellerRateDialog : DialogFragment() {

    private var veryHappyPercent: Float? = 0.0f
    private var happyPercent: Float? = 0.0f
    private var noIdeaPercent: Float? = 0.0f
    private var sadPercent: Float? = 0.0f
    private var verySadPercent: Float? = 0.0f
    private var totalRate: String? = ""

    companion object {
        private const val VERY_HAPPY_PARAM = "veryHappy"
        private const val HAPPY_PARAM = "happy"
        private const val NO_IDEA_PARAM = "noIdea"
        private const val SAD_PARAM = "sad"
        private const val VERY_SAD_PARAM = "verySad"
        private const val TOTAL_RATE = "totalRate"

        fun createNewInstance(
            veryHappyPercent: Float?,
            happyPercent: Float?,
            noIdeaPercent: Float?,
            sadPercent: Float?,
            verySadPercent: Float?,
            totalRate: String?
        ): SellerRateDialog {
            val instance = SellerRateDialog()
            val args = Bundle()
            // Null percents are stored as 0 because a Bundle float cannot hold null; totalRate is
            // stored as given, null included.
            args.putFloat(VERY_HAPPY_PARAM, veryHappyPercent ?: 0.0f)
            args.putFloat(HAPPY_PARAM, happyPercent ?: 0.0f)
            args.putFloat(NO_IDEA_PARAM, noIdeaPercent ?: 0.0f)
            args.putFloat(SAD_PARAM, sadPercent ?: 0.0f)
            args.putFloat(VERY_SAD_PARAM, verySadPercent ?: 0.0f)
            args.putString(TOTAL_RATE, totalRate)
            instance.arguments = args
            return instance
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading from arguments rather than from constructor parameters lets the values survive
        // the system recreating the fragment.
        veryHappyPercent = arguments?.getFloat(VERY_HAPPY_PARAM, 0.0f)
        happyPercent = arguments?.getFloat(HAPPY_PARAM, 0.0f)
        noIdeaPercent = arguments?.getFloat(NO_IDEA_PARAM, 0.0f)
        sadPercent = arguments?.getFloat(SAD_PARAM, 0.0f)
        verySadPercent = arguments?.getFloat(VERY_SAD_PARAM, 0.0f)
        totalRate = arguments?.getString(TOTAL_RATE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.seller_rate_dialog, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.sellerRateDialogCloseButton.setOnClickListener { dismiss() }

        // Bars get their percent here, after the layout is inflated, because the synthetic view
        // lookups need the view returned by onCreateView.
        veryHappyRateBar.setPercent(veryHappyPercent ?: 0.0f)
        happyRateBar.setPercent(happyPercent ?: 0.0f)
        noIdeaRateBar.setPercent(noIdeaPercent ?: 0.0f)
        sadRateBar.setPercent(sadPercent ?: 0.0f)
        verySadRateBar.setPercent(verySadPercent ?: 0.0f)

        // Example: 12.5 becomes "12.5" followed by U+066A, the Arabic percent sign, and the result
        // then goes through Utilities.persianizeDigitsInString.
        veryHappyTextView.text = Utilities.persianizeDigitsInString("${veryHappyPercent?.toString()}\u066a")
        happyTextView.text = Utilities.persianizeDigitsInString("${happyPercent?.toString()}\u066a")
        noIdeaTextView.text = Utilities.persianizeDigitsInString("${noIdeaPercent?.toString()}\u066a")
        sadTextView.text = Utilities.persianizeDigitsInString("${sadPercent?.toString()}\u066a")
        verySadTextView.text = Utilities.persianizeDigitsInString("${verySadPercent?.toString()}\u066a")

        // A missing total rate shows as blank text.
        totallyRateTextView.text = totalRate ?: ""

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // This is requested on the dialog before the fragment sets its content view, which the
        // window feature has to precede.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

}
