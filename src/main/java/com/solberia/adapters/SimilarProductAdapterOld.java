/*
 * Supplies similar-product cells to a BaseAdapter-backed view, inflating a fresh row each time
 * with image, title and minimum price. An item whose English title equals a fixed marker string
 * yields an empty View instead of a row. Taps open ProductDetailsActivity with the product id. On
 * Lollipop and later the image animates into that screen as a shared element.
 */
package com.solberia.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.activities.ProductDetailsActivity;
import com.solberia.models.DTOPopularCompare;
import com.solberia.utilities.Util;
import com.solberia.xei.Framework;
import com.solberia.xei.imageloading.FrescoHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class SimilarProductAdapterOld extends BaseAdapter {
    private ArrayList<DTOPopularCompare> similarProducts;

    public SimilarProductAdapterOld(ArrayList<DTOPopularCompare> similarProducts) {
        this.similarProducts = similarProducts;
    }

    @Override
    public int getCount() {
        return similarProducts.size();
    }

    @Override
    public Object getItem(int i) {
        return similarProducts.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the product id rather than the position, so an item's id stays with its product.
        return similarProducts.get(i).getProductId();
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final DTOPopularCompare item = similarProducts.get(i);
        final Context context = viewGroup.getContext();

        // Compared with equals on the title, so a null English title throws here. A match returns
        // a blank View with no content or click handling.
        if (item.getEnTitle().equals("HADAF_AZ_ADD_KARDANE_IN_ITEM_RTL_KARDANE_AKHARIN_ITEM_DAR_GRIDVIEW_AST!")) {
            return new View(viewGroup.getContext());
        } else {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);

            View view = layoutInflater.inflate(R.layout.row_rv_similarproducts, viewGroup, false);

            final SimpleDraweeView niv = (SimpleDraweeView) view.findViewById(R.id.rowRvSimilarproducts_tumbnail);

            FrescoHelper.setImageUrl(niv, item.getImagePaths().getSize220(), true);


            TextView title = (TextView) view.findViewById(R.id.rowRvSimilarproducts_title);

            final Button ripple = (Button)view.findViewById(R.id.rowRvSimilarproducts_b_ripple);

            // The title text comes from getFaTitle.
            Framework.getInstance().getMultiTypefaceHelper().performTypeface(title, item.getFaTitle(), true);

            TextView price = (TextView) view.findViewById(R.id.rowRvSimilarproducts_yourPrice);

            // Integer division by 10, so "12500" shows as 1250, and any value below 10 shows as 0
            // with the tooman unit.
            Long productPrice = Long.parseLong(item.getMinPrice()) / 10;


            price.setText((Util.formatPrice(String.valueOf(productPrice))) + " " + context.getString(R.string.tooman));


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Intent intent = new Intent(context, ProductDetailsActivity.class);
                    intent.putExtra("productId", item.getProductId() + "");
                    // On Lollipop and later the thumbnail is passed as the shared element named
                    // productImage, which requires context to be an Activity. Earlier versions
                    // start the screen plainly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        String transitionName = "productImage";
                        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, niv, transitionName);
                        ActivityCompat.startActivity((Activity) context, intent, activityOptionsCompat.toBundle());
                    }else {
                        context.startActivity(intent);
                    }

                }
            });

            // The ripple button gets its own listener only on Lollipop and later. It opens the
            // same screen with the product id but without the image transition.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ripple.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final Intent intent = new Intent(context, ProductDetailsActivity.class);
                        intent.putExtra("productId", item.getProductId() + "");
                        context.startActivity(intent);

                    }
                });
            }

            return view;
        }
    }
}
