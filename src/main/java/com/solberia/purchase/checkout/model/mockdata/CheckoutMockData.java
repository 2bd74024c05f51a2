/*
 * Builds sample checkout data for display without a server. Each call returns a new list of five
 * view models that share the price "3700" and a fixed seller name and colour, with every int
 * amount left at 0.
 */
package com.solberia.purchase.checkout.model.mockdata;

import com.solberia.purchase.checkout.model.CheckoutViewModel;

import java.util.ArrayList;
import java.util.List;

public class CheckoutMockData {

    public static List<CheckoutViewModel> getMockCheckoutViewModels() {
        List<CheckoutViewModel> productInfoViewModels = new ArrayList<>();
        for (int counter = 0; counter < 5; counter++) {
            CheckoutViewModel checkoutViewModel = new CheckoutViewModel();
            checkoutViewModel.setProductPrice("3700");
            checkoutViewModel.setSellerName("فروشگاه نمونه");
            checkoutViewModel.setProductColor("آبی");
            productInfoViewModels.add(checkoutViewModel);
        }
        return productInfoViewModels;
    }

}
