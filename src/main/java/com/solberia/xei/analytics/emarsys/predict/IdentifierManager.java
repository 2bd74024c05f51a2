/*
 * Reads and writes the advertising identifier in the shared session storage under the key
 * "advertisingId", through a single lazily created instance.
 */
package com.solberia.xei.analytics.emarsys.predict;

class IdentifierManager {
    private IdentifierManager() { }

    /**
     * The nested holder class is initialised on first call, which Java performs once and
     * thread-safely.
     */
    static IdentifierManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Casts whatever is stored under the key, so a non-String value there throws
     * ClassCastException.
     */
    String getAdvertisingIdentifier() {
        return (String) Session.getInstance().getStorage().get("advertisingId");
    }

    void setAdvertisingIdentifier(final String advertisingIdentifier) {
        Session.getInstance().getStorage().put("advertisingId", advertisingIdentifier);
    }

    private static class Holder {
        private static final IdentifierManager INSTANCE = new IdentifierManager();
    }
}
