/*
 * Grid-cell product row that adds no views of its own, using the base holder's fields and click
 * handling as they are. Its override only delegates to the base bindProduct.
 */
package com.solberia.productlist.adapters.viewholders;

import android.view.View;

import com.solberia.productlist.models.Product;

import java.util.List;
import java.util.Map;

public class SmallGridProductItemViewHolder extends BaseProductItemViewHolder {

    public SmallGridProductItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindProduct(Product product, List<Product> products, int indexClicked, int pageNumber, String keyword, Map<String, Object> data) {
        super.bindProduct(product, products, indexClicked, pageNumber, keyword, data);
    }


}
