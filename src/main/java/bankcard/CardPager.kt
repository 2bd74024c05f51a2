package bankcard

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.navigation.fragment.findNavController
import cardpan.formatCardPan
import com.prisalin.sdkv2.R
import com.prisalin.sdkv2.databinding.BottomSheetUserBankCardDigipayBinding
import com.prisalin.sdkv2.designsystem.views.DigiUserCardViewDigiPay
import com.prisalin.sdkv2.designsystem.views.PayViewDigiPay
import com.prisalin.sdkv2.feature.userbankcard.UserBankCardBottomSheet
import com.prisalin.sdkv2.library.navigation.model.CardNavModel

/** The user's cards, a page each; a tap picks the card. */
internal class CardUserBankAdapter(private val onCardClick: (CardNavModel) -> Unit) :
    ListAdapter<CardNavModel, CardUserBankAdapter.CardHolder>(object : DiffUtil.ItemCallback<CardNavModel>() {
        override fun areItemsTheSame(oldItem: CardNavModel, newItem: CardNavModel) = oldItem.cardIndex == newItem.cardIndex
        override fun areContentsTheSame(oldItem: CardNavModel, newItem: CardNavModel) = oldItem == newItem
    }) {

    class CardHolder(val cardView: DigiUserCardViewDigiPay) : RecyclerView.ViewHolder(cardView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CardHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_user_bank_card_digipay, parent, false) as DigiUserCardViewDigiPay
    )

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        val card = getItem(position)
        holder.cardView.apply {
            setBankName(card.bankName)
            setUserName(card.cardOwner)
            setExpiryDate(card.expireDate)
            setPinMark(card.pinned)
            findViewById<android.widget.TextView>(R.id.textView_item_card_pan).text =
                formatCardPan(card.pan, "  ", "****").trim()
            setOnClickListener { onCardClick(card) }
        }
    }

    fun card(position: Int): CardNavModel? = currentList.getOrNull(position)
}

/** The pages beside the current one shrink and fade. */
class CardPageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val scale = 1f - 0.15f * minOf(1f, kotlin.math.abs(position))
        page.scaleX = scale
        page.scaleY = scale
        page.alpha = 1f - 0.4f * minOf(1f, kotlin.math.abs(position))
    }
}

/** A dot a page of the pager, the current one darker. */
class DotsIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    fun attachTo(pager: ViewPager2) {
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = draw(pager.adapter?.itemCount ?: 0, position)
        })
        draw(pager.adapter?.itemCount ?: 0, pager.currentItem)
    }

    private fun draw(count: Int, selected: Int) {
        removeAllViews()
        val size = (8 * resources.displayMetrics.density).toInt()
        repeat(count) { index ->
            addView(View(context).apply {
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(if (index == selected) 0xFF1A73E8.toInt() else 0xFFC8CCD4.toInt())
                }
            }, LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, 0) })
        }
    }
}

/**
 * Pays with the picked card, or the one the pager shows: on to its OTP. After "other card", on to the
 * credential sheet, where the user enters the other card.
 */
internal class PayClickListener(
    private val binding: BottomSheetUserBankCardDigipayBinding,
    private val sheet: UserBankCardBottomSheet,
) : PayViewDigiPay.OnPayClickListener {
    override fun onPayClick() {
        val viewModel = sheet.viewModel
        val pager = binding.recyclerViewUserBank
        val transactionType = UserBankCardArgs.fromBundle(sheet.requireArguments()).model.transactionType
        if (viewModel.otherCard) return sheet.findNavController().navigate(viewModel.payWithOtherCard(transactionType))
        val card = viewModel.selectedCard ?: (pager.adapter as? CardUserBankAdapter)?.card(pager.currentItem) ?: return
        sheet.findNavController().navigate(viewModel.payWith(card, transactionType))
    }
}
