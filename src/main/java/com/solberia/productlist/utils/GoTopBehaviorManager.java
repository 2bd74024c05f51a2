/*
 * Shows and hides a floating go-to-top button as a grid list scrolls. attach stores the context
 * and button, then registers a scroll listener that reads the first visible item position from the
 * grid layout manager and calls showFab or hideFab. Those methods play slide animations on the
 * button. The isVisible flag is shared between the listener and both methods, so attach must run
 * before hideFab is called.
 */
package com.solberia.productlist.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.solberia.R;

public class GoTopBehaviorManager {

    /**
     * Scrolling up reveals the button only once the first visible position is above this value: 16
     * shows it, 15 does not.
     */
    private static int MINIMUM_REQUIRED_SCROLLED_ITEMS = 15;
    /**
     * Scrolling up while the first visible position is below this value (0 to 4) hides the button
     * near the top of the list.
     */
    private static int MAXIMUM_REQUIRED_SCROLLED_ITEMS = 5;
    private boolean isVisible = false;
    private Context context;
    private View floatActionButton;

    public void attach(Context context, RecyclerView recyclerView, final GridLayoutManager gridLayoutManager, ImageView floatingActionButton) {
        this.floatActionButton = floatingActionButton;
        this.context = context;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only upward scrolls (negative dy) can show the button, and the isVisible check
                // keeps the show animation from restarting on every scroll event.
                if (dy < 0 && !isVisible && gridLayoutManager.findFirstVisibleItemPosition() > MINIMUM_REQUIRED_SCROLLED_ITEMS) {
                    showFab();
                } else if (dy < 0 && isVisible && gridLayoutManager.findFirstVisibleItemPosition() < MAXIMUM_REQUIRED_SCROLLED_ITEMS) {
                    hideFab();
                } else if (dy > 0 && isVisible)
                // user scrolled down , so hide go top button
                    hideFab();
            }
        });
    }

    public void hideFab() {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_out_down);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // The button leaves the layout only after the slide-out finishes, so the animation
            // stays visible while it plays.
            public void onAnimationEnd(Animation animation) {
                floatActionButton.setVisibility(View.GONE);
            }
        });
        floatActionButton.startAnimation(anim);
        // The flag flips at once, not when the animation ends, so a scroll event during the
        // slide-out already treats the button as hidden.
        isVisible = false;
    }

    private void showFab() {
        // Visibility is set before the animation starts so that the slide-up is drawn.
        floatActionButton.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_up_dialog);
        floatActionButton.startAnimation(anim);
        isVisible = true;
    }

    public boolean isVisible() {
        return isVisible;
    }
}
