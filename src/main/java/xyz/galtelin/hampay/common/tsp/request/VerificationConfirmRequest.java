package xyz.galtelin.hampay.common.tsp.request;

import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.common.request.RequestService;

/** The code the user received by SMS, to confirm the mobile number on this device. */
public class VerificationConfirmRequest extends RequestService {

    private final String cellNumber;
    private final String code;
    private final String deviceId;

    public VerificationConfirmRequest(String cellNumber, String code, String deviceId) {
        this.serviceDefinition = ServiceDefinition.VERIFICATION_CONFIRM;
        this.cellNumber = cellNumber;
        this.code = code;
        this.deviceId = deviceId;
    }

    @Override
    public ServiceDefinition getServiceDefinition() {
        return serviceDefinition;
    }
}
