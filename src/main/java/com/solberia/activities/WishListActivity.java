/*
 * Switches one screen between two views: the folder fragment in a container, and a RecyclerView of
 * one folder's products. The fragment is added once under a tag and reports a choice through
 * onSelectDirectory, which fills the list and hides the container. selectedFolder records which
 * view is on screen. While it is set, back calls showDirectories instead of leaving.
 */
package com.solberia.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.adapters.WishListItemsAdapter;
import com.solberia.fragment.WishListDirectoriesFragment;
import com.solberia.models.DTOFavoriteFolder;
import com.solberia.models.DTOFavoriteItem;

import java.util.ArrayList;

/**
 * The user's wish lists: WishListDirectoriesFragment shows the folders, and choosing one shows its
 * products in place of the folders until back is pressed.
 */
public class WishListActivity extends BaseActivity implements WishListDirectoriesFragment.OnDirectorySelectListener {

    private static final String DIRECTORIES_FRAGMENT_TAG = "wishListDirectoriesFragment";

    /**
     * Holds the folder fragment; it is hidden, not removed, while products show, so the fragment
     * keeps its state.
     */
    private View directoriesContainer;
    private RecyclerView itemsRecyclerView;
    private TextView emptyItemsView;
    /**
     * Non-null exactly while a folder's products are shown; onBackPressed uses it to decide
     * between going back to the folders and leaving.
     */
    private DTOFavoriteFolder selectedFolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_list);
        toolbarAction("WishListActivity");
        findViewById(R.id.toolbarHomeActionbar_iv_tree_dots).setVisibility(View.GONE);

        directoriesContainer = findViewById(R.id.activityWishList_fl_container);
        itemsRecyclerView = (RecyclerView) findViewById(R.id.activityWishList_rv_items);
        itemsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyItemsView = (TextView) findViewById(R.id.activityWishList_tv_emptyItems);

        // Looking up the tag stops a second folder fragment from being added when the activity is
        // recreated with the first one restored.
        if (getSupportFragmentManager().findFragmentByTag(DIRECTORIES_FRAGMENT_TAG) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activityWishList_fl_container, WishListDirectoriesFragment.newInstance(), DIRECTORIES_FRAGMENT_TAG)
                    .commit();
        }
    }

    /**
     * Does nothing when the toolbar has no title view.
     */
    public void setToolbarTitle(String title) {
        if (activityTitle != null) {
            activityTitle.setText(title);
            activityTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the products of the chosen folder. The adapter works on the folder's own list, so a
     * product deleted here is also gone from the folder's previews when the folders come back.
     */
    @Override
    public void onSelectDirectory(DTOFavoriteFolder favoriteFolder) {
        if (favoriteFolder == null)
            return;
        selectedFolder = favoriteFolder;
        // A folder with no list gets an empty one set on it, so the adapter and the folder share
        // the same list object.
        if (favoriteFolder.getItems() == null)
            favoriteFolder.setItems(new ArrayList<DTOFavoriteItem>());
        final ArrayList<DTOFavoriteItem> items = favoriteFolder.getItems();
        final WishListItemsAdapter adapter = new WishListItemsAdapter(this, items);
        // Only removals are observed, so the empty text appears once the last product is deleted;
        // inserts do not update it.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                emptyItemsView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        itemsRecyclerView.setAdapter(adapter);
        emptyItemsView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        itemsRecyclerView.setVisibility(View.VISIBLE);
        directoriesContainer.setVisibility(View.GONE);
        setToolbarTitle(favoriteFolder.getTitle());
    }

    /**
     * Returns to the folder view; dropping the adapter means the next choice always builds a fresh
     * one.
     */
    private void showDirectories() {
        selectedFolder = null;
        itemsRecyclerView.setAdapter(null);
        itemsRecyclerView.setVisibility(View.GONE);
        emptyItemsView.setVisibility(View.GONE);
        directoriesContainer.setVisibility(View.VISIBLE);
        setToolbarTitle(getString(R.string.title_appbar_wishlist));
    }

    @Override
    public void onBackPressed() {
        if (selectedFolder != null) {
            showDirectories();
        } else {
            super.onBackPressed();
        }
    }
}
