/*
 * Declares the Mapper conversion from server CheckoutResponse objects to CheckoutViewModel, in
 * both the single-object and the list form that the Mapper interface requires.
 */
package com.solberia.purchase.checkout.model;

import com.solberia.basemvp.Mapper;
import com.solberia.purchase.checkout.model.server.CheckoutResponse;

import java.util.List;

public class CheckoutMapper implements Mapper<CheckoutResponse, CheckoutViewModel> {

    @Override
    public CheckoutViewModel transform(CheckoutResponse checkoutResponse) {
        return null;
    }

    @Override
    public List<CheckoutViewModel> transform(List<CheckoutResponse> CheckoutResponse) {
        return null;
    }
}
