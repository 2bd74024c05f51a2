/*
 * Fans out each user event to a fixed set of analytics backends held in one lazily created
 * singleton. The private constructor fills the logger list once, in a set order. Every forwarding
 * method then walks that list and calls the same UserEventLogger method on each backend, with the
 * arguments unchanged. A few hit* methods skip the list and call static AnswersHelper methods
 * instead. Callers reach everything through getInstance, so all of them share one list.
 */
package com.solberia.xei.analytics;

import android.app.Activity;
import android.util.Log;

import com.solberia.xei.analytics.adjust.AdjustHelper;
import com.solberia.xei.analytics.batch.BatchHelper;
import com.solberia.xei.analytics.emarsys.EmarsysEventLogger;
import com.solberia.xei.analytics.fabric.AnswersHelper;
import com.solberia.xei.analytics.firebase.analytics.FirebaseAnalyticsHelper;
import com.solberia.xei.analytics.snowplow.SnowplowHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * This class forwards user events to all registered analytics loggers.
 */
public class UserEventLoggerImpl {

    public static final String TITLE_EVENT_SIGNUP = "Sign Up";
    public static final String TITLE_EVENT_SIGNIN = "Sign In";
    public static final String TITLE_EVENT_VIEW_DETAILS = "View Content Details";
    public static final String TITLE_EVENT_OPEN_3DVIEW = "Open 3D-View";
    public static final String TITLE_EVENT_ADD_TO_CART = "Add To Cart";
    public static final String TITLE_EVENT_NOTIFY_ME = "Notify Me";
    public static final String TITLE_EVENT_ADD_TO_WISHLIST = "Add To Wish-list";
    public static final String TITLE_EVENT_SHARE_PRODUCT = "Share Product";
    public static final String TITLE_EVENT_START_CHECKOUT = "Start Checkout";
    public static final String TITLE_EVENT_SIGNOUT = "Sign Out";
    public static final String TITLE_EVENT_SEARCH = "Search";
    public static final String TITLE_EVENT_PLAY_VIDEO = "Play Video";
    public static final String TITLE_EVENT_SHARE_VIDEO = "Share Video";
    public static final String TITLE_EVENT_ADD_COMMENT = "AddComment";
    public static final String TITLE_EVENT_PURCHASE = "Purchase";

    /**
     * SOURCE retention means the compiler discards this annotation, so marking func's parameter
     * with it serves readers and tools only and leaves no trace at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventTitle {
    }

    /**
     * Set once by getInstance and reused after that; nothing here resets it.
     */
    private static UserEventLoggerImpl instance;
    /**
     * The order of this list is the order in which backends receive each event:
     * FirebaseAnalyticsHelper, AnswersHelper, BatchHelper, AdjustHelper, EmarsysEventLogger, then
     * SnowplowHelper when it loads.
     */
    private List<UserEventLogger> loggers = new ArrayList<>();

    private UserEventLoggerImpl() {
        loggers.add(new FirebaseAnalyticsHelper());
        loggers.add(new AnswersHelper());
        loggers.add(new BatchHelper());
        loggers.add(new AdjustHelper());
        loggers.add(new EmarsysEventLogger());
        // Snowplow is added last and inside a guard: if getSnowplowHelperInstance throws, the
        // message is logged under tag "TAG" and the list keeps the other five loggers, so events
        // still reach them.
        try {
            loggers.add(SnowplowHelper.getSnowplowHelperInstance());
        } catch (Exception e) {
            Log.e("TAG", String.valueOf(e.getMessage()));
        }
    }

    /**
     * synchronized makes the null check and the construction atomic, so two threads calling this
     * first at the same moment still build one instance and one logger list.
     */
    public static synchronized UserEventLoggerImpl getInstance() {
        if (instance == null)
            instance = new UserEventLoggerImpl();
        return instance;
    }

    public void func(@EventTitle String func) {
    }

    /**
     * Each forwarding method calls the loggers one after another on the caller's thread; an
     * exception thrown by one logger is not caught here, so loggers later in the list would not
     * receive that event.
     */
    public void signUp(final String signUpMethod, boolean succeed, String userId, String email) {
        for (UserEventLogger logger : loggers) {
            logger.signUp(signUpMethod, succeed, userId, email);
        }
    }

    public void signIn(String userId, String userName, final String loginMethod, boolean succeed, String email) {
        for (UserEventLogger logger : loggers) {
            logger.signIn(userId, userName, loginMethod, succeed, email);
        }
    }

    /**
     * The logout flag is passed into each logger's succeed position.
     */
    public void signOut(String userId, final String username, String logoutMethod, boolean logout, String email) {
        for (UserEventLogger logger : loggers) {
            logger.signOut(userId, username, logoutMethod, logout, email);
        }
    }

    public void search(String term, String source) {
        for (UserEventLogger logger : loggers) {
            logger.search(term, source);
        }
    }

    /**
     * isDigiPro lands in the interface's isIncredibleOffer parameter.
     */
    public void contentView(String productId, String title, boolean isDigiPro) {
        for (UserEventLogger logger : loggers) {
            logger.contentView(productId, title, isDigiPro);
        }
    }

    public void open3DView(String productId, String productTitle) {
        for (UserEventLogger logger : loggers) {
            logger.open3DView(productId, productTitle);
        }
    }

    public void playVideo(String productId, String productTitle, String videoTitle, String videoUrl) {
        for (UserEventLogger logger : loggers) {
            logger.playVideo(productId, productTitle, videoTitle, videoUrl);
        }
    }

    public void share(String productId, String productTitle) {
        for (UserEventLogger logger : loggers) {
            logger.share(productId, productTitle);
        }
    }

    public void shareVideo(String productId, String deepLinkAddress) {
        for (UserEventLogger logger : loggers) {
            logger.shareVideo(productId, deepLinkAddress);
        }
    }

    public void addToWishlist(String productId, String productTitle, String addOrRemove) {
        for (UserEventLogger logger : loggers) {
            logger.addToWishlist(productId, productTitle, addOrRemove);
        }
    }

    public void notifyMe(String productId, String productTitle) {
        for (UserEventLogger logger : loggers) {
            logger.notifyMe(productId, productTitle);
        }
    }

    /**
     * AdjustHelper sends only its token for this event and drops every argument.
     */
    public void addToCart(String productId, String productTitle, String configId, String sellerId, String sellerTitle, double price, boolean isDigiPro, boolean offeredBasket) {
        for (UserEventLogger logger : loggers) {
            logger.addToCart(productId, productTitle, configId, sellerId, sellerTitle, price, isDigiPro, offeredBasket);
        }
    }

    public void openProductConfig(String productId, String productTitle) {
        for (UserEventLogger logger : loggers) {
            logger.openProductConfig(productId, productTitle);
        }
    }

    /**
     * source is delivered as the cart id and quantity as the item count.
     */
    public void startCheckout(String source, double price, int quantity) {
        for (UserEventLogger logger : loggers) {
            logger.startCheckout(source, price, quantity);
        }
    }

    /**
     * Arguments keep the interface order, with count before price, and are forwarded unchanged.
     */
    public void purchase(boolean purchasePossible, String source, int quantity, double price) {
        for (UserEventLogger logger : loggers) {
            logger.purchase(purchasePossible, source, quantity, price);
        }
    }

    /**
     * state and failedMessage go unchanged to every logger, and AdjustHelper discards them.
     */
    public void logMobilePaymentGateway(final int state, final String failedMessage) {
        for (UserEventLogger logger : loggers) {
            logger.logMobilePaymentGateway(state, failedMessage);
        }
    }

    //AnswersHelper
    public void hitSearchInvokerActivity(Activity activity) {
        // This method and the other hit* methods bypass the loggers list and call static
        // AnswersHelper methods directly, so only that backend sees these events and a failed
        // Snowplow load has no effect on them.
        AnswersHelper.hitSearchInvokerActivity(activity);
    }

    public void hitForceUpdateApp(boolean isUpdate) {
        AnswersHelper.hitForceUpdateApp(isUpdate);
    }

    public void hitOptionalUpdateApp(String msgAction) {
        AnswersHelper.hitOptionalUpdateApp(msgAction);
    }

    /**
     * @param title : title of main banner
     */
    public void hitBannersClicked(String fragmentType, String bannerType, String title) {
        AnswersHelper.hitBannersClicked(fragmentType, bannerType, title);
    }

    public void hitProductFeatures(String featureName) {
        AnswersHelper.hitProductFeatures(featureName);
    }

    public void hitShake(String userName) {
        AnswersHelper.hitShake(userName);
    }

    /**
     * AdjustHelper's addComment is an empty method, so Adjust records nothing for a comment.
     */
    public void addComment(String productId, String userId) {
        for (UserEventLogger logger : loggers) {
            logger.addComment(productId, userId);
        }
    }

    /**
     * The checkout steps from here to the end carry no data, and AdjustHelper sends each one under
     * its own event token.
     */
    public void finalizeCard() {
        for (UserEventLogger logger : loggers) {
            logger.finalizeCard();
        }
    }

    public void submitInformation() {
        for (UserEventLogger logger : loggers) {
            logger.submitInformation();
        }
    }

    public void onlinePayment() {
        for (UserEventLogger logger : loggers) {
            logger.onlinePayment();
        }
    }

    public void digiPayPayment() {
        for (UserEventLogger logger : loggers) {
            logger.digiPayPayment();
        }
    }

    public void cashDelivery() {
        for (UserEventLogger logger : loggers) {
            logger.cashDelivery();
        }
    }
}
