/*
 * Shows collection products in a RecyclerView as cards with an image, a price and a struck-through
 * discount amount, and opens the product details screen when a card is tapped. Each bind builds
 * the image URL from the app's file server address and animates the image only the first time a
 * position appears. It also resets colours and visibility before applying the price and discount
 * rules, because holders are reused for other positions. lastIndex is the only state carried from
 * one bind to the next.
 */
package com.solberia.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.activities.ProductDetailsActivity;
import com.solberia.app.AppController;
import com.solberia.models.DTOCollection;
import com.solberia.utilities.Util;
import com.solberia.xei.imageloading.BitmapContainer;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class CollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Intent extra key under which the tapped product's id is sent, as a string, to
     * ProductDetailsActivity.
     */
    public static final String EXTRA_PRODUCT_ID = "productId";
    private Context context;
    private ArrayList<DTOCollection.HitsChildren> hitsChildList;
    private LayoutInflater layoutInflater;
    /**
     * Highest position whose image has been animated. It starts at -1 so position 0 animates on
     * the first bind.
     */
    private int lastIndex = -1;

    public CollectionAdapter(Context context, ArrayList<DTOCollection.HitsChildren> hitsChildList) {
        this.context = context;
        this.hitsChildList = hitsChildList;
        // The inflater is fetched once here and reused by every onCreateViewHolder call.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every position uses the same layout, so viewType is not consulted.
        View view = layoutInflater.inflate(R.layout.collection_item_layout, parent, false);
        RecyclerView.ViewHolder viewHolder = new CollectionViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        try {
            ((CollectionViewHolder) holder).bitmapContainer.cancelRequest();
        } catch (Exception e) {

        }

        // In the item's image path, each occurrence of "Original" is replaced by "220", and the
        // result is prefixed with the file server URL before being given to the Drawee view.
        final String imageUrl = AppController.getInstance().getFileServerUrl() + hitsChildList.get(position).
                getField().getImagePath().replace("Original", "220");
        ((CollectionViewHolder) holder).image.setImageURI(imageUrl);
        // Animate the image only the first time a position is shown
        if (lastIndex < position) {
            ((CollectionViewHolder) holder).image.startAnimation(AnimationUtils.loadAnimation(context, R.anim.collection_item_animation));
            // Positions at or below lastIndex, such as when scrolling back up, do not play the
            // animation again.
            lastIndex = position;
        }
        ((CollectionViewHolder) holder).priceTextView.setTextColor(ContextCompat.getColor(context, R.color.solberia_green_light));
        ((CollectionViewHolder) holder).discountTextView.setTextColor(ContextCompat.getColor(context, R.color.solberia_red_light));
        ((CollectionViewHolder) holder).discountTextView.setVisibility(View.VISIBLE);

        // A zero price shows the finished text in red instead of an amount; any other price is
        // divided by 10 and formatted. For example, 125000 gives 12500 followed by a space and the
        // currency label.
        if (hitsChildList.get(position).
                getField().getPrice() == 0) {
            ((CollectionViewHolder) holder).priceTextView.setText(context.getString(R.string.finished));
            ((CollectionViewHolder) holder).priceTextView.setTextColor(ContextCompat.getColor(context, R.color.solberia_red_light));
        } else {
            ((CollectionViewHolder) holder).priceTextView.setText(Util.formatPrice("" + hitsChildList.get(position).
                    getField().getPrice() / 10) + " " + context.getString(R.string.tooman));
        }


        // A zero discount is made invisible but keeps its space in the layout, so the card size
        // does not change; a positive discount is divided by 10 and formatted the same way as the
        // price.
        if (hitsChildList.get(position).
                getField().getDiscount() == 0)
            ((CollectionViewHolder) holder).discountTextView.setVisibility(View.INVISIBLE);
        else if (hitsChildList.get(position).
                getField().getDiscount() > 0) {

            ((CollectionViewHolder) holder).discountTextView.setVisibility(View.VISIBLE);
            ((CollectionViewHolder) holder).discountTextView.setText(Util.formatPrice("" + hitsChildList.get(position).
                    getField().getDiscount() / 10) + " " + context.getString(R.string.tooman));
        }
        ((CollectionViewHolder) holder).discountTextView.setPaintFlags(((CollectionViewHolder) holder).discountTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        ((CollectionViewHolder) holder).llparent_layoutClick.setOnClickListener(new View.OnClickListener() {
            // The position captured at bind time picks the product whose id is sent to the details
            // screen.
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(context, ProductDetailsActivity.class);
                intent.putExtra(EXTRA_PRODUCT_ID, "" + hitsChildList.get(position).getField().getProductId());
                context.startActivity(intent);
            }
        });

    }


    @Override
    public int getItemCount() {
        return hitsChildList.size();
    }


    /**
     * Holds the views of one collection card, looked up once when the holder is created.
     */
    public static class CollectionViewHolder extends RecyclerView.ViewHolder {
        BitmapContainer bitmapContainer;
        private TextView priceTextView, discountTextView;
        private LinearLayout llparent_layoutClick;
        private SimpleDraweeView image;

        public CollectionViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.collection_item_image);
            priceTextView = (TextView) itemView.findViewById(R.id.collection_item_price);
            discountTextView = (TextView) itemView.findViewById(R.id.collection_item_discount);
            llparent_layoutClick = (LinearLayout) itemView.findViewById(R.id.collection_item_llparent_layout);
        }
    }

}
