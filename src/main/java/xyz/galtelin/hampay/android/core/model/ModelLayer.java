package xyz.galtelin.hampay.android.core.model;

import xyz.galtelin.hampay.android.core.presenter.base.ErrorType;

/**
 * What the presenters need of the app around them: the gateway's servers, the merchant's trusted
 * token, the device, texts and the dialogs they raise.
 */
public interface ModelLayer {

    String getCoreBaseUrl();

    String getTSPBaseUrl();

    String getPSPBaseUrl();

    String getTACUrl();

    String getPrivacyUrl();

    String getMerchantTrustedToken();

    String getAndroidDeviceID();

    String getStringResource(int resId);

    String getDefaultErrorMessage();

    String getAuthError();

    void showRetryDialog(ErrorType errorType, String message);

    void showToast(String message);

    void logOut();
}
