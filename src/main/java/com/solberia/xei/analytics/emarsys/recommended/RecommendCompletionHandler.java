/*
 * Abstract callback that receives a list of Item objects when invoked.
 */
package com.solberia.xei.analytics.emarsys.recommended;

import com.solberia.xei.analytics.emarsys.shopitems.Item;

import java.util.List;

public abstract class RecommendCompletionHandler {
    public abstract void onRecommendedRequestComplete(final List<Item> itemList);
}
