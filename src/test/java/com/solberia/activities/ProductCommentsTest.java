/*
 * Covers a signed-in user's use of a product's comments: the list order and like counting, rating
 * then writing a comment that comes back in review with its rates, refusing an empty comment, rate
 * adapters keeping each row's value when views are reused, and leaving the add screen mid-request.
 * The comments and addComment helpers chain the home screen, product page, comments and add
 * screen, each launched from the intent the previous one started. slideToTop and segment reach
 * into the custom slider and the rate bars, so values can be set and read in the test environment.
 */
package com.solberia.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solberia.AppDriver;
import com.solberia.R;
import com.solberia.SignedIn;
import com.solberia.adapters.CommentRateAdapter;
import com.solberia.adapters.CommentsRateAdapter2;
import com.solberia.fragment.AddCommentFragment;
import com.solberia.models.RateModel;
import com.solberia.views.RangeSliderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import standin.Catalog;
import standin.Memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A product's comments and rates, signed in (a class of its own: the sign-in stays in the process). */
@RunWith(RobolectricTestRunner.class)
public class ProductCommentsTest {

    /**
     * Product, user and rate-factor data in every assert come from this catalog.
     */
    private final Catalog catalog = AppDriver.server().catalog();

    /** Signs in, opens the product's page from the home screen, then its comments. */
    private CommentsActivity comments(int productId) {
        // SignedIn.start with the first catalog user runs before the page opens, so the add button
        // leads to the add screen rather than to sign-in as it does when signed out.
        ProductDetailsActivity page = ProductPages.open(SignedIn.start(catalog.users.get(0)), catalog.product(productId).faTitle);
        page.findViewById(R.id.activityProductDetails_rl_commentBtn).performClick();
        return AppDriver.launch(CommentsActivity.class, ProductPages.next(CommentsActivity.class));
    }

    /** From the comments, the add button's screen: the rate form first, for a product not rated yet. */
    private AddCommentActivity addComment(CommentsActivity comments) {
        comments.findViewById(R.id.activity_comments_floatingActionbutton).performClick();
        return AppDriver.launch(AddCommentActivity.class, ProductPages.next(AddCommentActivity.class));
    }

    @Test
    public void commentsShowNewestFirstAndALikeIsCounted() {
        CommentsActivity comments = comments(1001);
        RecyclerView list = comments.findViewById(R.id.activityComments_rv_list);
        // The rates' header, then the product's two comments, the newest first.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(AppDriver.texts(ProductPages.row(list, 1)).contains("دوربین معمولی"));
        View older = ProductPages.row(list, 2);
        assertTrue(AppDriver.texts(older).toString(), AppDriver.texts(older).containsAll(Arrays.asList("خرید خوبی بود", "علی رضایی")));
        assertEquals("4", ((TextView) older.findViewById(R.id.rowCommentsadapter_tv_like)).getText().toString());

        // The older comment's like count goes from 4 to 5 in place. The last request must be the
        // like for comment 9001 with a cache key for product 1001's comments; the key's tail after
        // the last underscore is not checked.
        older.findViewById(R.id.rowCommentsadapter_rl_LikeBtn).performClick();
        AppDriver.settle();
        assertEquals("5", ((TextView) older.findViewById(R.id.rowCommentsadapter_tv_like)).getText().toString());
        List<String> requests = AppDriver.server().requests;
        assertTrue(requests.get(requests.size() - 1), requests.get(requests.size() - 1).startsWith("POST /api/Comment/LikeComment?commentId=9001&cacheKey=Comments_1001_"));

        // Asked again, the stand-in counts the user's like.
        comments = AppDriver.launch(CommentsActivity.class, comments.getIntent());
        list = comments.findViewById(R.id.activityComments_rv_list);
        // Relaunching from the same intent fetches the list again, so this 5 comes from the server
        // and not from the row updated in place.
        assertEquals("5", ((TextView) ProductPages.row(list, 2).findViewById(R.id.rowCommentsadapter_tv_like)).getText().toString());
    }

    @Test
    public void signedInUserRatesThenCommentsAndTheListShowsIt() {
        CommentsActivity comments = comments(1002);
        AddCommentActivity add = addComment(comments);
        // The first factor slid to its top, the others left at 3.
        slideToTop(add.findViewById(R.id.rate_slider));
        // Submitting the rate form sends AddUserRate. The comment form's fields are then found in
        // the same activity and filled.
        add.findViewById(R.id.fragment_submit_rate_write_comment).performClick();
        AppDriver.settle();
        assertTrue(AppDriver.server().requests.contains("POST /api/Comment/AddUserRate"));

        ((TextView) add.findViewById(R.id.fragment_submit_comment_review_title)).setText("صدای شفاف");
        ((TextView) add.findViewById(R.id.fragment_submit_comment_description)).setText("برای تماس و موسیقی صدای خوبی دارد.");
        add.findViewById(R.id.fragment_submit_comment_submit_button).performClick();
        AppDriver.settle();
        assertTrue(AppDriver.server().requests.contains("POST /api/Comment/AddComment"));
        assertTrue(add.isFinishing());

        // The list asked again shows the comment to its writer, in review, with the rates given.
        comments = AppDriver.launch(CommentsActivity.class, comments.getIntent());
        RecyclerView list = comments.findViewById(R.id.activityComments_rv_list);
        // Two items are the rates header plus this single comment.
        assertEquals(2, list.getAdapter().getItemCount());
        View mine = ProductPages.row(list, 1);
        List<String> texts = AppDriver.texts(mine);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("صدای شفاف", "برای تماس و موسیقی صدای خوبی دارد.", "سارا احمدی")));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rowCommentsadapterComment_ll_isReview).getVisibility());
        ViewGroup rates = mine.findViewById(R.id.rowCommentsadapterComment_rv_ratingbarsView);
        assertEquals(catalog.rateFactors.size(), rates.getChildCount());
        // Per segment's note, index 0 is filled last. The first factor at 5 therefore has segment
        // 0 full, while the second at 3 has segment 0 empty and segment 2 full.
        assertEquals(10, segment(rates.getChildAt(0), 0).getProgress());
        assertEquals(0, segment(rates.getChildAt(1), 0).getProgress());
        assertEquals(10, segment(rates.getChildAt(1), 2).getProgress());
    }

    /** Slides the rate slider to its top value, 5. */
    private static void slideToTop(RangeSliderView slider) {
        // Measuring and laying out at a fixed 1000 by 150 first makes the touch x positions map to
        // known ends of the slider.
        slider.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        slider.layout(0, 0, 1000, 150);
        // Under right-to-left layout the top value sits at the left edge, x 0; otherwise it sits
        // at the right edge, x 1000.
        float top = slider.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? 0 : 1000;
        // A down and an up at the same spot, mid-height 75, act as a tap at that end.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, top, 75, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, top, 75, 0));
    }

    /** A factor row's rating segment (0 is filled last). */
    private static ProgressBar segment(View factorRow, int index) {
        ViewGroup bar = factorRow.findViewById(R.id.comment_user_rate_ll);
        assertNotNull(bar);
        // getChildAt returns null for an index past the last child, so a missing segment fails at
        // the caller's getProgress.
        return (ProgressBar) bar.getChildAt(index);
    }

    @Test
    public void emptyCommentIsNotSent() {
        AddCommentActivity add = addComment(comments(1001));
        // The rate form is passed with every factor left at its default, then the comment form is
        // submitted with title and body empty.
        add.findViewById(R.id.fragment_submit_rate_write_comment).performClick();
        AppDriver.settle();
        add.findViewById(R.id.fragment_submit_comment_submit_button).performClick();
        AppDriver.settle();

        TextView title = add.findViewById(R.id.fragment_submit_comment_review_title);
        // The title's error must be the empty-title string. No AddComment request may go out, and
        // the screen must stay open.
        assertEquals(add.getString(R.string.comment_title_empty), String.valueOf(title.getError()));
        assertFalse(AppDriver.server().requests.contains("POST /api/Comment/AddComment"));
        assertFalse(add.isFinishing());
    }

    @Test
    public void rateRowsShowAndKeepTheirOwnItemsValue() {
        Context context = RuntimeEnvironment.getApplication();
        List<RateModel> rates = Arrays.asList(new RateModel(1, "کیفیت ساخت", 3), new RateModel(2, "ارزش خرید", 1));
        // Each adapter gets two rates, 3 and 1. One view is bound to the first rate, slid to 5,
        // then bound to the second. It must then show the second's 1, and the first model must
        // keep 5.
        CommentRateAdapter recycled = new CommentRateAdapter(context, rates);
        CommentRateAdapter.RateViewHolder holder = recycled.onCreateViewHolder(new FrameLayout(context), 0);
        recycled.onBindViewHolder(holder, 0);
        slideToTop(holder.itemView.findViewById(R.id.rate_slider));
        // Binding the same holder to position 1 mimics RecyclerView reusing a row. The slide must
        // already be stored in the first model and must not carry over to the second.
        recycled.onBindViewHolder(holder, 1);
        assertEquals("1", ((TextView) holder.itemView.findViewById(R.id.text_index)).getText().toString());
        assertEquals(5, rates.get(0).getIndex());

        rates = Arrays.asList(new RateModel(1, "کیفیت ساخت", 3), new RateModel(2, "ارزش خرید", 1));
        CommentsRateAdapter2 listed = new CommentsRateAdapter2(context, rates);
        // A null convertView makes a new row. Passing that row back for position 1 follows the
        // ListView reuse path.
        View row = listed.getView(0, null, new FrameLayout(context));
        slideToTop(row.findViewById(R.id.rate_slider));
        listed.getView(1, row, new FrameLayout(context));
        assertEquals("1", ((TextView) row.findViewById(R.id.text_index)).getText().toString());
        assertEquals(5, rates.get(0).getIndex());
    }

    @Test
    public void leavingBeforeTheBuyersRateInfoArrivesDoesNotCrash() {
        Catalog.Product guitar = catalog.product(5004);
        // Product 5004 is recorded as ordered by the first user before sign-in, so the add screen
        // opens for a buyer of its first config.
        Memory.ordered(AppDriver.server(), catalog.users.get(0).id, guitar.configs.get(0).id);
        SignedIn.start(catalog.users.get(0));
        // As the comments screen's add button opens it for a signed-in user.
        ActivityController<AddCommentActivity> add = Robolectric.buildActivity(AddCommentActivity.class, new Intent().putExtra("productId", guitar.id)).setup();
        // Settling lets the screen's first requests complete before the rate form is submitted.
        AppDriver.settle();
        add.get().findViewById(R.id.fragment_submit_rate_write_comment).performClick();
        // The comment form asks for the rate info again; the user leaves before the answer.
        while (!(add.get().getSupportFragmentManager().findFragmentById(R.id.comment_activity_fragment_container) instanceof AddCommentFragment)) {
            // Main-looper tasks run one at a time, only until the comment fragment is in the
            // container. That leaves the rate-info answer still queued when the activity is torn
            // down.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The activity is paused, stopped and destroyed before settle delivers the answer. The
        // test passes if the later settle throws nothing.
        add.pause().stop().destroy();
        AppDriver.settle();
    }
}
