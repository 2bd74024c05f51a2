/*
 * Adds no fields, so the body is only its service constant and the random request id from
 * RequestService; InAppTACAcceptResponse answers it.
 */
package xyz.galtelin.hampay.common.inapp.model.request;

import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.common.request.RequestService;

/** Accepts the terms and conditions. */
public class InAppTACAcceptRequest extends RequestService {

    public InAppTACAcceptRequest() {
        this.serviceDefinition = ServiceDefinition.TAC_ACCEPT;
    }

    @Override
    public ServiceDefinition getServiceDefinition() {
        return serviceDefinition;
    }
}
