/*
 * Wraps one DeviceDTO kept by reference, so changes made to that object after construction show in
 * the request. UserDeviceInquiryResponse answers with a DeviceStatus.
 */
package xyz.galtelin.hampay.common.inapp.model.request;

import xyz.galtelin.hampay.common.inapp.model.dto.DeviceDTO;
import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.common.request.RequestService;

/** Asks whether the gateway trusts a device. */
public class UserDeviceInquiryRequest extends RequestService {

    private final DeviceDTO device;

    public UserDeviceInquiryRequest(DeviceDTO device) {
        this.serviceDefinition = ServiceDefinition.DEVICE_INQUIRY;
        this.device = device;
    }

    @Override
    public ServiceDefinition getServiceDefinition() {
        return serviceDefinition;
    }
}
