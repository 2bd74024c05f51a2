package xyz.galtelin.hampay.common.tsp.request;

import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.common.request.RequestService;

/** Asks what the gateway knows of the trusted token in the header. */
public class TrustedTokenInfoRequest extends RequestService {

    public TrustedTokenInfoRequest() {
        this.serviceDefinition = ServiceDefinition.TRUSTED_TOKEN_INFO;
    }

    @Override
    public ServiceDefinition getServiceDefinition() {
        return serviceDefinition;
    }
}
