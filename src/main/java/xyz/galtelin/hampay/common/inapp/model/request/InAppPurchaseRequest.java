/*
 * The merchant key, purchase id and extra data are fixed at construction and have no getters. The
 * request id comes from RequestService and is random per instance. The gateway answers with
 * InAppPurchaseResponse under the same PURCHASE constant.
 */
package xyz.galtelin.hampay.common.inapp.model.request;

import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.common.request.RequestService;

/** Opens the purchase of a merchant's basket. */
public class InAppPurchaseRequest extends RequestService {

    private final String merchantKey;
    private final String purchaseId;
    private final String purchaseExtra;

    public InAppPurchaseRequest(String merchantKey, String purchaseId, String purchaseExtra) {
        this.serviceDefinition = ServiceDefinition.PURCHASE;
        this.merchantKey = merchantKey;
        this.purchaseId = purchaseId;
        this.purchaseExtra = purchaseExtra;
    }

    @Override
    public ServiceDefinition getServiceDefinition() {
        return serviceDefinition;
    }
}
