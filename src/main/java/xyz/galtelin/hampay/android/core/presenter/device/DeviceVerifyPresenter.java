package xyz.galtelin.hampay.android.core.presenter.device;

import xyz.galtelin.hampay.common.inapp.model.dto.DeviceDTO;
import xyz.galtelin.hampay.android.core.presenter.base.ErrorType;

/** Makes a device trusted with the second-factor code. */
public interface DeviceVerifyPresenter extends ErrorType {

    void verifyDevice(DeviceDTO device, String code);
}
