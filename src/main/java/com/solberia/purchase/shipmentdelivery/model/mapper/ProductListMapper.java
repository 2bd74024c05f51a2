/*
 * Maps shipment package items from the server into ProductListViewModel rows for the product list.
 * The single-item transform always returns a new model, left empty for a null item. The list
 * transform keeps input order and returns an empty list for null input.
 */
package com.solberia.purchase.shipmentdelivery.model.mapper;

import com.solberia.basemvp.Mapper;
import com.solberia.purchase.shipmentdelivery.model.client.ProductListViewModel;
import com.solberia.purchase.shipmentdelivery.model.server.response.shipmentpackage.ItemList;
import com.solberia.utilities.Util;

import java.util.ArrayList;
import java.util.List;

public class ProductListMapper implements Mapper<ItemList, ProductListViewModel> {

    @Override
    public ProductListViewModel transform(ItemList mEntity) {
        ProductListViewModel productListViewModel = new ProductListViewModel();

        if (mEntity != null) {

            productListViewModel.setSeller(mEntity.getSellerName());
            // The server price is divided by 10 before formatting, e.g. 1370000 becomes 137000,
            // then passed as a string to Util.formatPrice and followed by a fixed currency label.
            productListViewModel.setPrice(Util.formatPrice("" + mEntity.getPrice() / 10L) + " تومان ");
            // The item's colour title getter is used as spelled on ItemList.
            productListViewModel.setColor(mEntity.getColoTitle());
            productListViewModel.setSize(mEntity.getSizeTitle());
            productListViewModel.setImageUrl(mEntity.getMainImage());
            productListViewModel.setColorHex(mEntity.getColorHex());
            productListViewModel.setCount(mEntity.getCount());
            productListViewModel.setProductId(mEntity.getProductId());
        }


        return productListViewModel;
    }

    @Override
    public List<ProductListViewModel> transform(List<ItemList> mEntities) {
        List<ProductListViewModel> productListViewModels = new ArrayList<>();

        if (mEntities != null) {
            for (ItemList itemList : mEntities) {
                ProductListViewModel productListViewModel = transform(itemList);
                productListViewModels.add(productListViewModel);
            }
        }

        return productListViewModels;
    }
}
