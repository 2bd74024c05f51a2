/*
 * Shows the cart items flagged as duplicated, taken from the item list passed in the starting
 * Intent. The user can go on to checkout, return to the caller asking for previous orders, or just
 * close the screen. The list adapter calls back into cartInfo after the cart changes. The response
 * replaces allItems, drops duplicates no longer in the cart, and refreshes the list. When no
 * duplicates remain but the cart still has items, checkout starts on its own; when the cart is
 * empty, the screen closes.
 */
package com.solberia.cart.duplicate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.solberia.R;
import com.solberia.activities.BaseActivity;
import com.solberia.cart.BasketListAdapter;
import com.solberia.cart.BasketListListener;
import com.solberia.models.DTOCartInfo;
import com.solberia.models.DTOCartItem;
import com.solberia.models.OpenCart;
import com.solberia.purchase.PurchaseActivity;
import com.solberia.views.XeiTextView;
import com.solberia.webservice.GApiRequest;
import com.solberia.webservice.GApiResponse;
import com.solberia.xei.analytics.UserEventLoggerImpl;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;

public class CartDuplicateItemsActivity extends BaseActivity
{
    /**
     * Subset of allItems whose isDuplicated flag is set; this is the list the adapter shows.
     */
    private ArrayList<DTOCartItem> duplicateItems;
    private ArrayList<DTOCartItem> allItems;
    private ListView duplicateItemsRecyclerView;
    private ImageView backButton;
    private XeiTextView confirmButton;
    private XeiTextView previousOrdersButton;
    private BasketListAdapter adapter;
    private GApiRequest<DTOCartInfo> cartInfoRequest;
    private int itemCount;
    /**
     * Read from the Intent with 0 as default; divided by 100 with long division before logging, so
     * 12345 becomes 123.
     */
    private long totalSaleAmount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duplication_notif);
        Intent intent = getIntent();
        allItems = intent.getParcelableArrayListExtra("allItems");
        duplicateItems = getDuplicateItems(allItems);
        itemCount = getIntent().getIntExtra("itemCount", 0);
        totalSaleAmount = getIntent().getLongExtra("totalSaleAmount", 0);
        duplicateItemsRecyclerView = (ListView) findViewById(R.id.list_view_duplicate_items_list);
        backButton = (ImageView) findViewById(R.id.tool_bar_duplication_back_button);
        confirmButton = (XeiTextView) findViewById(R.id.button_duplication_confirm);
        previousOrdersButton = (XeiTextView) findViewById(R.id.textView_prev_order);

        previousOrdersButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The caller receives RESULT_OK with prev_orders true; the back button instead
                // finishes without setting a result, which Android reports as RESULT_CANCELED.
                Intent intent = new Intent();
                intent.putExtra("prev_orders", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                Intent intent = new Intent(CartDuplicateItemsActivity.this, PurchaseActivity.class);
                // Checkout events are logged before PurchaseActivity starts, and this screen then
                // finishes so going back from purchase skips it.
                UserEventLoggerImpl.getInstance().startCheckout(String.valueOf(OpenCart.getOpenCart().getCartId()),totalSaleAmount/100,itemCount);
                UserEventLoggerImpl.getInstance().finalizeCard();
                startActivity(intent);
                finish();
            }
        });

        // The adapter is built from duplicateItems, which cartInfo later edits in place before
        // calling notifyDataSetChanged.
        adapter = new BasketListAdapter(this, duplicateItems, "", String.valueOf(OpenCart.getOpenCart().getCartId()), false, false, new BasketListListener()
        {
            @Override
            public void refreshCounter()
            {
                refreshCartCounter();
            }

            @Override
            public void getCartInfo(String imei)
            {
                cartInfo(imei);
            }
        });
        duplicateItemsRecyclerView.setAdapter(adapter);
    }

    /**
     * Keeps the items whose isDuplicated is true, in their original order; if none is flagged, the
     * result is an empty list.
     */
    private ArrayList<DTOCartItem> getDuplicateItems(ArrayList<DTOCartItem> items)
    {
        ArrayList<DTOCartItem> finalList = new ArrayList<>();
        for (DTOCartItem item : items)
        {
            if (item.isDuplicated())
            {
                finalList.add(item);
            }
        }
        return finalList;
    }

    private void cartInfo(String imei)
    {
        cartInfoRequest = new GApiRequest<DTOCartInfo>();
        // The TypeToken carries the generic type GApiResponse<DTOCartInfo> so the response can be
        // parsed into it; an error only logs and shows a network toast, leaving both lists as they
        // were.
        cartInfoRequest.GApiCall(this, imei, new GApiRequest.GWebListener<DTOCartInfo>()
        {
            @Override
            public void onError(String message)
            {
                Log.e("getCartInfo", "onError: " + message);
                Toast.makeText(CartDuplicateItemsActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponce(DTOCartInfo response)
            {
                Log.i("getCartInfo", "onResponce1");

                // allItems is refilled from the response; a null response or a null item list
                // empties both lists, so the loop below has nothing to visit.
                allItems.clear();
                if (response != null && response.getCartItems() != null)
                    allItems.addAll(response.getCartItems());
                else
                    duplicateItems.clear();
                Iterator<DTOCartItem> iterator = duplicateItems.iterator();
                boolean deleteItem;
                // Each duplicate is kept only if some response item has the same itemId; for
                // example, duplicates with ids 5 and 7 checked against a cart holding 7 leave just
                // 7. Removal goes through the iterator so the list can shrink while it is walked.
                while (iterator.hasNext())
                {
                    DTOCartItem duplicateItem = iterator.next();
                    deleteItem = true;

                    for (DTOCartItem dtoCartItem : response.getCartItems())
                    {
                        if (dtoCartItem.getItemId() == duplicateItem.getItemId())
                        {
                            deleteItem = false;
                        }
                    }
                    if (deleteItem)
                    {
                        iterator.remove();
                    }
                }
                adapter.notifyDataSetChanged();

                // Once all duplicates are gone, an empty cart closes the screen and a non-empty
                // one goes straight to checkout as the confirm button does; while duplicates
                // remain, the user stays here.
                if(duplicateItems.size() == 0)
                {
                    if(allItems.size() == 0)
                    {
                        finish();
                    }

                else
                {
                    Intent intent = new Intent(CartDuplicateItemsActivity.this, PurchaseActivity.class);
                    UserEventLoggerImpl.getInstance().startCheckout(String.valueOf(OpenCart.getOpenCart().getCartId()),totalSaleAmount/100,itemCount);
                    UserEventLoggerImpl.getInstance().finalizeCard();
                    startActivity(intent);
                    finish();
                }
                }
            }
        }, 0, new TypeToken<GApiResponse<DTOCartInfo>>()
        {
        }.getType(), null, null);
    }
}
