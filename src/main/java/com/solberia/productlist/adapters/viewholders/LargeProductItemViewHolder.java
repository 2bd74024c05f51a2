/*
 * Product row that adds an English title and a colour palette to the base fields. Binding runs the
 * base bindProduct first, which covers the shared views and the click action, then fills these two
 * views from the product.
 */
package com.solberia.productlist.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.productlist.models.Product;
import com.solberia.productlist.views.custom.ColorPalette;

import java.util.List;
import java.util.Map;

public class LargeProductItemViewHolder extends BaseProductItemViewHolder {

    private TextView englishTitle;
    private ColorPalette colorsPlaceHolder;

    public LargeProductItemViewHolder(View itemView) {
        super(itemView);

        englishTitle = (TextView) itemView.findViewById(R.id.text_en_title);
        // The layout must contain both ids, or bindProduct throws on the missing view.
        colorsPlaceHolder = (ColorPalette) itemView.findViewById(R.id.layout_colors_container);
    }

    @Override
    public void bindProduct(Product product, List<Product> products, int indexClicked, int pageNumber, String keyword, Map<String, Object> data) {
        super.bindProduct(product, products, indexClicked, pageNumber, keyword, data);
        englishTitle.setText(product.getEnTitle());
        // Reattached on every bind, so a recycled row shows the colours of its current product.
        colorsPlaceHolder.attachProductColors(product.getProductColors());
    }
}
