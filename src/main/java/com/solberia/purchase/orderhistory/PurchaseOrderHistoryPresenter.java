/*
 * Loads one page of order history through WebApi and passes the outcome to the attached view. The
 * view reference, set by attachView and cleared by detachView, is the only shared state. Every
 * callback checks it for null, so a response arriving after detach is dropped.
 */
package com.solberia.purchase.orderhistory;

import com.solberia.purchase.orderhistory.model.PurchaseOrderHistoryModel;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.webservice.WebApi;

import java.util.List;

/**
 *  * Listens to user actions from the UI ({@link PurchaseOrderHistoryActivity}), retrieves the data and updates the
 * UI as required.
 */
public class PurchaseOrderHistoryPresenter implements PurchaseOrderHistoryContract.Presenter {
    /**
     * The view attached to this Presenter
     */
    private PurchaseOrderHistoryContract.View mView;

    @Override
    public void attachView(PurchaseOrderHistoryContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        if(mView != null){
            mView = null;
        }
    }

    @Override
    public void getOrderHistory(int startIndex, int count) {
        // Showing progress makes the activity set its loading flag, which stops scrolling from
        // starting a second request for the same page.
        if(mView != null){
            mView.showProgressBar(true);
        }
        WebApi.makePurchaseOrderHistory(startIndex, count, new GApiRequest.GWebListener<List<PurchaseOrderHistoryModel>>() {
            @Override
            public void onResponce(List<PurchaseOrderHistoryModel> orderHistoryModels) {
                if(mView != null){
                    mView.showProgressBar(false);
                }
                // A null list is reported as an error with a fixed message, so the activity
                // removes its scroll listener and stops paging.
                if(orderHistoryModels == null) {
                    if (mView != null){
                        mView.showProgressBar(false);
                        mView.onErrorOrderHistoryLoaded("خطا رخ داد! لطفا دوباره تلاش کنید.");
                    }
                    return;
                }
                // An empty list still counts as success. With pageIndex 2 and 7 items held,
                // pageIndex becomes 3, and 14 != 7, so the activity stops paging.
                if(mView != null){
                    mView.onSuccessOrderHistoryLoaded(orderHistoryModels);
                }
            }

            @Override
            public void onError(String message) {
                // Hides progress and passes the server message on; the activity shows it and stops
                // paging.
                if(mView != null){
                    mView.showProgressBar(false);
                    mView.onErrorOrderHistoryLoaded(message);
                }
            }
        }).send();
    }
}
