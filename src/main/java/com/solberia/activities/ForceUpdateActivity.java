/*
 * Shows an update screen with the latest version and a list of update notes, and on each pause it
 * logs whether the user tapped update. It extends AppCompatActivity directly and reads its text
 * from ApiInformationKeeper and AppController.
 */
package com.solberia.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.app.ApiInformationKeeper;
import com.solberia.app.AppController;
import com.solberia.utilities.Util;
import com.solberia.xei.Utilities;
import com.solberia.xei.analytics.UserEventLoggerImpl;

public class ForceUpdateActivity extends AppCompatActivity
{

    /**
     * Becomes true on the first tap of the update button and is never reset, so every later pause
     * reports true.
     */
    private boolean updatePressed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.force_update);
        Utilities.hitScreen("Force Update Screen");
        
        TextView update = (TextView) findViewById(R.id.download_update_button);

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePressed = true;
                Util.openStorePage(ForceUpdateActivity.this);
            }
        });

        TextView version = (TextView) findViewById(R.id.force_update_txt_version);
        try {
            // Any exception while reading the version, such as missing API information, is
            // printed, and the view keeps its layout text.
            version.setText(ApiInformationKeeper.getInstance().getApiInformation().getAndroidLastestVersion());
        }catch (Exception e){e.printStackTrace();}

        try {

            // split takes a regular expression, so the pipe is escaped; a message like A|B becomes
            // two lines, A and B.
            String[] listItems = AppController.getInstance().getUpdateMessage().split("\\|");


            TextView messages = (TextView) findViewById(R.id.force_update_text);

            messages.setText("");
            // Lets the notes scroll inside the TextView when they are taller than the view.
            messages.setMovementMethod(new ScrollingMovementMethod());

            for(String singleMessage: listItems)
            {
                messages.append(singleMessage + "\n");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, including when the store page opens, and reports the current
        // updatePressed value.
        UserEventLoggerImpl.getInstance().hitForceUpdateApp(updatePressed);
    }
}
