/*
 * Declares the recommendation operations: event senders that take category, cart or order data and
 * return nothing, and request methods that report back through a callback. Product-, category- and
 * cart-based requests deliver a flat Item list through RecommendCompletionHandler, while home and
 * department requests use RecommendListCompletionHandler, which also passes a title.
 * RecommenderSystem supplies the instance used by callers.
 */
package com.solberia.xei.analytics.emarsys.recommended;

import com.solberia.xei.analytics.emarsys.predict.RecommendedItem;

import java.util.List;

public interface RecommenderManager {

    void sendProductListEvents(String categoryId, String categoryName);

    void sendPersonalRecommend(String dynamicAttributeName, RecommendCompletionHandler recommendCompletionHandler);

    void sendAlsoBoughtRecommend(RecommendedItem recommendedItem,
                                 String pageLevel,
                                 RecommendCompletionHandler recommendCompletionHandler);

    void sendRelatedRecommend(RecommendedItem recommendedItem,
                              String zone,
                              String algorithm,
                              List<String> excluded,
                              RecommendCompletionHandler recommendCompletionHandler);

    void sendCategoryRecommend(String categoryLevelPath,
                               String algorithm,
                               RecommendCompletionHandler recommendCompletionHandler);

    /**
     * Takes a limit count and answers with a titled list rather than a plain one.
     */
    void sendHomeRecommend(int limit, RecommendListCompletionHandler handler);

    void sendCartRecommend(RecommendCompletionHandler handler);

    void sendDepartmentRcommend(int department, String algorithm, RecommendListCompletionHandler handler);

    void sendCartItems();

    void purchase(String orderId);
}
