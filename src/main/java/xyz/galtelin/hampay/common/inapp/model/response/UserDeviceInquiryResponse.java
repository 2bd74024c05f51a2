/*
 * Carries one DeviceStatus; the constructor fixes the DEVICE_INQUIRY constant.
 */
package xyz.galtelin.hampay.common.inapp.model.response;

import xyz.galtelin.hampay.common.inapp.model.dto.DeviceStatus;
import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.common.response.ResponseService;

/** Whether the gateway trusts the device. */
public class UserDeviceInquiryResponse extends ResponseService {

    /**
     * Null until filled, which is neither TRUSTED nor UNTRUSTED, so a caller that checks only one
     * value treats null as the other.
     */
    private DeviceStatus deviceStatus;

    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    public UserDeviceInquiryResponse() {
        this.serviceDefinition = ServiceDefinition.DEVICE_INQUIRY;
    }

    @Override
    public ServiceDefinition getServiceDefinition() {
        return serviceDefinition;
    }
}
