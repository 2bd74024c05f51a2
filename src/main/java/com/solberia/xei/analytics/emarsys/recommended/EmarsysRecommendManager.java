package com.solberia.xei.analytics.emarsys.recommended;

import com.solberia.recommendation.EmarsysHelper;
import com.solberia.recommendation.WebApiHelper;
import com.solberia.recommendation.model.EmarsysDto;
import com.solberia.recommendation.model.Product;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.analytics.emarsys.predict.RecommendedItem;
import com.solberia.xei.analytics.emarsys.shopitems.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * The product page's related and also-bought products come from the shop's recommendation
 * endpoint (recommendation/WebApiHelper). The recommendation service itself cannot be reached
 * from this build: events are not sent, and every other request completes at once with no items
 * (and no title), so those screens add no recommendation rows.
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
        // The product page passes its product id as pageLevel.
        productRecommend(pageLevel, false, recommendCompletionHandler);
    }

    @Override
    public void sendRelatedRecommend(RecommendedItem recommendedItem, String zone, String algorithm,
                                     List<String> excluded, RecommendCompletionHandler recommendCompletionHandler) {
        // The product page passes its product id as algorithm.
        productRecommend(algorithm, true, recommendCompletionHandler);
    }

    /**
     * Asks the shop for the product's recommendations and hands on the related or the also-bought
     * ones. Each product's fields are its id, title, image URL, price in toman and whether it is
     * fresh; a failed request gives no items.
     */
    private static void productRecommend(String productId, final boolean related, final RecommendCompletionHandler handler) {
        WebApiHelper.makeGetEmarsysRecommendedProductsRequest(productId, new GApiRequest.GWebListener<EmarsysDto>() {
            @Override
            public void onResponce(EmarsysDto response) {
                EmarsysHelper helper = new EmarsysHelper(response);
                List<Item> items = new ArrayList<>();
                List<Product> products = related ? helper.getRelatedProducts() : helper.getPeopleAlsoBought();
                for (Product product : products == null ? new ArrayList<Product>() : products) {
                    List<String> fields = product.getFields();
                    Item item = new Item(fields.get(1), fields.get(2), Boolean.parseBoolean(fields.get(4)));
                    item.setItemID(fields.get(0));
                    item.setPrice(Double.parseDouble(fields.get(3)));
                    items.add(item);
                }
                if (handler != null)
                    handler.onRecommendedRequestComplete(items);
            }

            @Override
            public void onError(String message) {
                complete(handler);
            }
        }).send();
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
