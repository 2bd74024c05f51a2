/*
 * Pairs the checkout view and presenter interfaces: the presenter fetches checkout data and
 * validates voucher and gift-card codes through web calls, then calls these view methods with the
 * results.
 */
package com.solberia.purchase.checkout;

import com.solberia.basemvp.BasePresenter;
import com.solberia.basemvp.BaseView;
import com.solberia.models.DTOGiftCard;
import com.solberia.models.DTOVoucher;
import com.solberia.purchase.checkout.model.server.discount.Infos.CheckoutDiscount;
import com.solberia.purchase.checkout.model.server.shipment.packages.CheckoutShipmentPackageModels;
import com.solberia.purchase.checkout.model.server.shipment.packages.CheckoutSubmitTypes;
import com.solberia.purchase.payment.methods.CheckoutUserPaymentMethods;
import com.solberia.purchase.shipmentdelivery.model.server.request.SaveShippingInfoRequest;

import java.util.List;

public interface CheckoutContract {

    interface View extends BaseView {

        void showPaymentType(List<CheckoutUserPaymentMethods> paymentTyps);

        void showVoucher(DTOVoucher voucherData, String serial);

        /**
         * remove carries the server's answer to the removal request, which CheckoutPresenter
         * passes unchanged; hideGiftCard receives its value the same way.
         */
        void hideVoucher(Boolean remove);

        void showGiftCard(DTOGiftCard giftCardData);

        void hideGiftCard(Boolean remove);

        /**
         * i is the 1-based position of the package and size the package count, as getShipments
         * supplies them.
         */
        void addShipmentRow(CheckoutShipmentPackageModels shipmentPackage, int i, int size);

        void addDiscountView(List<CheckoutDiscount> list);

        void showAmounts(CheckoutDiscount infos);

        void showButtonProgressBar(boolean b);

        void showErrorSavePayment(String message);

        void successSavePayment();

        void showDeliveriInfo();

        void startVoucherLoading();

        void stopVoucherLoading();

        void startGiftCardLoading();

        void stopGiftCardLoading();

        void addShipmentDeliveryCost(CheckoutSubmitTypes submitType, int i);

        void showShipmentDeliveryInfo();
    }

    /**
     * In CheckoutPresenter, attaching a view through BasePresenter is what starts loading, so
     * callers need not call getCheckoutViewModel themselves.
     */
    interface Presenter extends BasePresenter<View> {

        void getShipments();

        void sendVoucher(String serial);

        void removeVoucher();

        void sendGiftCard(String serial);

        void removeGiftCard();

        void getCheckoutViewModel();


        void getPayableAmountModel();

        void getIPGs();

        void checkout(int paymentType, String id);

        void savePayment(SaveShippingInfoRequest saveShippingInfoRequest);

        void renderUi();


        void getPaymentTyps();

    }
}
