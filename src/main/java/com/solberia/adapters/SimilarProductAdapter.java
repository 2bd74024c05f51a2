/*
 * Feeds a RecyclerView of similar products. Each bound row shows the product image, a title and
 * the minimum price, and tapping it opens ProductDetailsActivity with the product id. The context
 * comes from the parent in onCreateViewHolder and is reused by onBindViewHolder and the click
 * listener. Binding therefore relies on a holder having been created first.
 */
package com.solberia.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.activities.ProductDetailsActivity;
import com.solberia.models.DTOPopularCompare;
import com.solberia.utilities.Util;
import com.solberia.xei.imageloading.FrescoHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class SimilarProductAdapter extends RecyclerView.Adapter<SimilarProductAdapter.ProductViewHolder> {
    private Context context;
    private ArrayList<DTOPopularCompare> similarProducts;

    public SimilarProductAdapter(ArrayList<DTOPopularCompare> similarProducts) {
        this.similarProducts = similarProducts;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.row_rv_similarproducts, viewGroup, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder productViewHolder, int i) {
        final DTOPopularCompare item = similarProducts.get(i);

        FrescoHelper.setImageUrl(productViewHolder.imageView, item.getImagePaths().getSize220(), true);

        String title = item.getFaTitle();
        // Falls back to getEnTitle when getFaTitle is null or empty.
        if (title == null || title.equals("")) title = item.getEnTitle();

        productViewHolder.title.setText(title);

        // The price string is parsed as a long and divided by 10 using integer division, so
        // "12500" becomes 1250. A non-numeric or null string makes parseLong throw.
        Long productPrice = Long.parseLong(item.getMinPrice()) / 10;
        // Values below 10 become 0 and show the not-exist text in red instead of a price.
        if (productPrice != 0) {
            productViewHolder.yourPrice.setText((Util.formatPrice(String.valueOf(productPrice))) + " " + context.getResources().getString(R.string.tooman));
            // Restores the layout's original colors, because a recycled holder may still carry the
            // red from a zero-price product.
            productViewHolder.yourPrice.setTextColor(productViewHolder.defaultPriceColors);
        } else {
            productViewHolder.yourPrice.setText(context.getResources().getString(R.string.not_exist));
            productViewHolder.yourPrice.setTextColor(context.getResources().getColor(R.color.solberia_red_light));
        }

        productViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductDetailsActivity.class);
                intent.putExtra("productId", item.getProductId() + "");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return similarProducts.size();
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView imageView;
        private TextView title, yourPrice;
        private View container;
        private ColorStateList defaultPriceColors;

        public ProductViewHolder(View view) {
            super(view);

            imageView = (SimpleDraweeView) view.findViewById(R.id.rowRvSimilarproducts_tumbnail);
            title = (TextView) view.findViewById(R.id.rowRvSimilarproducts_title);
            yourPrice = (TextView) view.findViewById(R.id.rowRvSimilarproducts_yourPrice);
            // Captured once from the inflated layout so onBindViewHolder can undo the red set for
            // missing prices.
            defaultPriceColors = yourPrice.getTextColors();

            // The whole row is the click target.
            container = view;
        }
    }
}
