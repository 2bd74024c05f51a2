package xyz.galtelin.hampay.android.core.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * The payment screen that the completion screen goes back to when a payment was cancelled: the
 * entry screen again, which, with the token still trusted, opens the card payment.
 */
public class ActPSP extends ActMain {
    public static ActPSP instance;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = Activities.ACT_PSP;
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
