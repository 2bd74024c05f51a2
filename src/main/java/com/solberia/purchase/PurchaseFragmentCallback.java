/*
 * Lets a purchase step ask its host to put another step into the shared container, either
 * replacing the current one or stacking on top; also defines four fragment name constants.
 */
package com.solberia.purchase;

import android.support.v4.app.FragmentTransaction;

public interface PurchaseFragmentCallback {
    String FRAGMENT_SHIPMENT_DELIVERY = "fragmentShipmentDelivery";
    String FRAGMENT_CHECKOUT = "fragmentCheckout";
    String FRAGMENT_SUMMARY = "fragmentSummary";
    String FRAGMENT_ADD_EDIT_ADDRESS = "fragmentAddEditAddress";

    void replaceFragment(PurchaseBaseFragment purchaseBaseFragment, FragmentTransaction transaction);

    void addFragment(PurchaseBaseFragment purchaseBaseFragment, FragmentTransaction transaction);
}
