/*
 * One flag plus the DEVICE_VERIFY constant set in the constructor.
 */
package xyz.galtelin.hampay.common.inapp.model.response;

import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.common.response.ResponseService;

/** Whether the second-factor code made the device trusted. */
public class VerifyDeviceResponse extends ResponseService {

    /**
     * A primitive, so an answer that never sets it reads as not verified.
     */
    private boolean verified;

    public boolean isVerified() {
        return verified;
    }

    public VerifyDeviceResponse() {
        this.serviceDefinition = ServiceDefinition.DEVICE_VERIFY;
    }

    @Override
    public ServiceDefinition getServiceDefinition() {
        return serviceDefinition;
    }
}
