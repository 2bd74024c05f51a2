/*
 * Passes a small set of user events to Emarsys: it reacts only to sign-up, sign-in, sign-out,
 * search and purchase. Sign-up and sign-in store the customer email in the shared Session
 * singleton that EmarsysHepler.init initializes. Sign-out clears that email. A search query goes
 * to the RecommenderSystem singleton as a product-list event. A successful purchase passes the
 * cart id to that same singleton. The class holds no fields, so every call works directly on those
 * two singletons.
 */
package com.solberia.xei.analytics.emarsys;

import com.solberia.xei.analytics.UserEventLogger;
import com.solberia.xei.analytics.emarsys.predict.Session;
import com.solberia.xei.analytics.emarsys.recommended.RecommenderSystem;

import java.util.ArrayList;
import java.util.Map;

public class EmarsysEventLogger implements UserEventLogger {

    @Override
    public void signUp(String method, boolean succeed, String userId, String emailAddress) {
        // Only a successful sign-up changes the session email, so a failed attempt keeps the
        // previous customer.
        if (succeed) {
            Session.getInstance().setCustomerEmail(emailAddress);
        }
    }

    @Override
    public void signIn(String userId, String userName, String method, boolean succeed, String emailAddress) {
        // Same rule as signUp: the email is stored only on success, and userId and userName are
        // not used.
        if (succeed) {
            Session.getInstance().setCustomerEmail(emailAddress);
        }
    }

    @Override
    public void signOut(String userId, String userName, String method, boolean succeed, String emailAddress) {
        // The email is cleared on every sign-out call, whether or not succeed is true, so later
        // Emarsys traffic carries no customer email.
        Session.getInstance().setCustomerEmail(null);
    }

    @Override
    public void search(String query, String central) {
        // Only the query is forwarded, with an empty string as the second argument; central is not
        // passed on.
        RecommenderSystem.getInstance().sendProductListEvents(query, "");
    }

    @Override
    public void contentView(String id, String title, boolean incredibleOffer) {
    }

    @Override
    public void open3DView(String id, String title) {
    }

    @Override
    public void playVideo(String id, String title, String videoTitle, String videoUrl) {
    }

    @Override
    public void share(String id, String deepLink) {
    }

    @Override
    public void shareVideo(String id, String deepLink) {
    }

    @Override
    public void addToWishlist(String id, String title, String addOrRemove) {
    }

    @Override
    public void notifyMe(String id, String title) {
    }

    @Override
    public void addToCart(String productId, String productTitle, String config_id, String sellerId, String sellerTitle
            , double price, boolean isIncredibleOffer, boolean hasGift) {
    }

    @Override
    public void openProductConfig(String id, String title) {
    }

    @Override
    public void startCheckout(String id, double amount, int itemCount) {
    }

    @Override
    public void purchase(boolean succeed, String id, int cartItemsCount, double amount) {
        // Failed purchases are not reported; on success only the cart id reaches the recommender,
        // and the amount and item count are left out.
        if (succeed) {
            RecommenderSystem.getInstance().purchase(id);
        }
    }

    @Override
    public void logMobilePaymentGateway(int succeed, String message) {
    }

    @Override
    public void finalizeCard() {

    }

    @Override
    public void submitInformation() {

    }

    @Override
    public void onlinePayment() {

    }

    @Override
    public void digiPayPayment() {

    }

    @Override
    public void cashDelivery() {

    }

    @Override
    public void addComment(String productId, String userId) {
    }

    @Override
    public void bannerClick(int index, String url) {
    }

    @Override
    public void bannerViewed(int index) {

    }

    @Override
    public void productClicked(int position, int id, int style, int page, int totalPages, String name, int bIndex,
                               int sort, int grid, Map<String, String> prices, ArrayList<Integer> breadCrumb,
                               ArrayList<Integer> attributes) {

    }

    @Override
    public void dkSearch(int bIndex, int sort, int grid, String pName, int index, int errorCode, int currentPage,
                         Map<String, String> selectedAttr, ArrayList<Integer> breadCrumbsId, ArrayList<Integer> selectedAttrId) {

    }

    @Override
    public void screenView(String pName, String costumerId) {

    }
}
