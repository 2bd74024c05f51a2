/*
 * Lists a product's technical specifications fetched from the web API. onCreate binds the views,
 * onResume calls loadData, and makeApiRequests reads the product id, title and mode from the
 * intent, then queues a specifications request whose response goes to renderProductConfig. onPause
 * cancels pending Volley requests under TAG so a response arriving after the screen is left is not
 * delivered.
 */
package com.solberia.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.adapters.TechnicalInfoAdapter;
import com.solberia.models.DTOProductSpecification;
import com.solberia.views.NumberPicker;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.view.MaterialProgressWheel;
import com.solberia.xei.webservice.VolleyHelper;
import com.solberia.xei.webservice.WebApi;
import com.solberia.xei.webservice.WebApiRequest;

import java.util.ArrayList;
import java.util.List;

public class ProductSpecActivity extends BaseActivity {
    public static final String EXTRA_SPEC_OR_COMMENT = "EXTRA_SPEC_OR_COMMENT";

    private ListView list;
    private TechnicalInfoAdapter adapter;

    public String productId;
    private String productTitle;
    public LinearLayout footer;
    public Button add_to_cart;
    public NumberPicker product_count;
    public SharedPreferences prefs;
    int specOrComment;
    private GApiRequest<List<DTOProductSpecification>> configRequest;
    MaterialProgressWheel pb;
    TextView alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_spec);
        toolbarAction("specActivity");
        // Opens the "LoginPrefsFile" store, the same file SearchCompareActivity writes tracker
        // data into.
        prefs = this.getSharedPreferences("LoginPrefsFile", Context.MODE_PRIVATE);
        pb = (MaterialProgressWheel) findViewById(R.id.fragmentConfig_progressBar);
        list = (ListView) findViewById(R.id.techinfo_list);
        alert = (TextView) findViewById(R.id.alert);

    }

    @Override
    protected void onResume() {
        // Runs the base class's side-nav resume step, then calls loadData each time the activity
        // resumes.
        onResumeWithNavSide();

        loadData();
    }

    public String getProductId() {
        return productId;
    }


    @Override
    public void onPause() {
        super.onPause();

        VolleyHelper.cancelPendingRequests(TAG);

    }

    @Override
    public void makeApiRequests() {

        try {
            Intent intent = getIntent();
            // The mode defaults to 0 when the extra is absent; if reading the intent throws, it is
            // reset to 0 and the error is logged under ProductDetailsActivity's tag.
            specOrComment = intent.getIntExtra(EXTRA_SPEC_OR_COMMENT, 0);
            productId = intent.getStringExtra("productId");
            productTitle = intent.getStringExtra("product_title");


        } catch (Exception e) {
            this.specOrComment = 0;
            Log.e(ProductDetailsActivity.class.getSimpleName(),
                    "Can not get the product ID from Bundle");
        }
        // Requires the "productId" extra to be a numeric string; it is parsed here, outside the
        // try above.
        final WebApiRequest<?> getProductConfigRecquest = WebApi.makeGetProductSpecificationsRequest(Integer.parseInt(getProductId()), new GApiRequest.GWebListener<ArrayList<DTOProductSpecification>>() {
            @Override
            public void onResponce(ArrayList<DTOProductSpecification> d) {
                renderProductConfig(d);

            }

            @Override
            public void onError(String string) {
            }
        });
        // Queued through the base class's load list instead of being sent directly.
        addWebApiRequestToLoadList(getProductConfigRecquest);
    }

    private void renderProductConfig(ArrayList<DTOProductSpecification> techItems) {
        // A null list shows the alert text in place of the list; in both branches the progress
        // wheel is hidden.
        if (techItems == null) {
            alert.setVisibility(View.VISIBLE);
            pb.setVisibility(View.GONE);

            return;
        }
        adapter = new TechnicalInfoAdapter(this, techItems, productTitle);
        list.setAdapter(adapter);
        list.setVisibility(View.VISIBLE);
        pb.setVisibility(View.GONE);
    }


}
