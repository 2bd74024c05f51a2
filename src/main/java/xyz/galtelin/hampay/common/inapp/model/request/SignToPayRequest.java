/*
 * Both values are fixed at construction: a product code, of the kind InAppPurchaseResponse
 * carries, and a card id, of the kind CardDTO carries. The answer is a SignToPayResponse carrying
 * the signed data.
 */
package xyz.galtelin.hampay.common.inapp.model.request;

import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.common.request.RequestService;

/** Asks the gateway to sign a card for a purchase. */
public class SignToPayRequest extends RequestService {

    private final String productCode;
    private final String cardId;

    public SignToPayRequest(String productCode, String cardId) {
        this.serviceDefinition = ServiceDefinition.SIGN_TO_PAY;
        this.productCode = productCode;
        this.cardId = cardId;
    }

    @Override
    public ServiceDefinition getServiceDefinition() {
        return serviceDefinition;
    }
}
