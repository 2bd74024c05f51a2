/*
 * Declares the view and presenter roles for the add/edit address screen, paired through
 * BasePresenter's generic type.
 */
package com.solberia.purchase.shipmentdelivery.addeditaddress;

import com.solberia.basemvp.BasePresenter;
import com.solberia.basemvp.BaseView;

public interface AddEditAddressContract {


    interface View extends BaseView {


    }

    interface Presenter extends BasePresenter<AddEditAddressContract.View> {

    }
}
