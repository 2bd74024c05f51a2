/*
 * Keeps one process-wide copy of the API information received, plus a received flag. Callers set
 * the flag themselves, and setApiInformation leaves it unchanged.
 */
package com.solberia.app;

import com.solberia.models.DTOApiInformation;

public class ApiInformationKeeper {
    private static ApiInformationKeeper apiInformationKeeper;
    private DTOApiInformation apiInformation;

    private boolean isApiInformationReceived;

    private ApiInformationKeeper() {
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized ApiInformationKeeper getInstance() {

        if (apiInformationKeeper == null)
            apiInformationKeeper = new ApiInformationKeeper();

        return apiInformationKeeper;
    }

    public DTOApiInformation getApiInformation() {

        // Until a value is set, each call returns a new empty object that is not stored, so
        // changes made to it are lost.
        if (apiInformation != null)
            return apiInformation;
        else
            return new DTOApiInformation();

    }

    public void setApiInformation(DTOApiInformation apiInformation) {
        this.apiInformation = apiInformation;
    }

    public void setIsApiInformationReceived(boolean isApiInformationReceived) {
        this.isApiInformationReceived = isApiInformationReceived;
    }

    public boolean isApiInformationReceived() {
        return isApiInformationReceived;
    }
}
