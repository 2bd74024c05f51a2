/*
 * Sends the device with the second-factor code as a VerifyDeviceRequest to the core server's
 * device-verify path through BasePresenter.send. It reports to the screen's onDeviceVerified,
 * whose default passes on to onVerifyResult. An unreachable server raises the retry dialog, and
 * its retry replays the same device and code.
 */
package xyz.galtelin.hampay.android.core.presenter.device;

import xyz.galtelin.hampay.android.core.presenter.base.BasePresenter;
import xyz.galtelin.hampay.android.core.model.ModelLayer;
import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.inapp.model.dto.DeviceDTO;
import xyz.galtelin.hampay.common.inapp.model.request.VerifyDeviceRequest;
import xyz.galtelin.hampay.common.inapp.model.response.VerifyDeviceResponse;

/** Makes the device trusted at the core server with the second-factor code. */
public class DeviceVerifyCheckPresenter extends BasePresenter implements DeviceVerifyPresenter {

    private final DeviceVerifyView screen;

    public DeviceVerifyCheckPresenter(ModelLayer modelLayer, DeviceVerifyView screen) {
        super(modelLayer, screen);
        this.screen = screen;
    }

    @Override
    public void verifyDevice(DeviceDTO device, String code) {
        send(modelLayer.getCoreBaseUrl() + ServiceDefinition.DEVICE_VERIFY.getPath(),
                new VerifyDeviceRequest(device, code), VerifyDeviceResponse.class, screen::onDeviceVerified);
    }
}
