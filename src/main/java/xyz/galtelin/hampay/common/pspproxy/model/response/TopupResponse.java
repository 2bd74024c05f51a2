/*
 * Response to a top-up; each constructor tags it TOPUP_REQUEST, the same definition TopupRequest
 * uses.
 */
package xyz.galtelin.hampay.common.pspproxy.model.response;

import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.common.response.ResultStatus;

public class TopupResponse extends AbstractPayableResponse {

    public TopupResponse() {
        this.serviceDefinition = ServiceDefinition.TOPUP_REQUEST;
    }

    /**
     * Result-only form: stores the request UUID and passes one status to both result setters,
     * leaving both PSP codes null.
     */
    public TopupResponse(String requestUUID, ResultStatus result) {
        this.serviceDefinition = ServiceDefinition.TOPUP_REQUEST;
        setRequestUUID(requestUUID);
        setResultStatus(result);
        setResult(result);
    }

    public TopupResponse(String pspResponseCode, String pspTrackingCode) {
        super(pspResponseCode, pspTrackingCode);
        serviceDefinition = ServiceDefinition.TOPUP_REQUEST;
    }

    @Override
    public ServiceDefinition getServiceDefinition() {
        return serviceDefinition;
    }

    @Override
    public String toString() {
        // Wraps the parent's field list as TopupResponse{...}.
        return "TopupResponse{" + super.toString() +
                '}';
    }
}
