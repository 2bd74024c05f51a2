package xyz.galtelin.hampay.common.inapp.model.request;

import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.common.request.RequestService;

/** Asks for a second-factor code by SMS to the user's number. */
public class Send2ndAuthFactorRequest extends RequestService {

    public Send2ndAuthFactorRequest() {
        this.serviceDefinition = ServiceDefinition.SEND_2ND_AUTH_FACTOR;
    }

    @Override
    public ServiceDefinition getServiceDefinition() {
        return serviceDefinition;
    }
}
