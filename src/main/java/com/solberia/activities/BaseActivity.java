/*
 * Provides the shared base for the app's screens. It builds the common toolbar and the right-hand
 * side drawer, keeps the cart counter and drawer header in step with the login state and open
 * cart, and starts a background login when a screen is created. onCreate reports the screen to
 * analytics and then runs loginProcess, whose callbacks fill the header and cart count through
 * onResumeWithNavSide and refreshCartCounter. Requests queued with addWebApiRequestToLoadList are
 * sent by loadData, which the network-error snackbar's retry also calls. Static fields keep the
 * navigation menu, its adapter and the login preferences shared by every screen.
 */
package com.solberia.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.solberia.R;
import com.solberia.adapters.SideMenuAdapter;
import com.solberia.app.ApiInformationKeeper;
import com.solberia.app.AppController;
import com.solberia.cart.BasketActivity;
import com.solberia.models.DTOLoginResult;
import com.solberia.models.DTONavigationMenu;
import com.solberia.models.DTOOpenCart;
import com.solberia.models.OpenCart;
import com.solberia.models.User;
import com.solberia.mvvm.profile.ProfileActivity;
import com.solberia.product_categories.view.ProductCategoriesActivity;
import com.solberia.productlist.views.activities.ProductsListActivity;
import com.solberia.purchase.PurchaseActivity;
import com.solberia.purchase.orderhistory.PurchaseOrderHistoryActivity;
import com.solberia.seller.SellerActivity;
import com.solberia.utilities.OptionalUpdateScheduler;
import com.solberia.utilities.Util;
import com.solberia.webservice.GApiRequest;
import com.solberia.webservice.GApiResponse;
import com.solberia.xei.Framework;
import com.solberia.xei.Utilities;
import com.solberia.xei.analytics.UserEventLoggerImpl;
import com.solberia.xei.analytics.emarsys.EmarsysHepler;
import com.solberia.xei.analytics.sntracker.SNTrackerHelper;
import com.solberia.xei.webservice.VolleyHelper;
import com.solberia.xei.webservice.WebApi;
import com.solberia.xei.webservice.WebApiRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Also receives the optional-update callback from WebApiRequest, because onCreate registers each
 * instance as its listener.
 */
public class BaseActivity extends AppCompatActivity implements WebApiRequest.OnUpdateListener {

    /**
     * Used as the tag whose pending Volley requests onPause cancels, and as the log tag.
     */
    public static final String TAG = BaseActivity.class.getSimpleName();
    protected Resources resources;
    /**
     * Static and reassigned by loginProcess on every onCreate, so all screens read the same
     * "LoginPrefsFile" store; the client id written in the login callbacks goes through the editor
     * below.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;
    /**
     * Static; updateCartItemCount returns at once while this is null.
     */
    private static TextView ui_cart_item_not;
    /**
     * Rebuilt by reloadNavigationMenu on every call; the logout paths edit SideMenuAdapter.dataSet
     * and then notify this adapter so the list redraws.
     */
    static SideMenuAdapter menuAdapter;
    /**
     * Cached menu list from the server. Null means it has not been fetched yet, so the next
     * reloadNavigationMenu sends a request; once set, every screen reuses it without another
     * request.
     */
    private static ArrayList<DTONavigationMenu> sNavigationMenus;
    /**
     * Token fetched on the login thread; an empty value means no login request is sent.
     */
    String regusetLoginGuid;

    /**
     * Static, and replaced with a new default Gson on every onCreate.
     */
    public static Gson _gson;
    /**
     * These three drawer-header views are looked up in setContentViewWithSideNav, so they stay
     * null on screens that never call it; the login callback checks them for null for that reason.
     */
    public TextView cartCount;
    public TextView userName;
    public TextView digibonCount;

    /**
     * Screen content inflated by setContentViewWithSideNav; on the normal base layout it stays
     * invisible until showLayout is called.
     */
    private View layout;

    /**
     * Toolbar cart counter; toolbarAction looks it up again for the screens that hide it.
     */
    private TextView cartCounter;


    /**
     * Drawer that opens from the right edge; onPause, onBackPressed and handleDrawer all act on
     * Gravity.RIGHT.
     */
    public DrawerLayout drawerLayout;
    private ListView mNavigationMenusListView;
    private TextView basket;
    private TextView followUp;

    /**
     * Drawer flipper: the drawer close listener resets it to its first child, and a successful
     * logout advances it with showNext.
     */
    ViewFlipper flipper;
    /**
     * Drawer header, null until setContentViewWithSideNav runs; onResumeWithNavSide stops after
     * the counter refresh when it is null.
     */
    RelativeLayout header;

    private ImageView profileButton;
    private ImageView imgHeadNavigation;

    public ImageView toggleBtn;
    private ImageView indic;
    public ImageView solberiaIC;
    public ImageView backButton;
    public TextView activityTitle;
    private ImageView treeDotsButton;
    private ImageView cartButton;
    private ImageView searchIcButton;

    /**
     * Created lazily by addWebApiRequestToLoadList; loadData iterates it directly, so at least one
     * request must be added before loadData runs.
     */
    private ArrayList<WebApiRequest<?>> webApiRequestsList;
    /**
     * Choice made in the optional-update dialog, reported when the dialog is dismissed.
     */
    private String isUpdate;
    private GApiRequest<Boolean> logoutRequest;
    boolean indicUp = false;

    /**
     * Counterpart of setContentViewWithSideNav, which hides the content on the normal layout until
     * this is called.
     */
    protected void showLayout() {
        layout.setVisibility(View.VISIBLE);
    }

    protected void addWebApiRequestToLoadList(WebApiRequest<?> request) {
        if (webApiRequestsList == null)
            webApiRequestsList = new ArrayList<>();
        webApiRequestsList.add(request);
    }

    /**
     * Sends only requests that are READY or ERROR, so a request already running or finished is not
     * sent again; this lets the snackbar retry resend just the failed ones.
     */
    protected void loadData() {
        for (WebApiRequest<?> request : webApiRequestsList) {
            if (request.getStatus() == WebApiRequest.RequestStatus.READY || request.getStatus() == WebApiRequest.RequestStatus.ERROR) {
                request.send();
            }
        }
    }

    /**
     * Sets up the shared preferences, checks that the stored client id belongs to this device,
     * then on a new thread fetches an auth token and, depending on the token and login state, logs
     * in, obtains a client id and loads the open cart. Every path that gets a cart ends in
     * refreshCartCounter so the toolbar shows the item count.
     */
    private void loginProcess(Context context) {
        prefs = getSharedPreferences("LoginPrefsFile", Context.MODE_PRIVATE);
        editor = prefs.edit();

        OpenCart.getOpenCartInstance();
        String storedClientId =
                AppController.getInstance()
                        .getSharedPreferences("LoginPrefsFile", android.content.Context.MODE_PRIVATE)
                        .getString("clientId", "");

        String androidId = Util.getDeviceId();
        // A stored client id that does not contain the current device id is cleared and the user
        // logged out, so an id from another device is not kept; the cleared value then makes the
        // later branches ask for a new client id.
        if (!storedClientId.contains(androidId)) {
            // These locals shadow the static prefs and editor fields but point at the same
            // preference file.
            SharedPreferences prefs = AppController.getInstance()
                    .getSharedPreferences("LoginPrefsFile", android.content.Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("clientId", "");
            editor.apply();
            User.logout(context);
        }

        // The token lookup and the requests are started off the main thread; the rest of this
        // activity goes on without waiting for them.
        Thread loginProcess = new Thread(new Runnable() {
            @Override
            public void run() {
                regusetLoginGuid = Util.getAuthenticationtoken("Full access");
                User.getLoginResult().setGuid(regusetLoginGuid);
                // Three cases: a token with no logged-in user sends a login request; no token and
                // no logged-in user only secures a client id and cart; an already logged-in user
                // skips all of it.
                if (!"".equals(regusetLoginGuid) && !User.isLogedIn()) {
                    WebApi.makeLoginRequest(context, new GApiRequest.GWebListener<DTOLoginResult>() {
                        @Override
                        public void onResponce(DTOLoginResult loginResult) {
                            // A null login result leaves everything unchanged.
                            if (loginResult == null)
                                return;

                            User.getUser();
                            User.login(context, loginResult);

                            try {
                                EmarsysHepler.getSession().setCustomerEmail(loginResult.getUserName());
                            } catch (Exception e) {
                                Log.e(TAG, "onResponce: " + e.getMessage());
                            }

                            // Refreshes the drawer header and counters now that the user is logged
                            // in.
                            onResumeWithNavSide();

                            String user_name = "";

                            if (User.getPersonInfo() != null) {
                                user_name = User.getPersonInfo().getFullName();
                            }
                            // Shows the full name from the person info, falling back to the login
                            // user name when the full name is missing or empty.
                            if (userName != null)
                                if (user_name == null || user_name.equals(""))
                                    Framework.getInstance().getMultiTypefaceHelper().
                                            performTypeface(userName, com.solberia.models.User.getLoginResult().getUserName());
                                else
                                    Framework.getInstance().getMultiTypefaceHelper().
                                            performTypeface(userName, user_name);
                            // The credit is shown as "0" when there is no login result or the
                            // credit is 0; a credit of 25 shows "25".
                            String remainDigibon = "0";
                            if (User.getLoginResult() != null && User.getLoginResult().getRemainingDigibonCredit() != 0)
                                remainDigibon = "" + User.getLoginResult().getRemainingDigibonCredit();
                            if (digibonCount != null)
                                digibonCount.setText("" + remainDigibon);

                            // A missing open cart shows "0" here instead of throwing.
                            String cartItemCount = "0";
                            if (OpenCart.getOpenCart() != null)
                                cartItemCount = "" + OpenCart.getOpenCart().getCartItemCount();
                            if (cartCount != null)
                                cartCount.setText(cartItemCount);
                            refreshCartCounter();

                            // With no client id yet, one is requested and stored first and the
                            // cart is loaded afterwards; with an id already stored, the cart is
                            // loaded only if OpenCart is not yet initialized.
                            if ("".equals(prefs.getString("clientId", ""))) {
                                new GApiRequest<String>().
                                        GApiCall(context, "Account/NewClientId", new GApiRequest.GWebListener<String>() {


                                            @Override
                                            public void onResponce(String clientId) {

                                                // The concatenation stores "null" when the server
                                                // returns a null id, so the stored value is never
                                                // the empty default after this.
                                                editor.putString("clientId", "" + clientId);
                                                editor.apply();

                                                WebApi.makeGetOpenCartRequest(new GApiRequest.GWebListener<DTOOpenCart>() {
                                                    @Override
                                                    public void onResponce(DTOOpenCart cart) {
                                                        if (cart != null) {
                                                            OpenCart.setOpenCart(cart);
                                                            refreshCartCounter();
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(String message) {

                                                    }
                                                }).send();

                                            }

                                            @Override
                                            public void onError(String msg) {

                                            }

                                        }, 1, new TypeToken<GApiResponse<String>>() {
                                        }.getType(), null, null);
                            } else if (!OpenCart.initialized)
                                WebApi.makeGetOpenCartRequest(new GApiRequest.GWebListener<DTOOpenCart>() {
                                    @Override
                                    public void onResponce(DTOOpenCart cart) {
                                        if (cart != null) {
                                            OpenCart.setOpenCart(cart);
                                        } else {
                                            // A null cart is replaced by an empty DTOOpenCart so
                                            // refreshCartCounter, which reads
                                            // OpenCart.getOpenCart() without a null check, still
                                            // has a cart to count.
                                            DTOOpenCart _dtoOpenCart = new DTOOpenCart();
                                            OpenCart.setOpenCart(_dtoOpenCart);
                                        }
                                        refreshCartCounter();
                                    }

                                    @Override
                                    public void onError(String message) {

                                    }
                                }).send();

                        }

                        @Override
                        public void onError(String message) {
                            // A failed login logs the user out and drops the menu entry at index
                            // 2; any exception, such as the adapter not yet being built, is
                            // ignored.
                            User.logout(context);
                            try {
                                SideMenuAdapter.dataSet.remove(2);
                                menuAdapter.notifyDataSetChanged();
                            } catch (Exception ex) {

                            }

                        }
                    }).send();
                } else if (!User.isLogedIn()) {
                    // Refreshes the shared static preferences before the guest path reads the
                    // client id.
                    prefs = getSharedPreferences("LoginPrefsFile", Context.MODE_PRIVATE);
                    editor = prefs.edit();
                    if ("".equals(prefs.getString("clientId", ""))) {
                        new GApiRequest<String>().
                                GApiCall(context, "Account/NewClientId", new GApiRequest.GWebListener<String>() {
                                    @Override
                                    public void onResponce(String clientId) {

                                        editor.putString("clientId", "" + clientId);
                                        editor.apply();

                                        // Here the cart is requested only while OpenCart is not
                                        // initialized, so a cart already loaded is kept.
                                        if (!OpenCart.initialized) {
                                            WebApi.makeGetOpenCartRequest(new GApiRequest.GWebListener<DTOOpenCart>() {
                                                @Override
                                                public void onResponce(DTOOpenCart cart) {
                                                    if (cart != null) {
                                                        OpenCart.setOpenCart(cart);
                                                        refreshCartCounter();
                                                    }
                                                    refreshCartCounter();
                                                }

                                                @Override
                                                public void onError(String message) {

                                                }
                                            }).send();
                                        }


                                    }

                                    @Override
                                    public void onError(String msg) {

                                    }

                                }, 1, new TypeToken<GApiResponse<String>>() {
                                }.getType(), null, null);
                    } else if (!OpenCart.initialized)
                        WebApi.makeGetOpenCartRequest(new GApiRequest.GWebListener<DTOOpenCart>() {
                            @Override
                            public void onResponce(DTOOpenCart cart) {
                                if (cart != null) {
                                    OpenCart.setOpenCart(cart);
                                } else {
                                    DTOOpenCart _dtoOpenCart = new DTOOpenCart();
                                    OpenCart.setOpenCart(_dtoOpenCart);
                                }
                                refreshCartCounter();
                            }

                            @Override
                            public void onError(String message) {

                            }
                        }).send();
                }
            }
        });
        // Starting the thread returns at once; all results arrive through the listeners above.
        loginProcess.start();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resources and Gson are set before any subclass code that runs after super.onCreate.
        resources = getResources();
        GsonBuilder gsonBuilder = new GsonBuilder();
        _gson = gsonBuilder.create();

        // Registers this screen to receive onOptionalUpdateReceived.
        WebApiRequest.setOnUpdateListener(this);
        // Runs inside super.onCreate, so an override executes before any code a subclass places
        // after its call to super.onCreate.
        makeApiRequests();

        Intent intent = getIntent();

        // A voice search intent opens the product list for the spoken query and finishes this
        // screen; a query of "phone" opens the path "Search/Keyword-phone/".
        if (intent.getAction() != null && intent.getAction().equals("com.google.android.gms.actions.SEARCH_ACTION")) {
            if (intent.hasExtra(SearchManager.QUERY)) {
                Intent productListIntent = ProductsListActivity.getIntent("Search/Keyword-" + intent.getStringExtra(SearchManager.QUERY) + "/", intent.getStringExtra(SearchManager.QUERY), BaseActivity.this);
                startActivity(productListIntent);
                this.finish();
            }
        } else if (intent.getAction() != null && intent.getAction().equals("android.intent.action.VIEW")) {

        }

        cartCounter = (TextView) findViewById(R.id.toolbarHomeActionbar_iv_cartCounter);
        Tracker t = ((AppController) this.getApplication()).getTracker(AppController.TrackerName.APP_TRACKER);
        String activityName = "Base Activity";
        // The first matching instanceof wins, so a subclass of a listed activity gets the label of
        // whichever class comes first in this chain; screens not listed are reported as "Base
        // Activity".
        if (this instanceof MainActivity)
            activityName = "Home Page";
        else if (this instanceof ProductDetailsActivity)
            activityName = "Product Details: " + ((ProductDetailsActivity) this).getProductId();
        else if (this instanceof ProductCategoriesActivity)
            activityName = "Categories List";
        else if (this instanceof BasketActivity)
            activityName = "Basket Activity";
        else if (this instanceof PurchaseActivity)
            activityName = "Cart Activity";
        else if (this instanceof CartAddressActivity)
            activityName = "Cart Address Activity";
        else if (this instanceof CheckoutActivity)
            activityName = "Checkout Activity";
        else if (this instanceof ImageGalleryActivity)
            activityName = "Gallery: " + ((ImageGalleryActivity) this).getProductId();
        else if (this instanceof MainCategoryActivity)
            activityName = "Category Home: " + ((MainCategoryActivity) this).getCategoryTitle();
        else if (this instanceof ProductSpecActivity)
            activityName = "Product Spec: " + ((ProductSpecActivity) this).getProductId();
        else if (this instanceof SearchActivity)
            activityName = "Search Screen";
        else if (this instanceof CommentsActivity)
            activityName = "Comments Screen: " + ((CommentsActivity) this).getProductId();
        else if (this instanceof CollectionActivity)
            activityName = "Collection Screen: " + ((CollectionActivity) this).getLinkValue();
        else if (this instanceof UserInfoActivity)
            activityName = "User Info";
        else if (this instanceof WebViewActivity)
            activityName = "WebView Screen: " + ((WebViewActivity) this).get_url();
        else if (this instanceof ContactUsActivity)
            activityName = "Contact Us Activity";
        else if (this instanceof PurchaseOrderHistoryActivity) {

            // Order history is labelled with the stored client id, which is empty when none is
            // stored.
            String clientId = AppController.getInstance()
                    .getSharedPreferences("LoginPrefsFile", android.content.Context.MODE_PRIVATE)
                    .getString("clientId", "");

            activityName = "Order History: " + clientId;
        } else if (this instanceof SellerActivity)
            activityName = "Seller Activity";
        // Sends the chosen name as a screen view to Google Analytics.
        t.setScreenName(activityName);
        t.send(new HitBuilders.AppViewBuilder().build());

        try {
            // The second tracker gets the same name plus a path of app version and device id; any
            // exception from it is ignored so screen creation continues.
            SNTrackerHelper.pageView(activityName, "MobileApp/Android/v-" + Util.getAppVersion(AppController.getInstance()) + "/" + Util.getDeviceId());
        } catch (Exception e) {
        }
        // Started last, so analytics is sent before the login work begins.
        loginProcess(this);

    }

    /**
     * Throws NullPointerException when no view has focus, because getCurrentFocus then returns
     * null; setupUI catches exactly that case.
     */
    public static void hideSoftKeyboard(Activity activity) throws NullPointerException {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Walks the whole view tree so that touching any view other than an EditText hides the
     * keyboard; the listener returns false, so the touch still reaches the view's own handling.
     * Any touch listener already set on those views is replaced.
     */
    public void setupUI(View view) {
        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                @SuppressLint("ClickableViewAccessibility")
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        hideSoftKeyboard(BaseActivity.this);
                    } catch (NullPointerException ignore) {
                    }
                    return false;
                }
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * Set by toolbarAction for screens that hide the cart counter, so refreshCartCounter does not
     * show it again.
     */
    boolean hideCounter;

    /**
     * Reads the count from OpenCart.getOpenCart() with no null check, so the open cart must
     * already be set. A count of 0 hides the toolbar counter; any other count, such as 3, shows
     * "3" in bold unless hideCounter is set. Product details keeps a second counter in step. The
     * navigation menu is rebound at the end.
     */
    public void refreshCartCounter() {

        TextView cartNo = (TextView) findViewById(R.id.toolbarHomeActionbar_iv_cartCounter);
        TextView backupBasketCounter = (TextView) findViewById(R.id.activityProductDetails_tv_cartCounter);
        int count = OpenCart.getOpenCart().getCartItemCount();
        // When the count is 0 but the toolbar counter is absent, the else branch runs and its null
        // check skips everything.
        if (count == 0 && cartNo != null) {
            cartNo.setVisibility(View.GONE);

            // Assumes the product details layout contains the second counter view.
            if (this instanceof ProductDetailsActivity)
                backupBasketCounter.setVisibility(View.GONE);
        } else {
            if (cartNo != null && !hideCounter) {
                cartNo.setVisibility(android.view.View.VISIBLE);
                cartNo.setText("" + count);
                cartNo.setTypeface(AppController.getInstance().roboto_bold);
                if (this instanceof ProductDetailsActivity) {
                    backupBasketCounter.setVisibility(View.VISIBLE);
                    backupBasketCounter.setText("" + count);
                    backupBasketCounter.setTypeface(AppController.getInstance().roboto_bold);
                }
            }
        }
        // Called on every refresh, so the menu adapter is rebuilt each time the counter changes.
        reloadNavigationMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Offline, the no-data screen is opened on top of this one with a fade; this screen is not
        // finished.
        if (!Util.isNetworkOnline(this)) {
            Intent intent = new Intent(this, NoDataActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        // Finishes this screen when the API information has not been loaded.
        handleNullApiInformation();
        Util.hitScreenCount(this);

        refreshCartCounter();
    }

    /**
     * Refreshes the counters and, on screens with a drawer, the header for the current login
     * state. Any exception in the block, such as a missing header view, restarts MainActivity with
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    protected void onResumeWithNavSide() {
        try {
            super.onResume();
            handleNullApiInformation();
            if (!Util.isNetworkOnline(this)) {
                Intent intent = new Intent(this, NoDataActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
            refreshCartCounter();

            if (header == null)
                return;

            if (com.solberia.models.User.isLogedIn()) {
                // setBackground needs API 16; older devices use the deprecated
                // setBackgroundDrawable to clear the border.
                if (Build.VERSION.SDK_INT >= 16) {
                    findViewById(R.id.userName_border).setBackground(null);
                } else {
                    findViewById(R.id.userName_border).setBackgroundDrawable(null);
                }
                // A logged-in user's header opens the profile screen.
                header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(BaseActivity.this, ProfileActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                });

                // Prefers the full name and falls back to the login user name; the empty-string
                // prefix turns a null user name into "null" instead of throwing.
                if (User.getPersonInfo() != null) {
                    String user_name = User.getPersonInfo().getFullName();
                    if (user_name != null && !user_name.isEmpty())
                        Framework.getInstance().getMultiTypefaceHelper().
                                performTypeface(userName, user_name);
                    else
                        Framework.getInstance().getMultiTypefaceHelper().
                                performTypeface(userName, "" + User.getLoginResult().getUserName());
                } else
                    Framework.getInstance().getMultiTypefaceHelper().
                            performTypeface(userName, "" + User.getLoginResult().getUserName());
                if (User.getPersonInfo() != null) {
                    boolean shouldReloadIcon = !User.getPersonInfo().isMan();
                }

            } else {
                // A logged-out user sees the bordered label, and tapping the header opens
                // CartPasswordActivity marked as coming from the side navigation.
                findViewById(R.id.userName_border).
                        setBackgroundResource(R.drawable.transparent_round_border_white);
                header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(BaseActivity.this, CartPasswordActivity.class);
                        i.putExtra("isMain", "From Side-Nav");
                        startActivity(i);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                });
                userName.setText("\u0648\u0631\u0648\u062f \u0648 \u062b\u0628\u062a \u0646\u0627\u0645");

            }
            // Same credit rule as in the login callback: no login result or a zero credit shows
            // "0".
            String remainDigibon = "0";
            if (User.getLoginResult() != null && User.getLoginResult().getRemainingDigibonCredit() != 0)
                remainDigibon = "" + User.getLoginResult().getRemainingDigibonCredit();
            digibonCount.setText(remainDigibon);

            String cartItemCount = "0";
            if (OpenCart.getOpenCart() != null)
                cartItemCount = "" + OpenCart.getOpenCart().getCartItemCount();
            cartCount.setText(cartItemCount);

        } catch (Exception e) {
            Intent i = new Intent();
            i.setClass(this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }

        // Only the main screen toggles the profile button by login state; this runs even after the
        // catch above.
        if (this instanceof MainActivity) {
            if (User.isLogedIn())
                profileButton.setVisibility(View.VISIBLE);
            else
                profileButton.setVisibility(View.GONE);
        }
    }

    /**
     * Without API information the screen cannot work, so it closes itself.
     */
    private void handleNullApiInformation() {
        if (ApiInformationKeeper.getInstance().getApiInformation() == null)
            finish();
    }

    /**
     * Hides the badge for "0" or an empty string, keeping its space with INVISIBLE, and otherwise
     * shows the given text; the argument must not be null, since equals is called on it.
     */
    public void updateCartItemCount(String new_item_count) {
        if (ui_cart_item_not == null)
            return;

        if (new_item_count.equals("0") || new_item_count.equals(""))
            ui_cart_item_not.setVisibility(View.INVISIBLE);
        else {
            ui_cart_item_not.setVisibility(View.VISIBLE);
            ui_cart_item_not.setText(new_item_count);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public void onPause() {
        // Cancels this class's pending Volley requests before the screen pauses, then closes an
        // open drawer so it is shut when the user returns.
        VolleyHelper.cancelPendingRequests(TAG);
        super.onPause();
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.RIGHT))
            drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    /**
     * With close set the drawer is always closed; otherwise it toggles between open and closed.
     */
    public void handleDrawer(boolean close) {
        if (close) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
            return;
        }
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
            drawerLayout.closeDrawer(Gravity.RIGHT);
        else
            drawerLayout.openDrawer(Gravity.RIGHT);
    }

    /**
     * Binds the toolbar buttons and then sets their visibility and the title from the screen name,
     * compared ignoring case. An empty name or "activity_main" shows the drawer toggle and logo;
     * any other name shows the back button and title. The named cases then hide search, cart, menu
     * or counter buttons as that screen needs.
     */
    public void toolbarAction(String activityName) {
        toggleBtn = (ImageView) findViewById(R.id.toolbarHomeActionbar_iv_toggleButton);
        if (toggleBtn != null) {
            toggleBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    handleDrawer(false);
                }
            });
        }

        solberiaIC = (ImageView) findViewById(R.id.toolbarHomeActionbar_iv_solberiaIC);
        backButton = (ImageView) findViewById(R.id.toolbarHomeActionbar_iv_backButton);
        activityTitle = (TextView) findViewById(R.id.toolbarHomeActionbar_iv_activityTitle);
        treeDotsButton = (ImageView) findViewById(R.id.toolbarHomeActionbar_iv_tree_dots);
        // No null check here, so the layout passed to this method must contain the three-dots
        // button.
        treeDotsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (treeDotsButton != null)
                    onTreeDotsClick();
            }
        });
        cartButton = (ImageView) findViewById(R.id.toolbarHomeActionbar_iv_cartButton);
        if (cartButton != null)
            cartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(BaseActivity.this, BasketActivity.class);
                    startActivity(intent);
                }
            });

        searchIcButton = (ImageView) findViewById(R.id.toolbarHomeActionbar_iv_searchIcButton);

        if (searchIcButton != null)
            searchIcButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(BaseActivity.this, SearchActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    UserEventLoggerImpl.getInstance().hitSearchInvokerActivity(BaseActivity.this);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            });
        profileButton = (ImageView) findViewById(R.id.toolbarHomeActionbar_btn_profile);
        if (profileButton != null)
            profileButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(BaseActivity.this, ProfileActivity.class);
                    startActivity(intent);
                }
            });


        // Every screen except product details gets a vertically centred title.
        if (!activityName.equalsIgnoreCase(ProductDetailsActivity.TAG) && activityTitle != null) {
            RelativeLayout.LayoutParams activityTitleParams = (RelativeLayout.LayoutParams)
                    activityTitle.getLayoutParams();
            activityTitleParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            activityTitle.setLayoutParams(activityTitleParams);
        }

        if (activityName.equalsIgnoreCase("")) {
            toggleBtn.setVisibility(View.VISIBLE);
            solberiaIC.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            activityTitle.setVisibility(View.GONE);
            treeDotsButton.setVisibility(View.GONE);
        } else if (activityName.equalsIgnoreCase("activity_main")) {
            toggleBtn.setVisibility(View.VISIBLE);
            solberiaIC.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            activityTitle.setVisibility(View.GONE);
            treeDotsButton.setVisibility(View.GONE);
            if (User.isLogedIn())
                profileButton.setVisibility(View.VISIBLE);
            else
                profileButton.setVisibility(View.GONE);
        } else {
            if (toggleBtn != null)
                toggleBtn.setVisibility(View.GONE);
            if (solberiaIC != null)
                solberiaIC.setVisibility(View.GONE);
            // A layout without a back button is tolerated here.
            try {
                backButton.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
            if (activityTitle != null)
                activityTitle.setVisibility(View.VISIBLE);
        }

        // For example "basketActivity" sets the cart title and hides the search and three-dots
        // buttons while keeping the cart button.
        if (activityName.equalsIgnoreCase("basketActivity")) {
            activityTitle.setText(getString(R.string.your_cart));
            searchIcButton.setVisibility(View.GONE);
            treeDotsButton.setVisibility(View.GONE);
        } else if (activityName.equalsIgnoreCase("AllCategories")) {
            activityTitle.setText(getString(R.string.toolbar_all_categories));
            treeDotsButton.setVisibility(View.GONE);
        } else if (activityName.equalsIgnoreCase("ContactUsActivity")) {
            activityTitle.setText(getString(R.string.contact_us));
            backButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_close_alpha_24dp));
            searchIcButton.setVisibility(View.GONE);
            cartButton.setVisibility(View.GONE);
            cartCounter = (TextView) findViewById(R.id.toolbarHomeActionbar_iv_cartCounter);
            cartCounter.setVisibility(View.GONE);
            treeDotsButton.setVisibility(View.GONE);
            // Stops later refreshCartCounter calls from showing the counter again on this screen.
            hideCounter = true;
        } else if (activityName.equalsIgnoreCase("loginActivity")) {
            activityTitle.setText(getString(R.string.toolbar_login));
            treeDotsButton.setVisibility(View.GONE);
            backButton.setImageResource(R.drawable.ic_close_alpha_24dp);
        } else if (activityName.equalsIgnoreCase("userInfoActivity")) {
            activityTitle.setText(getString(R.string.complete_user_info));
            treeDotsButton.setVisibility(View.GONE);
            searchIcButton.setVisibility(View.GONE);
        } else if (activityName.equalsIgnoreCase("cartActivity")) {
            activityTitle.setText(getString(R.string.order_send));
            searchIcButton.setVisibility(View.GONE);
            treeDotsButton.setVisibility(View.GONE);
            cartButton.setVisibility(View.GONE);
            cartCounter = (TextView) findViewById(R.id.toolbarHomeActionbar_iv_cartCounter);
            if (cartCounter != null)
                cartCounter.setVisibility(View.GONE);
            hideCounter = true;
        } else if (activityName.equalsIgnoreCase("cartAddressActivity")) {
            activityTitle.setText(getString(R.string.recipient_address_list));
            searchIcButton.setVisibility(View.GONE);
            treeDotsButton.setVisibility(View.GONE);
        } else if (activityName.equalsIgnoreCase("ProductDetailsActivity")) {
            searchIcButton.setVisibility(View.GONE);
            treeDotsButton.setVisibility(View.VISIBLE);
        } else if (activityName.equalsIgnoreCase("commentActivity")) {
            activityTitle.setText(getString(R.string.user_comments));
            backButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_close_alpha_24dp));
            searchIcButton.setVisibility(View.GONE);
            cartButton.setVisibility(View.GONE);
            treeDotsButton.setVisibility(View.GONE);
            cartCounter = (TextView) findViewById(R.id.toolbarHomeActionbar_iv_cartCounter);
            if (cartCounter != null)
                cartCounter.setVisibility(View.GONE);
            hideCounter = true;
        } else if (activityName.equalsIgnoreCase("specActivity")) {
            activityTitle.setText(getString(R.string.config));
            backButton.setImageDrawable(
                    getResources().getDrawable(R.drawable.ic_close_alpha_24dp));
            searchIcButton.setVisibility(View.GONE);
            cartButton.setVisibility(View.GONE);
            treeDotsButton.setVisibility(View.GONE);
            cartCounter = (TextView) findViewById(R.id.toolbarHomeActionbar_iv_cartCounter);
            cartCounter.setVisibility(View.GONE);
            hideCounter = true;
        } else if (activityName.equalsIgnoreCase("checkoutActivity")) {
            backButton.setImageDrawable(
                    getResources().getDrawable(R.drawable.ic_close_alpha_24dp));
            activityTitle.setText(getString(R.string.order_info));
            searchIcButton.setVisibility(View.GONE);
            treeDotsButton.setVisibility(View.GONE);
            cartButton.setVisibility(View.GONE);
        } else if (activityName.equalsIgnoreCase("orderHistory")) {
            activityTitle.setText(getString(R.string.my_orders));
            treeDotsButton.setVisibility(View.GONE);
        } else if (activityName.equalsIgnoreCase("SearchActivity")) {
            activityTitle.setText(getString(R.string.search));
            // Search hides the logo and forces the title and a close-style back button visible.
            solberiaIC.setVisibility(View.GONE);
            activityTitle.setVisibility(View.VISIBLE);
            searchIcButton.setVisibility(View.GONE);
            treeDotsButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            backButton.setImageResource(R.drawable.ic_close_alpha_24dp);
        } else if (activityName.equalsIgnoreCase("SellerActivity")) {
            searchIcButton.setVisibility(View.GONE);
            treeDotsButton.setVisibility(View.GONE);
        } else if (activityName.equalsIgnoreCase("ProfileActivity")) {
            activityTitle.setText(getString(R.string.profile));
            searchIcButton.setVisibility(View.GONE);
            treeDotsButton.setVisibility(View.GONE);
            cartButton.setVisibility(View.GONE);
            backButton.setImageResource(R.drawable.ic_arrow_back_white_24dp);
        } else if (activityName.equalsIgnoreCase("ChangePassFragment")) {
            activityTitle.setText(getString(R.string.profile_change_password));
            searchIcButton.setVisibility(View.GONE);
            treeDotsButton.setVisibility(View.GONE);
            cartButton.setVisibility(View.GONE);
            backButton.setImageResource(R.drawable.ic_close_alpha_24dp);
        } else if (activityName.equalsIgnoreCase("AddressListFragment")) {
            activityTitle.setText(getString(R.string.profile_my_address));
            searchIcButton.setVisibility(View.GONE);
            treeDotsButton.setVisibility(View.GONE);
            cartButton.setVisibility(View.GONE);
            backButton.setImageResource(R.drawable.ic_arrow_back_white_24dp);
        }

        // The back button calls the framework's onBackPressed directly, skipping the drawer check
        // in this class's override.
        if (backButton != null)
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseActivity.super.onBackPressed();
                }
            });
    }

    /**
     * Hook for subclasses; does nothing here.
     */
    protected void onTreeDotsClick() {
    }

    /**
     * Inflates the screen layout into the base layout that holds the drawer. A failed inflation is
     * replaced by a TextView showing the retry text. hasProblem selects the alternative base
     * layout; the normal one hides the content until showLayout. It then wires the drawer, header,
     * menu and the basket, follow-up and logout actions.
     */
    protected void setContentViewWithSideNav(@LayoutRes int layoutResId, boolean hasProblem) {
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            // With a null root the attach flag has no effect, so the layout's own root layout
            // params are not applied; product review sets MATCH_PARENT params itself below for
            // that reason.
            layout = inflater.inflate(layoutResId, null, true);
        } catch (InflateException e) {
            layout = new TextView(BaseActivity.this);
            ((TextView) layout).setText(getString(R.string.try_againg));
        }

        ViewGroup layoutContainer;
        if (hasProblem) {
            setContentView(R.layout.activity_base_problem);
            layoutContainer = (FrameLayout) findViewById(R.id.activityBase_fl_layoutContainerr);
        } else {
            setContentView(R.layout.activity_base);
            layoutContainer = (RelativeLayout) findViewById(R.id.activityBase_fl_layoutContainer);
            layout.setVisibility(View.INVISIBLE);
        }
        // Adding the content before the lookups below does not matter to them, since they all come
        // from the base layout.
        layoutContainer.addView(layout);

        if (this instanceof ProductReviewActivity)
            layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

        drawerLayout = (DrawerLayout) findViewById(R.id.activityBase_dl_drawerLayout);

        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Clearing the animations first makes the jump back to the first drawer page
                // happen without a transition.
                flipper.setInAnimation(null);
                flipper.setOutAnimation(null);
                flipper.setDisplayedChild(0);

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        header = (RelativeLayout) findViewById(R.id.RL_header);
        basket = (TextView) findViewById(R.id.TV_labelBasket);
        basket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(BaseActivity.this, BasketActivity.class);
                startActivity(i);
            }
        });
        flipper = (ViewFlipper) findViewById(R.id.VF_drawerFlipper);
        indic = (ImageView) findViewById(R.id.indic);
        // Loads or rebinds the menu once the base layout, which holds the menu list, is in place.
        reloadNavigationMenu();


        imgHeadNavigation = (ImageView) findViewById(R.id.base_header_img);
        userName = (TextView) findViewById(R.id.TV_userName);
        digibonCount = (TextView) findViewById(R.id.TV_digibinCount);
        digibonCount.setTypeface(AppController.getInstance().roboto_regular);
        cartCount = (TextView) findViewById(R.id.TV_basketCount);
        cartCount.setTypeface(AppController.getInstance().roboto_regular);
        followUp = (TextView) findViewById(R.id.TV_labelFollowUp);
        followUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(BaseActivity.this, PurchaseOrderHistoryActivity.class);
                startActivity(i);
            }
        });
        // The logout button is disabled while the request runs, so repeated taps do not send
        // several logouts. It is re-enabled on error or once the response arrives.
        findViewById(R.id.TV_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.TV_logout).setClickable(false);
                logoutRequest = new GApiRequest<>();
                logoutRequest.
                        GApiCall(BaseActivity.this, "Account/Logout", new GApiRequest.GWebListener<Boolean>() {
                            @Override
                            public void onResponce(Boolean logout) {
                                // Only a true response logs out; false or null just re-enables the
                                // button.
                                if (Boolean.TRUE.equals(logout)) {
                                    User.logout(BaseActivity.this);
                                    // After logout the guest cart is fetched, with an empty cart
                                    // used when none comes back, so the counter stays valid.
                                    WebApi.makeGetOpenCartRequest(new GApiRequest.GWebListener<DTOOpenCart>() {
                                        @Override
                                        public void onResponce(DTOOpenCart cart) {
                                            if (cart != null) {
                                                OpenCart.setOpenCart(cart);
                                            } else {
                                                OpenCart.setOpenCart(new DTOOpenCart());
                                            }
                                            refreshCartCounter();
                                        }

                                        @Override
                                        public void onError(String message) {

                                        }
                                    }).send();
                                    // Any exception while editing the menu list is ignored so the
                                    // rest of the logout still runs.
                                    try {
                                        SideMenuAdapter.dataSet.remove(3);
                                        SideMenuAdapter.dataSet.remove(4);
                                        SideMenuAdapter.dataSet.remove(5);
                                        menuAdapter.notifyDataSetChanged();
                                    } catch (Exception e) {

                                    }

                                    flipper.showNext();
                                    userName.setText("\u0648\u0627\u0631\u062f \u0634\u0648\u06cc\u062f / \u062b\u0628\u062a \u0646\u0627\u0645");
                                    // After logout the header opens the login screen and logs out
                                    // again on tap, so the stored login stays cleared.
                                    header.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent i = new Intent(BaseActivity.this, CartPasswordActivity.class);
                                            i.putExtra("isMain", "From Side-Nav");
                                            startActivity(i);
                                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                            User.logout(BaseActivity.this);
                                        }
                                    });
                                    drawerLayout.closeDrawer(Gravity.RIGHT);
                                    findViewById(R.id.TV_logout).setClickable(true);
                                    // Subclass hook, called after the drawer is closed and the
                                    // button re-enabled.
                                    onLogoutSuccess();
                                } else {
                                    findViewById(R.id.TV_logout).setClickable(true);
                                }
                            }

                            @Override
                            public void onError(String msg) {
                                findViewById(R.id.TV_logout).setClickable(true);
                            }

                        }, 0, new TypeToken<GApiResponse<Boolean>>() {
                        }.getType(), null, null);
            }
        });
    }

    /**
     * Hook for subclasses; does nothing here.
     */
    protected void onLogoutSuccess() {
    }

    /**
     * The first call fetches the menu and caches it in the static list for all screens; later
     * calls build a new adapter over the cached list. A failed or null response leaves the cache
     * null, so the next call tries again.
     */
    protected void reloadNavigationMenu() {
        mNavigationMenusListView = (ListView) findViewById(R.id.LV_menu);
        if (sNavigationMenus == null)
            WebApi.makeGetNavigationMenuRequest(new GApiRequest.GWebListener<ArrayList<DTONavigationMenu>>() {
                @Override
                public void onResponce(ArrayList<DTONavigationMenu> menuItems) {
                    if (menuItems != null) {
                        sNavigationMenus = menuItems;
                        menuAdapter = new SideMenuAdapter(BaseActivity.this, menuItems, getSupportFragmentManager());
                        // A screen without the side navigation has no menu list.
                        if (mNavigationMenusListView != null)
                            mNavigationMenusListView.setAdapter(menuAdapter);
                    }
                }

                @Override
                public void onError(String message) {

                }
            }).send();

        else {
            // The list view is missing on screens without the drawer; the exception from setting
            // its adapter is ignored.
            menuAdapter = new SideMenuAdapter(BaseActivity.this, sNavigationMenus, getSupportFragmentManager());
            try {
                mNavigationMenusListView.setAdapter(menuAdapter);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer instead of leaving the screen.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.RIGHT))
            try {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            } catch (Exception e) {
            }
        else
            super.onBackPressed();
    }

    /**
     * Static; unlike the logout handler nothing here catches exceptions, so the menu adapter must
     * already exist and the list must be long enough.
     */
    public static void logutMenu() {
        SideMenuAdapter.dataSet.remove(3);
        SideMenuAdapter.dataSet.remove(4);
        SideMenuAdapter.dataSet.remove(5);
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * The app-wide isSnackShow flag allows one snackbar until onStart clears it again; its retry
     * action calls loadData, which resends only the failed or ready requests.
     */
    public void showNetworkErrorSnackbar() {
        if (AppController.getInstance().isSnackShow)
            return;

        AppController.getInstance().isSnackShow = true;
        Utilities.showRtlSnackbar(
                findViewById(android.R.id.content),
                getString(R.string.error_network),
                getString(R.string.action_retry),
                R.color.solberia_indigo_light,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadData();
                    }
                }
        );
    }

    /**
     * Hook called from onCreate; subclasses override it to queue and send their requests.
     */
    public void makeApiRequests() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the app-wide flag so this screen can show its own network-error snackbar.
        AppController.getInstance().isSnackShow = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Shows the optional-update dialog with the latest version and the release notes. Update opens
     * the store page and leaves the dialog open; not now and never pass 0 and 1 to
     * OptionalUpdateScheduler and close it. On dismiss the choice is logged.
     */
    @Override
    public void onOptionalUpdateReceived(String updateMessage) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.optional_update, null);
        View updateButton = dialogView.findViewById(R.id.optional_update_agree);
        View notNowButton = dialogView.findViewById(R.id.optional_update_not_now);
        View neverButton = dialogView.findViewById(R.id.optional_update_never);
        // Default so that dismissing with back or a tap outside is logged as "CLOSED".
        isUpdate = "CLOSED";

        TextView versionTextView = (TextView) dialogView.findViewById(R.id.optional_update_txt_version);

        // A missing API information object only leaves the version text unset.
        try {
            versionTextView.setText(ApiInformationKeeper.getInstance().getApiInformation()
                    .getAndroidLastestVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // split takes a regex, so the pipe is escaped; "a|b" is shown as "a" and "b" on
            // separate lines.
            String[] updateMessageSplitted = updateMessage.split("\\|");

            TextView updateTextView = (TextView) dialogView.findViewById(R.id.update_text);
            updateTextView.setText("");
            // Lets long release notes scroll inside the text view.
            updateTextView.setMovementMethod(new ScrollingMovementMethod());
            for (String anUpdateMessageSplitted : updateMessageSplitted)
                updateTextView.append(anUpdateMessageSplitted + "\n");
        } catch (Exception e) {
            e.printStackTrace();
        }

        alertDialogBuilder
                .setView(dialogView)
                .setCancelable(true);

        final AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isUpdate = "YES";
                // The dialog stays open after the store page opens, so its dismiss and log happen
                // later.
                Util.openStorePage(BaseActivity.this);
            }
        });

        notNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isUpdate = "NOT NOW";
                OptionalUpdateScheduler.setOptional(BaseActivity.this, 0);
                alertDialog.dismiss();
            }
        });

        neverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isUpdate = "NO";
                OptionalUpdateScheduler.setOptional(BaseActivity.this, 1);
                alertDialog.dismiss();
            }
        });

        // Logs whichever value isUpdate holds when the dialog closes, whether by a button or by
        // cancelling.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                UserEventLoggerImpl.getInstance().hitOptionalUpdateApp(isUpdate);
            }
        });
    }
}
