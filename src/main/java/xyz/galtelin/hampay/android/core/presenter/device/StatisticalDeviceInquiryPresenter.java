/*
 * Posts the device, wrapped in a UserDeviceInquiryRequest, to the core server's device inquiry
 * path through BasePresenter.send. Success, the envelope and any error text go to the screen's
 * onDeviceInquiry on the main thread. An unreachable server raises the retry dialog, whose retry
 * resends this same device.
 */
package xyz.galtelin.hampay.android.core.presenter.device;

import xyz.galtelin.hampay.android.core.presenter.base.BasePresenter;
import xyz.galtelin.hampay.android.core.model.ModelLayer;
import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.inapp.model.dto.DeviceDTO;
import xyz.galtelin.hampay.common.inapp.model.request.UserDeviceInquiryRequest;
import xyz.galtelin.hampay.common.inapp.model.response.UserDeviceInquiryResponse;

/** Asks the core server whether it trusts the device. */
public class StatisticalDeviceInquiryPresenter extends BasePresenter implements DeviceInquiryPresenter {

    private final DeviceInquiryView screen;

    public StatisticalDeviceInquiryPresenter(ModelLayer modelLayer, DeviceInquiryView screen) {
        super(modelLayer, screen);
        this.screen = screen;
    }

    @Override
    public void inquireDevice(DeviceDTO device) {
        send(modelLayer.getCoreBaseUrl() + ServiceDefinition.DEVICE_INQUIRY.getPath(),
                new UserDeviceInquiryRequest(device), UserDeviceInquiryResponse.class, screen::onDeviceInquiry);
    }
}
