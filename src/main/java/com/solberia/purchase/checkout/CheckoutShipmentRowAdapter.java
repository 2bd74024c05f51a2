/*
 * Binds one checkout item per row, showing price, seller, a colour or size label, quantity and
 * product image from the list given to the constructor. Holders look up their views once in the
 * ViewHolder constructor and are rebound by position as rows scroll.
 */
package com.solberia.purchase.checkout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solberia.R;
import com.solberia.app.AppController;
import com.solberia.purchase.checkout.model.server.shipment.packages.CheckoutItemListModel;
import com.solberia.views.XeiTextView;
import com.solberia.xei.Utilities;
import com.solberia.xei.imageloading.FrescoHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CheckoutShipmentRowAdapter extends RecyclerView.Adapter<CheckoutShipmentRowAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference; getItemCount and onBindViewHolder read it directly, so it must not be
     * null.
     */
    private List<CheckoutItemListModel> mItemList;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private XeiTextView productPriceTV, sellerNameTV, productColorTV, productColorValueTV,countTextView;
        private SimpleDraweeView productImageView;

        public ViewHolder(View view) {
            super(view);
            productPriceTV = (XeiTextView) view.findViewById(R.id.checkout_product_price_tv);
            sellerNameTV = (XeiTextView) view.findViewById(R.id.checkout_product_seller_value_tv);
            productColorTV = (XeiTextView) view.findViewById(R.id.checkout_product_color_tv);
            productColorValueTV = (XeiTextView) view.findViewById(R.id.checkout_product_color_value_tv);
            productImageView = (SimpleDraweeView) view.findViewById(R.id.checkout_product_image);
            countTextView= (XeiTextView) view.findViewById(R.id.checkout_product_list_count_value_text_view);
        }
    }

    public CheckoutShipmentRowAdapter(Context context, List<CheckoutItemListModel> itemList) {
        mContext = context;
        mItemList = itemList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_checkout_shipment_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CheckoutItemListModel itemList = mItemList.get(position);
        // The raw price is divided by ten and its digits converted by persianizeDigitsInString
        // before the unit text is appended.
        holder.productPriceTV.setText(Utilities.persianizeDigitsInString(String.valueOf(itemList.getPrice() /10)) + " تومان");
        holder.sellerNameTV.setText(itemList.getSellerName());
        // Both labels are made visible again first because a recycled holder may still be hidden
        // from an earlier row that had neither colour nor size.
        holder.productColorTV.setVisibility(View.VISIBLE);
        holder.productColorValueTV.setVisibility(View.VISIBLE);
        // Colour takes precedence over size, so an item with both shows only its colour. With
        // neither, the labels become INVISIBLE, which keeps their space in the layout.
        if (itemList.getColorTitle() != null && !itemList.getColorTitle().isEmpty()) {
            holder.productColorTV.setText("رنگ : ");
            holder.productColorValueTV.setText(itemList.getColorTitle());
        } else if (itemList.getSizeTitle() != null && !itemList.getSizeTitle().isEmpty()) {
            holder.productColorTV.setText("سایز :\u200c ");
            holder.productColorValueTV.setText(itemList.getSizeTitle());
        } else {
            holder.productColorTV.setVisibility(View.INVISIBLE);
            holder.productColorValueTV.setVisibility(View.INVISIBLE);
        }
        holder.countTextView.setText(Utilities.persianizeDigitsInString(itemList.getCount()+""));
        // The item's image path is appended to the file server base URL taken from AppController.
        FrescoHelper.setImageUrl(holder.productImageView, AppController.getInstance().getFileServerUrl() + itemList.getMainImage(), true);
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }


}
