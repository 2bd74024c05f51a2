package xyz.galtelin.hampay.android.core.presenter.device;

import xyz.galtelin.hampay.common.inapp.model.dto.DeviceDTO;
import xyz.galtelin.hampay.android.core.presenter.base.ErrorType;

/** Asks whether the gateway trusts a device. */
public interface DeviceInquiryPresenter extends ErrorType {

    void inquireDevice(DeviceDTO device);
}
