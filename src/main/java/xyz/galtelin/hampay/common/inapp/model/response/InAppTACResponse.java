/*
 * One flag, read through isShouldAcceptTAC; the constructor fixes the TAC_INFO constant.
 */
package xyz.galtelin.hampay.common.inapp.model.response;

import xyz.galtelin.hampay.common.common.ServiceDefinition;
import xyz.galtelin.hampay.common.common.response.ResponseService;

/** Whether the user still has to accept the terms and conditions. */
public class InAppTACResponse extends ResponseService {

    /**
     * A primitive, so it reads false when never set.
     */
    private boolean shouldAcceptTAC;

    public boolean isShouldAcceptTAC() {
        return shouldAcceptTAC;
    }

    public InAppTACResponse() {
        this.serviceDefinition = ServiceDefinition.TAC_INFO;
    }

    @Override
    public ServiceDefinition getServiceDefinition() {
        return serviceDefinition;
    }
}
