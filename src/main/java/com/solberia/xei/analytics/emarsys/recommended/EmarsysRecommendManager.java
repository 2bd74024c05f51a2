package com.solberia.xei.analytics.emarsys.recommended;

import com.solberia.xei.analytics.emarsys.predict.RecommendedItem;
import com.solberia.xei.analytics.emarsys.shopitems.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in: the recommendation service cannot be reached from this build. Events are not sent,
 * and every request completes at once with no items (and no title), so the screens add no
 * recommendation rows.
 */
public class EmarsysRecommendManager implements RecommenderManager {

    @Override
    public void sendProductListEvents(String categoryId, String categoryName) {
    }

    @Override
    public void sendPersonalRecommend(String dynamicAttributeName, RecommendCompletionHandler recommendCompletionHandler) {
        complete(recommendCompletionHandler);
    }

    @Override
    public void sendAlsoBoughtRecommend(RecommendedItem recommendedItem, String pageLevel,
                                        RecommendCompletionHandler recommendCompletionHandler) {
        complete(recommendCompletionHandler);
    }

    @Override
    public void sendRelatedRecommend(RecommendedItem recommendedItem, String zone, String algorithm,
                                     List<String> excluded, RecommendCompletionHandler recommendCompletionHandler) {
        complete(recommendCompletionHandler);
    }

    @Override
    public void sendCategoryRecommend(String categoryLevelPath, String algorithm,
                                      RecommendCompletionHandler recommendCompletionHandler) {
        complete(recommendCompletionHandler);
    }

    @Override
    public void sendHomeRecommend(int limit, RecommendListCompletionHandler handler) {
        complete(handler);
    }

    @Override
    public void sendCartRecommend(RecommendCompletionHandler handler) {
        complete(handler);
    }

    @Override
    public void sendDepartmentRcommend(int department, String algorithm, RecommendListCompletionHandler handler) {
        complete(handler);
    }

    @Override
    public void sendCartItems() {
    }

    @Override
    public void purchase(String orderId) {
    }

    private static void complete(RecommendCompletionHandler handler) {
        if (handler != null)
            handler.onRecommendedRequestComplete(new ArrayList<Item>());
    }

    private static void complete(RecommendListCompletionHandler handler) {
        if (handler != null)
            handler.onRecommendedRequestComplete(null, new ArrayList<Item>());
    }
}
