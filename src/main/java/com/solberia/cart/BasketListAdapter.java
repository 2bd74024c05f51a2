/*
 * Binds each cart item to a recycled list row that shows its image, titles, color or size,
 * warranty, seller, prices, discounts and problems, plus a quantity spinner and a delete button
 * for non-gift items. getView inflates a row once, caches its child views in a Holder kept in the
 * view's tag, then resets and refills them on every bind. Deleting an item or changing its count
 * sends a POST through GApiRequest, stores the returned cart in OpenCart and asks the
 * BasketListListener to reload with Cart/GetCartInfo. Two constructor flags hide the price blocks
 * and the count area for every row.
 */
package com.solberia.cart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.CardView;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.solberia.R;
import com.solberia.activities.ProductDetailsActivity;
import com.solberia.app.AppController;
import com.solberia.models.DTOCartItem;
import com.solberia.models.DTOCartItemProblem;
import com.solberia.models.DTOOpenCart;
import com.solberia.models.OpenCart;
import com.solberia.utilities.Util;
import com.solberia.webservice.GApiRequest;
import com.solberia.webservice.GApiResponse;
import com.solberia.xei.Framework;
import com.solberia.xei.webservice.VolleyHelper;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class BasketListAdapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    /**
     * Holds the latest delete or count-change request; both flows assign a new request here, so it
     * only ever refers to the most recent call.
     */
    protected GApiRequest<DTOOpenCart> changeCountRequest;
    private Activity activity;
    /**
     * The caller's list is kept as given and read on every getCount and getView, so the caller's
     * edits appear only after notifyDataSetChanged.
     */
    private List<DTOCartItem> dTOCartItem;
    private String cartId;
    /**
     * One loader with a memory cache serves all rows, so an image already fetched for a recycled
     * row can be reused without a new download.
     */
    ImageLoader imageLoader = VolleyHelper.getImageLoaderWithMemoryCache();
    TextWatcher watcher = null;
    /**
     * Receives getCartInfo once a delete or count change has succeeded, so the host can reload the
     * cart.
     */
    private BasketListListener listener;
    /**
     * Fixed for the adapter's life; applied at the end of getView, so it overrides any visibility
     * set earlier for the count area.
     */
    private final boolean showCountForItems;
    /**
     * Fixed for the adapter's life; when false, the total price, discount and total amount blocks
     * are hidden on every row, gift or not.
     */
    private final boolean showPrices;

    /**
     * userId is accepted but not stored; cartId is stored.
     */
    public BasketListAdapter(Activity activity, List<DTOCartItem> dTOCartItem,
                             String userId, String cartId, boolean showCountForItems,
                             boolean showPrices,
                             BasketListListener listener) {
        this.activity = activity;
        this.dTOCartItem = dTOCartItem;
        this.cartId = cartId;
        this.showCountForItems = showCountForItems;
        this.showPrices = showPrices;
        this.listener = listener;
    }

    public int getCount() {
        return dTOCartItem.size();
    }

    public Object getItem(int location) {
        return dTOCartItem.get(location);
    }

    /**
     * The position serves as the id, so ids follow list order and change when items are removed or
     * reordered.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are recycled, so every branch below must set each visibility and text it relies on;
     * otherwise a row would keep the state of the item it showed before.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        final DTOCartItem cartItem = dTOCartItem.get(position);

        // The inflater is looked up on the first bind and reused for later rows.
        if (layoutInflater == null) {
            layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        final Holder holder;
        // A new row is inflated only when there is no recycled view; its child lookups are done
        // once and stored in the Holder tag for later binds.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_basket_item, parent, false);
            holder = new Holder();
            holder.cardView = (CardView) convertView
                    .findViewById(R.id.row_grid_plist);
            holder.image = (NetworkImageView) convertView
                    .findViewById(R.id.c_image);
            holder.faTitle = (TextView) convertView.findViewById(R.id.c_fa_title);
            holder.enTitle = (TextView) convertView.findViewById(R.id.c_en_title);

            holder.enTitle.setTypeface(AppController.getInstance().roboto_regular);

            holder.color = (LinearLayout) convertView.findViewById(R.id.c_color_ly);
            holder.colorTitle = (TextView) convertView.findViewById(R.id.c_color_title);
            holder.colorLbl = (TextView) convertView.findViewById(R.id.c_color_lbl);
            holder.warranty = (TextView) convertView.findViewById(R.id.c_warranty);
            holder.sellerTitle = (TextView) convertView.findViewById(R.id.title_seller);
            holder.sellerValue = (TextView) convertView.findViewById(R.id.value_seller);

            holder.saleTotalPrice = (TextView) convertView.findViewById(R.id.c_sale_total_price);
            holder.discountLy = (LinearLayout) convertView.findViewById(R.id.c_discounts_ly);
            holder.discountTitleLy = (LinearLayout) convertView.findViewById(R.id.c_discounts_title);
            holder.discountPriceLy = (LinearLayout) convertView.findViewById(R.id.c_discounts);

            holder.totalSaleAmount = (TextView) convertView.findViewById(R.id.c_total_sale_amount);
            holder.delete = (TextView) convertView.findViewById(R.id.c_delete);
            holder.gift = (ImageView) convertView.findViewById(R.id.c_gift);
            holder.count = (Spinner) convertView.findViewById(R.id.c_count);
            holder.checkCount = (TextView) convertView.findViewById(R.id.check);
            holder.countTitle = (TextView) convertView.findViewById(R.id.c_count_title);
            holder.problemsLayout = (RelativeLayout) convertView.findViewById(R.id.cart_item_problems_layout);
            holder.problemsTextView = (TextView) convertView.findViewById(R.id.cart_item_problems_text_view);
            holder.notExistView = convertView.findViewById(R.id.cart_item_not_exist_foreground);
            holder.isFreshImageView = (ImageView) convertView.findViewById(R.id.image_view_fresh_delivery);

            holder.countHolder = (RelativeLayout) convertView.findViewById(R.id.c_count_ly);
            holder.totalPriceHolder = (LinearLayout) convertView.findViewById(R.id.c_sale_total_price_ly);
            holder.belowDiscountLine = (View) convertView.findViewById(R.id.below_discount_line);
            holder.discountHolder = (LinearLayout) convertView.findViewById(R.id.c_discounts_ly);
            holder.totalAmountHolder = (LinearLayout) convertView.findViewById(R.id.c_total_sale_amount_ly);


            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The 220-size image path is loaded through the shared loader; the loading drawable shows
        // while it loads and the logo shows if it fails.
        holder.image.setImageUrl(cartItem.getImagePaths().getSize220(), imageLoader);
        holder.image.setDefaultImageResId(R.drawable.loading);
        holder.image.setErrorImageResId(R.drawable.logo_110);
        // The image and both titles carry the same listener body. An item with product id 0 opens
        // nothing. On API 21 and above the image gets the product id as its transition name and is
        // used as the shared element, so the details screen can animate from it.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (cartItem.getProductId() != 0) {

                    if (Util.getApiLevel() >= 21) {
                        Intent intent = new Intent(activity, ProductDetailsActivity.class);
                        intent.putExtra("productId", String.valueOf(cartItem.getProductId()));

                        String transitionName = String.valueOf(cartItem.getProductId());
                        holder.image.setTransitionName(transitionName);

                        // The bitmap is sent only when the current drawable is a BitmapDrawable;
                        // any other drawable type throws ClassCastException here, which is logged,
                        // and the intent goes out without it.
                        try {
                            intent.putExtra("shared_bitmap", ((BitmapDrawable) holder.image.getDrawable()).getBitmap());
                        } catch (ClassCastException cce) {
                            cce.printStackTrace();
                        }
                        intent.putExtra("transition_name", transitionName);

                        Pair<View, String> pair = android.support.v4.util.Pair.create((View) holder.image, transitionName);
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pair);
                        ActivityCompat.startActivity(activity, intent, options.toBundle());
                    } else {
                        Intent in = new Intent(activity, ProductDetailsActivity.class);
                        in.putExtra("productId", "" + cartItem.getProductId());
                        activity.startActivity(in);
                    }
                }

            }
        });
        Framework.getInstance().getMultiTypefaceHelper().performTypeface(holder.faTitle, cartItem.getFaTitle());
        Framework.getInstance().getMultiTypefaceHelper().performTypeface(holder.enTitle, cartItem.getEnTitle());
        holder.faTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (cartItem.getProductId() != 0) {

                    if (Util.getApiLevel() >= 21) {
                        Intent intent = new Intent(activity, ProductDetailsActivity.class);
                        intent.putExtra("productId", String.valueOf(cartItem.getProductId()));

                        String transitionName = String.valueOf(cartItem.getProductId());
                        holder.image.setTransitionName(transitionName);

                        try {
                            intent.putExtra("shared_bitmap", ((BitmapDrawable) holder.image.getDrawable()).getBitmap());
                        } catch (ClassCastException cce) {
                            cce.printStackTrace();
                        }
                        intent.putExtra("transition_name", transitionName);

                        Pair<View, String> pair = android.support.v4.util.Pair.create((View) holder.image, transitionName);
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pair);
                        ActivityCompat.startActivity(activity, intent, options.toBundle());
                    } else {
                        Intent in = new Intent(activity, ProductDetailsActivity.class);
                        in.putExtra("productId", "" + cartItem.getProductId());
                        activity.startActivity(in);
                    }
                }

            }
        });
        holder.enTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (cartItem.getProductId() != 0) {

                    if (Util.getApiLevel() >= 21) {
                        Intent intent = new Intent(activity, ProductDetailsActivity.class);
                        intent.putExtra("productId", String.valueOf(cartItem.getProductId()));

                        String transitionName = String.valueOf(cartItem.getProductId());
                        holder.image.setTransitionName(transitionName);

                        try {
                            intent.putExtra("shared_bitmap", ((BitmapDrawable) holder.image.getDrawable()).getBitmap());
                        } catch (ClassCastException cce) {
                            cce.printStackTrace();
                        }
                        intent.putExtra("transition_name", transitionName);

                        Pair<View, String> pair = android.support.v4.util.Pair.create((View) holder.image, transitionName);
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pair);
                        ActivityCompat.startActivity(activity, intent, options.toBundle());
                    } else {
                        Intent in = new Intent(activity, ProductDetailsActivity.class);
                        in.putExtra("productId", "" + cartItem.getProductId());
                        activity.startActivity(in);
                    }
                }

            }
        });

        // All color views start hidden on each bind, so a recycled row never shows a previous
        // item's color.
        holder.color.setVisibility(View.GONE);
        holder.colorTitle.setVisibility(View.GONE);
        holder.colorLbl.setVisibility(View.GONE);
        // Size takes priority over color: if a size exists, the color title shows the size text
        // and the color swatch and label stay hidden. Without a size, a swatch is built from the
        // color hex code.
        if (cartItem.getSize() == null) {
            // Any swatch left from the row's previous item is cleared before a new one can be
            // added.
            holder.color.removeAllViews();
            if ((cartItem.getColor() != null) && (!cartItem.getColor().equals(null))) {
                // The views become visible only when a hex code exists; the label text is still
                // set below, but stays hidden without a hex code.
                if (cartItem.getColor().getHexCode() != null) {
                    holder.color.setVisibility(View.VISIBLE);
                    holder.colorTitle.setVisibility(View.VISIBLE);
                    holder.colorLbl.setVisibility(View.VISIBLE);
                    // A failure while building the swatch is logged and the row is shown without
                    // it.
                    try {
                        LinearLayout colorIcon = Util.getRoundColorIcon(activity, cartItem.getColor().getHexCode());
                        holder.color.addView(colorIcon);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                holder.colorLbl.setText(cartItem.getColor().getTitle());
            } else {
                holder.color.setVisibility(View.GONE);
                holder.colorTitle.setVisibility(View.GONE);
                holder.colorLbl.setVisibility(View.GONE);
            }
        } else {
            holder.colorTitle.setVisibility(View.VISIBLE);
            holder.colorTitle.setText(activity.getString(R.string.size) + ": " + cartItem.getSize().getTitle());
        }

        holder.warranty.setText(cartItem.getWarrantyTitle());

        // Any exception while reading the seller, such as a missing seller, leaves the seller text
        // empty and logs the message instead of failing the whole row.
        try {
            holder.sellerValue.setText(cartItem.getSeller().getTitle());
        } catch (Exception e) {
            holder.sellerValue.setText("");
            Log.e("BasketList", e.getMessage());
        }

        // The total sale price is divided by 10 with integer division before formatting, so 125005
        // becomes 12500, and the currency string is appended.
        holder.saleTotalPrice.setText(Util.formatPrice("" + cartItem.getTotalSalePrice().longValue() / 10L) + " "
                + activity.getString(R.string.tooman));


        // Both discount columns are emptied first, because a recycled row still holds the previous
        // item's discount views.
        holder.discountTitleLy.removeAllViews();
        holder.discountPriceLy.removeAllViews();
        // Each discount adds one title to the right-aligned column and one amount to the
        // left-aligned column, so the two line up by index. Item1 is the title and Item2 is the
        // amount, divided by 10 like the other prices.
        for (int i = 0; i < cartItem.getDiscountList().size(); i++) {

            TextView disPriceTitle = new TextView(activity);
            disPriceTitle.setTypeface(AppController.getInstance().iran);
            disPriceTitle.setGravity(Gravity.RIGHT);
            disPriceTitle.setTextColor(activity.getResources().getColor(R.color.solberia_red_light));
            disPriceTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            TextView disPrice = new TextView(activity);
            disPrice.setTypeface(AppController.getInstance().iran);
            disPrice.setGravity(Gravity.LEFT);
            disPrice.setTextColor(activity.getResources().getColor(R.color.solberia_red_light));
            disPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            disPriceTitle.setText(cartItem.getDiscountList().get(i).getItem1());
            holder.discountTitleLy.addView(disPriceTitle);

            disPrice.setText(Util.formatPrice(""
                    + cartItem.getDiscountList().get(i).getItem2().longValue() / 10L)
                    + " " + activity.getString(R.string.tooman));
            holder.discountPriceLy.addView(disPrice);

        }
        // discountHolder is found by the same view id. When showPrices is true, the block below
        // sets it again from the discount list, so that block decides the final visibility.
        if (cartItem.getDiscountList().size() == 0) {
            // With an empty discount list the discount block is hidden; with a non-empty one it is
            // not made visible here.
            holder.discountLy.setVisibility(View.GONE);
        }
        // Uses the same divide-by-10 formatting as the sale price, e.g. 80000 is shown as 8000.
        holder.totalSaleAmount.setText(Util.formatPrice("" + cartItem.getTotalSaleAmount().longValue() / 10L) + " "
                + activity.getString(R.string.tooman));

        // Resetting the guard text to "0" makes the spinner's first selection callback after this
        // bind send nothing.
        holder.checkCount.setText("0");
        // Problem and not-exist views are reset here; the gift and non-gift branches below show
        // them again only when the current item needs them.
        holder.problemsLayout.setVisibility(View.GONE);
        holder.problemsTextView.setText("");
        holder.notExistView.setVisibility(View.GONE);

        holder.isFreshImageView.setVisibility(cartItem.isFresh() ? View.VISIBLE : View.GONE);

        // Gift rows cannot be opened, deleted or resized: clicks are turned off after the
        // listeners above were set, and the count and delete controls are hidden.
        if (cartItem.isIsGift()) {

            // setOnClickListener makes a view clickable again, so a recycled row that later binds
            // a non-gift item regains its clicks from the listeners set above.
            holder.image.setClickable(false);
            holder.enTitle.setClickable(false);
            holder.faTitle.setClickable(false);
            holder.cardView.setClickable(false);
            holder.problemsLayout.setVisibility(View.GONE);
            holder.gift.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.GONE);
            holder.count.setVisibility(View.GONE);
            holder.countTitle.setVisibility(View.GONE);
            ((LinearLayout) holder.delete.getParent()).setVisibility(View.GONE);
            holder.notExistView.setVisibility(View.GONE);
            // Gift rows show no problem text, but an ErrIsNotExist status still shows the
            // not-exist overlay.
            if (cartItem.getCartItemProblems() != null) {
                for (DTOCartItemProblem cartItemProblem : cartItem.getCartItemProblems()) {
                    if (cartItemProblem.getCartItemProblemStatus().equals("ErrIsNotExist")) {
                        holder.notExistView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // Non-gift rows restore the gift icon, delete, count and their container, which a
            // recycled gift row may have hidden.
            holder.gift.setVisibility(View.GONE);
            holder.delete.setVisibility(View.VISIBLE);
            holder.count.setVisibility(View.VISIBLE);
            holder.countTitle.setVisibility(View.VISIBLE);
            ((LinearLayout) holder.delete.getParent()).setVisibility(View.VISIBLE);

            // A non-null problem list shows the problem layout even when the list is empty.
            // Messages are joined with line breaks, e.g. messages A and B give "A\nB".
            if (cartItem.getCartItemProblems() != null) {
                holder.problemsLayout.setVisibility(View.VISIBLE);
                holder.problemsTextView.setText("");
                List<DTOCartItemProblem> cartItemProblems = cartItem.getCartItemProblems();
                for (int i = 0; i < cartItemProblems.size(); i++) {
                    holder.problemsTextView.append(cartItemProblems.get(i).getProblemMessage());
                    if (i < cartItemProblems.size() - 1) {
                        holder.problemsTextView.append("\n");
                    }

                    // An item that no longer exists loses its delete row and gets the not-exist
                    // overlay; the loop keeps going so every message is still added.
                    if (cartItemProblems.get(i).
                            getCartItemProblemStatus().equals("ErrIsNotExist")) {
                        holder.delete.setVisibility(View.GONE);
                        ((LinearLayout) holder.delete.getParent()).setVisibility(View.GONE);
                        holder.notExistView.setVisibility(View.VISIBLE);
                    }

                }
            }
            // Deletion asks for confirmation first; only the positive button sends the request.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    alertDialogBuilder.setTitle("");

                    alertDialogBuilder.setMessage(activity.getString(R.string.are_you_sure_for_delete_product_titr)).setCancelable(true).setPositiveButton(activity.getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int id) {

                                    changeCountRequest = new GApiRequest<DTOOpenCart>();
                                    // The request sends the item id, parent item id and gift flag
                                    // as query parameters via POST. The response type is
                                    // GApiResponse wrapping DTOOpenCart.
                                    changeCountRequest.GApiCall(activity, "Cart/DeleteItem?itemId=" + cartItem.getItemId() + "&parentItemId=" + cartItem.getParentItemId() + "&isGift=" + cartItem.isIsGift(), new GApiRequest.GWebListener<DTOOpenCart>() {
                                        @Override
                                        public void onResponce(DTOOpenCart openCart) {
                                            // A null cart in the response is stored as a new empty
                                            // DTOOpenCart, so OpenCart is set after every
                                            // successful delete.
                                            if (openCart != null)
                                                OpenCart.setOpenCart(openCart);
                                            else
                                                OpenCart.setOpenCart(new DTOOpenCart());
                                            String url = "Cart/GetCartInfo";
                                            // The host reloads cart info from Cart/GetCartInfo,
                                            // which is how the deleted row leaves the list; the
                                            // dialog stays open until the request returns.
                                            listener.getCartInfo(url);
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onError(String msg) {
                                            // On error the dialog is only dismissed; OpenCart and
                                            // the list stay unchanged.
                                            dialog.dismiss();
                                        }
                                    }, Request.Method.POST, new TypeToken<GApiResponse<DTOOpenCart>>() {
                                    }.getType(), null, null);
                                }
                            }).setNegativeButton(activity.getString(R.string.no),
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });

                    android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            });

            // compute spinner numbers
            String[] countNumbers = new String[cartItem.getMaxCount()];
            for (int i = 0; i < cartItem.getMaxCount(); i++) {
                countNumbers[i] = "" + (i + 1);

            }


            // initialize spinner
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity,
                    R.layout.spinner_custom_item, countNumbers);
            dataAdapter
                    .setDropDownViewResource(R.layout.spinner_custom_dropdown_item);
            holder.count.setAdapter(dataAdapter);
            // Entries start at 1, so position is count minus 1; a count of 3 selects index 2,
            // which shows "3".
            holder.count.setSelection(cartItem.getCount() - 1);
            holder.count.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           final int position, long id) {
                    // the first selection after binding only arms the listener; a selection of the
                    // count the row already has, as a rebind's repeated callback brings, sends nothing
                    if (holder.checkCount.getText().toString().equals("1") && position + 1 != cartItem.getCount()) {
                        // The new count is position plus 1, so picking index 4 sends itemCount=5,
                        // together with the item ids, gift flag and useDigibon flag.
                        changeCountRequest = new GApiRequest<DTOOpenCart>();
                        changeCountRequest.GApiCall(activity, "Cart/ChangeCount?itemId="
                                        + cartItem.getItemId() + "&parentItemId="
                                        + cartItem.getParentItemId() + "&isGift="
                                        + cartItem.isIsGift() + "&itemCount="
                                        + (position + 1) + "&useDigibon="
                                        + cartItem.isUseDigibon()
                                ,
                                new GApiRequest.GWebListener<DTOOpenCart>() {
                                    @Override
                                    public void onResponce(DTOOpenCart openCart) {
                                        // As with delete, a null cart is stored as an empty
                                        // DTOOpenCart before the host is asked to reload cart
                                        // info.
                                        if (openCart != null)
                                            OpenCart.setOpenCart(openCart);
                                        else
                                            OpenCart.setOpenCart(new DTOOpenCart());
                                        String url = "Cart/GetCartInfo";
                                        listener.getCartInfo(url);
                                    }

                                    // On error the rows are bound again, so the spinner shows
                                    // the cart's count.
                                    @Override
                                    public void onError(String msg) {
                                        BasketListAdapter.this.notifyDataSetChanged();
                                    }
                                }, Request.Method.POST, new TypeToken<GApiResponse<DTOOpenCart>>() {
                                }.getType(), null, null);

                    }
                    // Set after every callback, so only callbacks after the first one can send a
                    // count change.
                    holder.checkCount.setText("1");
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

            });

        }
        // The discount holder and line are shown only when discounts exist, so this block sets the
        // final state of the discount area.
        if (showPrices) {
            holder.totalPriceHolder.setVisibility(View.VISIBLE);
            holder.discountHolder.setVisibility(cartItem.getDiscountList().size() == 0 ? View.GONE : View.VISIBLE);
            holder.belowDiscountLine.setVisibility(cartItem.getDiscountList().size() == 0 ? View.GONE : View.VISIBLE);
            holder.totalAmountHolder.setVisibility(View.VISIBLE);
        } else {
            holder.totalPriceHolder.setVisibility(View.GONE);
            holder.discountHolder.setVisibility(View.GONE);
            holder.belowDiscountLine.setVisibility(View.GONE);
            holder.totalAmountHolder.setVisibility(View.GONE);
        }

        // Applied last, so it hides the count area on gift and non-gift rows alike when false.
        if (showCountForItems) {
            holder.countHolder.setVisibility(View.VISIBLE);

        } else {
            holder.countHolder.setVisibility(View.GONE);
        }

        return convertView;

    }

    /**
     * Caches one row's child views so recycled rows skip findViewById; it is stored as the row
     * view's tag. discountLy and discountHolder are found by the same id.
     */
    private static class Holder {

        CardView cardView;
        Spinner count;
        TextView checkCount, warranty;
        TextView enTitle;
        TextView sellerValue;
        TextView sellerTitle;
        LinearLayout discountPriceLy, discountTitleLy, discountLy;
        TextView colorTitle;
        LinearLayout color;
        TextView colorLbl, saleTotalPrice;
        TextView countTitle, delete, totalSaleAmount;
        TextView faTitle;
        ImageView gift;
        NetworkImageView image;
        RelativeLayout problemsLayout;
        TextView problemsTextView;

        View notExistView;

        ImageView isFreshImageView;

        /**
         * The containers below are switched as groups by showPrices and showCountForItems.
         */
        public RelativeLayout countHolder;
        public LinearLayout totalPriceHolder;
        public LinearLayout discountHolder;
        public LinearLayout totalAmountHolder;
        public View belowDiscountLine;
    }
}
