/*
 * Central table of constants: intent and preference keys, request and response codes, and one
 * nested class per server environment. Each environment class holds its base, verify-page,
 * gateway-redirect and PSP URLs. Every environment class joins the shared http and https prefixes
 * to its own host and adds the same two paths. Callers choose an environment by reading the
 * matching nested class, so adding one means adding a class with the same field names.
 */
package xyz.galtelin.hampay.android.core.common;

public class Const {

    public static final String HP_HAMPAY_BUNDLE_STORE = "https://play.google.com/store/apps/details?id=xyz.galtelin.hampay.mobile.android";

    public static final String CALL_BACK_URL = "call_back_url";
    public static final String MERCHANT_CALL_BACK_URL = "merchant_call_back_url";
    public static final String MERCHANT_BASKET_ID = "merchant_basket_id";
    public static final String MERCHANT_TOKEN = "merchant_token";
    public static final String MERCHANT_AMOUNT = "merchant_amount";
    public static final String MERCHANT_USER_PHONE = "merchant_user_phone";

    /**
     * Held as a long literal; the value itself also fits in an int.
     */
    public static final long HP_SOAP_AMOUNT_MAX = 500000000L;

    /**
     * These keys carry an hp_ prefix. Preference.MERCHANT_TOKEN ("hp_merchant_token") is a
     * different key from the outer MERCHANT_TOKEN ("merchant_token"), so the two are not
     * interchangeable.
     */
    public static final class Preference {
        public static final String VERIFIED = "hp_verified";
        public static final String MOBILE_NO = "hp_mobile_no";
        public static final String MERCHANT_TOKEN = "hp_merchant_token";
    }

    private static final String BASE_METHOD_HTTP = "http://";
    private static final String BASE_METHOD_HTTPS = "https://";

    public static final String APP_PREFERENCE_NAME = "hp_preference_name";

    public static final String API_LEVEL = "6.0";

    /**
     * PING_TEST_URL is a bare host name with no scheme prefix, unlike the environment URLs.
     */
    public static final class NETWORK {
        public static final String MY_SCHEMA = "hmp";
        public static final String PING_TEST_URL = "www.google.com";
    }

    /**
     * Each environment builds its URLs from one bare host plus the scheme prefixes. The
     * trusted-page and IPG paths are identical across environments, so only the host differs.
     * LIVE's servers are settings: the system properties hampay.gateway.url and hampay.psp.url
     * (scheme and host) point a run at another machine, such as the tests' stand-in.
     */
    public static final class LIVE {
        private static final String BASE_URL_PURE_LIVE = "mobile.gateway.example";
        public static final String BASE_URL_HTTP = BASE_METHOD_HTTP + BASE_URL_PURE_LIVE;
        /**
         * System.getProperty is read once, when LIVE is first initialised, so setting the property
         * later has no effect. BASE_URL_HTTP keeps the fixed host and does not follow this
         * override.
         */
        public static final String BASE_URL_HTTPS = System.getProperty("hampay.gateway.url", BASE_METHOD_HTTPS + BASE_URL_PURE_LIVE);
        /**
         * Built from BASE_URL_HTTPS, so this URL and IPG_URL move with the hampay.gateway.url
         * override.
         */
        public static final String TRUSTED_PAGE_URL = BASE_URL_HTTPS + "/online-customer/verify.html";
        public static final String IPG_URL = BASE_URL_HTTPS + "/gateway/ipg/redirect/";
        /**
         * Overridden independently of the gateway URL, so the PSP and gateway hosts can point at
         * different machines.
         */
        public static final String PSP_SERVER_URL = System.getProperty("hampay.psp.url", "https://psp.gateway.example");
    }

    public static final class SIT {
        private static final String BASE_URL_PURE_SIT = "sit.gateway.example";
        public static final String BASE_URL_HTTP = BASE_METHOD_HTTP + BASE_URL_PURE_SIT;
        public static final String BASE_URL_HTTPS = BASE_METHOD_HTTPS + BASE_URL_PURE_SIT;
        public static final String TRUSTED_PAGE_URL = BASE_URL_HTTPS + "/online-customer/verify.html";
        public static final String IPG_URL = BASE_URL_HTTPS + "/gateway/ipg/redirect/";
        /**
         * SIT has no PSP host of its own and reuses UAT's https base; DEV2 does the same.
         */
        public static final String PSP_SERVER_URL = UAT.BASE_URL_HTTPS;
    }

    public static final class UAT {
        private static final String BASE_URL_PURE_UAT = "uat.gateway.example";
        public static final String BASE_URL_HTTP = BASE_METHOD_HTTP + BASE_URL_PURE_UAT;
        public static final String BASE_URL_HTTPS = BASE_METHOD_HTTPS + BASE_URL_PURE_UAT;
        public static final String TRUSTED_PAGE_URL = BASE_URL_HTTPS + "/online-customer/verify.html";
        public static final String IPG_URL = BASE_URL_HTTPS + "/gateway/ipg/redirect/";
        public static final String PSP_SERVER_URL = BASE_URL_HTTPS;
    }

    public static final class DEV2 {
        private static final String BASE_URL_PURE_DEV2 = "dev2.gateway.example";
        public static final String BASE_URL_HTTP = BASE_METHOD_HTTP + BASE_URL_PURE_DEV2;
        public static final String BASE_URL_HTTPS = BASE_METHOD_HTTPS + BASE_URL_PURE_DEV2;
        public static final String TRUSTED_PAGE_URL = BASE_URL_HTTPS + "/online-customer/verify.html";
        public static final String IPG_URL = BASE_URL_HTTPS + "/gateway/ipg/redirect/";
        public static final String PSP_SERVER_URL = UAT.BASE_URL_HTTPS;
    }

    /**
     * Each request code is a distinct int, so a result can be matched to the request that started
     * it. COMPLETE_PAYMENT_OBJECT's value differs from its name, so use the constant rather than
     * retyping the string.
     */
    public static final class REQUEST {
        public static final String COMPLETE_PAYMENT_OBJECT = "complete_payment_list_items";
        public static final int HP_PAY_REQUEST_CODE = 1020;
        public static final int HP_SEND_SMS_REQUEST_CODE = 1030;
        public static final int HP_VERIFY_REQUEST_CODE = 1040;
        public static final int HP_IPG_REQUEST_CODE = 1050;
        public static final int HP_VERIFY_SECOND_FACTOR_REQUEST_CODE = 1090;
    }

    public static final String EncryptionError = "EncryptionError";

    /**
     * RESPONSE_PAYMENT_DONE (100) is the only positive code. All other codes are negative and
     * distinct, so a sign test separates success from every other outcome. The declarations are
     * not in numeric order; -108 is listed before -103.
     */
    public static final class RESPONSE {
        public static final String NO_NETWORK_RESPONSE = "no_network_response";
        public static final String PSP_RESPONSE = "psp_response";
        public static final String DEVICE_ROOTED_RESPONSE = "device_rooted_response";
        public static final String USER_REJECTED_RESPONSE = "user_rejected_response";
        public static final String SERVER_ERROR_RESPONSE = "server_error_response";
        public static final String AUTH_FAILED = "hp_auth_failed";
        public static final String RESPONSE_IPG_DATA = "response_ipg_data";

        public static final String HP_PAY_RESPONSE_CODE = "hp_pay_response_code";

        public static final int RESPONSE_PAYMENT_DONE = 100;
        public static final int RESPONSE_GENERAL_PENDING = -100;
        public static final int RESPONSE_TOKEN_UNKNOWN_ERROR = -101;
        public static final int RESPONSE_PAYMENT_PENDING = -108;
        public static final int RESPONSE_REJECTED_BY_USER = -103;
        public static final int RESPONSE_PSP_CANCEL = -104;
        public static final int RESPONSE_NO_NETWORK = -105;
        public static final int RESPONSE_PSP_PENDING = -106;
        public static final int RESPONSE_SERVER_ERROR = -107;
        public static final int RESPONSE_ROOTED_DEVICE_ERROR = -109;
    }
}
