/*
 * Response to a bill payment; every constructor tags it BILL_REQUEST.
 */
package xyz.galtelin.hampay.common.pspproxy.model.response;

import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.common.response.ResultStatus;

public class BillResponse extends AbstractPayableResponse {

    private static final long serialVersionUID = 5528210174170965107L;

    public BillResponse() {
        this.serviceDefinition = ServiceDefinition.BILL_REQUEST;
    }

    /**
     * Result-only form: stores the request UUID and gives the same status to setResultStatus and
     * setResult, as updateResult does, leaving both PSP codes null.
     */
    public BillResponse(String requestUUID, ResultStatus result) {
        this.serviceDefinition = ServiceDefinition.BILL_REQUEST;
        setRequestUUID(requestUUID);
        setResultStatus(result);
        setResult(result);
    }

    /**
     * The parent constructor runs first, so the PSP codes are stored before the service definition
     * is set.
     */
    public BillResponse(String pspResponseCode, String pspTrackingCode) {
        super(pspResponseCode, pspTrackingCode);
        serviceDefinition = ServiceDefinition.BILL_REQUEST;
    }

    @Override
    public ServiceDefinition getServiceDefinition() {
        return serviceDefinition;
    }

    @Override
    public String toString() {
        return "BillResponse{" + super.toString() +
                '}';
    }
}
