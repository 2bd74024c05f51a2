package com.solberia;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.devsupport.DevInternalSettings;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import java.lang.ref.WeakReference;

public class PackagerConnector {

    // Static instance, to call:
    // PackagerConnector.shared()
    private static PackagerConnector single_instance = null;

    // Recommended about holding Activity and Fragment references,
    // we need to save them in WeakReference,
    // to prevent memory-leak.
    private WeakReference<MainActivity> mainActivityWeakReference = null;

    // To launch other activity for result, have to register them
    private ActivityResultLauncher<Intent> activityResultLauncher = null;
    private ActivityResultLauncher<ScanOptions> barcodeLauncher = null;

    // Ensures the constructor is never called outside of this class.
    private PackagerConnector() {}

    // Returns the single shared instance, creating it on first use.
    public static PackagerConnector shared() {
        if (single_instance == null) {
            single_instance = new PackagerConnector();
        }
        return single_instance;
    }

    // Keeps a reference to the latest Activity passed in, registers the barcode scanner
    // and the dev menu item, and applies the ip param of the Intent if present.
    public void run(MainActivity mainActivity) {
        if (mainActivityWeakReference == null || mainActivityWeakReference.get() != mainActivity) {
            mainActivityWeakReference = new WeakReference<>(mainActivity);
        }

        // Run Barcode Scanner
        barcodeLauncher = mainActivity.registerForActivityResult(new ScanContract(), result -> {
            if (result.getContents() != null) {
                reloadWithNewBundleUrl(result.getContents());
            }
        });
        ReactInstanceManager reactInstanceManager = ((ReactApplication)mainActivityWeakReference.get().getApplication()).getReactNativeHost().getReactInstanceManager();
        // Register custom menu item
        reactInstanceManager.getDevSupportManager().addCustomDevOption("Scan QR code", () -> {
            if (barcodeLauncher != null) {
                ScanOptions options = new ScanOptions();
                options.setBeepEnabled(false);
                options.setOrientationLocked(false);
                barcodeLauncher.launch(options);
            }
        });

        // This block is optional, just for if there is some startup data
        // Reload new bundle's URL, if the ip param is present
        if (mainActivity.getIntent().hasExtra(IP_PARAMS_KEY)) {
            reloadWithNewBundleUrl(mainActivity.getIntent().getStringExtra(IP_PARAMS_KEY));
        }
    }

    // To force ReactNative to reload it's bundle from an URL.
    // The reactInstanceManager is responsible for creating and loading JavaScript to React Native or vice versa,
    // while the devSupportManager is responsible for the lifecycle of React Native Dev Support
    // We need to change the Debug Server Host which is in the packagerConnectionSettings,
    // then call the handleReloadJS,
    // to download the new bundle and load it into the app.
    private void reloadWithNewBundleUrl(String url) {
        if (mainActivityWeakReference.get() == null) return;
        ReactInstanceManager reactInstanceManager = ((ReactApplication)mainActivityWeakReference.get().getApplication()).getReactNativeHost().getReactInstanceManager();
        DevInternalSettings devInternalSettings = new DevInternalSettings(mainActivityWeakReference.get().getApplicationContext(), () -> {});
        devInternalSettings.getPackagerConnectionSettings().setDebugServerHost(url);
        reactInstanceManager.getDevSupportManager().handleReloadJS();
    }

    // This constant can help to receive some param info from external Intent
    public static final String IP_PARAMS_KEY = "ip";
}
