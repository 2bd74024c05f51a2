/*
 * Runs the shopping-cart screen. onCreate wires the views and hides checkout when the logged-in
 * user has no guid. It also builds the item adapter over an empty list, tagged with the user and
 * cart ids as strings, and starts an open-cart request once. Each onResume sends a fresh cart-info
 * request to "Cart/GetCartInfo". The listener and callback objects receive this activity and reach
 * its private views and data through the static accessors. They need onCreate to have run first,
 * or those accessors return null.
 */
package com.solberia.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.framework.view.MaterialProgressWheel;
import com.solberia.models.DTOCartInfo;
import com.solberia.models.DTOCartItem;
import com.solberia.models.OpenCart;
import com.solberia.models.User;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToolbarBackClickListener;
import unnamed.ImageClickListener;
import unnamed.CheckoutClickListener;
import unnamed.CartContainerClickListener;
import unnamed.ContinueClickListener;
import unnamed.CartLoadCallback;
import unnamed.CartResponseListener;
import unnamed.CartRequestParams;
import unnamed.CartItemsAdapter;
import unnamed.ScreenTracker;
import unnamed.RequestHelper;
import unnamed.CartInfoRequest;

public class BasketActivity extends BaseActivity
{
    /**
     * Also passed to ScreenTracker.onScreenPaused, so it names this screen in tracking.
     */
    public static final String TAG = BasketActivity.class.getSimpleName();
    private ListView cartList;
    private LinearLayout checkoutContainer;
    private TextView priceText;
    private ImageView closeButton;
    private MaterialProgressWheel refreshWheel, loadingWheel, checkoutWheel;
    private TextView itemCountText, totalText;
    private Button checkoutButton, continueButton;
    private DTOCartInfo cartInfo;
    private LinearLayout emptyCartLayout;
    private View emptyView;
    /**
     * Created empty in onCreate and handed to the adapter; getCartItems exposes this same
     * reference to outside code.
     */
    private List<DTOCartItem> cartItems;
    private CartItemsAdapter cartAdapter;
    private CartInfoRequest<DTOCartInfo> cartRequest;
    private boolean refreshing = false;


    public static ListView getCartList(BasketActivity basketActivity) {

        return basketActivity.cartList;
    }

    /**
     * Stores the value and returns it, so a caller can assign the cart info and use it in one
     * expression.
     */
    public static DTOCartInfo setCartInfo(BasketActivity basketActivity, DTOCartInfo cartInfo1) {

        basketActivity.cartInfo = cartInfo1;

        return basketActivity.cartInfo;
    }

    public static LinearLayout getCheckoutContainer(BasketActivity basketActivity) {

        return basketActivity.checkoutContainer;
    }

    public static MaterialProgressWheel getRefreshWheel(BasketActivity basketActivity) {

        return basketActivity.refreshWheel;
    }

    public static TextView getPriceText(BasketActivity basketActivity) {

        return basketActivity.priceText;
    }

    public static DTOCartInfo getCartInfo(BasketActivity basketActivity) {

        return basketActivity.cartInfo;
    }

    public static MaterialProgressWheel getLoadingWheel(BasketActivity basketActivity) {

        return basketActivity.loadingWheel;
    }

    public static Button getContinueButton(BasketActivity basketActivity) {

        return basketActivity.continueButton;
    }

    public static TextView getItemCountText(BasketActivity basketActivity) {

        return basketActivity.itemCountText;
    }

    public static Button getCheckoutButton(BasketActivity basketActivity) {

        return basketActivity.checkoutButton;
    }

    public static LinearLayout getEmptyCartLayout(BasketActivity basketActivity) {

        return basketActivity.emptyCartLayout;
    }

    public static View getEmptyView(BasketActivity basketActivity) {

        return basketActivity.emptyView;
    }

    /**
     * Returned as a raw List, so callers get no element type and must cast to DTOCartItem
     * themselves.
     */
    public static List getCartItems(BasketActivity basketActivity) {

        return basketActivity.cartItems;
    }

    public static CartItemsAdapter getCartAdapter(BasketActivity basketActivity) {

        return basketActivity.cartAdapter;
    }

    public static TextView getTotalText(BasketActivity basketActivity) {

        return basketActivity.totalText;
    }

    public static MaterialProgressWheel getCheckoutWheel(BasketActivity basketActivity) {

        return basketActivity.checkoutWheel;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_basket);

        setScreenName("basketActivity");

        // The header is hidden. The action icon shows a refresh image, and its clicks go to a
        // ToolbarBackClickListener holding this activity.
        headerView.setVisibility(View.GONE);
        actionIcon.setVisibility(View.VISIBLE);
        actionIcon.setImageResource(R.drawable.ic_refresh);
        actionIcon.setOnClickListener(new ToolbarBackClickListener(this));

        closeButton = (ImageView) findViewById(R.id.basket_close);
        // Only the close button is null-checked. Every other view looked up below is used
        // directly, so the layout must contain it or onCreate throws a NullPointerException.
        if(closeButton != null)
            closeButton.setOnClickListener(new ImageClickListener(this));

        refreshWheel = (MaterialProgressWheel) findViewById(R.id.cart_refresh_wheel);
        priceText = (TextView) findViewById(R.id.cart_price_text);

        loadingWheel = (MaterialProgressWheel) findViewById(R.id.cart_loading_wheel);

        // Replaces the inherited preferences field with the private "LoginPrefsFile" store.
        preferences = getSharedPreferences("LoginPrefsFile", Context.MODE_PRIVATE);

        itemCountText = (TextView) findViewById(R.id.cart_item_count);
        checkoutButton = (Button) findViewById(R.id.cart_checkout_button);
        continueButton = (Button) findViewById(R.id.cart_continue_button);
        checkoutButton.setOnClickListener(new CheckoutClickListener(this));

        // A null or empty guid hides checkout. getLoginResult must not return null here, or this
        // line throws.
        if (User.getLoginResult().getGuid() == null || "".equals(User.getLoginResult().getGuid())) {
            checkoutButton.setVisibility(View.GONE);
        }

        emptyCartLayout = (LinearLayout) findViewById(R.id.empty_cart_layout);
        totalText = (TextView) findViewById(R.id.price_total);
        checkoutWheel = (MaterialProgressWheel) findViewById(R.id.cart_wheel);
        emptyView = findViewById(R.id.empty_cart_view);
        cartItems = new ArrayList<DTOCartItem>();
        cartList = (ListView) findViewById(R.id.cart_list);
        // The ids are turned into strings once, at creation. The adapter keeps those strings, so a
        // later change to the cart id is not reflected in them.
        cartAdapter = new CartItemsAdapter(this, cartItems, String.valueOf(User.getLoginResult().getUserId()), String.valueOf(OpenCart.getOpenCart().getCartId()));
        cartList.setAdapter(cartAdapter);

        checkoutContainer = (LinearLayout) findViewById(R.id.cart_checkout_container);
        checkoutContainer.setOnClickListener(new CartContainerClickListener(this));

        continueButton.setOnClickListener(new ContinueClickListener(this));

        // INVISIBLE keeps the views' layout space, unlike GONE. Both start hidden until other code
        // shows them.
        emptyCartLayout.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.INVISIBLE);

        // Started from onCreate, so it runs once per creation of the activity, unlike
        // fetchCartInfo, which runs on every resume.
        RequestHelper.openCartRequest(new CartLoadCallback(this)).start();

    }

    /**
     * Left empty because this screen starts its own requests in onCreate and onResume.
     */
    @Override
    public void loadContent() {
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Any exception in these steps is swallowed. If fetchCartInfo throws, the scroll to the
        // top and the hiding of the refresh wheel are skipped.
        try
        {
            setContainerHeight();
            fetchCartInfo("Cart/GetCartInfo");
            cartList.smoothScrollToPosition(0);
            refreshWheel.setVisibility(View.GONE);
        }catch (Exception e)
        {

        }
    }

    /**
     * Builds a new CartInfoRequest for each call and keeps it in cartRequest, replacing any
     * earlier one. It sends to the given endpoint with a CartResponseListener holding this
     * activity. The parameters come from CartRequestParams; the remaining arguments are fixed at
     * 0, null and null.
     */
    public void fetchCartInfo(String cartInfoApi) {

        cartRequest = new CartInfoRequest<DTOCartInfo>();
        cartRequest.send(this, cartInfoApi, new CartResponseListener(this), 0, new CartRequestParams(this)
                .getParams(), null, null);
    }

    @Override
    public void onPause() {
        // A tracking failure is caught so that super.onPause still runs. Android throws a
        // SuperNotCalledException if an activity's onPause skips it.
        try {
            ScreenTracker.onScreenPaused(TAG);
        } catch (Exception e) {

        }
        super.onPause();
    }
}
