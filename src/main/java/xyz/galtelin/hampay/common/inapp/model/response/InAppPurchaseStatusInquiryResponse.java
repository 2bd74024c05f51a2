/*
 * Getter-only answer. The constructor fixes the PURCHASE_STATUS_INQUIRY constant, and everything
 * else stays null until filled.
 */
package xyz.galtelin.hampay.common.inapp.model.response;

import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.common.response.ResponseService;

/** Where a purchase stands at the gateway. */
public class InAppPurchaseStatusInquiryResponse extends ResponseService {

    public enum PurchaseStatus {SUCCESS, FAILURE, PENDING}

    /**
     * Holds one of three values, or null when none was set, so a switch over it needs a null case.
     */
    private PurchaseStatus purchaseStatus;
    /**
     * Basket, provider, terminal and product identify the purchase the status belongs to; the
     * request sends only the provider id.
     */
    private String basketId;
    private String providerId;
    private String terminalId;
    private String productCode;

    public PurchaseStatus getPurchaseStatus() {
        return purchaseStatus;
    }

    public String getBasketId() {
        return basketId;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getProductCode() {
        return productCode;
    }

    public InAppPurchaseStatusInquiryResponse() {
        this.serviceDefinition = ServiceDefinition.PURCHASE_STATUS_INQUIRY;
    }

    @Override
    public ServiceDefinition getServiceDefinition() {
        return serviceDefinition;
    }
}
