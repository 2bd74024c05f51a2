/*
 * Reports app events to Crashlytics Answers, each non-empty method building one event and handing
 * it straight to Answers.getInstance(), with no state kept between calls. Instance methods fulfil
 * UserEventLogger by mapping their arguments onto Answers' built-in event types (sign-up, login,
 * search, content view, share, add-to-cart, checkout, purchase) or onto named custom events, while
 * static hit methods log custom events outside that interface. Several events prefix product ids
 * with DKP- and cart ids with DKC-, and money values go in as BigDecimal with currency IRR.
 */
package com.solberia.xei.analytics.fabric;

import android.app.Activity;

import com.crashlytics.android.answers.AddToCartEvent;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.answers.SearchEvent;
import com.crashlytics.android.answers.ShareEvent;
import com.crashlytics.android.answers.SignUpEvent;
import com.crashlytics.android.answers.StartCheckoutEvent;
import com.solberia.xei.analytics.UserEventLogger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Map;

public class AnswersHelper implements UserEventLogger {
    /**
     * Records which screen opened search by the activity's simple class name, e.g. an instance of
     * MainActivity gives "MainActivity"; a null activity throws, since getClass() is called on it.
     */
    public static void hitSearchInvokerActivity(Activity activity) {
        Answers.getInstance().logCustom(new CustomEvent(SearchInvokerActivity)
                .putCustomAttribute("Invoker Activity", activity.getClass().getSimpleName()));
    }

    /**
     * Maps the flag to the text YES or NO under "Updated", e.g. false logs "NO".
     */
    public static void hitForceUpdateApp(boolean isUpdate) {
        Answers.getInstance().logCustom(new CustomEvent(ForceUpdateEvent)
                .putCustomAttribute("Updated", isUpdate ? UpdateYES : UpdateNO)
        );
    }

    /**
     * Unlike the forced-update case, the "Updated" value is logged exactly as passed.
     */
    public static void hitOptionalUpdateApp(String isUpdate) {
        Answers.getInstance().logCustom(new CustomEvent(OptionalUpdateEvent)
                .putCustomAttribute("Updated", isUpdate)
        );
    }

    public static void hitBannersClicked(String activityName, String bannerType, String bannerTitle) {
        Answers.getInstance().logCustom(new CustomEvent(BannersClicked)
                .putCustomAttribute("Activity Name", activityName)
                .putCustomAttribute("Banner Type", bannerType)
                .putCustomAttribute("Banner Title", bannerTitle));
    }

    public static void hitProductFeatures(String key) {
        Answers.getInstance().logCustom(new CustomEvent(FeaturesEvent)
                .putCustomAttribute("Feature Name", key));
    }

    public static void hitShake(String activityName) {
        Answers.getInstance().logCustom(new CustomEvent(ShakeToRefresh)
                .putCustomAttribute("Activity Name", activityName));
    }

    @Override
    public void signUp(String signUpMethod, boolean isSuccessful, String userId, String email) {
        Answers.getInstance().logSignUp(new SignUpEvent()
                .putMethod(signUpMethod)
                .putSuccess(isSuccessful)
                .putCustomAttribute("Email Address", email)
        );
    }

    @Override
    public void signIn(String userName, String purposeMethod, String strategy, boolean isSuccessful, String email) {
        Answers.getInstance().logLogin(new LoginEvent()
                .putMethod(strategy)
                .putSuccess(isSuccessful)
                .putCustomAttribute("Email Address", email)
        );
    }

    @Override
    public void signOut(String userName, String purposeMethod, String strategy, boolean isSuccessful, String email) {

    }

    @Override
    public void search(String keyword, String searchMethod) {
        Answers.getInstance().logSearch(new SearchEvent()
                .putQuery(keyword)
                .putCustomAttribute("Search Button", searchMethod)
        );
    }


    @Override
    public void contentView(String productId, String productTitle, boolean incredible) {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentId("DKP-" + productId)
                .putContentName(productTitle)
                .putCustomAttribute("Is Incredible Offer?", String.valueOf(incredible))
        );
    }

    @Override
    public void open3DView(String productId, String productTitle) {
        Answers.getInstance().logCustom(new CustomEvent("3D View").putCustomAttribute("Title", productTitle));
    }

    @Override
    public void playVideo(String productId, String productTitle, String videoTitle, String entryId) {
        Answers.getInstance().logCustom(new CustomEvent("Video Played").putCustomAttribute("Title", videoTitle));
    }

    @Override
    public void share(String productId, String shareUrls) {
        Answers.getInstance().logShare(new ShareEvent()
                .putCustomAttribute("Product ID","DKP-"+productId)
                .putCustomAttribute("Deep Link",shareUrls)
        );
    }

    @Override
    public void shareVideo(String productId, String shareMethod) {
        Answers.getInstance().logCustom(new CustomEvent("Share Video")
                .putCustomAttribute("Product ID", "DKP-"+productId)
                .putCustomAttribute("Deep Link", shareMethod));
    }


    @Override
    public void addToWishlist(String productId, String productTitle, String action) {
        Answers.getInstance().logCustom(new CustomEvent("Add To Wish List")
                .putCustomAttribute("Title", productTitle)
                .putCustomAttribute("Add Or Remove", action));
    }

    @Override
    public void notifyMe(String productId, String productTitle) {
        Answers.getInstance().logCustom(new CustomEvent("Notify Me").putCustomAttribute("Title", productTitle));
    }

    @Override
    public void addToCart(String productId, String productTitle, String confID, String sellerID, String sellerTitle, double price, boolean isIncredibleOffer, boolean isGift) {
        Answers.getInstance().logAddToCart((AddToCartEvent) new AddToCartEvent()
                .putItemId("DKP-" + productId)
                .putItemName(productTitle)
                .putCustomAttribute("Configuration Id", confID)
                .putCustomAttribute("Seller Id", sellerID)
                .putCustomAttribute("Seller Title", sellerTitle)
                .putItemPrice(BigDecimal.valueOf(price))
                .putCurrency(Currency.getInstance("IRR"))
                .putCustomAttribute("Is Incredible Offer?", String.valueOf(isIncredibleOffer))
                .putCustomAttribute("Has Gift?", String.valueOf(isGift))
        );
    }


    @Override
    public void openProductConfig(String productId, String productTitle) {
        Answers.getInstance().logCustom(new CustomEvent("Open_Config")
                .putCustomAttribute("Product Id", productId)
                .putCustomAttribute("Product Title", productTitle));
    }

    @Override
    public void startCheckout(String cartId, double totalPrice, int totalQuantity) {
        Answers.getInstance().logStartCheckout(new StartCheckoutEvent()
                .putCustomAttribute("Cart Id", String.valueOf("DKC-"+cartId))
                .putTotalPrice(BigDecimal.valueOf(totalPrice))
                .putCurrency(Currency.getInstance("IRR"))
                .putItemCount(totalQuantity)
        );
    }

    @Override
    public void purchase(boolean isSuccessful, String cartId, int totalItemCount, double totalPrice) {
        Answers.getInstance().logPurchase(new PurchaseEvent()
                .putSuccess(isSuccessful)
                .putItemId("DKC-" + cartId)
                .putCustomAttribute("Item Count", totalItemCount)
                .putItemPrice(BigDecimal.valueOf(totalPrice))
                .putCurrency(Currency.getInstance("IRR"))
                .putItemName("DKC-" + cartId)
        );
    }

    /**
     * Messages longer than 100 characters are cut to their first 100, e.g. a 250-character message
     * keeps characters 0 to 99; a null method name or null message is logged as "Unknown".
     */
    public static void logServerError(String errorMethod, String message) {
        // Truncation applies only to non-null messages; null is replaced when the attribute is
        // added.
        if (message != null)
            if (message.length() > 100)
                message = message.substring(0, 100);

        Answers.getInstance().logCustom(new CustomEvent("Server Error")
                .putCustomAttribute("Method Name", errorMethod != null ? errorMethod : "Unknown")
                .putCustomAttribute("Error Message", message != null ? message : "Unknown"));
    }

    @Override
    public void logMobilePaymentGateway(int statusCode, String message) {
        if (message != null)
            if (message.length() > 100) {
                message = message.substring(0, 100);
            }
        Answers.getInstance().logCustom(new CustomEvent("MPG Log")
                .putCustomAttribute("State", statusCode)
                .putCustomAttribute("Message", message != null ? message : "Unknown"));
    }

    @Override
    public void addComment(String productId , String userId) {
        Answers.getInstance().logCustom(new CustomEvent("Add Comment")
                .putCustomAttribute("Product Id" , productId)
                .putCustomAttribute("User Id" , userId));
    }

    /**
     * This and the next four methods each log a custom event with a fixed name and no attributes.
     */
    @Override
    public void finalizeCard() {
        Answers.getInstance().logCustom(new CustomEvent("Finalize Card"));
    }

    @Override
    public void submitInformation() {
        Answers.getInstance().logCustom(new CustomEvent("Submit Information"));
    }

    @Override
    public void onlinePayment() {
        Answers.getInstance().logCustom(new CustomEvent("Online Payment"));
    }

    @Override
    public void digiPayPayment() {
        Answers.getInstance().logCustom(new CustomEvent("Digipay payment"));
    }

    @Override
    public void cashDelivery() {
        Answers.getInstance().logCustom(new CustomEvent("Cash Delivery"));
    }

    @Override
    public void screenView(String screen, String newFragmentName) {

    }

    @Override
    public void productClicked(int productId, int rowNumber, int pagesNumber, int totalPages, int totalResults, String query, int source, int column, int buyBox, Map<String, String> filters, ArrayList<Integer> promotions, ArrayList<Integer> promotionGroups) {

    }

    @Override
    public void dkSearch(int rowNumber, int pagesNumber, int totalPages, String query, int source, int column, int buyBox, Map<String, String> filters, ArrayList<Integer> promotions, ArrayList<Integer> promotionGroups) {

    }

    @Override
    public void bannerViewed(int banner) {
    }

    @Override
    public void bannerClick(int banner, String deeplink) {

    }

    /**
     * Public attribute values and labels exposed for outside use; NEVER and UPDATE carry the same
     * text as the private UpdateNO and UpdateYES below.
     */
    public static final String ADD_FAVORITE = "ADD FAVORITE";
    public static final String REMOVE_FAVORITE = "REMOVE FAVORITE";
    public static final String SHORTCUT_BANNER = "SHORTCUT BANNER";
    public static final String SLIDER_BANNER = "SLIDER BANNER";
    public static final String NEVER = "NO";
    public static final String NOT_NOW = "NOT NOW";
    public static final String UPDATE = "YES";
    public static final String CLOSED = "CLOSED";

    public static final String METHOD_SHARE_INTENT = "Android Sharing Intent";
    public static final String METHOD_SHARE_APPINVITES = "Google App Invites";

    public static final String METHOD_SIGNUPANDLOGIN_SETTINGS = "From Android Settings";
    public static final String METHOD_SIGNUPANDLOGIN_BASKET = "From Basket";
    public static final String METHOD_SIGNUPANDLOGIN_SIDENAV = "From Side-Nav";
    public static final String METHOD_SIGNUPANDLOGIN_SERVER401 = "Response Code 401";
    public static final String METHOD_SIGNUPANDLOGIN_FAVORITE = "From Product Details Favorite";
    public static final String METHOD_SIGNUPANDLOGIN_COMMENT = "From comment";
    public static final String METHOD_SIGNUPANDLOGIN_CommentLikeDisLike = "From CommentLike";

    public static final String METHOD_SIGNUPANDLOGIN_SECRET_DEAL = "From Secret Deal";
    public static final String METHOD_SIGNUPANDLOGIN_INCREDIBLE_OFFER_WIDGET = "From Incredible Offer Widget";

    public static final String METHOD_SIGNUPANDLOGIN_NOTIFY_ME = "From Product Details Notify Me";

    /**
     * Private event names and values read by the static hit methods above; changing one renames
     * the event seen in Answers.
     */
    private static final String SearchInvokerActivity = "Search Screen Invoker";

    private static final String ForceUpdateEvent = "ForceUpdate";

    private static final String OptionalUpdateEvent = "OptionalUpdate";

    private static final String UpdateNO = "NO";
    private static final String UpdateYES = "YES";

    private static final String BannersClicked = "Banners Clicked";

    private static final String FeaturesEvent = "Product Screen Features";


    private static final String ShakeToRefresh = "Shake To Refresh";
}
