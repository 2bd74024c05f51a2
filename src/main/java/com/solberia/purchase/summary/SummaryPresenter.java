/*
 * Drives the checkout summary screen: attachView stores the view after a
 * PurchaseCommon.checkNotNull check, getSummaryViewModel sends a summary-checkout request for a
 * cart, and the request's callback pushes the reply into that view. The reply becomes panels, a
 * payable price, a payment status and one entry per shipment package. The view reference is the
 * only shared state; detachView clears it, and every call into the view from the callback is
 * guarded by a null check. attachView must come before a request for the reply to be shown.
 */
package com.solberia.purchase.summary;

import android.util.Log;

import com.solberia.purchase.PurchaseCommon;
import com.solberia.purchase.shipmentdelivery.model.server.response.shipmentpackage.ShipmentPackageModel;
import com.solberia.purchase.summary.model.SummaryCheckoutResponse;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.webservice.WebApi;

import java.util.List;

/**
 * Presenter for the checkout summary page
 */
public class SummaryPresenter implements SummaryContract.Presenter {

    private static final String TAG = SummaryPresenter.class.getSimpleName();
    /**
     * Set by attachView and cleared by detachView; it is read on the network callback, so it may
     * be null when a reply arrives.
     */
    private SummaryContract.View mSummaryView;

    @Override public void attachView(SummaryContract.View view) {
        this.mSummaryView = PurchaseCommon.checkNotNull(view, "summaryView cannot be null");
    }

    @Override public void detachView() {
        this.mSummaryView = null;
    }

    @Override public void renderUi() {

    }

    /**
     * paymentVal is compared case-insensitively with "false": that string selects the unpaid
     * layout, and any other value selects the success text. The request is only built and sent
     * here; results arrive later through the listener.
     */
    @Override public void getSummaryViewModel(long cartId, final String paymentVal) {
        WebApi.makeSummaryCheckout(cartId, new GApiRequest.GWebListener<SummaryCheckoutResponse>() {
            @Override public void onResponce(SummaryCheckoutResponse response) {

                // A null reply ends the callback with nothing shown.
                if (response == null) {
                    return;
                }

                // The unpaid branch shows the error, reservation and payment-type panels, plus the
                // amount from Payable_Long rather than the string Payable.
                if (paymentVal.equalsIgnoreCase("false")) {

                    if (mSummaryView != null) {
                        mSummaryView.showPaymentErrorPanel();
                        mSummaryView.showReservationPanel();
                        mSummaryView.setPayablePrice(response.getPayableLong());
                        mSummaryView.showPaymentTypePanel(response.getUserPaymentModes());
                    }

                } else {

                    if (mSummaryView != null) mSummaryView.showSuccessPaymentTextView();
                }

                // The status is shown in both branches.
                if (mSummaryView != null)

                    mSummaryView.showStatusPayment(response);

                List<ShipmentPackageModel> packageModels = response.getShipmentPackages().getShipmentPackageModels();


                // index is incremented before each call, so packages are numbered from 1; with
                // three packages the view gets (1,3), (2,3), (3,3).
                int index = 0;

                for (ShipmentPackageModel model : packageModels) {

                    index++;
                    if (mSummaryView != null) mSummaryView.addShipmentView(model, index,packageModels.size());
                }

            }

            // Failures are only logged, and the view is left as it was.
            @Override public void onError(String error) {
                Log.i(TAG, "onError: " + error);
            }
        }).send();
    }
}
