/*
 * Response for verification confirmation with no fields of its own; both constructors tag it
 * VERIFICATION_CONFIRM.
 */
package xyz.galtelin.hampay.common.tsp.response;

import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.common.response.ResponseService;
import xyz.galtelin.hampay.common.common.response.ResultStatus;

public class VerificationConfirmResponse extends ResponseService {

    public VerificationConfirmResponse() {
        this.serviceDefinition = ServiceDefinition.VERIFICATION_CONFIRM;
    }

    /**
     * Sets the request UUID and the status through setResultStatus alone; setResult is not called
     * here.
     */
    public VerificationConfirmResponse(String requestUUID, ResultStatus resultStatus) {
        this.serviceDefinition = ServiceDefinition.VERIFICATION_CONFIRM;
        setRequestUUID(requestUUID);
        setResultStatus(resultStatus);
    }

    @Override
    public ServiceDefinition getServiceDefinition() {
        return serviceDefinition;
    }

    @Override
    public String toString() {
        // Prints just the class name and empty braces.
        return "VerificationConfirmResponse{" +
                '}';
    }
}
