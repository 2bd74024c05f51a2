/*
 * Shows the user's basket: each resume fetches "Cart/GetCartInfo", copies the returned items into
 * the list that BasketListAdapter displays, and updates the total, the lead-time footer, the
 * toolbar counter, the Emarsys cart mirror and a recommendation footer. The complete-purchase
 * button routes by login state: without a GUID it opens CartPasswordActivity, with an incomplete
 * profile UserInfoActivity, with duplicated items CartDuplicateItemsActivity for a result, and
 * otherwise PurchaseActivity after logging checkout. The OpenCart singleton holds the cart id and
 * item count shared with the rest of the app. isEmarsysLoaded records whether the recommendation
 * footer is attached, and the lead-time footer logic counts on it.
 */
package com.solberia.cart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.activities.BaseActivity;
import com.solberia.activities.CartPasswordActivity;
import com.solberia.activities.UserInfoActivity;
import com.solberia.adapters.HorizontalRecyclerAdapter;
import com.solberia.cart.duplicate.CartDuplicateItemsActivity;
import com.solberia.models.DTOCartInfo;
import com.solberia.models.DTOCartItem;
import com.solberia.models.DTOOpenCart;
import com.solberia.models.ElasticProductFilter;
import com.solberia.models.OpenCart;
import com.solberia.models.User;
import com.solberia.purchase.PurchaseActivity;
import com.solberia.purchase.orderhistory.PurchaseOrderHistoryActivity;
import com.solberia.utilities.Util;
import com.solberia.webservice.GApiRequest;
import com.solberia.webservice.GApiResponse;
import com.solberia.xei.analytics.UserEventLoggerImpl;
import com.solberia.xei.analytics.emarsys.recommended.EmarsysRecommendManager;
import com.solberia.xei.analytics.emarsys.recommended.RecommendCompletionHandler;
import com.solberia.xei.analytics.emarsys.shopitems.Cart;
import com.solberia.xei.analytics.emarsys.shopitems.Item;
import com.solberia.xei.view.MaterialProgressWheel;
import com.solberia.xei.webservice.VolleyHelper;
import com.solberia.xei.webservice.WebApi;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class BasketActivity extends BaseActivity implements BasketListListener {
    public static final String TAG = BasketActivity.class.getSimpleName();
    private ListView cartItemsList;
    private GApiRequest<DTOCartInfo> cartInfoRequest;
    private LinearLayout completeBuying;
    private BasketListAdapter cartListAdapter;
    private ImageView cartButton;

    private LinearLayout totalSaleLy;
    private TextView totalSalePrice;
    private MaterialProgressWheel salePriceLoading;
    private MaterialProgressWheel circularProgressBar;
    private MaterialProgressWheel loading;
    private TextView btnTxt;
    private TextView nullMessage;
    private Button tryBtn;
    private Button btnLoginBasket;
    private View shadow;
    private boolean revealed = false;

    private boolean isEmarsysLoaded = false;

    /**
     * The same list instance is handed to BasketListAdapter, so loads must clear and refill it in
     * place rather than assign a new list.
     */
    private List<DTOCartItem> dTOCartItem;

    private View dynamicView;

    /**
     * The latest successful cart response. The checkout click reads its items, total and count, so
     * it must have been loaded before that button is usable.
     */
    private DTOCartInfo mCartInfo;

    private TextView leadTimeTextView;

    private View leadTimeView;
    /**
     * Request code that lets onActivityResult recognise the return from
     * CartDuplicateItemsActivity.
     */
    private static final int DUPLICATE_ACTIVITY = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_basket);
        toolbarAction("basketActivity");

        toggleBtn.setVisibility(View.GONE);;
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.drawable.ic_close_alpha_24dp);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        cartButton = (ImageView) findViewById(R.id.toolbarHomeActionbar_iv_cartButton);

        if (cartButton != null)
            cartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        loading = (MaterialProgressWheel) findViewById(R.id.btn_loading);
        btnTxt = (TextView) findViewById(R.id.btn_txt);

        circularProgressBar = (MaterialProgressWheel) findViewById(R.id.loading);
        prefs = getSharedPreferences("LoginPrefsFile", Context.MODE_PRIVATE);
        nullMessage = (TextView) findViewById(R.id.null_message);
        tryBtn = (Button) findViewById(R.id.try_btn);
        btnLoginBasket=(Button) findViewById(R.id.activityBasket_btn_login);

        tryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOrderHistory();
            }
        });

        // Guests have no order history to show, so the history button is hidden when the GUID is
        // null or empty.
        if (User.getLoginResult().getGuid() == null || User.getLoginResult().getGuid().equals("")) {
            tryBtn.setVisibility(View.GONE);
        }

        totalSaleLy = (LinearLayout) findViewById(R.id.total_sale_price_ly);
        totalSalePrice = (TextView) findViewById(R.id.total_sale_price);
        salePriceLoading = (MaterialProgressWheel) findViewById(R.id.sale_price_loading);
        shadow = (View) findViewById(R.id.shadow);

        dTOCartItem = new ArrayList<DTOCartItem>();

        cartItemsList = (ListView) findViewById(R.id.cart_lis);

        // The user id and cart id are read once here, so the adapter keeps the cart id that was
        // current when the screen was created.
        cartListAdapter = new BasketListAdapter(this, dTOCartItem, "" + User.getLoginResult().getUserId(),
                "" + OpenCart.getOpenCart().getCartId(), true, true,this);

        View parent = getLayoutInflater().inflate(R.layout.row_cart_lead_time,null,false);
        leadTimeView = parent;
        leadTimeTextView = (TextView)parent.findViewById(R.id.cart_lead_time);
        // The lead-time footer is added before setAdapter because older ListView versions only
        // accept footers added before the adapter is set. Later loads remove and re-add it as
        // needed.
        cartItemsList.addFooterView(parent);

        cartItemsList.setAdapter(cartListAdapter);

        completeBuying = (LinearLayout) findViewById(R.id.complete_buy);

        completeBuying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getChildCount counts the rows the ListView currently shows, footers included.
                // The button is disabled and its spinner shown for the duration of the routing
                // below, then restored before this handler returns.
                if (cartItemsList.getChildCount() > 0) {
                    completeBuying.setEnabled(false);
                    loading.setVisibility(View.VISIBLE);
                    btnTxt.setVisibility(View.GONE);

                    if (User.getLoginResult().getGuid() != null && !User.getLoginResult().getGuid().equalsIgnoreCase("")) {
                        if (User.getLoginResult().getGuid() != null && !User.getLoginResult().isAdditionalDataIsComplete()) {
                            Intent intent = new Intent(BasketActivity.this, UserInfoActivity.class);
                            intent.putExtra("isMain", "From Basket");
                            startActivity(intent);
                            completeBuying.setEnabled(true);
                            loading.setVisibility(View.GONE);
                            btnTxt.setVisibility(View.VISIBLE);
                        } else {
                            cartListAdapter.notifyDataSetChanged();
                            List<DTOCartItem> duplicateItems = new ArrayList<>();
                            // Only items the server flagged as duplicated are collected. A single
                            // one is enough to send the user to the duplicate screen instead of
                            // checkout.
                            for ( DTOCartItem item : mCartInfo.getCartItems()){
                                if (item.isDuplicated())
                                    duplicateItems.add(item);
                            }

                            if (duplicateItems.size() > 0) {
                                Intent intent = new Intent(BasketActivity.this, CartDuplicateItemsActivity.class);
                                // The cast needs getCartItems to return an ArrayList of Parcelable
                                // items; any other List type would throw ClassCastException here.
                                intent.putParcelableArrayListExtra("allItems",(ArrayList<? extends Parcelable>) mCartInfo.getCartItems());
                                intent.putExtra("totalSaleAmount", mCartInfo.getTotalSaleAmount());
                                intent.putExtra("itemCount",mCartInfo.getItemCount());
                                startActivityForResult(intent,DUPLICATE_ACTIVITY);
                            }else {
                                Intent intent = new Intent(BasketActivity.this, PurchaseActivity.class);
                                // The analytics amount is the sale total divided by 100 with the
                                // division type of getTotalSaleAmount, e.g. 1250000 becomes 12500.
                                UserEventLoggerImpl.getInstance().startCheckout(String.valueOf(OpenCart.getOpenCart().getCartId()),mCartInfo.getTotalSaleAmount() / 100,mCartInfo.getItemCount());
                                UserEventLoggerImpl.getInstance().finalizeCard();
                                startActivity(intent);
                            }

                            completeBuying.setEnabled(true);
                            loading.setVisibility(View.GONE);
                            btnTxt.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Intent intent = new Intent(BasketActivity.this, CartPasswordActivity.class);
                        intent.putExtra("isMain", "From Basket");
                        completeBuying.setEnabled(true);
                        loading.setVisibility(View.GONE);
                        btnTxt.setVisibility(View.VISIBLE);
                        startActivity(intent);
                    }
                }
            }
        });

        btnLoginBasket.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.i("getCartInfo","onResponce3-onClick");
                Intent intent = new Intent(BasketActivity.this, CartPasswordActivity.class);
                intent.putExtra("isMain", "From Basket");
                startActivity(intent);
            }
        });

        // Totals and shadow stay hidden until getCartInfo returns a cart with items.
        totalSaleLy.setVisibility(View.INVISIBLE);
        shadow.setVisibility(View.INVISIBLE);

        // Refreshes the shared OpenCart so the toolbar counter matches the server. Errors are
        // ignored, so the previous OpenCart stays in place.
        WebApi.makeGetOpenCartRequest(new GApiRequest.GWebListener<DTOOpenCart>() {
            @Override
            public void onResponce(DTOOpenCart dtoOpenCart) {
                OpenCart.setOpenCart(dtoOpenCart);
                refreshCartCounter();
            }

            @Override
            public void onError(String s) {

            }
        }).send();
    }

    /**
     * Finishes the basket, so pressing back from order history does not return here.
     */
    private void showOrderHistory() {
        Intent i = new Intent(BasketActivity.this, PurchaseOrderHistoryActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public void refreshCounter() {
        refreshCartCounter();
    }

    private void createEmarsysList(){
        EmarsysRecommendManager recommendManager = new EmarsysRecommendManager();
        recommendManager.sendCartRecommend(new RecommendCompletionHandler() {
            @Override
            public void onRecommendedRequestComplete(List<Item> data) {
                // Fewer than three recommendations, or none, add no footer, and isEmarsysLoaded
                // stays false, so the next successful load asks again.
                if(data == null || data.size() < 3)
                    return;

                dynamicView = getLayoutInflater().inflate(R.layout.activity_main_dynamic_list,null);

                TextView dynamicListLabel = (TextView)dynamicView.findViewById(R.id.activityMain_dynamicListLabel);
                TextView dynamicListSeeMore = (TextView)dynamicView.findViewById(R.id.activityMain_dynamicListSeeMore);
                dynamicListSeeMore.setVisibility(View.GONE);
                dynamicListLabel.setText(getString(R.string.probably_you_like));
                RecyclerView dynamicListRecyclerView = (RecyclerView)dynamicView.findViewById(R.id.activityMain_dynamicListRecyclerView);
                dynamicListRecyclerView.setHasFixedSize(true);
                LinearLayoutManager horizontalLayoutManagaer;
                horizontalLayoutManagaer = new LinearLayoutManager(BasketActivity.this, LinearLayoutManager.HORIZONTAL, false);
                dynamicListRecyclerView.setLayoutManager(horizontalLayoutManagaer);

                // This footer is added after setAdapter and after the lead-time footer, which is
                // why a cart with both shows two footers.
                cartItemsList.addFooterView(dynamicView);
                List<ElasticProductFilter.hitsObject> dynamicListObjects =  canvertEmarsysModelToListModel(data);
                HorizontalRecyclerAdapter dynamicListAdapter = new HorizontalRecyclerAdapter(dynamicListObjects,5);
                dynamicListRecyclerView.setAdapter(dynamicListAdapter);
                // Starts the horizontal list scrolled to its last entry, e.g. index 4 for five
                // items.
                dynamicListRecyclerView.scrollToPosition(dynamicListObjects.size() - 1);
                dynamicView.setVisibility(View.VISIBLE);

                isEmarsysLoaded = true;
            }
        });


    }

    /**
     * Turns each non-null Emarsys Item into the search-hit model that HorizontalRecyclerAdapter
     * displays. A null list gives an empty result.
     */
    private List<ElasticProductFilter.hitsObject> canvertEmarsysModelToListModel(List<Item> data){
        if(data == null)
            return new ArrayList<>();

        List<ElasticProductFilter.hitsObject> dynamicListObjects = new ArrayList<>();
        ElasticProductFilter elasticProductFilter = new ElasticProductFilter();
        for (Item i : data) {
            if (i != null) {
                ElasticProductFilter.hitsObject object = elasticProductFilter.new hitsObject();
                ElasticProductFilter._source source = elasticProductFilter.new _source();
                source.setFaTitle(i.getTitle());
                // Original-size image paths are rewritten to the "/220/" variant, e.g.
                // ".../Original/a.jpg" becomes ".../220/a.jpg". Items without that segment use
                // their regular image.
                if(i.getOriginalImage().contains("/Original/")){
                    source.setImagePath(i.getOriginalImage().replace("/Original/","/220/"));
                }else{
                    source.setImagePath(i.getImage());
                }
                // Throws NumberFormatException for a non-numeric item id, and nothing here catches
                // it.
                source.setId(Integer.parseInt(i.getItemID()));
                // Prices are scaled up by 10, e.g. 1500.0 becomes 15000, the opposite of the
                // divide-by-10 used when displaying the basket total.
                source.setMinPrice((long)(i.getPrice() * 10));
                object.set_source(source);

                dynamicListObjects.add(object);
            }
        }
        return dynamicListObjects;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onResume() {
        // The cart is reloaded on every resume, so changes made in other screens show up on
        // return. Any exception thrown in this block is swallowed.
        try {
            onResumeWithNavSide();
            String url = "Cart/GetCartInfo";
            getCartInfo(url);
            cartItemsList.smoothScrollToPosition(0);
            loading.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * Two outcomes drive the whole screen. A response with items shows the list, totals and
     * footers. A null response or null items resets the screen to its empty state. An error only
     * stops the spinners.
     */
    @Override
    public void getCartInfo(String url) {
        cartInfoRequest = new GApiRequest<DTOCartInfo>();
        cartInfoRequest.GApiCall(this, url, new GApiRequest.GWebListener<DTOCartInfo>() {
            @Override
            public void onResponce(DTOCartInfo dTOCartInfo) {
                Log.i("getCartInfo","onResponce1");
                mCartInfo = dTOCartInfo;
                circularProgressBar.setVisibility(View.GONE);
                if (dTOCartInfo != null && dTOCartInfo.getCartItems() != null) {
                    cartItemsList.setVisibility(View.VISIBLE);
                    nullMessage.setVisibility(View.GONE);
                    tryBtn.setVisibility(View.GONE);
                    totalSaleLy.setVisibility(View.VISIBLE);
                    shadow.setVisibility(View.VISIBLE);
                    // The total is divided by 10 as a long before formatting, e.g. 1250000 is
                    // shown as 125000 followed by the currency string.
                    totalSalePrice.setText(Util.formatPrice(dTOCartInfo.getTotalSaleAmount().longValue() / 10 + "") + " " + getString(R.string.tooman));
                    salePriceLoading.setVisibility(View.GONE);
                    btnTxt.setVisibility(View.VISIBLE);
                    totalSalePrice.setVisibility(View.VISIBLE);
                    dTOCartItem.clear();
                    dTOCartItem.addAll(dTOCartInfo.getCartItems());
                    // The Emarsys cart mirror is rebuilt from the fresh items before
                    // recommendations are requested, so the request reflects current basket
                    // contents.
                    refreshEmarsysCartItems(dTOCartItem);
                    if(!isEmarsysLoaded)
                        createEmarsysList();

                    cartListAdapter.notifyDataSetChanged();
                    // Writes the item count into OpenCart so refreshCartCounter shows the number
                    // of distinct lines returned.
                    OpenCart.getOpenCart().setCartItemCount(dTOCartInfo.getCartItems().size());
                    refreshCartCounter();
                    completeBuying.setVisibility(TextView.VISIBLE);
                    OpenCart.getOpenCartInstance().setMaxLeadTime(dTOCartInfo.getMaxLeadTime());
                    String leadTimeMessage = dTOCartInfo.getLeadTimeWarning();
                    // A null or empty warning removes the lead-time footer. Otherwise its text is
                    // replaced, and the footer is added again when an earlier load removed it.
                    if(leadTimeMessage == null || leadTimeMessage.equals("")){
                        cartItemsList.removeFooterView(leadTimeView);
                    }else{
                        leadTimeTextView.setText(leadTimeMessage);
                        // The expected footer count is 2 with recommendations and 1 without. For
                        // example, when an earlier empty warning removed the lead-time footer, the
                        // count drops to 1 while Emarsys is loaded, so 1 < 2 re-adds it.
                        if (cartItemsList.getFooterViewsCount() < (isEmarsysLoaded ? 2 : 1))
                            cartItemsList.addFooterView(leadTimeView);
                    }
                } else {
                    // The login button appears only for users who are not logged in. Logged-in
                    // users with an empty basket see the message instead.
                    if(!User.isLogedIn()){
                        Log.i("getCartInfo","onResponce2");
                        btnLoginBasket.setVisibility(View.VISIBLE);
                    }else if(User.isLogedIn()){
                        btnLoginBasket.setVisibility(View.GONE);
                    }
                    nullMessage.setVisibility(TextView.VISIBLE);
                    // The list is hidden and order history offered only when a GUID exists; guests
                    // keep the list visible.
                    if (User.getLoginResult().getGuid() != null && !User.getLoginResult().getGuid().equals("")) {
                        tryBtn.setVisibility(View.VISIBLE);
                        cartItemsList.setVisibility(View.GONE);
                    }
                    totalSaleLy.setVisibility(View.INVISIBLE);
                    shadow.setVisibility(View.INVISIBLE);
                    dTOCartItem.clear();
                    cartListAdapter.notifyDataSetChanged();
                    totalSalePrice.setText("");
                    salePriceLoading.setVisibility(View.GONE);
                    btnTxt.setVisibility(View.VISIBLE);
                    totalSalePrice.setVisibility(View.VISIBLE);
                    completeBuying.setVisibility(TextView.GONE);
                    OpenCart.getOpenCart().setCartItemCount(0);
                    refreshCartCounter();
                    // Both footers are detached and the flag reset, so the next non-empty load
                    // rebuilds the recommendation footer from scratch.
                    cartItemsList.removeFooterView(leadTimeView);
                    cartItemsList.removeFooterView(dynamicView);
                    isEmarsysLoaded = false;
                }
            }

            @Override
            public void onError(String msg) {
                // On failure, whatever the last successful load displayed stays on screen, and
                // only the progress indicators are stopped.
                Log.i("getCartInfo","Error " + msg);
                circularProgressBar.setVisibility(View.GONE);
                salePriceLoading.setVisibility(View.GONE);
                btnTxt.setVisibility(View.VISIBLE);
                totalSalePrice.setVisibility(View.VISIBLE);
            }
        }, 0, new TypeToken<GApiResponse<DTOCartInfo>>() {
        }.getType(), null, null);
    }

    @Override
    public void onPause() {
        try {
            // Cancels pending Volley requests registered under TAG so their callbacks do not reach
            // views after pause. Failures during cancellation are ignored.
            VolleyHelper.cancelPendingRequests(TAG);
        } catch (Exception e) {
        }
        super.onPause();
    }

    /**
     * Keeps the shared Emarsys cart equal to the basket by clearing it first. A null or empty list
     * therefore leaves it empty. Any exception, such as a null sale price, is logged and leaves
     * the cart partly filled.
     */
    private void refreshEmarsysCartItems(List<DTOCartItem> dTOCartItem){
        try {
            Cart.sharedCart().clear();
            if(dTOCartItem == null || dTOCartItem.isEmpty())
                return;
            for (DTOCartItem cartItem:dTOCartItem) {
                Item item = new Item();
                item.setItemID(String.valueOf(cartItem.getProductId()));
                item.setPrice(cartItem.getSaleUnitPrice().longValue());
                Cart.sharedCart().addItem(item);
            }
        }catch (Exception e){
            Log.e(TAG, "refreshEmarsysCartItems: " + e.getMessage() );
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The duplicate screen returns RESULT_OK to signal that the user should move on to order
        // history, which also closes the basket.
        if(requestCode == DUPLICATE_ACTIVITY && resultCode == RESULT_OK){
            showOrderHistory();
        }
    }
}
