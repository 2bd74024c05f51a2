/*
 * Screen for rating or commenting on one product, identified by the PRODUCT_ID intent extra.
 * onCreate reports a screen view and then asks WebApi for the user's rating state for that
 * product. It shows AddCommentFragment if a rating already exists, and AddRateFragment otherwise.
 * Both fragments report back through listener callbacks: the rate fragment can switch to the
 * comment fragment or close the screen, and a submitted comment shows a toast and finishes.
 * replaceFragment is the single place where the container and toolbar title change.
 */
package com.solberia.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.solberia.R;
import com.solberia.app.AppController;
import com.solberia.fragment.AddCommentFragment;
import com.solberia.fragment.AddRateFragment;
import com.solberia.models.DTORateFactorInfoList;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.webservice.WebApi;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AddCommentActivity extends AppCompatActivity implements AddRateFragment.OnRateFragmentInteractionListener,
        AddCommentFragment.OnCommentFragmentInteractionListener {

    public static final String PRODUCT_ID = "productId";
    public static final String RATE_FACTOR_KEY = "rateFactorInfoList";
    /**
     * Read from the intent extras in onCreate. Bundle.getInt gives 0 when the key is absent.
     */
    private int productId;
    /**
     * Null until the web response arrives. It stays null after a recreation, because the request
     * is not repeated then.
     */
    private DTORateFactorInfoList rateFactorInfoList;
    /**
     * Its text follows whichever fragment replaceFragment last showed.
     */
    private TextView toolbarText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_comment);

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_submit_comment_toolbar);
        setSupportActionBar(toolbar);

        ImageButton backButton = (ImageButton) findViewById(R.id.tool_bar_submit_comment_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbarText = (TextView) toolbar.findViewById(R.id.tool_bar_submit_comment_title);

        Bundle extra = getIntent().getExtras();
        productId = extra.getInt(PRODUCT_ID);

        Tracker t = ((AppController) getApplication()).getTracker(AppController.TrackerName.APP_TRACKER);
        // No separator is added, so product 42 gives the screen name "Add Comment Screen42".
        String activityName = "Add Comment Screen" + productId;
        t.setScreenName(activityName);
        t.send(new HitBuilders.AppViewBuilder().build());

        //add fragment to container
        if (findViewById(R.id.comment_activity_fragment_container) != null) {
            // On a recreation the fragment manager restores the previous fragment, so skipping the
            // request avoids stacking a second fragment.
            if (savedInstanceState != null)
                return;

            WebApi.makeGetUserRateInfoByProductIdPerUser(
                    productId, new GApiRequest.GWebListener<DTORateFactorInfoList>() {

                        @Override
                        public void onResponce(DTORateFactorInfoList dtoRateFactorInfoList) {
                            // The response is stored before the null check, so
                            // getRateFactorInfoList sees it even when it is null. A null response
                            // leaves the container empty.
                            rateFactorInfoList = dtoRateFactorInfoList;
                            if (rateFactorInfoList != null) {
                                if (rateFactorInfoList.isUserRateExist()) {
                                    AddCommentFragment commentFragment =
                                            AddCommentFragment.newInstance(productId);
                                    // The fragment gets the activity's whole intent extras,
                                    // including PRODUCT_ID, as its arguments.
                                    commentFragment.setArguments(getIntent().getExtras());
                                    replaceFragment(commentFragment);
                                } else {
                                    AddRateFragment rateFragment = AddRateFragment.newInstance(productId);
                                    rateFragment.setArguments(getIntent().getExtras());
                                    replaceFragment(rateFragment);
                                }
                            }
                        }

                        @Override
                        public void onError(String s) {
                            // Errors are only logged, so no fragment is shown and the screen stays
                            // empty.
                            Log.e("df", "onError: " + s);
                        }
                    }
            ).send();
        }
    }

    /**
     * Sets the toolbar title for the two known fragment types, then swaps the container's content.
     * Any exception is printed rather than thrown. This includes the IllegalStateException that
     * commit throws when the response arrives after the activity has saved its state.
     */
    private void replaceFragment(Fragment fragment) {
        try {
            if (fragment instanceof AddRateFragment)
                toolbarText.setText(getResources().getString(R.string.title_fragment_add_rate));
            else if (fragment instanceof AddCommentFragment)
                toolbarText.setText(getResources().getString(R.string.title_fragment_add_comment));

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.comment_activity_fragment_container, fragment);
            // commit is asynchronous, so the fragment is attached later on the main thread, not
            // before this method returns.
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onButtonClick(int id) {
        // Called by AddRateFragment. The write-comment button moves to commenting, the return
        // button closes the screen, and any other id is ignored.
        if (id == R.id.fragment_submit_rate_write_comment) {
            AddCommentFragment commentFragment =
                    AddCommentFragment.newInstance(productId);
            commentFragment.setArguments(getIntent().getExtras());

            replaceFragment(commentFragment);
        } else if (id == R.id.fragment_submit_rate_return) {
            finish();
        }
    }

    @Override
    public void onSubmitButtonClick() {
        // Called by AddCommentFragment once a comment is submitted.
        Toast.makeText(this, getResources().getString(R.string.add_comment_success_message),
                Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Lets the hosted fragments read the web response. Callers must allow for null before it
     * arrives.
     */
    public DTORateFactorInfoList getRateFactorInfoList() {
        return rateFactorInfoList;
    }
}
