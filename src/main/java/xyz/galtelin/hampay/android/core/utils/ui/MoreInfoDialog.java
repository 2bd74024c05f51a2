package xyz.galtelin.hampay.android.core.utils.ui;

import android.app.Activity;
import android.content.Intent;

import xyz.galtelin.hampay.android.core.view.activity.ActMoreInfo;

/**
 * The gateway's security notes, shown over the payment screen.
 */
public class MoreInfoDialog {

    public void showDialog(Activity activity) {
        activity.startActivity(new Intent(activity, ActMoreInfo.class));
    }
}
