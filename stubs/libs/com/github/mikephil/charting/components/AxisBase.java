// Stand-in for MPAndroidChart (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

/**
 * Grid line settings shared by both axes. The line width is in dp, the dash lengths in px.
 */
public abstract class AxisBase extends ComponentBase {

    private int gridColor = Color.rgb(220, 220, 220);
    private float gridLineWidth = 1f;
    private DashPathEffect gridDashPathEffect;

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridLineWidth(float gridLineWidth) {
        this.gridLineWidth = gridLineWidth;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDashPathEffect;
    }
}
