/*
 * Defines the MVP pair for the order detail screen: the presenter receives the order and drives
 * the view one shipment package at a time.
 */
package com.solberia.purchase.orderhistory.orderhistorydetail;

import com.solberia.basemvp.BasePresenter;
import com.solberia.basemvp.BaseView;
import com.solberia.purchase.orderhistory.model.PurchaseOrderHistoryModel;
import com.solberia.purchase.shipmentdelivery.model.server.response.shipmentpackage.ShipmentPackageModel;

public interface PurchaseOrderHistoryDetailContract {
	interface View extends BaseView{
		/**
		 * packageNumber counts from 1, packageSize is the total package count, and cartId is the
		 * order's id.
		 */
		void addShipmentView(ShipmentPackageModel shipmentPackageModel, int packageNumber, int packageSize, long cartId);
		void showError(String error);
	}
	interface Presenter extends BasePresenter<View>{
		void setOrderHistoryModel(PurchaseOrderHistoryModel orderHistoryModel);
	}
}
