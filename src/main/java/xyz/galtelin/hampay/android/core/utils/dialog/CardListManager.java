/*
 * Holds the user's cards and shows them in a dialog, one label of bank name and masked number per
 * card. Picking a row returns that card to the caller's CardSelectionCallback. The neutral button
 * opens the given payment-page URL in the browser to add a card.
 */
package xyz.galtelin.hampay.android.core.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import xyz.galtelin.hampay.android.core.R;
import xyz.galtelin.hampay.android.core.utils.common.AppUtils;
import xyz.galtelin.hampay.common.inapp.model.dto.CardDTO;

/**
 * The user's cards, offered in a list to pick from; adding a card goes to the payment page.
 */
public class CardListManager {

    public interface CardSelectionCallback {
        void onCardSelected(CardDTO card);
    }

    private List<CardDTO> cards = new ArrayList<>();

    public void setCards(List<CardDTO> cards) {
        // Null becomes an empty list, so showCardSelector never meets a null list.
        this.cards = cards != null ? cards : new ArrayList<>();
    }

    public void showCardSelector(Activity activity, CardSelectionCallback callback, String ipgUrl) {
        String[] labels = new String[cards.size()];
        for (int i = 0; i < labels.length; i++) {
            // Labels are built in list order, so row i of the dialog is card i.
            labels[i] = cards.get(i).getBankName() + " " + cards.get(i).getMaskedCardNumber();
        }
        // The click reads the cards field when it happens, so replacing the list while the dialog
        // is open would pick from the new list by the old index.
        new AlertDialog.Builder(activity).setTitle(R.string.str_select_card)
                .setItems(labels, (dialog, which) -> callback.onCardSelected(cards.get(which)))
                .setNeutralButton(R.string.str_add_card, (dialog, which) -> AppUtils.openInBrowser(activity, ipgUrl))
                .show();
    }
}
