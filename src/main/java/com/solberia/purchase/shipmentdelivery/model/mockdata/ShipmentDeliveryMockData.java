/*
 * Builds fixed sample address and product view models for the shipment delivery screens without
 * server data. Each method returns a new mutable list of six entries.
 */
package com.solberia.purchase.shipmentdelivery.model.mockdata;

import com.solberia.purchase.shipmentdelivery.model.client.AddressViewModel;
import com.solberia.purchase.shipmentdelivery.model.client.ProductListViewModel;

import java.util.ArrayList;
import java.util.List;

public class ShipmentDeliveryMockData {

    public static List<AddressViewModel> getMockAddressViewModels() {
        List<AddressViewModel> addressViewModels = new ArrayList<>();
        // The loop index is prefixed to the full name so the six addresses can be told apart; no
        // ids are set, so each keeps the default.
        for (int i = 0; i < 6; i++) {
            AddressViewModel addressViewModel = new AddressViewModel();
            addressViewModel.setFullName(i + "علی نمونه");
            addressViewModel.setCity("تهران");
            addressViewModel.setProvince("تهران");
            addressViewModel.setArea("جنت آباد جنوبی");
            addressViewModel.setAddress("خیابان نمونه - کوچه یک - پلاک ۱ واحد ۱");
            addressViewModel.setMobileNumber("09120000000");
            addressViewModel.setTelephoneNumber("021-00000000");
            addressViewModels.add(addressViewModel);
        }
        return addressViewModels;
    }

    public static List<ProductListViewModel> getMockProductListViewModels() {


        List<ProductListViewModel> productListViewModelList = new ArrayList<>();

        // All six products carry the same colour, preformatted price and seller; image, size,
        // count and product id stay unset.
        for (int i = 0; i < 6; i++) {
            ProductListViewModel productListViewModel = new ProductListViewModel();
            productListViewModel.setColor("سبز روشتن");
            productListViewModel.setPrice("137000 تومان");
            productListViewModel.setSeller("دیجی کالا");
            productListViewModelList.add(productListViewModel);
        }

        return productListViewModelList;
    }
}
