/*
 * Abstract callback that receives a title string together with a list of Item objects.
 */
package com.solberia.xei.analytics.emarsys.recommended;

import com.solberia.xei.analytics.emarsys.shopitems.Item;

import java.util.List;

public abstract class RecommendListCompletionHandler {
    public abstract void onRecommendedRequestComplete(String title, final List<Item> itemList);
}
