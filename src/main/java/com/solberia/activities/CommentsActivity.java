/*
 * Lists a product's comments in a vertical list that loads further pages as the user scrolls.
 * onCreate takes the product id, title and rate from the intent and builds a CommentsAdapter,
 * which does the downloading itself. It asks the adapter for page 1 with the EditDateTime key, and
 * the scroll listener then requests later pages. mIsDownloading allows one download at a time, and
 * mReachToEndOfComments stops paging for good. A floating button opens the add-comment screen for
 * logged-in users and CartPasswordActivity for everyone else.
 */
package com.solberia.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.solberia.R;
import com.solberia.adapters.CommentsAdapter;
import com.solberia.models.User;
import com.solberia.utilities.Util;
import com.solberia.xei.view.MaterialProgressWheel;

public class CommentsActivity extends BaseActivity {

    private int pageNo = 1;
    private int totalItemCount, visibleItemCount, firstVisibleItem;
    private LinearLayoutManager layoutManager;
    private RecyclerView mRecyclerView;
    private CommentsAdapter mCommentsAdapter;
    private String mProductId;
    private FloatingActionButton floatingActionButton;
    private boolean mIsDownloading = false;
    private boolean mReachToEndOfComments = false;
    private String mProductTitle;
    private int mProductRate;
    private MaterialProgressWheel mLoadingProgressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // get product Id from Bundle
        try {
            // Extras are read before super.onCreate, so these fields are already set when the base
            // class's onCreate runs; a missing string extra gives null, and a missing rate gives
            // 0.
            mProductId = getIntent().getStringExtra("productId");
            mProductTitle = getIntent().getStringExtra("productTitle");
            // The key is spelled prodactRate; a caller must use the same spelling, or the rate
            // stays 0.
            mProductRate = getIntent().getIntExtra("prodactRate", 0);
        } catch (Exception e) {
            mProductId = "";
            Log.e(CommentsActivity.class.getSimpleName(), "Can not get the product ID from Bundle");
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comments);

        toolbarAction("commentActivity");

        // get views
        mLoadingProgressbar = (MaterialProgressWheel) findViewById(R.id.activityComments_mpw_progressBar);
        mRecyclerView = (RecyclerView) findViewById(R.id.activityComments_rv_list);

        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter receives the product id, rate and title, and it loads pages itself through
        // downloadData, reporting back through DownloadCompleteListener.
        mCommentsAdapter = new CommentsAdapter(this, getSupportFragmentManager(), mProductId, mProductRate, mProductTitle);
        if (Util.getApiLevel() >= Build.VERSION_CODES.HONEYCOMB)
            mRecyclerView.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);

        // Set before the first download so the scroll listener cannot request page 1 a second time
        // while that request is pending.
        mIsDownloading = true;
        mCommentsAdapter.downloadData("EditDateTime", pageNo, new CommentsAdapter.DownloadCompleteListener()
        {
            @Override
            public void itemsRecieved(int responceType)
            {
                    // The first callback ignores the response type: it always advances pageNo to 2
                    // and reveals the list with a fade-in.
                    mIsDownloading = false;
                    pageNo += 1;
                    // hide loading progress
                    mLoadingProgressbar.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mRecyclerView.startAnimation(AnimationUtils.loadAnimation(CommentsActivity.this, android.R.anim.fade_in));
            }
        });

        // setting adapter to recycler view
        mRecyclerView.setAdapter(mCommentsAdapter);

        // set scroll listener
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                if (!mReachToEndOfComments && !mIsDownloading) {
                    // With 15 items and 5 attached views, a load starts once the first visible
                    // position is 15 - 5 - 2 = 8 or more.
                    if (firstVisibleItem >= totalItemCount - visibleItemCount - 2) {
                        mIsDownloading = true;
                        // Load more comments
                        mCommentsAdapter.downloadData("EditDateTime", pageNo, new CommentsAdapter.DownloadCompleteListener()
                        {
                            @Override
                            public void itemsRecieved(int responceType)
                            {
                                // Type 10 advances the page and 11 stops future loads; any other
                                // type keeps pageNo, so the next qualifying scroll asks for the
                                // same page again.
                                switch (responceType)
                                {
                                    case 10:  pageNo += 1;
                                        break;

                                    case 11:  mReachToEndOfComments = true;
                                        break;

                                    default:
                                        break;
                                }
                                mIsDownloading = false;
                            }
                        });

                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // floating action button
        floatingActionButton = (FloatingActionButton) findViewById(R.id.activity_comments_floatingActionbutton);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logged-in users go straight to AddCommentActivity; others go to
                // CartPasswordActivity with the product id and an isMain marker.
                if (User.isLogedIn()) {
                    Intent addComment = new Intent(CommentsActivity.this, AddCommentActivity.class);
                    // The id is passed as an int here, so mProductId must hold digits; the other
                    // branch passes it as a string.
                    addComment.putExtra("productId", Integer.parseInt(mProductId));
                    CommentsActivity.this.startActivity(addComment);
                } else {
                    Intent accountIntent = new Intent(CommentsActivity.this, CartPasswordActivity.class);
                    accountIntent.putExtra("EXTRA_PRODUCT_ID", mProductId);
                    accountIntent.putExtra("isMain", "From comment");
                    CommentsActivity.this.startActivity(accountIntent);
                }

            }
        });

    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    /**
     * Returns the product id from the intent, or the empty string set when reading the extras
     * threw.
     */
    public String getProductId() {
        return mProductId;
    }

    @Override
    public void makeApiRequests() {

    }
}
