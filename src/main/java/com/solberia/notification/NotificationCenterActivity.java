/*
 * Shows stored notifications in a vertical list, in the reverse of the order the database returns
 * them. The adapter wraps the activity's own list, which starts empty. A background thread loads
 * all rows, then on the main thread refills that list and tells the adapter to redraw. When
 * nothing is stored, the recycler view is hidden instead.
 */
package com.solberia.notification;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import com.solberia.R;
import com.solberia.activities.BaseActivity;
import com.solberia.databases.DatabaseHandler;
import com.solberia.views.XeiTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificationCenterActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private XeiTextView mEmptyListMsgTextView;
    /**
     * Shared with the adapter by reference and changed only on the main thread.
     * notifyDataSetChanged then makes the adapter show the new contents.
     */
    private ArrayList<Notification> mNotifications = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notif_center);


        ImageButton back_button = (ImageButton) findViewById(R.id.notifi_toolbar_back_button);
        // The toolbar button acts like the system back key.
        back_button.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }
        );

        mRecyclerView = (RecyclerView) findViewById(R.id.notif_center_recycler_view);
        mEmptyListMsgTextView = (XeiTextView) findViewById(R.id.activityNotificationCenter_xeiTextView_emptyListMsg);

        // Attached before the load starts, so the screen shows an empty list until the thread
        // posts its result.
        NotificationCenterAdapter notificationCenterAdapter = new NotificationCenterAdapter(this, mNotifications);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(notificationCenterAdapter);


        // Reads the database off the main thread. Every view change, and each change to the
        // adapter's list, is posted back with runOnUiThread, as these belong to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Created on the worker thread, so the query below runs off the main thread.
                DatabaseHandler mDatabaseHandler = new DatabaseHandler(NotificationCenterActivity.this);


                List<Notification> notificationList = mDatabaseHandler.getAllNotificationCenterQueries();


                // A null result and an empty list both take the else branch.
                if (notificationList != null && notificationList.size() > 0) {

                    // Reversed in place on the worker, before the main thread copies its elements
                    // into mNotifications.
                    Collections.reverse(notificationList);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing first keeps the new rows from being appended to any earlier
                            // ones.
                            mNotifications.clear();
                            mNotifications.addAll(notificationList);
                            mEmptyListMsgTextView.setVisibility(View.GONE);
                            notificationCenterAdapter.notifyDataSetChanged();
                        }
                    });


                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the recycler is hidden here. The empty-list message keeps the
                            // visibility the layout gives it.
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    });


                }
            }
        }).start();
    }


}
