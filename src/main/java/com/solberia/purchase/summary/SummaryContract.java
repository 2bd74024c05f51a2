/*
 * Defines the contract between the summary screen and its presenter. The presenter is attached to
 * a View and asked for one cart's summary along with the payment result text. It answers through
 * the View's panel, status, shipment and price callbacks.
 */
package com.solberia.purchase.summary;

import com.solberia.basemvp.BasePresenter;
import com.solberia.basemvp.BaseView;
import com.solberia.purchase.payment.methods.CheckoutUserPaymentMethods;
import com.solberia.purchase.shipmentdelivery.model.server.response.shipmentpackage.ShipmentPackageModel;
import com.solberia.purchase.summary.model.SummaryCheckoutResponse;

import java.util.List;

public interface SummaryContract {
    interface View extends BaseView {
        void showPaymentErrorPanel();

        void showReservationPanel();

        void showPaymentTypePanel(List<CheckoutUserPaymentMethods> userPaymentMethods);

        void showSuccessPayment(SummaryCheckoutResponse response);

        void showSuccessPaymentTextView();

        void showStatusPayment(SummaryCheckoutResponse paymentResponse);

        /**
         * SummaryActivity clears existing cards when index is 0, so a full redraw should start its
         * calls from 0.
         */
        void addShipmentView(ShipmentPackageModel packageModel, int index, int packageArraySize);

        void setPayablePrice(long payablePrice);
    }

    interface Presenter extends BasePresenter<View> {

        void getSummaryViewModel(long idCart , String payRes);

        void renderUi();

    }
}
