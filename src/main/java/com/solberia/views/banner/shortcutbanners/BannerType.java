/*
 * Two banner shapes, each holding an aspect ratio taken from the shortcut-banner config of the
 * ApiInformationKeeper instance.
 */
package com.solberia.views.banner.shortcutbanners;

import com.solberia.app.ApiInformationKeeper;

public enum BannerType {

    /**
     * Both ratios are read once, when this enum is first initialised; aspectRatio is final, so
     * later config changes do not reach them.
     */
    RECTANGLE (ApiInformationKeeper.getInstance().getApiInformation().getConfig().getShortcutBannersConfig().getRectangleBannersRatio()),
    SQUARE (ApiInformationKeeper.getInstance().getApiInformation().getConfig().getShortcutBannersConfig().getSquareBannersRatio());

    private final double aspectRatio;

    BannerType(double ratio) {
        aspectRatio = ratio;
    }

    public double getAspectRatio() {
        return aspectRatio;
    }
}
