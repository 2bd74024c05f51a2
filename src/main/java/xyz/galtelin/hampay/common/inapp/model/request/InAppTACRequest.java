package xyz.galtelin.hampay.common.inapp.model.request;

import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.common.request.RequestService;

/** Asks whether the user still has to accept the terms and conditions. */
public class InAppTACRequest extends RequestService {

    public InAppTACRequest() {
        this.serviceDefinition = ServiceDefinition.TAC_INFO;
    }

    @Override
    public ServiceDefinition getServiceDefinition() {
        return serviceDefinition;
    }
}
