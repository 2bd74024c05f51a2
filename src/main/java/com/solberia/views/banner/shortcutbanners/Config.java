/*
 * Gson-mapped shortcut-banner settings: two aspect ratios and two row strings, for mobile and
 * tablet. Each field starts at its default. Each getter also falls back to that default when the
 * stored value is zero, or null or empty for the strings, so a parsed 0 or "" never comes out of a
 * getter.
 */
package com.solberia.views.banner.shortcutbanners;

import com.google.gson.annotations.SerializedName;

public class Config {

    private static final double DEFAULT_RATIO_BANNERS_RECTANGLE = 3.105263158;
    private static final double DEFAULT_RATIO_BANNERS_SQUARE = 1.526315789;
    private static final String DEFAULT_ROWS_MOBILE = "1212";
    private static final String DEFAULT_ROWS_TABLET = "345";

    @SerializedName("ratio_rectangles")
    private double rectangleBannersRatio = DEFAULT_RATIO_BANNERS_RECTANGLE;

    @SerializedName("ratio_squares")
    private double squareBannersRatio = DEFAULT_RATIO_BANNERS_SQUARE;

    @SerializedName("rows_mobile")
    private String mobileRows = DEFAULT_ROWS_MOBILE;

    @SerializedName("rows_tablet")
    private String tabletRows = DEFAULT_ROWS_TABLET;

    /**
     * Example: a parsed ratio_rectangles of 0 returns 3.105263158 here, while any non-zero value,
     * negative ones included, is returned as is.
     */
    public double getRectangleBannersRatio() {
        if(rectangleBannersRatio != 0)
            return rectangleBannersRatio;
        else
            return DEFAULT_RATIO_BANNERS_RECTANGLE;
    }

    /**
     * Setting 0 does not clear the ratio, because the getter then reports the default again.
     */
    public void setRectangleBannersRatio(double rectangleBannersRatio) {
        this.rectangleBannersRatio = rectangleBannersRatio;
    }

    public double getSquareBannersRatio() {
        if(squareBannersRatio != 0)
            return squareBannersRatio;
        else
            return DEFAULT_RATIO_BANNERS_SQUARE;
    }

    public void setSquareBannersRatio(double squareBannersRatio) {
        this.squareBannersRatio = squareBannersRatio;
    }

    /**
     * A null or empty rows_mobile yields "1212"; a string of spaces counts as non-empty and is
     * returned unchanged.
     */
    public String getMobileRows() {
        if(mobileRows != null && !mobileRows.isEmpty())
            return mobileRows;
        else
            return DEFAULT_ROWS_MOBILE;
    }

    public void setMobileRows(String mobileRows) {
        this.mobileRows = mobileRows;
    }

    public String getTabletRows() {
        if(tabletRows != null && !tabletRows.isEmpty())
            return tabletRows;
        else
            return DEFAULT_ROWS_TABLET;
    }

    public void setTabletRows(String tabletRows) {
        this.tabletRows = tabletRows;
    }
}
