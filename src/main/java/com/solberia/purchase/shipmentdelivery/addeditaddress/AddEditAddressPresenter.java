/*
 * Presenter for the add/edit address screen that only holds its view between attachView and
 * detachView and adds no screen logic yet.
 */
package com.solberia.purchase.shipmentdelivery.addeditaddress;

import com.solberia.purchase.PurchaseCommon;

public class AddEditAddressPresenter implements AddEditAddressContract.Presenter {

    private static final String TAG = AddEditAddressPresenter.class.getSimpleName();

    private AddEditAddressContract.View mAddEditAddressView;


    @Override
    public void attachView(AddEditAddressContract.View view) {
        // The view is checked for null at attach time, so a null view fails here rather than on
        // later use.
        mAddEditAddressView = PurchaseCommon.checkNotNull(view, "addEditAddressView cannot be null");
    }

    @Override
    public void detachView() {
        mAddEditAddressView = null;
    }

}
