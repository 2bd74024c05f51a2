/*
 * Each constant pairs a service with its path. Request and response classes pick their constant in
 * their constructors, so a request and its answer share one value.
 */
package xyz.galtelin.hampay.common.common;

/**
 * The gateway's services, each with the path it is posted to under its server's base URL.
 */
public enum ServiceDefinition {
    /**
     * Paths are grouped by area under /gateway: users, keys, tsp, psp-proxy and in-app. Changing
     * one moves every call to that service.
     */
    LOGIN("/gateway/users/login"),
    LOGOUT("/gateway/users/logout"),
    KEY_AGREEMENT("/gateway/keys/agreement"),
    KEY_GENERATE("/gateway/keys/generate"),
    TRUSTED_TOKEN_INFO("/gateway/tsp/trusted-token-info"),
    SMS_VERIFICATION("/gateway/tsp/sms-verification"),
    VERIFICATION_CONFIRM("/gateway/tsp/verification-confirm"),
    PAY_REQUEST("/gateway/psp-proxy/pay"),
    NET_PAY_REQUEST("/gateway/psp-proxy/net-pay"),
    BILL_REQUEST("/gateway/psp-proxy/bill"),
    TOPUP_REQUEST("/gateway/psp-proxy/topup"),
    TAC_INFO("/gateway/users/in-app/tac"),
    TAC_ACCEPT("/gateway/users/in-app/tac-accept"),
    DEVICE_INQUIRY("/gateway/users/in-app/device-inquiry"),
    DEVICE_VERIFY("/gateway/users/in-app/device-verify"),
    SEND_2ND_AUTH_FACTOR("/gateway/users/in-app/second-factor"),
    PURCHASE("/gateway/in-app/purchase"),
    PURCHASE_STATUS_INQUIRY("/gateway/in-app/purchase-status"),
    SIGN_TO_PAY("/gateway/in-app/sign-to-pay");

    private final String path;

    ServiceDefinition(String path) {
        this.path = path;
    }

    /**
     * Every path starts with a slash, so it joins a base URL that has no trailing slash.
     */
    public String getPath() {
        return path;
    }
}
