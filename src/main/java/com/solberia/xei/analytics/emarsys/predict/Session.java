package com.solberia.xei.analytics.emarsys.predict;

/**
 * The recommendation session: merchant, customer and the storage that keeps identifiers between
 * launches. initialize must run before getInstance.
 */
public class Session {

    private static Session instance;

    private final Storage storage;
    private String merchantId;
    private String customerEmail;

    private Session(Storage storage) {
        this.storage = storage;
    }

    /**
     * Starts a new session over the given storage, replacing any earlier one.
     */
    public static synchronized void initialize(Storage storage) {
        instance = new Session(storage);
    }

    public static synchronized Session getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Session.initialize has not been called");
        }
        return instance;
    }

    public Storage getStorage() {
        return storage;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    /**
     * null clears the customer, as on sign-out.
     */
    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }
}
