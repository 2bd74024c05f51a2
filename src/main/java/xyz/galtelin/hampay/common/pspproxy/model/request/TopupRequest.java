/*
 * Top-up request that adds card details, the target line and operator data to the shared payable
 * fields. Its constructor fixes the service definition to TOPUP_REQUEST, and toString wraps the
 * parent's field list in TopupRequest{...} before appending its own fields.
 */
package xyz.galtelin.hampay.common.pspproxy.model.request;

import xyz.galtelin.hampay.common.common.ServiceDefinition;

public class TopupRequest extends AbstractPayableRequest {

    private static final long serialVersionUID = 9169244676054287906L;

    /**
     * Masked in toString the same way the parent masks pin2.
     */
    private String cvv2;
    private String expirationDate;
    /**
     * Kept apart from the inherited cellNumber; the two are stored and printed independently.
     */
    private String targetCellNumber;
    private String chargeType;
    private String thirdParty;
    private String mnpOperatorId;

    public TopupRequest() {
        serviceDefinition = ServiceDefinition.TOPUP_REQUEST;
    }

    @Override
    public ServiceDefinition getServiceDefinition() {
        return serviceDefinition;
    }

    public String getTargetCellNumber() {
        return targetCellNumber;
    }

    public void setTargetCellNumber(String targetCellNumber) {
        this.targetCellNumber = targetCellNumber;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public String getThirdParty() {
        return thirdParty;
    }

    public void setThirdParty(String thirdParty) {
        this.thirdParty = thirdParty;
    }

    public String getCvv2() {
        return cvv2;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getMnpOperatorId() {
        return mnpOperatorId;
    }

    public void setMnpOperatorId(String mnpOperatorId) {
        this.mnpOperatorId = mnpOperatorId;
    }

    @Override
    public String toString() {
        // The parent's list ends without a trailing comma, so each appended field starts with ",
        // "; cvv2 always prints as a mask, while the other added fields print their stored values,
        // null included.
        return "TopupRequest{" + super.toString() +
                ", cvv2='*****'" +
                ", expirationDate='" + expirationDate + '\'' +
                ", targetCellNumber='" + targetCellNumber + '\'' +
                ", chargeType='" + chargeType + '\'' +
                ", thirdParty='" + thirdParty + '\'' +
                ", mnpOperatorId='" + mnpOperatorId + '\'' +
                '}';
    }
}
