/*
 * Pairs the device with the code, both fixed at construction. VerifyDeviceResponse answers under
 * the same DEVICE_VERIFY constant, and its verified flag gives the outcome.
 */
package xyz.galtelin.hampay.common.inapp.model.request;

import xyz.galtelin.hampay.common.inapp.model.dto.DeviceDTO;
import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.common.request.RequestService;

/** The second-factor code, to make a device trusted. */
public class VerifyDeviceRequest extends RequestService {

    private final DeviceDTO device;
    private final String code;

    public VerifyDeviceRequest(DeviceDTO device, String code) {
        this.serviceDefinition = ServiceDefinition.DEVICE_VERIFY;
        this.device = device;
        this.code = code;
    }

    @Override
    public ServiceDefinition getServiceDefinition() {
        return serviceDefinition;
    }
}
