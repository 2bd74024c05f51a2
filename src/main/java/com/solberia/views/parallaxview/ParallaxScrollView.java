/*
 * Reads the three factors from XML in the constructor, collects the first children of its single
 * content ViewGroup once inflation finishes, and moves those views on every scroll. On each
 * scroll, every collected view's translationY is set to the scroll offset divided by a factor. The
 * first view uses parallax_factor, and each later view uses the previous divisor multiplied by
 * inner_parallax_factor. The list is filled only in onFinishInflate. Views added from code
 * afterwards get no movement, and neither does a ScrollView built without inflation.
 */
package com.solberia.views.parallaxview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.solberia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ScrollView whose first app:parallax_views_num views of its content move slower than the
 * scroll: the first by app:parallax_factor, each following one slower again by
 * app:inner_parallax_factor.
 */
public class ParallaxScrollView extends ScrollView {

    private static final int DEFAULT_PARALLAX_VIEWS = 1;
    private static final float DEFAULT_PARALLAX_FACTOR = 1.9f;
    private static final float DEFAULT_INNER_PARALLAX_FACTOR = 1.9f;

    private int numOfParallaxViews = DEFAULT_PARALLAX_VIEWS;
    private float parallaxFactor = DEFAULT_PARALLAX_FACTOR;
    private float innerParallaxFactor = DEFAULT_INNER_PARALLAX_FACTOR;
    private final List<View> parallaxedViews = new ArrayList<>();

    /**
     * The code-only constructor reads no attributes, so the default factors and count apply.
     */
    public ParallaxScrollView(Context context) {
        super(context);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ParallaxScrollView);
        parallaxFactor = typedArray.getFloat(R.styleable.ParallaxScrollView_parallax_factor, DEFAULT_PARALLAX_FACTOR);
        innerParallaxFactor = typedArray.getFloat(R.styleable.ParallaxScrollView_inner_parallax_factor, DEFAULT_INNER_PARALLAX_FACTOR);
        numOfParallaxViews = typedArray.getInt(R.styleable.ParallaxScrollView_parallax_views_num, DEFAULT_PARALLAX_VIEWS);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findParallaxViews();
    }

    private void findParallaxViews() {
        parallaxedViews.clear();
        // A ScrollView holds one direct child, and the parallax views are taken from that child's
        // own children. Nothing is collected when the child is not a ViewGroup.
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup content = (ViewGroup) getChildAt(0);
            // Capped at the real child count, so a parallax_views_num larger than the content's
            // children does not fail.
            int count = Math.min(numOfParallaxViews, content.getChildCount());
            for (int i = 0; i < count; i++)
                parallaxedViews.add(content.getChildAt(i));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With the defaults 1.9 and 1.9 and a scroll of t = 380, the first view is offset 200 px
        // and the second 380 / 3.61 ≈ 105 px. On screen, the first therefore moves 180 px and the
        // second 275 px of the 380 scrolled.
        float factor = parallaxFactor;
        for (View view : parallaxedViews) {
            // Moving the view down by t / factor makes it travel (1 - 1 / factor) of the scroll.
            view.setTranslationY(t / factor);
            factor *= innerParallaxFactor;
        }
    }
}
