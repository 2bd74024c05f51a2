/*
 * Splits an order into its shipment packages and passes each one to the attached view. It shows an
 * error instead when there is no order or no package list. Every view call is skipped while no
 * view is attached.
 */
package com.solberia.purchase.orderhistory.orderhistorydetail;

import com.solberia.purchase.orderhistory.model.PurchaseOrderHistoryModel;
import com.solberia.purchase.shipmentdelivery.model.server.response.shipmentpackage.ShipmentPackageModel;

import java.util.List;

public class PurchaseOrderHistoryDetailPresenter implements PurchaseOrderHistoryDetailContract.Presenter {
	private PurchaseOrderHistoryDetailContract.View mView;
	@Override
	public void attachView(PurchaseOrderHistoryDetailContract.View mView) {

		this.mView = mView;
	}

	@Override
	public void detachView() {
		if(this.mView != null){
			mView = null;
		}
	}
	@Override
	public void setOrderHistoryModel(PurchaseOrderHistoryModel model ) {
		// Incremented before each call, so packages are numbered from 1. Three packages give 1 of
		// 3, 2 of 3, 3 of 3.
		int index = 0;
		if(model == null){
			if(mView != null){
				mView.showError("پاسخی دریافت نشد");
			}
			return;
		}

		// getShipmentPackage() is dereferenced directly, so it must be non-null here. A parcelled
		// order carries it.
		List<ShipmentPackageModel> shipmentPackageModels = model.getShipmentPackage().getShipmentPackageModels();
		if(shipmentPackageModels != null && shipmentPackageModels.size() != 0) {
			for (ShipmentPackageModel shipmentPackageModel : shipmentPackageModels){
					index++;
					if(mView != null){
						mView.addShipmentView(shipmentPackageModel, index, shipmentPackageModels.size(), model.getId());
					}
			}
		}else{
			if(mView != null){
				mView.showError("پاسخی دریافت نشد");
			}
		}
	}
}
