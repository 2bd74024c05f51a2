/*
 * Small list-row product holder that adds an English title to the base fields. bindProduct runs
 * the base binding, including the click listener, and then sets that title.
 */
package com.solberia.productlist.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.productlist.models.Product;

import java.util.List;
import java.util.Map;

public class SmallProductItemViewHolder extends BaseProductItemViewHolder {

    private TextView englishTitle;

    public SmallProductItemViewHolder(View itemView) {
        super(itemView);

        // The layout must contain text_en_title, or bindProduct throws when setting the title.
        englishTitle = (TextView) itemView.findViewById(R.id.text_en_title);
    }

    @Override
    public void bindProduct(Product product, List<Product> products, int indexClicked, int pageNumber, String keyword, Map<String, Object> data) {
        super.bindProduct(product, products, indexClicked, pageNumber, keyword, data);
        englishTitle.setText(product.getEnTitle());
    }

}
