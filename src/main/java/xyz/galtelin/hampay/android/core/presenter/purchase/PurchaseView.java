/*
 * Receives the outcome of the purchase request that StatisticalPurchasePresenter sends: a success
 * flag, the server's response message and an error text.
 */
package xyz.galtelin.hampay.android.core.presenter.purchase;

import xyz.galtelin.hampay.common.inapp.model.response.InAppPurchaseResponse;
import xyz.galtelin.hampay.android.core.presenter.base.BaseView2;
import xyz.galtelin.hampay.common.common.response.ResponseMessage;

/** Told of the purchase the gateway opened. */
public interface PurchaseView extends BaseView2 {

    void onPurchaseResponse(boolean success, ResponseMessage<InAppPurchaseResponse> response, String errorMessage);
}
