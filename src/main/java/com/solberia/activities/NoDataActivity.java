/*
 * Gives an offline screen three ways out, and Util.isNetworkOnline decides each one. The secondary
 * text opens Wi-Fi settings, the retry button closes the screen once online, and onResume rechecks
 * the network each time the screen comes back.
 */
package com.solberia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.app.AppController;
import com.solberia.utilities.Util;

/**
 * Screen for missing network connectivity; closes itself once the network is back
 */
public class NoDataActivity extends AppCompatActivity {

    private TextView mainTitleView, connectionCheck;
    private Button tryAgainBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_data);
        //region initiating Views
        mainTitleView = (TextView) findViewById(R.id.activityNoData_tv_mainTitle);
        mainTitleView.setTypeface(AppController.getInstance().iran_semiBold);
        connectionCheck = (TextView) findViewById(R.id.activityNoData_tv_secondaryTitle);
        connectionCheck.setTypeface(AppController.getInstance().iran);
        connectionCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system Wi-Fi settings; on return, onResume repeats the check, so no
                // extra tap is needed.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        tryAgainBtn = (Button) findViewById(R.id.activityNoData_b_tryAgain);
        tryAgainBtn.setTypeface(AppController.getInstance().iran_semiBold);
        tryAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry closes the screen only when online; while offline the tap does nothing.
                if (Util.isNetworkOnline(NoDataActivity.this))
                    finish();
            }
        });
        //endregion
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Util.isNetworkOnline(this)) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen first. If the device is still offline, the home
        // screen is started, so the user lands there instead of on the screen that was beneath.
        super.onBackPressed();
        if (!Util.isNetworkOnline(this)) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }


}
