/*
 * Lets the user pick a second product for comparison, either from a list of products similar to
 * the one passed in or from a keyword search. onCreate reads the category, title mode and product
 * id from the intent, requests the similar products at once, and wires a text watcher that
 * debounces typing through a Handler before getSuggestListFromAPI runs the search. Search hits
 * live in productItems, which SearchAdapter shares by reference, so click positions map straight
 * into it. Choosing a row in either list returns the product id, image path and title through
 * setResult(RESULT_OK) and finishes the activity.
 */
package com.solberia.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solberia.R;
import com.solberia.app.AppController;
import com.solberia.models.DTOPopularCompare;
import com.solberia.models.ElasticProductFilter;
import com.solberia.utilities.Keyboard.KeyboardUtil;
import com.solberia.utilities.Keyboard.KeyboardVisibilityEvent;
import com.solberia.utilities.Keyboard.KeyboardVisibilityEventListener;
import com.solberia.views.DelayAutoCompleteTextView;
import com.solberia.webservice.ElasticFilterRequest;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.imageloading.FrescoHelper;
import com.solberia.xei.view.MaterialProgressWheel;
import com.solberia.xei.webservice.WebApi;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SearchCompareActivity extends BaseActivity {

    private ImageView clearBtn;
    private MaterialProgressWheel materialProgressWheel;
    private MaterialProgressWheel materialProgressWheelAutocomplete;
    private TextView notFindItem;
    private ImageView ivBackButton;
    private ListView productSuggestListView;
    private ListView listSearchResult;
    private DelayAutoCompleteTextView delayAutoCompleteTextView;
    private int productCategoryId;
    /**
     * "EnTitle" makes both lists return the en title; any other value returns the fa title.
     */
    private String productTitleShowType;
    private SearchAdapter mSearchAdapter;
    /**
     * Search hits on screen; refilled in place on each search response and passed by reference to
     * SearchAdapter.
     */
    private ArrayList<ElasticProductFilter.hitsObject> productItems;
    /**
     * Id of the product passed in the intent; hits with this id are dropped from search results.
     */
    private int productId;
    private SuggestProductListAdapter mSuggestProductListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_compare);
        notFindItem = (TextView) findViewById(R.id.Search_compare_text_suggest_title);
        materialProgressWheel = (MaterialProgressWheel) findViewById(R.id.activitySearch_compare_mpw_progressBar);
        materialProgressWheelAutocomplete = (MaterialProgressWheel) findViewById(R.id.activitySearch_compare_mpw_progressBar_auto);

        clearBtn = (ImageView) findViewById(R.id.toolbarSearch_compare_iv_clearButton);
        ivBackButton = (ImageView) findViewById(R.id.toolbarSearch_compare_iv_backButton);

        // Extras are read in order, so if the product id fails to parse, the category and title
        // mode are already set while productId stays 0; the exception is only printed.
        try {
            productCategoryId = getIntent().getIntExtra("product_category_id", 0);
            productTitleShowType = getIntent().getStringExtra("product_title_show_type");
            productId = Integer.parseInt(getIntent().getStringExtra("product_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //AutoComplete search box
        delayAutoCompleteTextView = (DelayAutoCompleteTextView) findViewById(R.id.toolbarSearch_compare_atv_searchbox);
        delayAutoCompleteTextView.setThreshold(3);
        delayAutoCompleteTextView.setLoadingIndicator((ProgressBar) findViewById(R.id.pb_loading_indicator));

        //Suggest ListView Product
        productSuggestListView = (ListView) findViewById(R.id.activitySearch_compare_recyclerView_suggest);
        listSearchResult = (ListView) findViewById(R.id.activitySearch_compare_recyclerView_auto);

        // The label starts hidden and is shown only once similar products or search hits arrive.
        // Similar products are requested right away for productId, which is 0 if the id extra was
        // missing or unparsable.
        notFindItem.setVisibility(View.INVISIBLE);
        //get similar products from server by productId
        WebApi.makeGetSimilarProductsRequest(productId, new GApiRequest.GWebListener<ArrayList<DTOPopularCompare>>() {
            @Override
            public void onResponce(final ArrayList<DTOPopularCompare> similarProducts) {
                materialProgressWheel.setVisibility(View.INVISIBLE);

                // A null list leaves the suggestion list without an adapter and keeps the label
                // hidden; an empty non-null list still gets an adapter, with no rows.
                if (similarProducts != null) {

                    mSuggestProductListAdapter = new SuggestProductListAdapter(SearchCompareActivity.this, similarProducts);
                    productSuggestListView.setAdapter(mSuggestProductListAdapter);

                    notFindItem.setVisibility(View.VISIBLE);

                } else {

                    notFindItem.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onError(String string) {
                // A network failure only hides the wheel and shows a short toast; the suggestion
                // list stays empty.
                materialProgressWheel.setVisibility(View.INVISIBLE);
                Toast.makeText(SearchCompareActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();
            }
        }).send();

        productSuggestListView.requestFocus();


        productItems = new ArrayList<>();
        // position indexes productItems directly, which works because SearchAdapter was built on
        // that same list object.
        listSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent returnIntent = new Intent();
                returnIntent.putExtra("product_id", productItems.get(position).get_source().getId());
                // Search hits carry a relative path, so the file server URL is prepended; the 220
                // size is returned while the row itself shows the 110 size.
                returnIntent.putExtra("product_image_path", AppController.getInstance().getFileServerUrl() + productItems.get(position).get_source().getImagePath220());
                String productTitle = null;
                if (productTitleShowType.equals("EnTitle")) {
                    productTitle = productItems.get(position).get_source().getEnTitle();
                } else {
                    productTitle = productItems.get(position).get_source().getFaTitle();
                }
                returnIntent.putExtra("product_title", productTitle);

                // The similar-products row click sets the same three keys, so either path gives
                // the caller one result shape.
                setResult(RESULT_OK, returnIntent);


                finish();
            }


        });

        // Debounce: when r runs it searches the text in the box at that moment, not at the time it
        // was posted, on page 0 of the category.
        final Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                getSuggestListFromAPI(productCategoryId, 0, delayAutoCompleteTextView.getText().toString());
            }
        };


        final View bg = findViewById(R.id.activitySearch_compare_view);
        delayAutoCompleteTextView.addTextChangedListener(new TextWatcher() {
            // Every edit first cancels any pending search run, so only the schedule made by the
            // latest edit survives; the autocomplete wheel is shown right away.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //---Auto complete Changes---


                handler.removeCallbacks(r);
                materialProgressWheelAutocomplete.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Empty text hides the clear button, the results and the dim background; the first
                // character after empty (clear button still GONE) brings them back with a fade-in
                // on the button. Later characters skip that branch since the button is already
                // visible.
                if (s.toString().length() == 0) {
                    clearBtn.setVisibility(View.GONE);
                    listSearchResult.setVisibility(View.GONE);
                    bg.setVisibility(View.INVISIBLE);
                } else if (clearBtn.getVisibility() == View.GONE) {
                    clearBtn.setVisibility(View.VISIBLE);
                    clearBtn.startAnimation(AnimationUtils.loadAnimation(SearchCompareActivity.this, android.R.anim.fade_in));
                    listSearchResult.setVisibility(View.VISIBLE);
                    bg.setVisibility(View.VISIBLE);
                    materialProgressWheelAutocomplete.setVisibility(View.VISIBLE);
                }

                // Reposted on every change, a cleared box included, so typing "t" then "v" within
                // 3 seconds cancels the first run and a single search for "tv" fires 3000 ms after
                // the last keystroke.
                handler.postDelayed(r, 3000);


            }
        });


        // The dim background view tracks the soft keyboard: shown while it is open, hidden when it
        // closes, and tapping it closes the keyboard.
        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                if (isOpen) {
                    bg.setVisibility(View.VISIBLE);
                } else {
                    bg.setVisibility(View.INVISIBLE);
                }


            }
        });

        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyboard(SearchCompareActivity.this);

            }
        });


        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing the text fires the watcher above, which hides the button and background
                // and schedules another run; the result list is hidden here as well.
                delayAutoCompleteTextView.setText("");
                listSearchResult.setVisibility(View.GONE);


            }
        });


    }

    /**
     * Builds the search path. For example, query "tv" on page 0 gives
     * "/keyword-tv/PageSize=5/PageNo=0" under "search/get/", with the query encoded, so a space,
     * slash or question mark stays in its segment.
     */
    private void getSuggestListFromAPI(Integer productCategoryId, int page, String queryWord) {

        String controllerName = "search/get/";


        String param = "/keyword-" + Uri.encode(queryWord);

        // Each call asks for five hits; the only caller passes page 0.
        String allParams = param + "/PageSize=5" + "/PageNo=" + page;


        ElasticFilterRequest.SearchApiCall(controllerName, allParams, productCategoryId, new ElasticFilterRequest.WebListener() {
            @Override
            public void onResponce(ElasticProductFilter elasticProductFilter) {

                // save TrackerData
                if (elasticProductFilter.getTrackerData() != null) {
                    // Tracker data from any response is stored as JSON under "trackerData" in
                    // "LoginPrefsFile"; commit writes synchronously, before the hits are handled.
                    SharedPreferences prefs = AppController.getInstance().getSharedPreferences(
                            "LoginPrefsFile", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    Gson gson = new Gson();
                    editor.putString("trackerData", gson.toJson(elasticProductFilter.getTrackerData()));
                    editor.commit();
                }


                // With no hits object only the label text changes to the not-found message; the
                // previous results and adapter stay as they were.
                if (elasticProductFilter.getHits() == null || elasticProductFilter.getHits().getHits() == null) {
                    notFindItem.setText(getString(R.string.product_list_null_message));
                } else {

                    // productItems is emptied and refilled in place rather than reassigned,
                    // because the item click listener and the adapter read this same list.
                    productItems.removeAll(productItems);
                    productItems.clear();
                    productItems.addAll(elasticProductFilter.getHits().getHits());

                    notFindItem.setVisibility(View.VISIBLE);
                    // Drops any hit whose source id equals productId, so the starting product is
                    // not offered against itself.
                    for (int i = 0; i < productItems.size(); i++)
                        if (productItems.get(i).get_source().getId() == productId)
                            productItems.remove(i);


                    // A new adapter is built on each response over the shared list, keeping click
                    // positions in step with rows.
                    mSearchAdapter = new SearchAdapter(SearchCompareActivity.this, productItems);
                    listSearchResult.setAdapter(mSearchAdapter);
                    mSearchAdapter.notifyDataSetChanged();
                    materialProgressWheelAutocomplete.setVisibility(View.INVISIBLE);

                    //------------check if suggest list not find-----
                    if (productItems.size() == 0) {
                        notFindItem.setText(getString(R.string.product_list_null_message));
                    } else {

                        notFindItem.setText(getString(R.string.suggest_item));
                    }
                }
            }

            @Override
            public void onError() {
                Log.d("SearchCompareActivity", "ElasticFilterRequest has a error to get data from server");
                materialProgressWheelAutocomplete.setVisibility(View.INVISIBLE);
                Toast.makeText(SearchCompareActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Adapter for the similar-products list; each row shows both titles and the 220 image and
     * returns its product on tap.
     */
    public class SuggestProductListAdapter extends BaseAdapter {


        ArrayList<DTOPopularCompare> similarProducts;
        Context context;

        public SuggestProductListAdapter(Context applicationContext, ArrayList<DTOPopularCompare> similarProducts) {
            this.similarProducts = similarProducts;
            this.context = applicationContext;
        }


        @Override
        public int getCount() {
            return similarProducts.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the product; rows read similarProducts by position
            // instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call; convertView is not reused.
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = mInflater.inflate(R.layout.row_search_compare_similar_product, parent, false);

            SimpleDraweeView pImage = (SimpleDraweeView) v.findViewById(R.id.row_search_compare_similar_product_img1);
            TextView enTitle = (TextView) v.findViewById(R.id.row_search_compare_similar_product_tv_enTitle);
            TextView faTitle = (TextView) v.findViewById(R.id.row_search_compare_similar_product_tv_faTitle);


            LinearLayout li = (LinearLayout) v.findViewById(R.id.row_search_compare_similar_product_rr);

            enTitle.setText(similarProducts.get(position).getEnTitle());
            faTitle.setText(similarProducts.get(position).getFaTitle());
            faTitle.setTypeface(AppController.getInstance().iran_new);

            // The alt drawable is set first as a placeholder while Fresco loads the 220 image URL.
            pImage.setImageResource(R.drawable.alt);
            FrescoHelper.setImageUrl(pImage, similarProducts.get(position).getImagePaths().getSize220(), true);

            // Only the inner layout is clickable; a tap returns this row's product id, its 220
            // image path as received and the title chosen by productTitleShowType.
            li.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("product_id", similarProducts.get(position).getProductId());
                    returnIntent.putExtra("product_image_path", similarProducts.get(position).getImagePaths().getSize220());
                    String productTitle = null;
                    if (productTitleShowType.equals("EnTitle")) {
                        productTitle = similarProducts.get(position).getEnTitle();
                    } else {
                        productTitle = similarProducts.get(position).getFaTitle();
                    }
                    returnIntent.putExtra("product_title", productTitle);

                    setResult(RESULT_OK, returnIntent);
                    finish();


                }
            });


            return v;
        }

    }

    /**
     * Adapter for search hits. It keeps the list passed to its constructor by reference, so
     * refills of productItems show up after notifyDataSetChanged.
     */
    private class SearchAdapter extends BaseAdapter implements Filterable {
        private List<ElasticProductFilter.hitsObject> items = new ArrayList<ElasticProductFilter.hitsObject>();
        private Context mContext;

        public SearchAdapter(Context context, List<ElasticProductFilter.hitsObject> objects) {
            items = objects;
            mContext = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Rows use the activity's inflater and prefix the 110 image path with the file server
            // URL.
            View v = getLayoutInflater().inflate(R.layout.row_search_compare_autocomplate, viewGroup, false);
            TextView textView1 = (TextView) v.findViewById(R.id.row_search_compare_tv1);
            TextView textView2 = (TextView) v.findViewById(R.id.row_search_compare_tv2);
            SimpleDraweeView img = (SimpleDraweeView) v.findViewById(R.id.row_search_compare_img1);

            textView1.setText(items.get(i).get_source().getEnTitle());
            textView2.setText(items.get(i).get_source().getFaTitle());
            textView2.setTypeface(AppController.getInstance().iran_new);

            FrescoHelper.setImageUrl(img, AppController.getInstance().getFileServerUrl() + items.get(i).get_source().getImagePath110(), true);
            return v;
        }

        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Runs on Filter's worker thread; a null constraint returns an empty result
                    // with count 0. Any non-null constraint returns the full current list, because
                    // the lookup ignores its query.
                    FilterResults filterResults = new FilterResults();
                    if (constraint != null) {
                        List<ElasticProductFilter.hitsObject> hitsObjectList = findElasticProductFilterHitsObject(mContext, constraint.toString());

                        // Assign the data to the FilterResults
                        filterResults.values = hitsObjectList;
                        filterResults.count = hitsObjectList.size();
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // A non-empty result replaces items and refreshes the rows; an empty one marks
                    // the data invalid instead.
                    if (results != null && results.count > 0) {
                        items = (List<ElasticProductFilter.hitsObject>) results.values;
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
            return filter;
        }

        private List<ElasticProductFilter.hitsObject> findElasticProductFilterHitsObject(Context context, String elasticProductFilterHitsObjectString) {
            // Returns the current items unchanged; neither argument is used.
            return items;
        }
    }


}
