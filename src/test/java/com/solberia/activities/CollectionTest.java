/*
 * Tests the collection screen. It is opened from the home screen's see-all button, from a
 * collection push, or straight from its intent. Tests check the grid against the catalogue's
 * product ids, the number of page requests after scrolling, the loading wheel after a failed first
 * page, and the image a row shows once it is scrolled back into view.
 */
package com.solberia.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solberia.AppDriver;
import com.solberia.R;
import com.solberia.UserActions;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

    @Test
    public void homeSeeAllOpensEveryExclusiveProduct() {
        Catalog catalog = AppDriver.server().catalog();
        MainActivity main = AppDriver.launch(MainActivity.class, new Intent());
        main.findViewById(R.id.activityMain_b_seeMoreexclusiveProducts).performClick();
        Intent next = AppDriver.nextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), next.getComponent().getClassName());

        CollectionActivity collection = AppDriver.launch(CollectionActivity.class, next);
        // A LinkedHashSet keeps first-seen order and drops an id that two exclusive collections
        // share, so its size is the count of distinct products and its first element is the first
        // product of the first exclusive collection.
        Set<Integer> exclusive = new LinkedHashSet<>();
        for (Catalog.Collection c : catalog.collections) {
            if (c.exclusive) exclusive.addAll(c.productIds);
        }
        RecyclerView grid = (RecyclerView) collection.findViewById(R.id.collection_activity_recycler_view);
        assertEquals(exclusive.size(), grid.getAdapter().getItemCount());
        // A tap on the first opens the first product of the first exclusive collection.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.collection_item_llparent_layout).performClick();
        Intent product = AppDriver.nextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(String.valueOf(exclusive.iterator().next()), product.getStringExtra("productId"));
    }

    @Test
    public void pushLinkOpensTheCollectionAndItsPagesEnd() {
        Catalog catalog = AppDriver.server().catalog();
        // Link type 5 is a collection push, and the value is the collection id, here 2.
        Intent push = new Intent(Intent.ACTION_MAIN).putExtra("LinkType", "5").putExtra("LinkValue", "2");
        AppDriver.launch(SplashActivity.class, push);
        Intent next = AppDriver.nextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), next.getComponent().getClassName());

        // Requests made by the splash are left out by counting only from here on.
        int before = AppDriver.server().requests.size();
        CollectionActivity collection = AppDriver.launch(CollectionActivity.class, next);
        RecyclerView grid = (RecyclerView) collection.findViewById(R.id.collection_activity_recycler_view);
        // The grid is compared with the catalogue's second collection, the one this push is
        // expected to open.
        Catalog.Collection books = catalog.collections.get(1);
        assertEquals(books.productIds.size(), grid.getAdapter().getItemCount());
        UserActions.scrollDown(grid);
        UserActions.scrollDown(grid);
        // Counts only the collection-2 page requests made since before. At most two after two
        // scrolls means reaching the end does not keep asking for further pages.
        long pages = AppDriver.server().requests.subList(before, AppDriver.server().requests.size()).stream()
                .filter(r -> r.contains("Data/GetCollection?collectionId=2")).count();
        assertTrue("pages asked: " + pages, pages <= 2);
    }

    @Test
    public void failedFirstPageHidesTheLoadingWheel() throws Exception {
        // With the server offline the first page fails; the wheel must then be INVISIBLE, and GONE
        // would fail the exact comparison.
        AppDriver.server().setOffline(true);
        try {
            CollectionActivity collection = AppDriver.launch(CollectionActivity.class, new Intent().putExtra("collectionId", "2"));
            assertEquals(View.INVISIBLE, collection.findViewById(R.id.activityCollection_content_mpw_progressBar).getVisibility());
        } finally {
            AppDriver.server().setOffline(false);
        }
    }

    @Test
    public void rowScrolledBackToShowsItsOwnImage() {
        // Opens collection 6 as exclusive, with the extra that has run-out products shown.
        Intent exclusive = new Intent().putExtra("collectionId", "6").putExtra("isExclusive", true).putExtra("KEY_EXTRA_SHOW_RUN_OUTED", true);
        RecyclerView grid = (RecyclerView) AppDriver.launch(CollectionActivity.class, exclusive).findViewById(R.id.collection_activity_recycler_view);
        String first = image(grid, 0);
        UserActions.scrollDown(grid);
        // Scrolls back up by the same distance scrollDown used, so row 0 is laid out again,
        // possibly in a holder that was recycled from another row; its image address must match
        // the one it first showed.
        grid.scrollBy(0, -(grid.getHeight() * 20 + 10000));
        AppDriver.settle();
        assertEquals(first, image(grid, 0));
    }

    /** The address of the image the row at this position was last asked to show. */
    private static String image(RecyclerView grid, int position) {
        SimpleDraweeView image = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.collection_item_image);
        // Reads the address from the controller's toString: the text after uri= up to the next
        // comma or closing brace. If it is absent, the assertion fails and shows the whole string.
        Matcher uri = Pattern.compile("uri=([^,}]+)").matcher(String.valueOf(image.getController()));
        assertTrue(String.valueOf(image.getController()), uri.find());
        return uri.group(1);
    }
}
