package xyz.galtelin.hampay.android.core.presenter.secondfactor;

import xyz.galtelin.hampay.common.inapp.model.response.Send2ndAuthFactorResponse;
import xyz.galtelin.hampay.android.core.presenter.base.BaseView2;
import xyz.galtelin.hampay.common.common.response.ResponseMessage;

/** Told whether the second-factor code was sent; the screens name it in two ways. */
public interface SecondFactorSendView extends BaseView2 {

    default void onSmsSent(boolean success, ResponseMessage<Send2ndAuthFactorResponse> response, String errorMessage) {
        onSendCodeResult(success, response, errorMessage);
    }

    default void onSendCodeResult(boolean success, ResponseMessage<Send2ndAuthFactorResponse> response, String errorMessage) {
    }
}
