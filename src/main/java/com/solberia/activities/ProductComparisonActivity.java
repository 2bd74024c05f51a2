/*
 * Shows a specification comparison for a product, optionally against a second product picked in
 * SearchCompareActivity. onCreate binds the views through init, reads the first product's id,
 * category, image path, title and title show type from the intent, and requests the comparison for
 * the first product alone. Tapping the add layout opens the search screen for a result;
 * onActivityResult then swaps the add layout for the second product's header and requests both
 * products. The remove button swaps back and requests the first product alone. Every request goes
 * through compareProducts, which replaces the list's adapter on each successful response.
 */
package com.solberia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.solberia.R;
import com.solberia.adapters.ProductComparisonAdapter;
import com.solberia.models.DTOProductSpecificationCompare;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.Framework;
import com.solberia.xei.webservice.VolleyHelper;
import com.solberia.xei.webservice.WebApi;

import java.util.ArrayList;

public class ProductComparisonActivity extends AppCompatActivity{

    /**
     * These keys are used for the incoming intent, the intent sent to SearchCompareActivity and
     * the result it returns. PRODUCT_ID holds a String on the way in but is read as an int from
     * the result.
     */
    public static final String PRODUCT_ID = "product_id";
    public static final String PRODUCT_CATEGORY_ID = "product_category_id";
    public static final String PRODUCT_IMAGE_PATH = "product_image_path";
    public static final String PRODUCT_TITLE = "product_title";
    public static final String PRODUCT_TITLE_SHOW_TYPE = "product_title_show_type";
    /**
     * onActivityResult matches this request code to recognise the search screen's result.
     */
    private static final int SECOND_PRODUCT_REQUEST_CODE = 2;
    private ImageLoader imageLoader;
    private ImageButton secondProductRemoveButton;
    private View secondProductAddLayout;
    private View secondProductLayout;
    private NetworkImageView secondProductImageView;
    private TextView secondProductTextView;

    private ListView mListView;
    private View mProgressBar;
    private TextView firstProductTextView;
    private NetworkImageView firstProductImageView;
    private String firstProductId;
    private int productCategoryId;
    private String firstProductImagePath;
    private String firstProductTitle;
    private String productTitleShowType;

    /**
     * The image loader is obtained once per activity instance and shared by both product images.
     */
    public ProductComparisonActivity(){
        imageLoader = VolleyHelper.getImageLoaderWithMemoryCache();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_comparison);

        //toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //back button
        ImageButton backButton = (ImageButton) findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductComparisonActivity.this.onBackPressed();
            }
        });

        // init must run first, because the intent handling, compareProducts and the listeners
        // below all use the views it looks up.
        init();

        try {
            firstProductId = getIntent().getStringExtra(PRODUCT_ID);
            // A missing category id becomes 0 and is still forwarded to the search screen.
            productCategoryId = getIntent().getIntExtra(PRODUCT_CATEGORY_ID, 0);
            firstProductImagePath = getIntent().getStringExtra(PRODUCT_IMAGE_PATH);
            firstProductTitle = getIntent().getStringExtra(PRODUCT_TITLE);
            productTitleShowType = getIntent().getStringExtra(PRODUCT_TITLE_SHOW_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null second id is what onCreate and the remove button pass when only the first product
        // is compared.
        compareProducts(firstProductId, null);


        firstProductImageView.setImageUrl(firstProductImagePath, imageLoader);
        Framework.getInstance().getMultiTypefaceHelper().performTypeface(firstProductTextView, firstProductTitle);


        // Removing the second product restores the add layout and reloads the first product's
        // specifications on their own.
        secondProductRemoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondProductAddLayout.setVisibility(View.VISIBLE);
                secondProductLayout.setVisibility(View.GONE);
                compareProducts(firstProductId, null);
            }
        });

        secondProductAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen is given the category, the title show type and the first
                // product id. Its result returns to onActivityResult under
                // SECOND_PRODUCT_REQUEST_CODE.
                Intent intent = new Intent(ProductComparisonActivity.this,SearchCompareActivity.class);
                intent.putExtra(PRODUCT_CATEGORY_ID, productCategoryId);
                intent.putExtra(PRODUCT_TITLE_SHOW_TYPE, productTitleShowType);
                intent.putExtra(PRODUCT_ID, firstProductId);
                startActivityForResult(intent, SECOND_PRODUCT_REQUEST_CODE);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SECOND_PRODUCT_REQUEST_CODE && resultCode == RESULT_OK) {
            // The second id arrives as an int and is turned into the String compareProducts takes:
            // 5731 becomes "5731", and a missing extra becomes "0".
            String secondProductId = String.valueOf(data.getIntExtra(PRODUCT_ID, 0));
            String secondProductImagePath = data.getStringExtra(PRODUCT_IMAGE_PATH);
            String secondProductTitle = data.getStringExtra(PRODUCT_TITLE);

            secondProductAddLayout.setVisibility(View.GONE);
            secondProductLayout.setVisibility(View.VISIBLE);
            // A null path or title clears what the views showed before.
            if (secondProductImagePath != null) {
                secondProductImageView.setImageUrl(secondProductImagePath, imageLoader);
            } else {
                secondProductImageView.setImageUrl(null, imageLoader);
            }
            if (secondProductTitle != null) {
                Framework.getInstance().getMultiTypefaceHelper().performTypeface(secondProductTextView, secondProductTitle);
            } else {
                secondProductTextView.setText("");
            }

            // The first id is kept across picks, so the comparison always pairs the launching
            // product with the latest pick.
            compareProducts(firstProductId, secondProductId);
        }
    }

    /**
     * Shows the spinner and replaces the list adapter when the response arrives. On error the
     * spinner is hidden, the message is shown and the previous list is kept.
     */
    private void compareProducts(String firstProductId, String secondProductId) {
        mProgressBar.setVisibility(View.VISIBLE);
        WebApi.makeGetCompareProductsSpec(firstProductId, secondProductId, new GApiRequest.GWebListener
                <ArrayList<DTOProductSpecificationCompare>>() {
            @Override
            public void onResponce(ArrayList<DTOProductSpecificationCompare> response) {
                mProgressBar.setVisibility(View.GONE);
                // Earlier requests are not cancelled, so if several are in flight, whichever
                // response arrives last decides the list.
                mListView.setAdapter(new ProductComparisonAdapter(ProductComparisonActivity.this, response));
            }

            @Override
            public void onError(String message) {
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(ProductComparisonActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }).send();
    }

    /**
     * Looks up every view field used by the listeners, result handling and compareProducts. Until
     * this runs, those fields are null.
     */
    private void init() {
        mListView = (ListView) findViewById(R.id.product_comparison_list_view);
        mProgressBar = findViewById(R.id.progressBar_container);

        firstProductImageView = (NetworkImageView) findViewById(R.id.product_comparison_first_image);
        firstProductTextView = (TextView) findViewById(R.id.product_comparison_first_text);

        secondProductRemoveButton = (ImageButton) findViewById(R.id.product_comparison_second_remove);
        secondProductAddLayout = findViewById(R.id.product_comparison_second_add_layout);
        secondProductLayout = findViewById(R.id.product_comparison_second_layout);
        secondProductImageView = (NetworkImageView) findViewById(R.id.product_comparison_second_image);
        secondProductTextView = (TextView) findViewById(R.id.product_comparison_second_text);

    }

}
