/*
 * Response carrying a trusted token's details: merchant, mobile number, user and state. Both
 * constructors tag it TRUSTED_TOKEN_INFO, and the detail fields are filled through setters after
 * construction.
 */
package xyz.galtelin.hampay.common.tsp.response;

import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.common.response.ResponseService;
import xyz.galtelin.hampay.common.common.response.ResultStatus;

public class TrustedTokenInfoResponse extends ResponseService {

    private String merchantId;
    private String mobileNo;
    private String userId;
    /**
     * Stored as a plain int; TokenState.valueOf(int) maps a matching code such as 1 to
     * MERCHANT_TRUSTED and any unmatched code to null, and an unset field reads 0, which maps to
     * PENDING.
     */
    private int tokenState;

    public TrustedTokenInfoResponse() {
        this.serviceDefinition = ServiceDefinition.TRUSTED_TOKEN_INFO;
    }

    /**
     * Sets only the request UUID and the result status; the token fields stay null and tokenState
     * stays 0.
     */
    public TrustedTokenInfoResponse(String requestUUID, ResultStatus resultStatus) {
        this.serviceDefinition = ServiceDefinition.TRUSTED_TOKEN_INFO;
        setRequestUUID(requestUUID);
        setResultStatus(resultStatus);
    }

    @Override
    public ServiceDefinition getServiceDefinition() {
        return serviceDefinition;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getTokenState() {
        return tokenState;
    }

    public void setTokenState(int tokenState) {
        this.tokenState = tokenState;
    }

    @Override
    public String toString() {
        // Lists only the four token fields, leaving out the base response's fields.
        return "TrustedTokenInfoResponse{" +
                "merchantId='" + merchantId + '\'' +
                ", mobileNo='" + mobileNo + '\'' +
                ", userId='" + userId + '\'' +
                ", tokenState=" + tokenState +
                '}';
    }
}
