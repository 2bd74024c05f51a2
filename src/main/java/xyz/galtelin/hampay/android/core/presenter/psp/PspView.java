/*
 * Receives the purchase status inquiry result: success, the InAppPurchaseStatusInquiryResponse
 * envelope, and the text to show, which is null when the request succeeded.
 */
package xyz.galtelin.hampay.android.core.presenter.psp;

import xyz.galtelin.hampay.common.inapp.model.response.InAppPurchaseStatusInquiryResponse;
import xyz.galtelin.hampay.android.core.presenter.base.BaseView2;
import xyz.galtelin.hampay.common.common.response.ResponseMessage;

/** Told where the purchase stands after the payment. */
public interface PspView extends BaseView2 {

    void onInAppStatus(boolean success, ResponseMessage<InAppPurchaseStatusInquiryResponse> response, String errorMessage);
}
