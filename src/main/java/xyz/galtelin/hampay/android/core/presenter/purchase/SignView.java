/*
 * Receives the outcome of SignPresenter's sign-to-pay request: a success flag, the server's
 * response message and an error text.
 */
package xyz.galtelin.hampay.android.core.presenter.purchase;

import xyz.galtelin.hampay.common.inapp.model.response.SignToPayResponse;
import xyz.galtelin.hampay.android.core.presenter.base.BaseView2;
import xyz.galtelin.hampay.common.common.response.ResponseMessage;

/** Told of the gateway's signature of a card. */
public interface SignView extends BaseView2 {

    void onSignToPay(boolean success, ResponseMessage<SignToPayResponse> response, String errorMessage);
}
