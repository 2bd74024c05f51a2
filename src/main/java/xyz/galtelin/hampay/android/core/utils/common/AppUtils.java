/*
 * Keeps the payment's values as key-value entries in the app's private preferences file. The
 * merchant token, phone, amount, basket id and callback URL go in, along with the user's number
 * and two verification flags. Each read or write goes through preferences, which also hands the
 * preferences to SessionManager. The same class offers stateless helpers: digit and phone-number
 * normalising and formatting, a root check by file paths, opening a URL and parsing the
 * payment-completion link.
 */
package xyz.galtelin.hampay.android.core.utils.common;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.File;

import xyz.galtelin.hampay.android.core.common.CompletePaymentObject;
import xyz.galtelin.hampay.android.core.common.Const;
import xyz.galtelin.hampay.android.core.presenter.common.SessionManager;

/**
 * The payment's stored values (the merchant's extras, the user's verified number and flags) in the
 * gateway's preferences, and the helpers the screens share: number formats, the browser, the
 * rooted-device check and the completion link.
 */
public final class AppUtils {

    /**
     * These keys are local to this class; the token, mobile-number and verified keys come from
     * Const.Preference instead.
     */
    private static final String MERCHANT_PHONE = "hp_merchant_phone";
    private static final String MERCHANT_AMOUNT = "hp_merchant_amount";
    private static final String BASKET_ID = "hp_basket_id";
    private static final String CALL_BACK_URL = "hp_call_back_url";
    private static final String DEVICE_VERIFIED = "hp_device_verified";

    private AppUtils() {
    }

    /**
     * Each call passes the preferences to SessionManager again, so whichever helper runs first
     * also supplies SessionManager.
     */
    static SharedPreferences preferences(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(Const.APP_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SessionManager.setPreferences(preferences);
        return preferences;
    }

    private static void save(Context context, String key, String value) {
        // apply writes asynchronously, so a read right after still sees the new value in memory.
        preferences(context).edit().putString(key, value).apply();
    }

    private static String get(Context context, String key) {
        // A key that was never saved reads as null.
        return preferences(context).getString(key, null);
    }

    /** A device with an su binary on its path is taken as rooted. */
    public static boolean isDeviceRooted(Context context) {
        // The check finds a file at one of these fixed paths; a device with su elsewhere reads as
        // not rooted.
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static void saveMerchantToken(Context context, String token) {
        save(context, Const.Preference.MERCHANT_TOKEN, token);
    }

    public static String getMerchantKey(Context context) {
        return get(context, Const.Preference.MERCHANT_TOKEN);
    }

    public static void saveMerchantPhone(Context context, String phone) {
        save(context, MERCHANT_PHONE, phone);
    }

    /**
     * The amount is stored as a long under its own key, not as text like the other merchant
     * values.
     */
    public static void saveMerchantAmount(Context context, long amount) {
        preferences(context).edit().putLong(MERCHANT_AMOUNT, amount).apply();
    }

    public static void saveBasketId(Context context, String basketId) {
        save(context, BASKET_ID, basketId);
    }

    /** The merchant's basket, which the purchase pays. */
    public static String getPurchaseId(Context context) {
        return get(context, BASKET_ID);
    }

    /** What the purchase request carries besides the basket: the amount the merchant asks. */
    public static String getPurchaseExtra(Context context) {
        // A missing amount reads as 0, so this returns "0" rather than null, and a saved amount of
        // 12000 returns "12000".
        return String.valueOf(preferences(context).getLong(MERCHANT_AMOUNT, 0));
    }

    public static void saveCallBackUrl(Context context, String url) {
        save(context, CALL_BACK_URL, url);
    }

    public static void saveCellPhone(Context context, String cellPhone) {
        save(context, Const.Preference.MOBILE_NO, cellPhone);
    }

    public static void saveCellphoneNumber(Context context, String cellPhone) {
        // This is the same as saveCellPhone under a second name; both write the
        // Const.Preference.MOBILE_NO key.
        saveCellPhone(context, cellPhone);
    }

    public static String getCellPhone(Context context) {
        return get(context, Const.Preference.MOBILE_NO);
    }

    public static String getCellphoneNumber(Context context) {
        // This is the same as getCellPhone under a second name.
        return getCellPhone(context);
    }

    public static void setVerified(Context context, boolean verified) {
        preferences(context).edit().putBoolean(Const.Preference.VERIFIED, verified).apply();
    }

    public static void setDeviceVerified(Context context, boolean verified) {
        preferences(context).edit().putBoolean(DEVICE_VERIFIED, verified).apply();
    }

    /** Persian and Arabic-Indic digits become ASCII digits. */
    public static String normalizeDigits(String text) {
        // The text must not be null. Characters outside the two digit ranges pass through
        // unchanged, so the length stays the same.
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if (c >= '\u06f0' && c <= '\u06f9') {
                c = (char) ('0' + c - '\u06f0');
            } else if (c >= '\u0660' && c <= '\u0669') {
                c = (char) ('0' + c - '\u0660');
            }
            out.append(c);
        }
        return out.toString();
    }

    /** Digits only, with an international prefix (+98, 0098, 98) turned into the leading 0. */
    public static String normalizePhoneNumber(String phone) {
        // Stripping non-digits first means "+98 912-123-4567" becomes "989121234567" before the
        // prefix checks.
        String digits = normalizeDigits(phone).replaceAll("[^0-9]", "");
        if (digits.startsWith("0098")) {
            digits = "0" + digits.substring(4);
        } else if (digits.startsWith("98") && digits.length() == 12) {
            digits = "0" + digits.substring(2);
        }
        return digits;
    }

    /** 09121234567 reads as 0912 123 4567; other text stays as it is. */
    public static String formatPhoneNumber(String phone) {
        // Only exactly 11 characters are split; null or any other length is returned untouched.
        // The positions are counted on the raw text, so it should already be normalised.
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 4) + " " + phone.substring(4, 7) + " " + phone.substring(7);
    }

    public static String formatCellPhone(String phone) {
        return formatPhoneNumber(phone);
    }

    public static void openInBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Reads the completion link the payment page returns to the app with
     * (hmp://...?done=true&amount=..&paymentRequestCode=..&providerId=..).
     */
    public static CompletePaymentObject parseCompletePayment(Context context, Intent intent)
            throws IntentSender.SendIntentException {
        Uri data = intent.getData();
        // Both a link without data and a link with another scheme are refused by throwing
        // SendIntentException, with the data, possibly null, in the message.
        if (data == null || !Const.NETWORK.MY_SCHEMA.equals(data.getScheme())) {
            throw new IntentSender.SendIntentException("not a payment completion link: " + data);
        }
        // Only the exact text "true" counts as done. A missing query parameter becomes null, and
        // the fifth field is always null here.
        return new CompletePaymentObject("true".equals(data.getQueryParameter("done")),
                data.getQueryParameter("amount"), data.getQueryParameter("paymentRequestCode"),
                data.getQueryParameter("providerId"), null);
    }
}
