/*
 * Carries only the provider id, fixed at construction. Its answer,
 * InAppPurchaseStatusInquiryResponse, shares the PURCHASE_STATUS_INQUIRY constant and also carries
 * a provider id.
 */
package xyz.galtelin.hampay.common.inapp.model.request;

import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.common.request.RequestService;

/** Asks where the purchase paid through a provider stands. */
public class InAppPurchaseStatusInquiryRequest extends RequestService {

    private final String providerId;

    public InAppPurchaseStatusInquiryRequest(String providerId) {
        this.serviceDefinition = ServiceDefinition.PURCHASE_STATUS_INQUIRY;
        this.providerId = providerId;
    }

    @Override
    public ServiceDefinition getServiceDefinition() {
        return serviceDefinition;
    }
}
