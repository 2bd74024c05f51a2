/*
 * Base for the PSP proxy payable responses, adding the PSP's response code and tracking code to
 * the base response; each subclass fixes its own service definition.
 */
package xyz.galtelin.hampay.common.pspproxy.model.response;

import xyz.galtelin.hampay.common.common.response.ResponseService;
import xyz.galtelin.hampay.common.common.response.ResultStatus;

public abstract class AbstractPayableResponse extends ResponseService {

    protected String pspResponseCode;
    protected String pspTrackingCode;

    public AbstractPayableResponse() {
    }

    public AbstractPayableResponse(String pspResponseCode, String pspTrackingCode) {
        this.pspResponseCode = pspResponseCode;
        this.pspTrackingCode = pspTrackingCode;
    }

    /**
     * Passes one status to both setResultStatus and setResult, the same pair the subclasses'
     * (requestUUID, status) constructors call, so a single call keeps the two in step.
     */
    public void updateResult(ResultStatus status) {
        setResultStatus(status);
        setResult(status);
    }

    public String getPspResponseCode() {
        return pspResponseCode;
    }

    public void setPspResponseCode(String pspResponseCode) {
        this.pspResponseCode = pspResponseCode;
    }

    public String getPspTrackingCode() {
        return pspTrackingCode;
    }

    public void setPspTrackingCode(String pspTrackingCode) {
        this.pspTrackingCode = pspTrackingCode;
    }

    @Override
    public String toString() {
        // Appends to super.toString() without braces; subclasses add their class name and the
        // braces.
        return super.toString() +
                ", pspResponseCode='" + pspResponseCode + '\'' +
                ", pspTrackingCode='" + pspTrackingCode + '\'';
    }
}
