/*
 * Shows a collection's products in a two-column grid and loads them page by page from the web API.
 * onCreate reads the collection id and flags from the intent. It then requests page 1 and installs
 * a scroll listener that asks for the next page when the user nears the end of the list.
 * getCollectionListFromAPI appends each response's items to hitsChildList, which the adapter
 * shares, and advances pageNo after each non-empty page. isDownloading keeps the scroll listener
 * from sending a new request while its previous one is pending, and isEndOfCollection stops paging
 * after an empty page.
 */
package com.solberia.activities;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.adapters.CollectionAdapter;
import com.solberia.models.DTOCollection;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.view.MaterialProgressWheel;
import com.solberia.xei.webservice.WebApi;

import java.util.ArrayList;

/**
 * This Activity Used for Collection Lists.
 */
public class CollectionActivity extends BaseActivity {

    /**
     * Backing list handed to CollectionAdapter; responses append to it in place, so the adapter
     * shows new pages once notifyDataSetChanged is called.
     */
    private ArrayList<DTOCollection.HitsChildren> hitsChildList = new ArrayList<DTOCollection.HitsChildren>();
    CollectionAdapter collectionAdapter;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    /**
     * True from the moment a scroll-triggered request is sent until its response or error arrives;
     * while true, further scroll callbacks send nothing.
     */
    private boolean isDownloading = false;
    /**
     * Set once a later page returns no items and never cleared, so paging stops for the rest of
     * this activity's life.
     */
    private boolean isEndOfCollection = false;
    /**
     * Next page to request; starts at 1 and grows by one after each page that returned items.
     */
    private int pageNo = 1;
    private String linkValue;
    private int visibleItemCount, totalItemCount, firstVisibleItem;

    private MaterialProgressWheel mLoadingProgressbar;
    private RelativeLayout rlPagingProgress;
    private TextView mActivityNameTxt;
    /**
     * When true, every returned item is kept and the title shows the exclusive string; when false,
     * items priced 0 are dropped and the collection title is shown.
     */
    private boolean mShowRunoutedProducts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // get views

        mLoadingProgressbar = (MaterialProgressWheel) findViewById(R.id.activityCollection_content_mpw_progressBar);

        rlPagingProgress = (RelativeLayout)findViewById(R.id.activityCollection_content_rl_progressBar_footer);

        mActivityNameTxt = (TextView) findViewById(R.id.tool_bar_title);
        // back button
        ImageButton backBtn = (ImageButton) findViewById(R.id.back_button);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // get data from intent
        try {
            // If the intent has no extras, getExtras() returns null and the call throws; the catch
            // only logs, leaving linkValue null and both flags false.
            linkValue = getIntent().getExtras().getString("collectionId");
            mIsExclusive = getIntent().getExtras().getBoolean("isExclusive", false);
            mShowRunoutedProducts = getIntent().getBooleanExtra(KEY_EXTRA_SHOW_RUN_OUTED, false);
        } catch (Exception e) {
            Log.d(TAG, "LinkValue in Collection List can not get form Intent!");
        }


        //set title 
        if(mShowRunoutedProducts)
            mActivityNameTxt.setText(getResources().getString(R.string.exclusive));
        else
            mActivityNameTxt.setText(getResources().getString(R.string.title_activity_collection));

        // Two columns per row; onScrolled reads item positions from this same manager.
        gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView = (RecyclerView) findViewById(R.id.collection_activity_recycler_view);

        recyclerView.setLayoutManager(gridLayoutManager);

            // First page request; isFirst true makes the response create the adapter and hide the
            // full-screen wheel rather than the footer.
            getCollectionListFromAPI
                    (
                            linkValue,
                            pageNo,
                            true
                    );
            mLoadingProgressbar.setVisibility(View.VISIBLE);

        //When the user is at last item, then next items should load. To full fill this issue
        //An OnScroolChangeListener is used to detect the end of list

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Counts are recomputed on every scroll callback from the views currently attached
                // and the adapter's item count.
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = gridLayoutManager.getItemCount();
                firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();

                if (!isDownloading && !isEndOfCollection) {
                    // Fires near the end of the list: with 20 items and 6 attached views, a load
                    // starts once the first visible position reaches 20 - 6 - 2 = 12.
                    if (firstVisibleItem >= totalItemCount - visibleItemCount - 2) {
                        // Load more
                        getCollectionListFromAPI(linkValue, pageNo, false);
                        rlPagingProgress.setVisibility(View.VISIBLE);
                        // Set right after sending, so scroll callbacks that arrive before the
                        // reply do not send duplicate requests for the same pageNo.
                        isDownloading = true;
                    }
                }
            }
        });
    }

    // call web service

    private boolean mIsExclusive = false;

    /**
     * The pageNo parameter shadows the field, so the callback writes
     * CollectionActivity.this.pageNo to advance the field.
     */
    private void getCollectionListFromAPI(String link, int pageNo, final boolean isFirst) {

        WebApi.makeGetCollectionListsRequest

                (
                        null,
                        link,
                        pageNo,
                        mIsExclusive,
                        new GApiRequest.GWebListener<DTOCollection>() {
                            @Override
                            public void onResponce(DTOCollection list) {

                                // Removes one null entry, if there is one, from the shared list
                                // before new items are appended.
                                hitsChildList.remove(null);
                                // Check if any items returned
                                if (list.getHitsParent().getHitsChildList() != null && list.getHitsParent().getHitsChildList().size() != 0) {

                                   if (mShowRunoutedProducts)
                                   {
                                       for (int i = 0; i < list.getHitsParent().getHitsChildList().size(); i++)
                                       {
                                           hitsChildList.add(list.getHitsParent().getHitsChildList().get(i));
                                       }
                                   }
                                    //we need filter it
                                    else
                                   {
                                       for (int i = 0; i < list.getHitsParent().getHitsChildList().size(); i++)
                                       {
                                            // Filtered mode: an item whose price is exactly 0 is
                                            // skipped; a page holding only such items adds nothing
                                            // but still counts as non-empty below.
                                            if(list.getHitsParent().getHitsChildList().get(i).getField().getPrice() != 0)
                                                hitsChildList.add(list.getHitsParent().getHitsChildList().get(i));
                                       }
                                   }
                                }

                                if (isFirst) {

                                    // The adapter is created on the first response even when the
                                    // list is still empty, so later pages only need
                                    // notifyDataSetChanged.
                                    collectionAdapter = new CollectionAdapter(CollectionActivity.this, hitsChildList);

                                    recyclerView.setAdapter(collectionAdapter);

                                    // increase pageNo by 1
                                    CollectionActivity.this.pageNo += 1;
                                    //hide loading progress
                                    mLoadingProgressbar.setVisibility(View.INVISIBLE);
                                    isDownloading = false;
                                } else {
                                    // Emptiness is judged on the raw response, not on what was
                                    // kept after the price filter.
                                    if (list.getHitsParent().getHitsChildList() != null
                                            && list.getHitsParent().getHitsChildList().size() != 0) {
                                        collectionAdapter.notifyDataSetChanged();
                                        CollectionActivity.this.pageNo += 1;
                                        rlPagingProgress.setVisibility(View.INVISIBLE);
                                    } else {
                                        // An empty or null page on a later request ends paging for
                                        // good.
                                        isEndOfCollection = true;
                                        rlPagingProgress.setVisibility(View.INVISIBLE);
                                    }

                                    isDownloading = false;
                                }

                            }

                            // Logs, hides the progress view and clears isDownloading so paging can run again.
                            @Override
                            public void onError(String errorMessage) {
                                // A failed request leaves pageNo unchanged, so the next qualifying
                                // scroll asks for the same page again.
                                Log.d(TAG, "onError  " + errorMessage);
                                if (isFirst)
                                    mLoadingProgressbar.setVisibility(View.INVISIBLE);
                                else
                                    rlPagingProgress.setVisibility(View.INVISIBLE);
                                isDownloading = false;
                            }

                        }

                ).send();
    }



    /**
     * Returns the collection id read from the intent, or null if it could not be read.
     */
    public String getLinkValue() {
        return linkValue;
    }

    /**
     * Intent extra key for the boolean read into mShowRunoutedProducts; if the extra is absent,
     * the flag is false.
     */
    public static final String KEY_EXTRA_SHOW_RUN_OUTED = "KEY_EXTRA_SHOW_RUN_OUTED";
}
