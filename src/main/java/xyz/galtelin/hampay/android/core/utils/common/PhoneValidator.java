package xyz.galtelin.hampay.android.core.utils.common;

/**
 * An Iranian mobile number: 09 and nine more digits.
 */
public final class PhoneValidator {

    private PhoneValidator() {
    }

    public static boolean isValid(String phone) {
        return phone != null && phone.matches("09[0-9]{9}");
    }
}
