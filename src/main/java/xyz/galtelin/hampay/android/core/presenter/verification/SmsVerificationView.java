/*
 * Receives the outcome of ConfirmCodePresenter's request: a success flag, the TSP server's
 * response message and an error text.
 */
package xyz.galtelin.hampay.android.core.presenter.verification;

import xyz.galtelin.hampay.common.tsp.response.VerificationConfirmResponse;
import xyz.galtelin.hampay.android.core.presenter.base.BaseView2;
import xyz.galtelin.hampay.common.common.response.ResponseMessage;

/** Told whether the gateway accepted the SMS code. */
public interface SmsVerificationView extends BaseView2 {

    void onVerificationConfirmed(boolean success, ResponseMessage<VerificationConfirmResponse> response, String errorMessage);
}
