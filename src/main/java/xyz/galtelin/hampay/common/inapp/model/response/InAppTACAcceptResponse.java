/*
 * Adds no fields, so whether the acceptance went through is read from the result fields inherited
 * from ResponseService.
 */
package xyz.galtelin.hampay.common.inapp.model.response;

import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.common.response.ResponseService;

/** Answer to the acceptance of the terms and conditions. */
public class InAppTACAcceptResponse extends ResponseService {

    public InAppTACAcceptResponse() {
        this.serviceDefinition = ServiceDefinition.TAC_ACCEPT;
    }

    @Override
    public ServiceDefinition getServiceDefinition() {
        return serviceDefinition;
    }
}
