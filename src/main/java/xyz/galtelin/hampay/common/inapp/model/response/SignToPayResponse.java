/*
 * One string with a getter only, plus the SIGN_TO_PAY constant set in the constructor; signedData
 * stays null until filled.
 */
package xyz.galtelin.hampay.common.inapp.model.response;

import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.common.response.ResponseService;

/** The gateway's signature of a card for one purchase. */
public class SignToPayResponse extends ResponseService {

    private String signedData;

    public String getSignedData() {
        return signedData;
    }

    public SignToPayResponse() {
        this.serviceDefinition = ServiceDefinition.SIGN_TO_PAY;
    }

    @Override
    public ServiceDefinition getServiceDefinition() {
        return serviceDefinition;
    }
}
