package xyz.galtelin.hampay.android.core.widgets;

import android.content.Context;
import android.util.AttributeSet;

import xyz.galtelin.hampay.android.core.R;
import xyz.galtelin.hampay.common.inapp.model.dto.CardDTO;

/**
 * Shows the card chosen to pay with; a tap offers the others.
 */
public class SelectCardWidget extends MyTextViewBase {

    private CardDTO card;

    public SelectCardWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.str_select_card);
    }

    public CardDTO getCardInfo() {
        return card;
    }

    /** The chosen card's id, or "-1" while none is chosen. */
    public String getSelectedCardID() {
        return card == null ? "-1" : card.getCardId();
    }

    public void setCardSelected(CardDTO card) {
        this.card = card;
        setText(card.getBankName() + " " + card.getMaskedCardNumber());
    }
}
