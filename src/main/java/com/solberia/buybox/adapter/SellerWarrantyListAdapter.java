/*
 * Binds one row per product config. onBindViewHolder reads the config and its seller, decides once
 * whether the seller is the store's own, and uses that to drive the seller link and the rating.
 * Every optional view is set visible or gone on each bind, since ViewHolders are reused across
 * positions. Clicks on the seller, gift and add-to-cart views are reported to OnItemClickListener
 * with the row's current adapter position, which the caller uses to index its own configs list.
 */
package com.solberia.buybox.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.buybox.dto.DTOProductConfigWithRating;
import com.solberia.cart.addtocart.model.DTOSeller;
import com.solberia.utilities.Util;
import com.solberia.xei.Framework;
import com.solberia.xei.Utilities;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The sellers offering the product in the chosen colour or size: seller, rating, warranty,
 * delivery time and price, with buttons for the seller page, the gifts and adding to the cart.
 * The list is the caller's own, refilled in place.
 */
public class SellerWarrantyListAdapter extends RecyclerView.Adapter<SellerWarrantyListAdapter.ConfigViewHolder> {

    /**
     * The store's own seller has no seller page or rating.
     */
    private static final String STORE_SELLER_ID = "1";

    private final Context context;
    /**
     * Kept by reference, so the caller refills this same list and then notifies the adapter; a
     * null list becomes an empty one.
     */
    private final ArrayList<DTOProductConfigWithRating> configs;
    /**
     * May be null; every click handler checks it before calling.
     */
    private final OnItemClickListener listener;

    public SellerWarrantyListAdapter(Context context, ArrayList<DTOProductConfigWithRating> configs, OnItemClickListener listener) {
        this.context = context;
        this.configs = configs != null ? configs : new ArrayList<DTOProductConfigWithRating>();
        this.listener = listener;
    }

    @Override
    public ConfigViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.row_seller_warranty, parent, false);
        return new ConfigViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ConfigViewHolder holder, int position) {
        DTOProductConfigWithRating config = configs.get(position);
        DTOSeller seller = config.getSeller();
        // A missing seller is treated like the store seller, so the row gets no link, no rating
        // and no seller click.
        boolean isStoreSeller = seller == null || STORE_SELLER_ID.equalsIgnoreCase(seller.getId());

        Framework.getInstance().getMultiTypefaceHelper().performTypeface(holder.seller,
                context.getString(R.string.seller_prefix) + " " + (seller != null && seller.getTitle() != null ? seller.getTitle() : ""));
        // The underline is cleared as well as set, because a recycled row from another seller
        // would otherwise keep it.
        holder.seller.setPaintFlags(isStoreSeller ? holder.seller.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG
                : holder.seller.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        holder.seller.setOnClickListener(isStoreSeller ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so it stays
                // correct after rows move. NO_POSITION means the row is being removed, and the
                // click is dropped.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION && listener != null)
                    listener.onSellerClick(adapterPosition);
            }
        });

        // Ratings below 1 are hidden. The rating is printed with no decimals in Locale.ENGLISH,
        // giving ASCII digits that persianizeDigitsInString then converts. For example, 4.6 prints
        // as 5, shown alongside the rates count.
        if (!isStoreSeller && config.getSellerRating() >= 1) {
            holder.sellerRate.setText(Utilities.persianizeDigitsInString(context.getString(R.string.seller_rate,
                    String.format(Locale.ENGLISH, "%.0f", config.getSellerRating()), config.getSellerRatesCount())));
            holder.sellerRate.setVisibility(View.VISIBLE);
        } else {
            holder.sellerRate.setVisibility(View.GONE);
        }

        if (config.getWarranty() != null && config.getWarranty().getTitle() != null) {
            holder.warranty.setText(Utilities.persianizeDigitsInString(config.getWarranty().getTitle()));
            holder.warranty.setVisibility(View.VISIBLE);
        } else {
            holder.warranty.setVisibility(View.GONE);
        }

        // A fresh config wins over delivery latency. Otherwise the latency text is shown only when
        // it is present, non-empty and not "0".
        if (config.isFresh()) {
            holder.leadTime.setText(R.string.seller_fresh);
            holder.leadTime.setVisibility(View.VISIBLE);
        } else if (seller != null && seller.getDeliveryLatency() != null && !seller.getDeliveryLatency().isEmpty()
                && !seller.getDeliveryLatency().equalsIgnoreCase("0")) {
            holder.leadTime.setText(Utilities.persianizeDigitsInString(context.getString(R.string.seller_lead_time, seller.getDeliveryLatency())));
            holder.leadTime.setVisibility(View.VISIBLE);
        } else {
            holder.leadTime.setVisibility(View.GONE);
        }

        // Prices come in rials and are shown in tomans.
        holder.payablePrice.setText(Util.formatPrice(String.valueOf(config.getPayablePrice() / 10)) + " " + context.getString(R.string.tooman));
        // The list price is struck through only when it exceeds the payable price. For example,
        // 1200000 and 1000000 rials show 120000 struck through beside 100000 tomans.
        if (config.getPrice() > config.getPayablePrice()) {
            holder.price.setText(Util.formatPrice(String.valueOf(config.getPrice() / 10)));
            holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.price.setVisibility(View.VISIBLE);
        } else {
            holder.price.setVisibility(View.GONE);
        }

        // The gift button and its listener exist only for configs with at least one receiving
        // gift. The listener is cleared otherwise, so a recycled row cannot report a gift click
        // for a config without gifts.
        if (config.getReceivingGifts() != null && !config.getReceivingGifts().isEmpty()) {
            holder.gift.setVisibility(View.VISIBLE);
            holder.gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION && listener != null)
                        listener.onGiftClick(adapterPosition);
                }
            });
        } else {
            holder.gift.setVisibility(View.GONE);
            holder.gift.setOnClickListener(null);
        }

        // Add to cart is offered on every row, with no condition on the config.
        holder.addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION && listener != null)
                    listener.onAddToCartClick(adapterPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return configs.size();
    }

    /**
     * Each callback gets the row's adapter position, which indexes the configs list given to the
     * constructor.
     */
    public interface OnItemClickListener {
        void onAddToCartClick(int position);

        void onGiftClick(int position);

        void onSellerClick(int position);
    }

    static class ConfigViewHolder extends RecyclerView.ViewHolder {
        final TextView seller;
        final TextView sellerRate;
        final TextView warranty;
        final TextView leadTime;
        final TextView price;
        final TextView payablePrice;
        final TextView gift;
        final TextView addToCart;

        /**
         * Views are looked up once per inflated row, not on every bind.
         */
        ConfigViewHolder(View itemView) {
            super(itemView);
            seller = (TextView) itemView.findViewById(R.id.rowSellerWarranty_tv_seller);
            sellerRate = (TextView) itemView.findViewById(R.id.rowSellerWarranty_tv_sellerRate);
            warranty = (TextView) itemView.findViewById(R.id.rowSellerWarranty_tv_warranty);
            leadTime = (TextView) itemView.findViewById(R.id.rowSellerWarranty_tv_leadTime);
            price = (TextView) itemView.findViewById(R.id.rowSellerWarranty_tv_price);
            payablePrice = (TextView) itemView.findViewById(R.id.rowSellerWarranty_tv_payablePrice);
            gift = (TextView) itemView.findViewById(R.id.rowSellerWarranty_tv_gift);
            addToCart = (TextView) itemView.findViewById(R.id.rowSellerWarranty_b_addToCart);
        }
    }
}
