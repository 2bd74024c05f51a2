package xyz.galtelin.hampay.android.core.presenter.cellphone;

import xyz.galtelin.hampay.common.tsp.response.SMSVerificationResponse;
import xyz.galtelin.hampay.android.core.presenter.base.BaseView2;
import xyz.galtelin.hampay.common.common.response.ResponseMessage;

/** Told whether the code was sent to the mobile number; the screens name it in three ways. */
public interface CellPhoneView extends BaseView2 {

    default void onSmsSent(boolean success, ResponseMessage<SMSVerificationResponse> response, String errorMessage) {
        onSendCodeResult(success, response, errorMessage);
    }

    default void onSendCodeResult(boolean success, ResponseMessage<SMSVerificationResponse> response, String errorMessage) {
        onVerifyResult(success, response, errorMessage);
    }

    default void onVerifyResult(boolean success, ResponseMessage<SMSVerificationResponse> response, String errorMessage) {
    }
}
