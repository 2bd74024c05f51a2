/*
 * Shows a product config's gifts in a RecyclerView. onCreateViewHolder inflates a row, and
 * GiftViewHolder looks up its image, title and price views once. onBindViewHolder then fills those
 * views from the gift at that position. A null list is replaced by an empty one, so the adapter
 * shows no rows instead of failing.
 */
package com.solberia.buybox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solberia.R;
import com.solberia.models.DTOGift;
import com.solberia.utilities.Util;
import com.solberia.xei.Framework;
import com.solberia.xei.imageloading.FrescoHelper;

import java.util.ArrayList;

/**
 * The gifts that come with a product config, each with its picture, title and value.
 */
public class GiftListAdapter extends RecyclerView.Adapter<GiftListAdapter.GiftViewHolder> {

    private final Context context;
    private final ArrayList<DTOGift> gifts;

    public GiftListAdapter(Context context, ArrayList<DTOGift> gifts) {
        this.context = context;
        // The caller's list is kept by reference, not copied, so later changes to it are what
        // getItemCount and onBindViewHolder see.
        this.gifts = gifts != null ? gifts : new ArrayList<DTOGift>();
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.row_buy_box_gift, parent, false);
        return new GiftViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, int position) {
        DTOGift gift = gifts.get(position);
        Framework.getInstance().getMultiTypefaceHelper().performTypeface(holder.title, gift.getTitle());
        // A gift with no image path passes null to FrescoHelper, so the getSize110 variant is only
        // asked for when a path exists.
        FrescoHelper.setImageUrl(holder.image, gift.getImagePath() != null ? gift.getImagePath().getSize110() : null, true);
        // The price is shown only when it is positive; a zero or negative price hides the view.
        // Both branches set visibility because rows are recycled and would otherwise keep the
        // previous gift's state. For example, a price of 250000 is formatted from 25000 and
        // followed by the toman label.
        if (gift.getPrice() > 0) {
            // Prices come in rials and are shown in tomans.
            holder.price.setText(Util.formatPrice(String.valueOf(gift.getPrice() / 10)) + " " + context.getString(R.string.tooman));
            holder.price.setVisibility(View.VISIBLE);
        } else {
            holder.price.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    static class GiftViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView image;
        final TextView title;
        final TextView price;

        GiftViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.rowBuyBoxGift_iv_image);
            title = (TextView) itemView.findViewById(R.id.rowBuyBoxGift_tv_title);
            price = (TextView) itemView.findViewById(R.id.rowBuyBoxGift_tv_price);
        }
    }
}
