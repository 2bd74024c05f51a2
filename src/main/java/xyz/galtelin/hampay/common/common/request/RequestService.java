package xyz.galtelin.hampay.common.common.request;

import java.io.Serializable;
import java.util.UUID;

import xyz.galtelin.hampay.common.common.ServiceDefinition;

/**
 * Body of a request: which service it asks for, and an id the response repeats.
 */
public abstract class RequestService implements Serializable {

    protected ServiceDefinition serviceDefinition;
    private String requestUUID = UUID.randomUUID().toString();

    public abstract ServiceDefinition getServiceDefinition();

    public String getRequestUUID() {
        return requestUUID;
    }

    public void setRequestUUID(String requestUUID) {
        this.requestUUID = requestUUID;
    }
}
