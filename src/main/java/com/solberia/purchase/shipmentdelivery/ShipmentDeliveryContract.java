/*
 * MVP contract between the shipment delivery screen and its presenter. The presenter loads
 * recipients and packages, filters the packages by type and submits the chosen settings. It
 * reports back through the View callbacks, which cover progress, errors and success, while the
 * Presenter methods are the actions the screen can request.
 */
package com.solberia.purchase.shipmentdelivery;

import com.solberia.basemvp.BasePresenter;
import com.solberia.basemvp.BaseView;
import com.solberia.models.DTORecipient;
import com.solberia.purchase.shipmentdelivery.model.client.AddressViewModel;
import com.solberia.purchase.shipmentdelivery.model.server.request.SaveShippingInfoRequest;
import com.solberia.purchase.shipmentdelivery.model.server.response.shipmentpackage.ShipmentPackageModel;

import java.util.List;

public interface ShipmentDeliveryContract {

    interface View extends BaseView {

        void showAddressList(List<AddressViewModel> addressViewModelList, int selectedAddressId, List<DTORecipient> dtoRecipients);

        void setDeliveryInfo(String deliveryInfo);

        /**
         * Called once for each package of one type, with its index and the number of packages of
         * that type, so the view can tell the first package from the last.
         */
        void addShipmentView(final ShipmentPackageModel shipmentPackageModel, int position, int size);

        void showProgressBar(boolean show);

        void showFastEconomyLayout();

        void showFastEconomyNumber(int ecoNum, int fastNum);

        void startAddAddressView();

        void showErrorShipmentEmpty(String errorMsg);

        void showErrorSubmitShipmentDeliverySetting(String errorMessage);

        void successShipmentDeliverySetting();

        void showButtonProgressBar(boolean show);
    }

    interface Presenter extends BasePresenter<View> {

        /**
         * The presenter also calls this itself from attachView and after a recipient change
         * succeeds.
         */
        void getShipmentDeliveryViewModel();

        void getShipments(String type);

        void setNewRecipient(int recipientId);

        void submitShipmentsDeliverySettings(SaveShippingInfoRequest saveShippingInfoRequest);
    }
}
