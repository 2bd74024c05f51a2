/*
 * Renders a bank card inside a LinearLayout by inflating a card layout, caching its child views,
 * and exposing setters that write text, visibility and styling into them. Construction inflates
 * and attaches the layout, binds the views, then applies XML attributes through the same public
 * setters, so binding must come first. An isActive flag, cleared only by setNotActiveCardText,
 * decides which view the holder name is constrained after, so that call should come before
 * setUserName. setEnabled keeps the view enabled while switching text styles and alpha between a
 * full and a dimmed look.
 */
package com.prisalin.sdkv2.designsystem.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import cardpan.formatCardPan
import com.prisalin.sdkv2.R

internal class DigiUserCardViewDigiPay  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var isActive = true
    private lateinit var child: View

    init {
        orientation = VERTICAL
        // With a null root the inflated view gets no layout params from a parent, so they are set
        // explicitly before addView.
        child = inflate(context, R.layout.view_user_card_digipay, null)
        child.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(child)
        // bindViews must run before setupAttributes, because every setter there reads lateinit
        // view fields and would throw UninitializedPropertyAccessException if they were unbound.
        bindViews()
        setupAttributes(attrs)
    }

    private fun setupAttributes(attrs: AttributeSet?) {
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.DigiUserCardView, 0, 0)
        setUserName(array.getString(R.styleable.DigiUserCardView_userName))
        setPinMark(array.getBoolean(R.styleable.DigiUserCardView_pin, false))
        setBankName(array.getString(R.styleable.DigiUserCardView_bankName))
        // The pan text is written first and then replaced when hasHolder is true, so the holder
        // flag wins over any cardPan attribute.
        setCardPan(this, array.getString(R.styleable.DigiUserCardView_cardPan))
        val hasHolder = array.getBoolean(R.styleable.DigiUserCardView_hasHolder, false)
        if (hasHolder)
            cardPanView.text = formatCardPan("", " ", "- ")
        array.recycle()
    }

    fun setUserName(user: String?) {
        // While active the holder name follows the expiry date; once inactive the expiry view is
        // GONE, so the name is anchored to the fake label instead. Changed params only take effect
        // after requestLayout.
        val userLayoutParams = userNameText.layoutParams as ConstraintLayout.LayoutParams
        userLayoutParams.startToEnd =
                if (isActive) R.id.textView_item_card_bank_expiry_date
                else R.id.textView_item_card_not_active_fake
        userNameText.requestLayout()
        userNameText.text = user
    }

    fun bindViews() {
        userNameText = child.findViewById(R.id.textView_item_card_bank_holder_name)
        val originCardRoot: ConstraintLayout = child.findViewById(R.id.card_item_card_bank_root)
        pinView = child.findViewById(R.id.image_view_item_card_pin_status)
        bankNameView = child.findViewById(R.id.textView_item_card_bank_name)
        bankImageView = child.findViewById(R.id.imageView_item_card_bank_logo)
        addImageView = child.findViewById(R.id.image_view_add_icon)
        expiryDateView = child.findViewById(R.id.textView_item_card_bank_expiry_date)
        cardPanView = child.findViewById(R.id.textView_item_card_pan)
        imageButtonItemCardMore = child.findViewById(R.id.image_button_item_card_more)
        textAdd = child.findViewById(R.id.text_add)
        notActiveCardText = child.findViewById(R.id.textView_item_card_not_active)
        notActiveCardTextFake = child.findViewById(R.id.textView_item_card_not_active_fake)
        opacityGroupView = child.findViewById(R.id.opacity_group)
    }

    fun setAddNewCardState(isAdd: Boolean?) {
        // A null flag is treated as false, which hides both the icon and the label.
        addImageView.visibility = if (isAdd ?: false) View.VISIBLE else View.GONE
        textAdd.visibility = if (isAdd ?: false) View.VISIBLE else View.GONE
    }

    fun setPinMark(mark: Boolean?) {
        pinView.visibility = if (mark ?: false) View.VISIBLE else View.GONE
    }

    fun setBankName(name: String?) {
        bankNameView.text = name
    }

    // The view itself always stays enabled; only its appearance reflects the state.
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(true)
        if (enabled) {
            bankNameView.applyTextAppearance(R.style.Subtitle14BldWhitePureWhite)
            cardPanView.applyTextAppearance(R.style.Subtitle18XbldWhitePureWhite)
            expiryDateView.applyTextAppearance(R.style.Subtitle14BldWhitePureWhite)
            userNameText.applyTextAppearance(R.style.Subtitle14BldWhitePureWhite)
            bankImageView.alpha = 1.0f
            opacityGroupView.alpha = 1.0f
            background.alpha = 0xff
        } else {
            bankNameView.applyTextAppearance(R.style.Subtitle14BldWhiteMediumEmphasis)
            // The pan keeps the same style in both states; only the other texts and the alphas are
            // dimmed.
            cardPanView.applyTextAppearance(R.style.Subtitle18XbldWhitePureWhite)
            expiryDateView.applyTextAppearance(R.style.Subtitle14BldWhiteMediumEmphasis)
            userNameText.applyTextAppearance(R.style.Subtitle14BldWhiteMediumEmphasis)
            bankImageView.alpha = 0.6f
            opacityGroupView.alpha = 0.6f
            // Background alpha uses the 0 to 255 scale: 153 is 255 × 0.6, matching the 0.6 view
            // alpha used in this branch.
            background.alpha = 153
        }
    }

    fun setExpiryDate(expiry: String?) {
        expiryDateView.text = expiry
    }

    /**
     * The Boolean variant maps to VISIBLE or GONE, while the Int variant below passes any View
     * visibility constant through, including INVISIBLE.
     */
    fun setImageButtonItemCardMoreIsVisibility(isVisibility: Boolean) {
        imageButtonItemCardMore.visibility = if (isVisibility) View.VISIBLE else View.GONE
    }

    fun setImageButtonItemCardMoreVisibility(visibility: Int) {
        imageButtonItemCardMore.visibility = visibility
    }

    fun setNotActiveCardText(res: Int) {
        // Clearing isActive only affects later setUserName calls; a name that is already set keeps
        // its old constraint until it is set again.
        isActive = false
        notActiveCardText.setText(res)
        notActiveCardTextFake.setText(res)
        notActiveCardText.visibility = VISIBLE
        expiryDateView.visibility = GONE
    }

    fun setOnMoreClickListener(onClickListener: OnClickListener) {
        imageButtonItemCardMore.setOnClickListener(onClickListener)
    }

    fun setOnMoreClickTag(tag: Any) {
        imageButtonItemCardMore.tag = tag
    }

    companion object {

        private fun setCardPan(cardPanView: DigiUserCardViewDigiPay, pan: String?) {
            // It takes the owning view because it lives in the companion object; two-space
            // separators are used and surrounding whitespace is trimmed.
            cardPanView.cardPanView.text = formatCardPan(pan, "  ", "  ").trim().toString()
        }

        private fun AppCompatTextView.applyTextAppearance(resId: Int) {
            this.setTextAppearance(resId)
        }
    }

    /**
     * These fields are declared after init, but as lateinit with no initializer, so the
     * assignments bindViews makes during construction are not overwritten.
     */
    private lateinit var userNameText: AppCompatTextView
    private lateinit var pinView: AppCompatImageView
    private lateinit var bankNameView: AppCompatTextView
    private lateinit var expiryDateView: AppCompatTextView
    lateinit var notActiveCardText: AppCompatTextView
    lateinit var notActiveCardTextFake: AppCompatTextView
    lateinit var bankImageView: AppCompatImageView
        private set
    private lateinit var addImageView: AppCompatImageView
    private lateinit var cardPanView: AppCompatTextView
    private lateinit var textAdd: AppCompatTextView
    private lateinit var imageButtonItemCardMore: AppCompatImageButton
    private lateinit var opacityGroupView: ConstraintLayout
}
