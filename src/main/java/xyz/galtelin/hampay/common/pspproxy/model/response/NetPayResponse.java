/*
 * Response to a net payment; each constructor tags it NET_PAY_REQUEST, and the PSP codes and
 * updateResult come from the parent.
 */
package xyz.galtelin.hampay.common.pspproxy.model.response;

import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.common.response.ResultStatus;

public class NetPayResponse extends AbstractPayableResponse {

    public NetPayResponse() {
        this.serviceDefinition = ServiceDefinition.NET_PAY_REQUEST;
    }

    /**
     * Result-only form: stores the request UUID and passes one status to both result setters,
     * leaving both PSP codes null.
     */
    public NetPayResponse(String requestUUID, ResultStatus result) {
        this.serviceDefinition = ServiceDefinition.NET_PAY_REQUEST;
        setRequestUUID(requestUUID);
        setResultStatus(result);
        setResult(result);
    }

    public NetPayResponse(String pspResponseCode, String pspTrackingCode) {
        super(pspResponseCode, pspTrackingCode);
        serviceDefinition = ServiceDefinition.NET_PAY_REQUEST;
    }

    @Override
    public ServiceDefinition getServiceDefinition() {
        return serviceDefinition;
    }

    @Override
    public String toString() {
        // Wraps the parent's field list as NetPayResponse{...}.
        return "NetPayResponse{" + super.toString() +
                '}';
    }
}
