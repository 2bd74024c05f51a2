/*
 * Checks that a signed-out user on product 1001's comments is sent to sign-in instead of acting.
 * The add button must open sign-in with the 'From comment' source and the product id as a string.
 * A like must open sign-in with 'From CommentLike' and send no like request.
 */
package com.solberia.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.solberia.AppDriver;
import com.solberia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Comments signed out (a class of its own: the other's sign-in stays in the process). */
@RunWith(RobolectricTestRunner.class)
public class ProductCommentsSignInTest {

    @Test
    public void signedOutWritingOrLikingAsksForSignInFirst() {
        Catalog catalog = AppDriver.server().catalog();
        ProductDetailsActivity page = ProductPages.openFromHome(catalog.product(1001).faTitle);
        page.findViewById(R.id.activityProductDetails_rl_commentBtn).performClick();
        CommentsActivity comments = AppDriver.launch(CommentsActivity.class, ProductPages.next(CommentsActivity.class));

        comments.findViewById(R.id.activity_comments_floatingActionbutton).performClick();
        Intent signIn = ProductPages.next(CartPasswordActivity.class);
        assertEquals("From comment", signIn.getStringExtra("isMain"));
        assertEquals("1001", signIn.getStringExtra("EXTRA_PRODUCT_ID"));

        RecyclerView list = comments.findViewById(R.id.activityComments_rv_list);
        // Row 1 is the first comment, because row 0 is the rates header.
        ProductPages.row(list, 1).findViewById(R.id.rowCommentsadapter_rl_LikeBtn).performClick();
        assertEquals("From CommentLike", ProductPages.next(CartPasswordActivity.class).getStringExtra("isMain"));
        // Settling comes before the request check, so any like request has had its chance to go
        // out and its absence means something.
        AppDriver.settle();
        assertFalse(AppDriver.server().requests.toString().contains("/api/Comment/LikeComment"));
    }
}
