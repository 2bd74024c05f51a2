package xyz.galtelin.hampay.common.inapp.model.response;

import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.common.response.ResponseService;

/** Answer to the request for a second-factor code by SMS. */
public class Send2ndAuthFactorResponse extends ResponseService {

    public Send2ndAuthFactorResponse() {
        this.serviceDefinition = ServiceDefinition.SEND_2ND_AUTH_FACTOR;
    }

    @Override
    public ServiceDefinition getServiceDefinition() {
        return serviceDefinition;
    }
}
