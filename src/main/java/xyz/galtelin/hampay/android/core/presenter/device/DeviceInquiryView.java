/*
 * The callback for the device trust inquiry gets success, the UserDeviceInquiryResponse envelope,
 * and the message to show, which is null when the request succeeded.
 */
package xyz.galtelin.hampay.android.core.presenter.device;

import xyz.galtelin.hampay.common.inapp.model.response.UserDeviceInquiryResponse;
import xyz.galtelin.hampay.android.core.presenter.base.BaseView2;
import xyz.galtelin.hampay.common.common.response.ResponseMessage;

/** Told whether the gateway trusts the device. */
public interface DeviceInquiryView extends BaseView2 {

    void onDeviceInquiry(boolean success, ResponseMessage<UserDeviceInquiryResponse> response, String errorMessage);
}
