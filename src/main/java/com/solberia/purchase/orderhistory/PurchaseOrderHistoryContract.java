package com.solberia.purchase.orderhistory;

import com.solberia.basemvp.BasePresenter;
import com.solberia.basemvp.BaseView;
import com.solberia.purchase.orderhistory.model.PurchaseOrderHistoryModel;

import java.util.List;

/**
 *  * This specifies the contract between the view and the presenter.
 */
public interface PurchaseOrderHistoryContract {
    /**
     * Presenter side: loads one page of order history and reports back through the View callbacks.
     */
    interface Presenter extends BasePresenter<View> {
        /**
         * It indicates that we want to get some history records of page ${startIndex}, $count records per page.
         * {@link PurchaseOrderHistoryContract.View#onSuccessOrderHistoryLoaded(List) onSuccessOrderHistoryLoaded} will be called if the request be done correctly,
         * otherwise {@link PurchaseOrderHistoryContract.View#onErrorOrderHistoryLoaded(String)} will be called.
         *
         * @param startIndex page of history data to be loaded
         * @param count Count of order history each call
         */
        void getOrderHistory(int startIndex, int count);
    }

    /**
     * View side: receives the loading state and each page's outcome. The activity also uses
     * showProgressBar as its flag that a page request is running. This means the presenter must
     * report both true and false for paging to keep working.
     */
    interface View extends BaseView {
        /**
         * We want to show a Progress bar when executing the server requests and hide it when done it!
         * @param active if it`s true it means the progressbar should be visible, otherwise the progressbar should be hided/
         */
        void showProgressBar(boolean active);
        /**
         * What to do by the view if using the web service done and server could load the order history successfully?
         *
         * @param orderHistoryModels List of order history items with basic item info
         */
        void onSuccessOrderHistoryLoaded(List<PurchaseOrderHistoryModel> orderHistoryModels);
        /**
         * What to do by the view if an error happened during loading the order history?
         *
         * @param error Error that be caught during loading the order history.
         */
        void onErrorOrderHistoryLoaded(String error);
    }
}
