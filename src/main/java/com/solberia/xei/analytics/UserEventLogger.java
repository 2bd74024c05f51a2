/*
 * Declares the event callbacks an analytics backend implements, so UserEventLoggerImpl can send
 * one user action to several backends by looping over a list of them. Each method receives plain
 * values that describe the action. An implementation may ignore any of these values, as
 * AdjustHelper does with most of its parameters.
 */
package com.solberia.xei.analytics;

import java.util.ArrayList;
import java.util.Map;

public interface UserEventLogger {

    void signUp(String signUpMethod, boolean succeed, String userId, String emailAddress);

    void signIn(String userId, String userName, String loginMethod, boolean succeed, String emailAddress);

    void signOut(String userId, String userName, String logoutMethod, boolean succeed, String emailAddress);

    void search(String query, String buttonName);

    void contentView(String productId, String productName, boolean isIncredibleOffer);

    void open3DView(String productId, String productTitle);

    void playVideo(String productId, String productTitle, String videoTitle, String videoUrl);

    void share(String productId, String deepLink);

    void shareVideo(String productId, String deepLink);

    void addToWishlist(String productId, String productTitle, String addOrRemove);

    void notifyMe(String productId, String productTitle);

    /**
     * UserEventLoggerImpl passes its isDigiPro and offeredBasket arguments into isIncredibleOffer
     * and hasGift.
     */
    void addToCart(String productId, String productTitle, String configId, String sellerId, String sellerTitle, double price, boolean isIncredibleOffer, boolean hasGift);

    void openProductConfig(String productId, String productTitle);

    /**
     * UserEventLoggerImpl fills cartId with its source argument and itemCount with its quantity
     * argument.
     */
    void startCheckout(String cartId, double totalPrice, int itemCount);

    /**
     * AdjustHelper reports cartPrice as revenue in IRR whatever value succeed holds.
     */
    void purchase(boolean succeed, String cartId, int cartItemsCount, double cartPrice);

    /**
     * AdjustHelper ignores both arguments, so only the other loggers record gateway state.
     */
    void logMobilePaymentGateway(final int state, final String failedMessage);

    void addComment(String productId, String userId);

    /**
     * finalizeCard, submitInformation, onlinePayment, digiPayPayment and cashDelivery carry no
     * data, and AdjustHelper sends each one as a bare event with its own token.
     */
    void finalizeCard();

    void submitInformation();

    void onlinePayment();

    void digiPayPayment();

    void cashDelivery();

    /*
    Banner Viewed (User sees a banner)
     */
    void bannerViewed(int bannerId);

    /*
    Banner Click (User clicks on a banner)
     */
    void bannerClick(int bannerId, String bannerUrl);

    /*
    Screen View (User views a page)
     */
    void screenView(String pv_address, String referrer);

    /*
    Product Clicked (User clicks on a product)
     */


    void productClicked(int productId, int source, int pageNumber,
                        int resultsCount, int screenOffset, String searchQuery, int positionInScreen, int productPosition,
                        int bannerId,
                        Map<String, String> productAttributes, ArrayList<Integer> basketProducts,
                        ArrayList<Integer> sponsoredProductIds);

    /*
    Search (User hits a search)
     */
    void dkSearch(int pageNumber,
                  int productListPosition,
                  int offset,
                  String field, int positionId,
                  int positionInList, int positionInScreen,
                  Map<String, String> productAttributes, ArrayList<Integer> basketProducts,
                  ArrayList<Integer> sponsoredProductIds);

}
