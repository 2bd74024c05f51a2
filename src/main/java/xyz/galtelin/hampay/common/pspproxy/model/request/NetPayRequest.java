package xyz.galtelin.hampay.common.pspproxy.model.request;

import xyz.galtelin.hampay.common.common.ServiceDefinition;

/**
 * Pays a purchase with a card through the PSP proxy. PIN2 and CVV2 travel encrypted with the
 * PSP's key; the merchant key names the merchant's token.
 */
public class NetPayRequest extends AbstractPayableRequest {

    private String cvv2;
    private String expireDate;
    private String merchantKey;

    public NetPayRequest() {
        serviceDefinition = ServiceDefinition.NET_PAY_REQUEST;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setMerchantKey(String merchantKey) {
        this.merchantKey = merchantKey;
    }

    @Override
    public ServiceDefinition getServiceDefinition() {
        return serviceDefinition;
    }
}
