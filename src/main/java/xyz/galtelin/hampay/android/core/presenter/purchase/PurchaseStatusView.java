/*
 * Receives the purchase status result: success, the envelope, and the message to show. The message
 * is null on success, or else the refusal text.
 */
package xyz.galtelin.hampay.android.core.presenter.purchase;

import xyz.galtelin.hampay.common.inapp.model.response.InAppPurchaseStatusInquiryResponse;
import xyz.galtelin.hampay.android.core.presenter.base.BaseView2;
import xyz.galtelin.hampay.common.common.response.ResponseMessage;

/** Told where the purchase stands. */
public interface PurchaseStatusView extends BaseView2 {

    void onPurchaseStatus(boolean success, ResponseMessage<InAppPurchaseStatusInquiryResponse> response, String errorMessage);
}
