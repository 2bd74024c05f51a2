/*
 * Holds the fields that all answers share; each subclass adds its own data and sets
 * serviceDefinition in its constructor.
 */
package xyz.galtelin.hampay.common.common.response;

import java.io.Serializable;

import xyz.galtelin.hampay.common.common.ServiceDefinition;

/**
 * Body of a response: the service it answers, the request's id and the outcome.
 */
public abstract class ResponseService implements Serializable {

    protected ServiceDefinition serviceDefinition;
    /**
     * Unlike the request body, no id is generated here, so it stays null until it is set.
     */
    private String requestUUID;
    private ResultStatus resultStatus;
    /**
     * resultStatus and result are separate fields with their own accessors; neither is derived
     * from the other.
     */
    private ResultStatus result;

    public abstract ServiceDefinition getServiceDefinition();

    public String getRequestUUID() {
        return requestUUID;
    }

    public void setRequestUUID(String requestUUID) {
        this.requestUUID = requestUUID;
    }

    public ResultStatus getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(ResultStatus resultStatus) {
        this.resultStatus = resultStatus;
    }

    public ResultStatus getResult() {
        return result;
    }

    public void setResult(ResultStatus result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Prints only the id and resultStatus; result and subclass fields are left out.
        return "requestUUID='" + requestUUID + '\'' + ", resultStatus=" + resultStatus;
    }
}
