/*
 * Android-backed ModelLayer: it wraps a Context to supply the model layer with server URLs, the
 * stored merchant token, device data, string resources, dialogs and toasts. Each URL getter walks
 * the same chain of literal environment-name comparisons and returns the matching Const
 * environment value. The last return in each getter runs only if no comparison matches. Token
 * getters read preferences on every call, so a newly saved token is picked up without rebuilding
 * this object.
 */
package xyz.galtelin.hampay.android.core.common;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

import xyz.galtelin.hampay.android.core.R;
import xyz.galtelin.hampay.android.core.model.DeviceInfo;
import xyz.galtelin.hampay.android.core.model.ModelLayer;
import xyz.galtelin.hampay.android.core.presenter.base.ErrorType;
import xyz.galtelin.hampay.android.core.presenter.common.SessionManager;
import xyz.galtelin.hampay.android.core.utils.common.NetworkUtils;
import xyz.galtelin.hampay.android.core.utils.common.PreferenceUtils;
import xyz.galtelin.hampay.android.core.utils.dialog.NoNetworkDialog;
import xyz.galtelin.hampay.android.core.utils.dialog.RetryDialog;
import xyz.galtelin.hampay.android.core.utils.dialog.ServerErrorDialog;

// The build flavor is fixed to "LIVE", so the LIVE branches are the ones taken.
public class ModelLayerImpl implements ModelLayer {
    /**
     * Held for the object's lifetime; every dialog, toast, string, preference and settings lookup
     * goes through it.
     */
    private Context context;

    public ModelLayerImpl(Context context) {
        this.context = context;
    }

    public void showNoNetworkDialog() {
        NoNetworkDialog.show(context);
    }

    public boolean isConnected() {
        // && short-circuits, so the internet reachability check runs only after a network is
        // reported available, and both checks must pass.
        return NetworkUtils.isNetworkAvailable(context) && NetworkUtils.isInternetReachable();
    }

    public void log(String message) {
        // Splits long text into 3200-character Log.i calls by recursing on the remainder: 7000
        // characters log as 3200, 3200 and 600. message must not be null.
        if (message.length() > 3200) {
            Log.i("model_layer", message.substring(0, 3200));
            log(message.substring(3200));
        } else {
            Log.i("model_layer", message);
        }
    }

    @Override
    public String getCoreBaseUrl() {
        if ("LIVE".equals("SIT")) {
            return Const.SIT.BASE_URL_HTTPS;
        } else if ("LIVE".equals("UAT")) {
            return Const.UAT.BASE_URL_HTTPS;
        } else if ("LIVE".equals("DEV2")) {
            return Const.DEV2.BASE_URL_HTTPS;
        } else if ("LIVE".equals("LIVE")) {
            return Const.LIVE.BASE_URL_HTTPS;
        }
        return Const.SIT.BASE_URL_HTTPS;
    }

    public File getCacheDir() {
        return context.getCacheDir();
    }

    /**
     * Reads the same stored merchant token that getMerchantTrustedToken returns.
     */
    public String getAuthToken() {
        return PreferenceUtils.getMerchantToken(context);
    }

    @Override
    public String getStringResource(int resId) {
        return context.getString(resId);
    }

    /**
     * Builds a new DeviceInfo on each call rather than caching one.
     */
    public DeviceInfo getDeviceInfo() {
        return new DeviceInfo(context);
    }

    public void showServerConnectionError() {
        ServerErrorDialog.show(context);
    }

    @Override
    public String getMerchantTrustedToken() {
        return PreferenceUtils.getMerchantToken(context);
    }

    @Override
    public String getPSPBaseUrl() {
        // SIT and DEV2 both resolve to UAT's https host through Const, and the trailing return
        // also yields UAT's.
        if ("LIVE".equals("SIT")) {
            return Const.SIT.PSP_SERVER_URL;
        } else if ("LIVE".equals("UAT")) {
            return Const.UAT.PSP_SERVER_URL;
        } else if ("LIVE".equals("DEV2")) {
            return Const.DEV2.PSP_SERVER_URL;
        } else if ("LIVE".equals("LIVE")) {
            return Const.LIVE.PSP_SERVER_URL;
        }
        return Const.UAT.PSP_SERVER_URL;
    }

    @Override
    public void logOut() {
        SessionManager.clearSession();
    }

    @Override
    public String getAndroidDeviceID() {
        // Reads the platform's ANDROID_ID setting through the context's content resolver.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getIPGUrl() {
        if ("LIVE".equals("SIT")) {
            return Const.SIT.IPG_URL;
        } else if ("LIVE".equals("UAT")) {
            return Const.UAT.IPG_URL;
        } else if ("LIVE".equals("DEV2")) {
            return Const.DEV2.IPG_URL;
        } else if ("LIVE".equals("LIVE")) {
            return Const.LIVE.IPG_URL;
        }
        return Const.SIT.IPG_URL;
    }

    public String appVersion() {
        // Returned as a literal rather than read from the package information.
        return "1.2.1";
    }

    /**
     * Each call reads the current stored merchant token and appends it as the token query
     * parameter of the environment's verify page.
     */
    public String getTrustedPageUrl() {
        if ("LIVE".equals("SIT")) {
            return Const.SIT.TRUSTED_PAGE_URL + "?token=" + getMerchantTrustedToken();
        } else if ("LIVE".equals("UAT")) {
            return Const.UAT.TRUSTED_PAGE_URL + "?token=" + getMerchantTrustedToken();
        } else if ("LIVE".equals("DEV2")) {
            return Const.DEV2.TRUSTED_PAGE_URL + "?token=" + getMerchantTrustedToken();
        } else if ("LIVE".equals("LIVE")) {
            return Const.LIVE.TRUSTED_PAGE_URL + "?token=" + getMerchantTrustedToken();
        }
        return Const.SIT.TRUSTED_PAGE_URL + "?token=" + getMerchantTrustedToken();
    }

    @Override
    public String getTACUrl() {
        // Adds a fixed path to the environment's https base, so on LIVE the result follows the
        // hampay.gateway.url override; getPrivacyUrl works the same way.
        if ("LIVE".equals("SIT")) {
            return Const.SIT.BASE_URL_HTTPS + "/gateway/users/in-app/tac-file";
        } else if ("LIVE".equals("UAT")) {
            return Const.UAT.BASE_URL_HTTPS + "/gateway/users/in-app/tac-file";
        } else if ("LIVE".equals("DEV2")) {
            return Const.DEV2.BASE_URL_HTTPS + "/gateway/users/in-app/tac-file";
        } else if ("LIVE".equals("LIVE")) {
            return Const.LIVE.BASE_URL_HTTPS + "/gateway/users/in-app/tac-file";
        }
        return Const.SIT.BASE_URL_HTTPS + "/gateway/users/in-app/tac-file";
    }

    @Override
    public String getPrivacyUrl() {
        if ("LIVE".equals("SIT")) {
            return Const.SIT.BASE_URL_HTTPS + "/gateway/users/in-app/privacy-file";
        } else if ("LIVE".equals("UAT")) {
            return Const.UAT.BASE_URL_HTTPS + "/gateway/users/in-app/privacy-file";
        } else if ("LIVE".equals("DEV2")) {
            return Const.DEV2.BASE_URL_HTTPS + "/gateway/users/in-app/privacy-file";
        } else if ("LIVE".equals("LIVE")) {
            return Const.LIVE.BASE_URL_HTTPS + "/gateway/users/in-app/privacy-file";
        }
        return Const.SIT.BASE_URL_HTTPS + "/gateway/users/in-app/privacy-file";
    }

    @Override
    public String getDefaultErrorMessage() {
        return context.getString(R.string.msg_general_error);
    }

    @Override
    public void showRetryDialog(ErrorType errorType, String message) {
        try {
            // Any exception raised while showing the dialog is printed and swallowed, so the
            // caller carries on as if it had been shown.
            RetryDialog.show(context, errorType, message, false, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getAuthError() {
        return context.getString(R.string.msg_error_auth);
    }

    @Override
    public String getTSPBaseUrl() {
        // Resolves exactly as getCoreBaseUrl does in every branch, including the SIT fallback.
        if ("LIVE".equals("SIT")) {
            return Const.SIT.BASE_URL_HTTPS;
        } else if ("LIVE".equals("UAT")) {
            return Const.UAT.BASE_URL_HTTPS;
        } else if ("LIVE".equals("DEV2")) {
            return Const.DEV2.BASE_URL_HTTPS;
        } else if ("LIVE".equals("LIVE")) {
            return Const.LIVE.BASE_URL_HTTPS;
        }
        return Const.SIT.BASE_URL_HTTPS;
    }
}
