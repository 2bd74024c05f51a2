package xyz.galtelin.hampay.android.core.presenter.device;

import xyz.galtelin.hampay.common.inapp.model.response.VerifyDeviceResponse;
import xyz.galtelin.hampay.android.core.presenter.base.BaseView2;
import xyz.galtelin.hampay.common.common.response.ResponseMessage;

/** Told whether the second-factor code made the device trusted; the screens name it in two ways. */
public interface DeviceVerifyView extends BaseView2 {

    default void onDeviceVerified(boolean success, ResponseMessage<VerifyDeviceResponse> response, String errorMessage) {
        onVerifyResult(success, response, errorMessage);
    }

    default void onVerifyResult(boolean success, ResponseMessage<VerifyDeviceResponse> response, String errorMessage) {
    }
}
