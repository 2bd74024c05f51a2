// Stand-in for MPAndroidChart (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * A view drawn by the chart over the highlighted point. Subclasses fill the inflated layout in
 * refreshContent; the offsets place it relative to the point (by default centred above it).
 */
public class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        measureAndLayout();
    }

    /**
     * Called by the chart each time the marker is about to be drawn for a point; subclasses show
     * the entry in their views.
     */
    public void refreshContent(Entry e, Highlight highlight) {
    }

    public int getXOffset(float xpos) {
        return -(getWidth() / 2);
    }

    public int getYOffset(float ypos) {
        return -getHeight();
    }

    /**
     * Measures and lays out the content, after refreshContent changed it.
     */
    public void measureAndLayout() {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Draws the marker for the point at (posx, posy), moved by the offsets.
     */
    public void draw(Canvas canvas, float posx, float posy) {
        posx += getXOffset(posx);
        posy += getYOffset(posy);
        int saveId = canvas.save();
        canvas.translate(posx, posy);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }
}
