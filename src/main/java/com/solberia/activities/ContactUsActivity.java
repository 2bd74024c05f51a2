/*
 * Shows contact details and links taken from the cached API information, and wires each row to an
 * action. onCreate fills the email, version, privacy and rules texts and attaches click handlers
 * only when ApiInformationKeeper holds information; without it, the screen shows the layout as it
 * is, with no actions. Both email rows open a mail chooser, and mBtnIsPressed lets only the first
 * email click between resumes do anything. The phone row calls phoneOnClick, which dials a single
 * number at once or shows a chooser dialog for several.
 */
package com.solberia.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solberia.R;
import com.solberia.app.ApiInformationKeeper;
import com.solberia.models.DTOApiInformation;
import com.solberia.models.SolberiaTel;
import com.solberia.utilities.Util;
import com.solberia.xei.Utilities;

import java.util.List;

public class ContactUsActivity extends BaseActivity {

    /**
     * Shared by both email rows: either click sets it and onResume clears it, so once one mail
     * chooser opens, further email clicks are ignored until the activity resumes.
     */
    private boolean mBtnIsPressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_us);

        // Init toolbar
        toolbarAction("ContactUsActivity");

        View emailLayout = findViewById(R.id.activity_contact_us_email_layout);
        TextView emailTextView = (TextView) findViewById(R.id.activity_contact_us_email_text_view);
        View phoneLayout = findViewById(R.id.activity_contact_us_phone_layout);
        View contactUsEmailLayout = findViewById(R.id.activity_contact_us_bug_report_layout);
        TextView versionTextView = (TextView) findViewById(R.id.activity_contact_us_version_text_view);
        TextView privacyLink = (TextView) findViewById(R.id.activity_contact_us_privacy_text_view);
        TextView rulesLink = (TextView) findViewById(R.id.activity_contact_us_rules_text_view);

        final DTOApiInformation apiInformation
                = ApiInformationKeeper.getInstance().getApiInformation();
        if (apiInformation != null) {

            // A null or empty server email falls back to a fixed address for display only; the
            // click handler still sends to the server value.
            if (apiInformation.getSolberiaEmail() != null && !apiInformation.getSolberiaEmail().isEmpty()) {
                emailTextView.setText(apiInformation.getSolberiaEmail());
            } else {
                emailTextView.setText("info@company.example");
            }

            // Appends the version name to whatever text the layout already gives this view.
            versionTextView.append(Util.getAppVersionName(this));
            privacyLink.setText(apiInformation.getPrivacyLinkTitle());
            rulesLink.setText(apiInformation.getRulesLinkTitle());

            emailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mBtnIsPressed) {
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("message/rfc822");
                        // EXTRA_EMAIL takes an array of recipients; here it holds just the one
                        // server email.
                        i.putExtra(Intent.EXTRA_EMAIL, new String[]{apiInformation.getSolberiaEmail()});
                        try {
                            // Wrapped in a chooser so the user picks a mail app; if none is
                            // installed, the catch shows a toast instead of letting the exception
                            // escape.
                            startActivity(Intent.createChooser(i, getString(R.string.email_send)));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(ContactUsActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    mBtnIsPressed = true;
                }
            });

            // Read once when the screen is created; a null list makes the phone row do nothing.
            final List<SolberiaTel> solberiaTels = apiInformation.getSolberiaTels();
            phoneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (solberiaTels != null) {
                        phoneOnClick(solberiaTels);
                    }
                }
            });

            contactUsEmailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mBtnIsPressed) {
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("message/rfc822");
                        // This row sends to the mobile-app email address and fills the subject and
                        // body from string resources.
                        i.putExtra(Intent.EXTRA_EMAIL, new String[]{apiInformation.getSolberiaMobileAppEmail()});
                        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject));
                        i.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_body));
                        try {
                            startActivity(Intent.createChooser(i, getString(R.string.email_send)));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(ContactUsActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    mBtnIsPressed = true;
                }
            });

            privacyLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Any failure opening the custom tab, such as a missing URL, is caught and
                        // logged, so the click then has no visible effect.
                        Utilities.openChromeCustomTabs(ContactUsActivity.this, apiInformation.getPrivacyLinkUrl());
                    }catch (Exception e){
                        Log.e("contact_us","privacy link is null");
                    }
                }
            });

            rulesLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Utilities.openChromeCustomTabs(ContactUsActivity.this, apiInformation.getRulesLinkUrl());
                    }catch (Exception e){
                        Log.e("contact_us","rules link is null");
                    }
                }
            });

        }
    }

    /**
     * Branches on the list size: one number is dialed at once, several get a picker dialog, and an
     * empty list does nothing.
     */
    private void phoneOnClick(List<SolberiaTel> solberiaTels) {

        if (solberiaTels.size() == 1) {
            try {
                // The dial string is the fixed prefix joined directly to the stored number, with
                // no separator.
                Utilities.call(this, "021" + solberiaTels.get(0).getTel());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (solberiaTels.size() > 1) {
            // use alert dialog builder to give choice to chose
            // which number use for call.

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            LinearLayout dialogView = (LinearLayout) inflater.inflate(R.layout.solberia_tel_chooser_dialog_layout, null);
            // Each number becomes one row inflated into the dialog's container, 48 dp tall with an
            // 8 dp gap below it.
            for (final SolberiaTel solberiaTel : solberiaTels) {

                LinearLayout telItem =
                        (LinearLayout) inflater.inflate(R.layout.solberia_tel_item_layout, dialogView, false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                        (
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                Utilities.convertDpToPx(this, 48)
                        );
                params.bottomMargin = Utilities.convertDpToPx(this, 8);
                telItem.setLayoutParams(params);
                // text views
                TextView telNumber = (TextView) telItem.findViewById(R.id.tel_number);
                TextView telTitle = (TextView) telItem.findViewById(R.id.tel_title);
                // set text
                telNumber.setText("021-" + solberiaTel.getTel());
                telTitle.setText(solberiaTel.getTitle());
                telItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Tapping a row dials that row's number; any exception from the call
                            // is only printed.
                            Utilities.call(ContactUsActivity.this, "021" + solberiaTel.getTel());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialogView.addView(telItem);
            }

            alertDialogBuilder.setView(dialogView).setCancelable(true);
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the email rows each time the screen comes back to the foreground, for example
        // after the mail chooser closes.
        mBtnIsPressed = false;

    }

    @Override
    public void makeApiRequests() {

    }
}
