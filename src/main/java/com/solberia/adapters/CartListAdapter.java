/*
 * Binds a list of cart items to basket rows inflated from adapter_basket_item. Each row's child
 * views are cached in a Holder stored as the row tag, so recycled rows skip the lookups. Each bind
 * resets every dynamic part of the row (fresh badge, colour swatch, discount lines, gift and
 * delete state), because a recycled row still carries the previous item's content. Deleting a
 * non-gift item goes through a confirmation dialog and then a POST to Cart/DeleteItem. The
 * response replaces the shared OpenCart state, and the hosting BasketActivity is told to refresh
 * its counter and reload cart info.
 */
package com.solberia.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.solberia.R;
import com.solberia.cart.BasketActivity;
import com.solberia.models.DTOCartItem;
import com.solberia.models.DTOOpenCart;
import com.solberia.models.DiscountList;
import com.solberia.models.OpenCart;
import com.solberia.utilities.Util;
import com.solberia.webservice.GApiRequest;
import com.solberia.webservice.GApiResponse;
import com.solberia.xei.webservice.VolleyHelper;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CartListAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Backing list, held by the reference passed to the constructor; getCount and getItem read it
     * directly, so caller-side changes appear after notifyDataSetChanged.
     */
    private List<DTOCartItem> dTOCartItem;
    LayoutInflater layoutInflater;
    /**
     * Shared Volley image loader with an in-memory cache, handed to every row's NetworkImageView
     * so rows can reuse cached thumbnails.
     */
    ImageLoader imageLoader = VolleyHelper.getImageLoaderWithMemoryCache();
    TextWatcher watcher = null;

    public CartListAdapter(Activity activity, List<DTOCartItem> dTOCartItem) {
        this.activity = activity;
        this.dTOCartItem = dTOCartItem;
    }

    @Override
    public int getCount() {
        return dTOCartItem.size();
    }

    @Override
    public Object getItem(int location) {
        return dTOCartItem.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when items are removed; this matches BaseAdapter's
        // default of hasStableIds returning false.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final DTOCartItem cartItem = dTOCartItem.get(position);

        // The inflater is fetched on the first bind and reused for every later row.
        if (layoutInflater == null) {
            layoutInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        Holder vh;
        // If holder not exist then locate all view from UI file.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_basket_item,
                    parent, false);
            vh = new Holder();

            vh.image = (NetworkImageView) convertView
                    .findViewById(R.id.c_image);

            vh.faTitle = (TextView) convertView
                    .findViewById(R.id.c_fa_title);

            vh.enTitle = (TextView) convertView
                    .findViewById(R.id.c_en_title);

            vh.color = (LinearLayout) convertView
                    .findViewById(R.id.c_color_ly);

            vh.colorTitle = (TextView) convertView
                    .findViewById(R.id.c_color_title);

            vh.warranty = (TextView) convertView
                    .findViewById(R.id.c_warranty);

            vh.saleTotalPrice = (TextView) convertView
                    .findViewById(R.id.c_sale_total_price);

            vh.saleTotalPriceCount = (TextView) convertView
                    .findViewById(R.id.c_sale_total_price_count);

            vh.discountTitleLy = (LinearLayout) convertView
                    .findViewById(R.id.c_discounts_title);

            vh.discountPriceLy = (LinearLayout) convertView
                    .findViewById(R.id.c_discounts);


            vh.totalSaleAmount = (TextView) convertView
                    .findViewById(R.id.c_total_sale_amount);

            vh.delete = (TextView) convertView
                    .findViewById(R.id.c_delete);

            vh.gift = (ImageView) convertView
                    .findViewById(R.id.c_gift);

            vh.isFresh = (ImageView) convertView.findViewById(R.id.image_view_fresh_delivery);

            // Visibility is set in both branches because a recycled row would otherwise keep the
            // previous item's fresh-delivery badge.
            if(cartItem.isFresh()){
                vh.isFresh.setVisibility(View.VISIBLE);
            }else{
                vh.isFresh.setVisibility(View.GONE);
            }

            convertView.setTag(vh);
        } else {
            vh = (Holder) convertView.getTag();
            vh.isFresh.setVisibility(cartItem.isFresh() ? View.VISIBLE : View.GONE);
        }

        // Load product image with networkImageView
        vh.image.setImageUrl(cartItem.getImagePaths().getSize220(), imageLoader);
        vh.image.setDefaultImageResId(R.drawable.loading);
        vh.image.setErrorImageResId(R.drawable.logo_110);

        // Load productTitle on appropriate textView
        vh.faTitle.setText(cartItem.getFaTitle());
        vh.enTitle.setText(cartItem.getEnTitle());

        // The swatch container is emptied on every bind; without this, a recycled row would stack
        // one colour icon per item it has shown.
        vh.color.removeAllViews();
        if (cartItem.getColor() != null && !cartItem.getColor().equals(null)) {
            if (cartItem.getColor().getHexCode() != null) {
                vh.color.setVisibility(View.VISIBLE);
                vh.colorTitle.setVisibility(View.VISIBLE);
                // Util builds a round swatch view from the item's hex code, and it is added as the
                // container's only child.
                LinearLayout colorIcon = Util.getRoundColorIcon(activity, cartItem.getColor().getHexCode());
                vh.color.addView(colorIcon);
            }
        } else {
            vh.color.setVisibility(View.GONE);
            vh.colorTitle.setVisibility(View.GONE);
        }

        vh.warranty.setText(cartItem.getWarrantyTitle());

        // Prices are divided by 10, turned into a string, formatted, and followed by the tooman
        // label; for example, a total sale price of 125000 is formatted from 12500.
        vh.saleTotalPrice.setText(Util.formatPrice(cartItem.getTotalSalePrice() / 10 + "") + " " + activity.getString(R.string.tooman));

        // Shows the cart_price string with the quantity in parentheses; a count of 3 gives the
        // label, then " (3 ", the number string and ")".
        vh.saleTotalPriceCount.setText((activity.getString(R.string.cart_price)) + " (" + cartItem.getCount() + " " + activity.getString(R.string.number) + ")");

        // Both discount columns are rebuilt from scratch on each bind. Each discount entry adds
        // one right-aligned title to the title column and one left-aligned amount to the price
        // column, so the two columns line up by index.
        vh.discountTitleLy.removeAllViews();
        vh.discountPriceLy.removeAllViews();
        for (int i = 0; i < cartItem.getDiscountList().size(); i++) {

            TextView disPriceTitle = new TextView(activity);
            disPriceTitle.setGravity(Gravity.RIGHT);
            disPriceTitle.setTextColor(activity.getResources().getColor(R.color.solberia_red_light));
            disPriceTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);

            TextView disPrice = new TextView(activity);
            disPrice.setGravity(Gravity.LEFT);
            disPrice.setTextColor(activity.getResources().getColor(R.color.solberia_red_light));
            disPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);

            // Entries are cast to DiscountList. Item1 supplies the label and Item2 the amount,
            // which is scaled by 10 like the other prices.
            disPriceTitle.setText(((DiscountList) cartItem.getDiscountList().get(i)).getItem1());
            vh.discountTitleLy.addView(disPriceTitle);

            disPrice.setText(Util.formatPrice(((DiscountList) cartItem.getDiscountList().get(i)).getItem2() / 10 + "") + " " + activity.getString(R.string.tooman));
            vh.discountPriceLy.addView(disPrice);
        }


        vh.totalSaleAmount.setText(Util.formatPrice(cartItem.getTotalSaleAmount() / 10 + "") + " " + activity.getString(R.string.tooman));

        // Gift items show the gift icon and get no delete control, so they cannot be removed from
        // this list.
        if (cartItem.isIsGift()) {
            vh.gift.setVisibility(View.VISIBLE);
            vh.delete.setVisibility(View.GONE);
        } else {
            vh.gift.setVisibility(View.GONE);
            vh.delete.setVisibility(View.VISIBLE);
            // A new listener is set on every bind so it captures this row's cartItem, replacing
            // the one left by whatever item the recycled row showed before.
            vh.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.delete));
                    builder.setMessage(activity.getString(R.string.are_you_sure_for_delete));
                    builder.setPositiveButton(activity.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            changeCountRequest = new GApiRequest<>();
                            // The item id, parent item id and gift flag travel in the query string
                            // of a POST, and the reply is parsed as a GApiResponse wrapping
                            // DTOOpenCart.
                            changeCountRequest.GApiCall(activity, "Cart/DeleteItem?itemId=" + cartItem.getItemId() + "&parentItemId=" + cartItem.getParentItemId() + "&isGift=" + cartItem.isIsGift(),
                                    new GApiRequest.GWebListener<DTOOpenCart>() {
                                        @Override
                                        public void onResponce(DTOOpenCart dtoOpenCart) {
                                            // A null cart in the reply is stored as an empty
                                            // DTOOpenCart, so OpenCart does not keep the
                                            // pre-delete cart. The casts that follow require the
                                            // adapter to be hosted by a BasketActivity; any other
                                            // Activity throws ClassCastException.
                                            if (dtoOpenCart != null) {
                                                OpenCart.setOpenCart(dtoOpenCart);
                                            } else {
                                                OpenCart.setOpenCart(new DTOOpenCart());
                                            }
                                            ((BasketActivity) activity).refreshCartCounter();
                                            ((BasketActivity) activity).getCartInfo("Cart/GetCartInfo");
                                        }

                                        @Override
                                        public void onError(String message) {

                                        }
                                    }, Request.Method.POST, new TypeToken<GApiResponse<DTOOpenCart>>() {
                                    }.getType(), null, null);
                        }
                    });
                    // Cancel only dismisses the dialog; no request is sent.
                    builder.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            });
        }


        return convertView;
    }


    // View Holder Pattern Class
    private static class Holder {

        NetworkImageView image;

        TextView faTitle;
        TextView enTitle;

        LinearLayout color;
        TextView colorTitle;
        TextView warranty;

        TextView saleTotalPrice;
        TextView saleTotalPriceCount;

        /**
         * Parallel columns filled in getView, holding one discount title and one discount amount
         * per discount entry.
         */
        LinearLayout discountTitleLy;
        LinearLayout discountPriceLy;

        TextView totalSaleAmount;

        TextView delete;
        ImageView gift;

        ImageView isFresh;
    }

    /**
     * Holds the most recent delete request; each confirmation in a row's dialog overwrites it with
     * a new one.
     */
    protected GApiRequest<DTOOpenCart> changeCountRequest;
}
