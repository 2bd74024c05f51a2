/*
 * Drives the checkout screen: attaching a view starts a fetch of the payment response, which is
 * cached and then unpacked into payment methods, amounts, per-package delivery costs and package
 * rows. Voucher and gift-card codes are validated or removed through separate web calls whose
 * results go to the view. Every call into the view is guarded by a null check, so responses
 * arriving after detachView are dropped instead of touching a released view.
 */
package com.solberia.purchase.checkout;

import android.util.Log;

import com.solberia.models.DTOGiftCard;
import com.solberia.models.DTOVoucher;
import com.solberia.purchase.PurchaseCommon;
import com.solberia.purchase.checkout.model.server.GetPaymentResponse;
import com.solberia.purchase.checkout.model.server.discount.Infos.CheckoutDiscount;
import com.solberia.purchase.checkout.model.server.shipment.packages.CheckoutShipmentPackageModels;
import com.solberia.purchase.shipmentdelivery.model.server.request.SaveShippingInfoRequest;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.webservice.WebApi;

import java.util.List;

public class CheckoutPresenter implements CheckoutContract.Presenter {

    private static final String TAG = "Error";
    private CheckoutContract.View mCheckoutView;
    /**
     * Cached by getCheckoutViewModel; getShipments reads it without a null check, so it must run
     * only after a non-null response has arrived.
     */
    private GetPaymentResponse mGetPaymentResponse;

    @Override
    public void attachView(CheckoutContract.View view) {
        // Fetching starts as soon as a view is attached, so the view must be ready for
        // showPaymentType and row callbacks at that point.
        mCheckoutView = PurchaseCommon.checkNotNull(view, "checkoutView cannot be null");
        getCheckoutViewModel();
    }

    @Override
    public void detachView() {
        mCheckoutView = null;
    }


    @Override
    public void getCheckoutViewModel() {
        WebApi.makeGetPaymentResponse(new GApiRequest.GWebListener<GetPaymentResponse>() {
            @Override
            public void onResponce(GetPaymentResponse getPaymentResponse) {
                // A null response is ignored: nothing is cached and getShipments is not reached.
                if (getPaymentResponse == null) return;
                mGetPaymentResponse = getPaymentResponse;
                if (mCheckoutView != null)
                    mCheckoutView.showPaymentType(mGetPaymentResponse.getUserPaymentMethods());
                // Called even when no view is attached; getShipments guards each view call itself.
                getShipments();
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "onError: " + error);
            }
        }).send();
    }

    @Override
    public void renderUi() {

    }

    @Override
    public void sendVoucher(final String serial) {
        // Loading starts before the request and is stopped on both success and error, so the
        // indicator does not stay on after a failed validation.
        if (mCheckoutView != null) mCheckoutView.startVoucherLoading();
        WebApi.makeValidateVoucherRequest(serial, new GApiRequest.GWebListener<DTOVoucher>() {
            @Override
            public void onResponce(DTOVoucher voucherCode) {
                if (mCheckoutView != null) {
                    // serial is handed back so the view receives the code that was validated
                    // alongside its voucher data.
                    mCheckoutView.showVoucher(voucherCode, serial);
                    mCheckoutView.stopVoucherLoading();
                }
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "onError: " + error);
                if (mCheckoutView != null)
                    mCheckoutView.stopVoucherLoading();
            }
        }).send();
    }

    @Override
    public void removeVoucher() {
        WebApi.makeRemoveVoucherRequest(new GApiRequest.GWebListener<Boolean>() {
            @Override
            public void onResponce(Boolean ok) {
                // The server's Boolean is passed through unchanged as the remove flag.
                if (mCheckoutView != null) mCheckoutView.hideVoucher(ok);
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "onError: " + error);
            }
        }).send();
    }

    @Override
    public void sendGiftCard(String serial) {
        if (mCheckoutView != null) mCheckoutView.startGiftCardLoading();
        WebApi.makeValidateGiftCard(serial, new GApiRequest.GWebListener<DTOGiftCard>() {
            @Override
            public void onResponce(DTOGiftCard dtoGiftCard) {
                if (mCheckoutView != null) {
                    mCheckoutView.showGiftCard(dtoGiftCard);
                    mCheckoutView.stopGiftCardLoading();
                }
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "onError: " + error);
                if (mCheckoutView != null) {
                    mCheckoutView.stopGiftCardLoading();
                }
            }
        }).send();
    }

    @Override
    public void removeGiftCard() {
        WebApi.makeRemoveGiftCard(new GApiRequest.GWebListener<Boolean>() {
            @Override
            public void onResponce(Boolean ok) {
                if (mCheckoutView != null) mCheckoutView.hideGiftCard(ok);
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "onError: " + error);
            }
        }).send();

    }

    @Override
    public void getPayableAmountModel() {
    }

    @Override
    public void getIPGs() {

    }


    @Override
    public void getPaymentTyps() {
    }

    /**
     * Makes two passes: all delivery costs first, then all package rows, each with a 1-based
     * index. For three packages the view gets addShipmentDeliveryCost with 1, 2, 3 and then
     * addShipmentRow(p, 1, 3), (p, 2, 3), (p, 3, 3). An empty list yields only showAmounts.
     */
    @Override
    public void getShipments() {
        int i = 0;
        List<CheckoutShipmentPackageModels> list = mGetPaymentResponse.getShipmentPackages().getShipmentPackageModels();
        CheckoutDiscount infos = mGetPaymentResponse.getDiscountInfos();
        if (mCheckoutView != null) mCheckoutView.showAmounts(infos);
        int j=0;
        for (CheckoutShipmentPackageModels shipmentPackage : list){
            i++;
            if (mCheckoutView != null){
                mCheckoutView.addShipmentDeliveryCost(shipmentPackage.getSubmitTypes(),i);
            }
        }
        for (CheckoutShipmentPackageModels shipmentPackage : list) {
            j++;
            if (mCheckoutView != null){
                mCheckoutView.addShipmentRow(shipmentPackage, j,list.size());
            }
        }

    }


    @Override
    public void checkout(int paymentType, String id) {
    }

    @Override
    public void savePayment(SaveShippingInfoRequest saveShippingInfoRequest) {

    }


}
