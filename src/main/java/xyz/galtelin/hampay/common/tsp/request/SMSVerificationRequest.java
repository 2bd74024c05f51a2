package xyz.galtelin.hampay.common.tsp.request;

import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.common.request.RequestService;

/** Asks the gateway to send a verification code by SMS to a mobile number. */
public class SMSVerificationRequest extends RequestService {

    private final String cellNumber;

    public SMSVerificationRequest(String cellNumber) {
        this.serviceDefinition = ServiceDefinition.SMS_VERIFICATION;
        this.cellNumber = cellNumber;
    }

    @Override
    public ServiceDefinition getServiceDefinition() {
        return serviceDefinition;
    }
}
