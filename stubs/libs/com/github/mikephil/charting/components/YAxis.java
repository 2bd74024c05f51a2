// Stand-in for MPAndroidChart (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.components;

/**
 * A value axis. Without a set minimum or maximum the range follows the data, widened to include
 * zero while startAtZero is on.
 */
public class YAxis extends AxisBase {

    private boolean drawZeroLine;
    private boolean startAtZero = true;
    private Float axisMinValue;
    private Float axisMaxValue;

    /**
     * This stand-in has no limit lines, so there is never one to remove.
     */
    public void removeAllLimitLines() {
    }

    /**
     * This stand-in has no limit lines, so their order against the data does not apply.
     */
    public void setDrawLimitLinesBehindData(boolean drawBehind) {
    }

    public void setDrawZeroLine(boolean drawZeroLine) {
        this.drawZeroLine = drawZeroLine;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public boolean isStartAtZeroEnabled() {
        return startAtZero;
    }

    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    public void setAxisMaxValue(float max) {
        axisMaxValue = max;
    }

    /**
     * The set minimum, or null when the data decides.
     */
    public Float getAxisMinValue() {
        return axisMinValue;
    }

    /**
     * The set maximum, or null when the data decides.
     */
    public Float getAxisMaxValue() {
        return axisMaxValue;
    }
}
