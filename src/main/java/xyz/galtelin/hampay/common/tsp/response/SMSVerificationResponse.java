/*
 * Response for SMS verification with no fields of its own; both constructors tag it
 * SMS_VERIFICATION.
 */
package xyz.galtelin.hampay.common.tsp.response;

import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.common.response.ResponseService;
import xyz.galtelin.hampay.common.common.response.ResultStatus;

public class SMSVerificationResponse extends ResponseService {

    public SMSVerificationResponse() {
        this.serviceDefinition = ServiceDefinition.SMS_VERIFICATION;
    }

    /**
     * Sets the status through setResultStatus only and does not call setResult.
     */
    public SMSVerificationResponse(String requestUUID, ResultStatus resultStatus) {
        this.serviceDefinition = ServiceDefinition.SMS_VERIFICATION;
        setRequestUUID(requestUUID);
        setResultStatus(resultStatus);
    }

    @Override
    public ServiceDefinition getServiceDefinition() {
        return serviceDefinition;
    }

    @Override
    public String toString() {
        // Prints just the class name and empty braces, without the base response's fields.
        return "SMSVerificationResponse{" +
                '}';
    }
}
