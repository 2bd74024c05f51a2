/*
 * Renders cart items read-only for the review and checkout screens, caching a Holder in each row's
 * tag so recycled rows skip view lookups. For each item it shows either a size line or a colour
 * swatch with its title, plus the seller, the quantity and the total sale amount scaled by 10. The
 * delete control sends no request: it finishes the host activity. It is hidden for gift items and
 * whenever the host is a CheckoutActivity.
 */
package com.solberia.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.solberia.R;
import com.solberia.activities.CheckoutActivity;
import com.solberia.app.AppController;
import com.solberia.models.DTOCartItem;
import com.solberia.utilities.Util;
import com.solberia.xei.Framework;
import com.solberia.xei.webservice.VolleyHelper;

import java.util.List;

public class CartReviewAdapter extends BaseAdapter {
    private Activity activity;
    private List<DTOCartItem> dTOCartItem;
    LayoutInflater layoutInflater;
    ImageLoader imageLoader = VolleyHelper.getImageLoaderWithMemoryCache();

    public CartReviewAdapter(Activity activity, List<DTOCartItem> dTOCartItem) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final DTOCartItem cartItem = dTOCartItem.get(position);

        if (layoutInflater == null) {
            layoutInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        Holder vh;
        // If holder not exist then locate all view from UI file.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_cart_review_item,
                    parent, false);
            vh = new Holder();

            vh.image = (NetworkImageView) convertView
                    .findViewById(R.id.c_image);

            vh.faTitle = (TextView) convertView
                    .findViewById(R.id.c_fa_title);

            vh.enTitle = (TextView) convertView
                    .findViewById(R.id.c_en_title);
            // The Latin title is given the app's Roboto typeface once, when the row is first
            // inflated.
            vh.enTitle.setTypeface(AppController.getInstance().roboto_regular);

            vh.color = (LinearLayout) convertView
                    .findViewById(R.id.c_color_ly);

            vh.colorLbl = (TextView) convertView
                    .findViewById(R.id.c_color_lbl);

            vh.colorTitle = (TextView) convertView
                    .findViewById(R.id.c_color_title);
            // The layout's original label text is saved in the tag. A recycled row whose
            // colorTitle was overwritten with a size line can then have it restored.
            vh.colorTitle.setTag(vh.colorTitle.getText());

            vh.warranty = (TextView) convertView
                    .findViewById(R.id.c_warranty);

            vh.sellerTitle = (TextView)  convertView
                    .findViewById(R.id.title_seller);

            vh.sellerValue = (TextView)  convertView
                    .findViewById(R.id.value_seller);

            vh.count = (TextView)  convertView
                    .findViewById(R.id.c_count);

            vh.totalSaleAmount = (TextView) convertView
                    .findViewById(R.id.c_total_sale_amount);

            vh.delete = (TextView) convertView
                    .findViewById(R.id.c_delete);

            vh.deleteLy = (LinearLayout) convertView.findViewById(R.id.c_delete_ly);

            vh.gift = (ImageView) convertView
                    .findViewById(R.id.c_gift);

            convertView.setTag(vh);
        } else {
            vh = (Holder) convertView.getTag();
        }

        // Load product image with networkImageView
        vh.image.setImageUrl(cartItem.getImagePaths().getSize220(), imageLoader);
        vh.image.setDefaultImageResId(R.drawable.loading);
        vh.image.setErrorImageResId(R.drawable.logo_110);

        // Load productTitle on appropriate textView
        Framework.getInstance().getMultiTypefaceHelper().performTypeface(vh.enTitle, cartItem.getEnTitle());
        Framework.getInstance().getMultiTypefaceHelper().performTypeface(vh.faTitle, cartItem.getFaTitle());

        // All colour-related views start hidden on every bind, so only the branch below decides
        // what a recycled row shows.
        vh.color.setVisibility(View.GONE);
        vh.colorTitle.setVisibility(View.GONE);
        vh.colorLbl.setVisibility(View.GONE);

        // A size takes precedence: when one is present, no swatch is drawn and colorTitle is
        // reused to show the size.
        if(cartItem.getSize() == null){
            vh.color.removeAllViews();
            if (cartItem.getColor() != null && !cartItem.getColor().equals(null)){
                if (cartItem.getColor().getHexCode()!= null) {
                    vh.color.setVisibility(View.VISIBLE);
                    vh.colorTitle.setVisibility(View.VISIBLE);
                    // Restores the original label saved in the tag at inflation.
                    vh.colorTitle.setText((CharSequence) vh.colorTitle.getTag());
                    vh.colorLbl.setVisibility(View.VISIBLE);
                    LinearLayout colorIcon = Util.getRoundColorIcon(activity , cartItem.getColor().getHexCode());
                    vh.color.addView(colorIcon);
                }
                // The colour's title is written into colorLbl even when there is no hex code,
                // though the label then stays hidden.
                vh.colorLbl.setText(cartItem.getColor().getTitle());
            } else {
                vh.color.setVisibility(View.GONE);
                vh.colorTitle.setVisibility(View.GONE);
                vh.colorLbl.setVisibility(View.GONE);
            }
        } else {
            vh.colorTitle.setVisibility(View.VISIBLE);
            // For a size titled M this shows the size string followed by ": M".
            vh.colorTitle.setText(activity.getString(R.string.size) + ": " + cartItem.getSize().getTitle());
        }


        vh.warranty.setText(cartItem.getWarrantyTitle());
        // Any exception while reading the seller, for example a null seller, leaves the seller
        // text empty and logs the message instead of failing the row.
        try {
            vh.sellerValue.setText(cartItem.getSeller().getTitle());
        } catch (Exception e) {
            vh.sellerValue.setText("");
            Log.e("CartReview", e.getMessage());
        }

        // As in the basket list, the amount is divided by 10 before formatting and the tooman
        // label is appended.
        vh.totalSaleAmount.setText(Util.formatPrice(cartItem.getTotalSaleAmount() / 10 + "") + " " + activity.getString(R.string.tooman));

        if (cartItem.isIsGift()) {
            vh.gift.setVisibility(View.VISIBLE);
            vh.delete.setVisibility(View.GONE);
            vh.deleteLy.setVisibility(View.GONE);
        } else {
            vh.gift.setVisibility(View.GONE);
            vh.delete.setVisibility(View.VISIBLE);
            vh.deleteLy.setVisibility(View.VISIBLE);
            // Delete here only finishes the activity; nothing is sent to the server.
            vh.delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }



        // This check runs after the gift branch, so on checkout the delete control is hidden for
        // every item, gift or not.
        if(activity instanceof CheckoutActivity){
            vh.delete.setVisibility(View.GONE);
            vh.deleteLy.setVisibility(View.GONE);
        }

        vh.count.setText(cartItem.getCount()+ "");

        return convertView;
    }


    // View Holder Pattern Class
    private static class Holder {

        NetworkImageView image;

        TextView faTitle;
        TextView enTitle;

        LinearLayout color;
        TextView colorTitle;
        public TextView colorLbl;
        TextView warranty;

        TextView sellerTitle;
        TextView sellerValue;

        TextView count;

        TextView totalSaleAmount;

        TextView delete;
        ImageView gift;
        public LinearLayout deleteLy;
    }

}
