/*
 * Sends the app's analytics events to the Batch SDK and manages the Batch user profile. The static
 * init sets Batch's push sender id, API config and notification look from the given Context. The
 * static attribute and tag helpers each open their own editor on the Batch user, change it and
 * save it at once. The UserEventLogger methods put the event's fields into a JSONObject and pass
 * it to Batch.User.trackEvent. If building the JSON fails, the error is logged and nothing is
 * sent. The class holds no state of its own beyond constants; all state lives in Batch's static
 * API.
 */
package com.solberia.xei.analytics.batch;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.batch.android.Batch;
import com.batch.android.Config;
import com.batch.android.json.JSONException;
import com.batch.android.json.JSONObject;
import com.solberia.R;
import com.solberia.xei.analytics.UserEventLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class BatchHelper implements UserEventLogger {

    /**
     * Log tag taken from the simple class name, so it reads "BatchHelper".
     */
    private static final String TAG_DEBUG = BatchHelper.class.getSimpleName();
    /**
     * Attribute keys and tag collection names for callers to pass to setAttribute and setTag;
     * nothing in this class uses them itself.
     */
    public static final String ATTR_LAST_PURCHASED_PRICE = "last_purchase_price";
    public static final String ATTR_LAST_PURCHASED_ONLINE_PAYMENT_STATUS = "last_purchase_onlinepayment";
    public static final String ATTR_LAST_PURCHASED_PAYMENT_STATUS = "last_purchase_paymentstatus";
    public static final String ATTR_LAST_PURCHASED_ITEM_COUNT = "last_purchase_itemcount";
    public static final String ATTR_LAST_PURCHASED_DATE = "last_purchase_date";
    public static final String ATTR_OPEN_CART = "opencart";
    public static final String TAG_PURCHASED_CATEGORY = "purchased_category";
    public static final String TAG_VISITED_CATEGORY = "visited_category";
    public static final String ATTR_BIRTHDAY = "birthday";
    public static final String ATTR_GENDER = "gender";


    /**
     * Configures the Batch singleton for push; the Context is needed only to resolve the
     * notification color resource.
     */
    public static void init(Context context) {
        Batch.Push.setGCMSenderId("YOUR_GCM_SENDER_ID");
        Batch.setConfig(new Config("YOUR_BATCH_API_KEY"));
        // Passing null clears any large icon, so notifications show only the small icon set below.
        Batch.Push.setLargeIcon(null);
        // ContextCompat.getColor resolves the color resource the same way on old and new API
        // levels; the result is a packed ARGB int.
        Batch.Push.setNotificationsColor(ContextCompat.getColor(context, R.color.colorPrimary));
        Batch.Push.setSmallIconResourceId(R.drawable.ic_stat_notification);
    }


    /**
     * Every editor helper below builds a fresh editor and calls save straight away, so setting
     * three attributes means three separate saves. Batch keeps the value type of each overload
     * (string, boolean, long, Date).
     */
    public static void setAttribute(String attrTitle, String attrValue) {
        Batch.User.editor().setAttribute(attrTitle, attrValue).save();
    }

    public static void setAttribute(String attrTitle, boolean attrValue) {
        Batch.User.editor().setAttribute(attrTitle, attrValue).save();
    }

    public static void setAttribute(String attrTitle, long attrValue) {
        Batch.User.editor().setAttribute(attrTitle, attrValue).save();
    }

    public static void setAttribute(String attrTitle, Date attrValue) {
        Batch.User.editor().setAttribute(attrTitle, attrValue).save();
    }

    public static void removeAttribute(String attrTitle) {
        Batch.User.editor().removeAttribute(attrTitle).save();
    }

    /**
     * Only attributes are cleared here; tags stay until clearTags or clearTagCollection is called.
     */
    public static void clearAllAttributes() {
        Batch.User.editor().clearAttributes().save();
    }


    /**
     * Adds one tag to the named collection; the collection name is the first argument, for example
     * TAG_VISITED_CATEGORY.
     */
    public static void setTag(String collection, String tag) {
        Batch.User.editor().addTag(collection, tag).save();
    }

    public static void removeTag(String collection, String tag) {
        Batch.User.editor().removeTag(collection, tag).save();
    }

    /**
     * Empties one tag collection and leaves the other collections as they are.
     */
    public static void clearTagCollection(String collection) {
        Batch.User.editor().clearTagCollection(collection).save();
    }

    public static void clearTags() {
        Batch.User.editor().clearTags().save();
    }

    @Override
    public void signUp(String method, boolean succeed, String userId, String emailAddress) {
        // The Batch identifier is set only on success, so a failed sign-up leaves any earlier
        // identifier in place. The event below is still sent for both outcomes, with Succeed
        // carrying the result.
        if (succeed) {
            Batch.User.editor().setIdentifier(userId).save();
        }

        try {
            JSONObject jsonObject;
            jsonObject = new JSONObject();
            jsonObject.put("Method", method);
            jsonObject.put("Succeed", succeed);
            jsonObject.put("Email Address", emailAddress);

            // Event name "sign_up" with label "Sign Up". The call sits inside the try, so if any
            // put throws, the catch skips it and no event is sent.
            Batch.User.trackEvent("sign_up", "Sign Up", jsonObject);
        } catch (JSONException e) {
            // The JSON error is only logged and not rethrown, so a bad payload never reaches the
            // caller.
            Log.e(TAG_DEBUG, "Invalid Json Object: " + e.getMessage());
        }
    }

    @Override
    public void signIn(String userId, String userName, String method, boolean succeed, String emailAddress) {
        // Same rule as signUp: the identifier changes only on success. userName is not part of the
        // payload.
        if (succeed) {
            Batch.User.editor().setIdentifier(userId).save();
        }

        try {
            JSONObject jsonObject;
            jsonObject = new JSONObject();
            jsonObject.put("Method", method);
            jsonObject.put("Succeed", succeed);
            jsonObject.put("Email Address", emailAddress);

            Batch.User.trackEvent("sign_in", "Sign In", jsonObject);
        } catch (JSONException e) {
            Log.e(TAG_DEBUG, "Invalid Json Object: " + e.getMessage());
        }
    }

    @Override
    public void signOut(String userId, String userName, String method, boolean succeed, String emailAddress) {
        if (succeed) {
            // Passing null detaches the user identifier, and this happens only after a successful
            // sign-out.
            Batch.User.editor().setIdentifier(null).save();
        }

        try {
            JSONObject jsonObject;
            jsonObject = new JSONObject();
            jsonObject.put("Method", method);
            jsonObject.put("Succeed", succeed);
            jsonObject.put("Email Address", emailAddress);

            Batch.User.trackEvent("sign_out", "Sign Out", jsonObject);
        } catch (JSONException e) {
            Log.e(TAG_DEBUG, "Invalid Json Object: " + e.getMessage());
        }
    }


    @Override
    public void search(String query, String central) {
        try {
            JSONObject jsonObject;
            jsonObject = new JSONObject();
            jsonObject.put("Query", query);
            // The second argument is stored under the key "Search Button".
            jsonObject.put("Search Button", central);

            Batch.User.trackEvent("search", "Search", jsonObject);
        } catch (JSONException e) {
            Log.e(TAG_DEBUG, "Invalid Json Object: " + e.getMessage());
        }
    }

    @Override
    public void contentView(String id, String title, boolean incredibleOffer) {
        try {
            JSONObject jsonObject;
            jsonObject = new JSONObject();
            // The SKU is the id with "DKP-" in front, so id "123" is sent as "DKP-123"; a null id
            // gives "DKP-null" through string concatenation.
            jsonObject.put("Product ID (SKU)", "DKP-" + id);
            jsonObject.put("Product Title", title);
            jsonObject.put("Is Incredible Offer?", incredibleOffer);

            Batch.User.trackEvent("view_content_details", "View Content Details", jsonObject);
        } catch (JSONException e) {
            Log.e(TAG_DEBUG, "Invalid Json Object: " + e.getMessage());
        }
    }

    @Override
    public void open3DView(String id, String title) {
        try {
            JSONObject jsonObject;
            jsonObject = new JSONObject();
            // Same "DKP-" prefix and title fields as contentView, without the offer flag.
            jsonObject.put("Product ID (SKU)", "DKP-" + id);
            jsonObject.put("Product Title", title);

            Batch.User.trackEvent("open_3D_view", "Open 3D-View", jsonObject);
        } catch (JSONException e) {
            Log.e(TAG_DEBUG, "Invalid Json Object: " + e.getMessage());
        }
    }

    @Override
    public void playVideo(String id, String title, String videoTitle, String videoUrl) {
        try {
            JSONObject jsonObject;
            jsonObject = new JSONObject();
            jsonObject.put("Product ID (SKU)", "DKP-" + id);
            jsonObject.put("Product Title", title);
            jsonObject.put("Video Title", videoTitle);
            // The video URL is sent as a plain string value and is not checked here.
            jsonObject.put("Video Url", videoUrl);

            Batch.User.trackEvent("play_video", "Play Video", jsonObject);
        } catch (JSONException e) {
            Log.e(TAG_DEBUG, "Invalid Json Object: " + e.getMessage());
        }
    }

    @Override
    public void share(String id, String deepLink) {
        try {
            JSONObject jsonObject;
            jsonObject = new JSONObject();
            jsonObject.put("Product ID (SKU)", "DKP-" + id);
            // The deep link goes into the payload as given.
            jsonObject.put("Product Deep-link", deepLink);

            Batch.User.trackEvent("share_product", "Share Product", jsonObject);
        } catch (JSONException e) {
            Log.e(TAG_DEBUG, "Invalid Json Object: " + e.getMessage());
        }
    }

    @Override
    public void shareVideo(String id, String deepLink) {
        try {
            JSONObject jsonObject;
            jsonObject = new JSONObject();
            jsonObject.put("Product ID (SKU)", "DKP-" + id);
            jsonObject.put("Product Deep-link", deepLink);

            // Same payload as share; only the event name and label differ.
            Batch.User.trackEvent("share_video", "Share Video", jsonObject);
        } catch (JSONException e) {
            Log.e(TAG_DEBUG, "Invalid Json Object: " + e.getMessage());
        }
    }

    @Override
    public void addToWishlist(String id, String title, String addOrRemove) {
        try {
            JSONObject jsonObject;
            jsonObject = new JSONObject();
            jsonObject.put("Product ID (SKU)", "DKP-" + id);
            jsonObject.put("Product Title", title);
            // addOrRemove is passed through as a free string, so the add and remove cases share
            // one event name.
            jsonObject.put("Add Or Remove", addOrRemove);

            Batch.User.trackEvent("add_to_wishlist", "Add To Wish-list", jsonObject);
        } catch (JSONException e) {
            Log.e(TAG_DEBUG, "Invalid Json Object: " + e.getMessage());
        }
    }

    @Override
    public void notifyMe(String id, String title) {
        try {
            JSONObject jsonObject;
            jsonObject = new JSONObject();
            jsonObject.put("Product ID (SKU)", "DKP-" + id);
            jsonObject.put("Product Title", title);

            Batch.User.trackEvent("notify_me", "Notify Me", jsonObject);
        } catch (JSONException e) {
            Log.e(TAG_DEBUG, "Invalid Json Object: " + e.getMessage());
        }
    }

    @Override
    public void addToCart(String productId, String productTitle, String config_id, String sellerId, String sellerTitle
            , double price, boolean isIncredibleOffer, boolean hasGift) {
        try {
            JSONObject jsonObject;
            jsonObject = new JSONObject();
            // Here the SKU takes the "DKC-" prefix, so productId "55" is sent as "DKC-55". price
            // is put as a double.
            jsonObject.put("Product ID (SKU)", "DKC-" + productId);
            jsonObject.put("Product Title", productTitle);
            jsonObject.put("Product Configuration ID", config_id);
            jsonObject.put("Seller ID", sellerId);
            jsonObject.put("Seller Title", sellerTitle);
            jsonObject.put("Price", price);
            jsonObject.put("Is Incredible Offer?", isIncredibleOffer);
            jsonObject.put("Has Gift?", hasGift);

            Batch.User.trackEvent("add_to_cart", "Add To Cart", jsonObject);
        } catch (JSONException e) {
            Log.e(TAG_DEBUG, "Invalid Json Object: " + e.getMessage());
        }
    }

    @Override
    public void openProductConfig(String id, String title) {
        try {
            JSONObject jsonObject;
            jsonObject = new JSONObject();
            // Uses the same "DKC-" prefix as addToCart.
            jsonObject.put("Product ID (SKU)", "DKC-" + id);
            jsonObject.put("Product Title", title);

            Batch.User.trackEvent("open_config", "Open Config", jsonObject);
        } catch (JSONException e) {
            Log.e(TAG_DEBUG, "Invalid Json Object: " + e.getMessage());
        }
    }

    @Override
    public void startCheckout(String id, double amount, int itemCount) {
        try {
            JSONObject jsonObject;
            jsonObject = new JSONObject();
            // The cart id gets the "DKC-" prefix; for example id "9", amount 120.5 and 3 items
            // give Cart ID "DKC-9", Amount 120.5 and Item Count 3.
            jsonObject.put("Cart ID", "DKC-" + id);
            jsonObject.put("Amount", amount);
            jsonObject.put("Item Count", itemCount);

            Batch.User.trackEvent("start_checkout", "Start Checkout", jsonObject);
        } catch (JSONException e) {
            Log.e(TAG_DEBUG, "Invalid Json Object: " + e.getMessage());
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
    public void purchase(boolean succeed, String id, int cartItemsCount, double amount) {
        // The transaction amount is recorded before the try block and whatever succeed is, so it
        // is sent even when building the JSON below fails.
        Batch.User.trackTransaction(amount);

        try {
            JSONObject jsonObject;
            jsonObject = new JSONObject();
            jsonObject.put("Succeed", succeed);
            jsonObject.put("Cart ID", "DKC-" + id);
            jsonObject.put("Cart Items Count", cartItemsCount);
            // The amount also goes into the event payload under the key "$amount".
            jsonObject.put("$amount", amount);

            Batch.User.trackEvent("purchase", "Purchase", jsonObject);
        } catch (JSONException e) {
            Log.e(TAG_DEBUG, "Invalid Json Object: " + e.getMessage());
        }
    }

    @Override
    public void addComment(String productId, String userId) {
        try {
            JSONObject jsonObject;
            jsonObject = new JSONObject();
            // Unlike the product events, productId is sent without a prefix.
            jsonObject.put("Product Id", productId);
            jsonObject.put("User Id", userId);

            // Event name and label are "addComment" and "AddComment".
            Batch.User.trackEvent("addComment", "AddComment", jsonObject);
        } catch (JSONException e) {
            Log.e(TAG_DEBUG, "Invalid Json Object: " + e.getMessage());
        }
    }

    @Override
    public void bannerClick(int bannerId, String url) {

    }

    @Override
    public void bannerViewed(int bannerId) {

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
