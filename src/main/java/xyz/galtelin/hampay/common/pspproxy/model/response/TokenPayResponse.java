/*
 * Response to a token payment; each constructor tags it PAY_REQUEST, the same definition
 * TokenPayRequest uses.
 */
package xyz.galtelin.hampay.common.pspproxy.model.response;

import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.common.response.ResultStatus;

public class TokenPayResponse extends AbstractPayableResponse {

    public TokenPayResponse() {
        this.serviceDefinition = ServiceDefinition.PAY_REQUEST;
    }

    /**
     * Result-only form: stores the request UUID and passes one status to both result setters,
     * leaving both PSP codes null.
     */
    public TokenPayResponse(String requestUUID, ResultStatus result) {
        this.serviceDefinition = ServiceDefinition.PAY_REQUEST;
        setRequestUUID(requestUUID);
        setResultStatus(result);
        setResult(result);
    }

    public TokenPayResponse(String pspResponseCode, String pspTrackingCode) {
        super(pspResponseCode, pspTrackingCode);
        serviceDefinition = ServiceDefinition.PAY_REQUEST;
    }

    @Override
    public ServiceDefinition getServiceDefinition() {
        return serviceDefinition;
    }

    @Override
    public String toString() {
        // Wraps the parent's field list as TokenPayResponse{...}.
        return "TokenPayResponse{" + super.toString() +
                '}';
    }
}
