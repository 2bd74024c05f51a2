/*
 * Callback that receives the clicked CardView together with a Banner model.
 */
package com.solberia.views.banner.shortcutbanners;

import android.support.v7.widget.CardView;

import com.solberia.views.banner.shortcutbanners.model.Banner;

public interface OnBannerClickListener {

    void onBannerClicked(CardView cardView, Banner banner);
}
