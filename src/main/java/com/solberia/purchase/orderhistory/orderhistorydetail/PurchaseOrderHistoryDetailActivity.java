/*
 * Shows the details of one order, one block per shipment package. onCreate sets up the toolbar and
 * the container, reads the order from the Intent, and hands it to the presenter. The presenter
 * then calls addShipmentView once per package, and each call appends a block to dispatchContainer
 * in call order. Each block holds a horizontal product list, a package number line, a delivery
 * sentence, a tracking-status strip with the current status, and one invoice row per map value.
 * Each invoice row's button sends its own web request and toggles its own views.
 */
package com.solberia.purchase.orderhistory.orderhistorydetail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solberia.R;
import com.solberia.activities.BaseActivity;
import com.solberia.purchase.orderhistory.SellerFactorUtil;
import com.solberia.purchase.orderhistory.adapter.OrderTrackingStatusAdapter;
import com.solberia.purchase.orderhistory.model.FactorResponse;
import com.solberia.purchase.orderhistory.model.PurchaseOrderHistoryModel;
import com.solberia.purchase.orderhistory.model.SellerInvoiceInfoModel;
import com.solberia.purchase.shipmentdelivery.adapter.ShipmentProductAdapter;
import com.solberia.purchase.shipmentdelivery.model.client.ProductListViewModel;
import com.solberia.purchase.shipmentdelivery.model.mapper.ProductListMapper;
import com.solberia.purchase.shipmentdelivery.model.server.response.shipmentpackage.OrderStatusTrackingModel;
import com.solberia.purchase.shipmentdelivery.model.server.response.shipmentpackage.ShipmentPackageModel;
import com.solberia.views.TextViewTypeFace;
import com.solberia.views.XeiTextView;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.Utilities;
import com.solberia.xei.imageloading.FrescoHelper;
import com.solberia.xei.view.MaterialProgressWheel;
import com.solberia.xei.webservice.WebApi;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class PurchaseOrderHistoryDetailActivity extends BaseActivity implements PurchaseOrderHistoryDetailContract.View {
	private static final String TAG = PurchaseOrderHistoryDetailActivity.class.getSimpleName();
	private PurchaseOrderHistoryDetailContract.Presenter mPresenter;
	/**
	 * Set in setUpView. addShipmentView adds every package block here, so setUpView must run
	 * before the presenter receives the order.
	 */
	private LinearLayout dispatchContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_order_history_detail);
		// Runs before the presenter is created because the presenter calls addShipmentView right
		// away, and that method needs dispatchContainer.
		setUpView(null);
		// The extra is null if the Intent did not carry it. The presenter then shows an error
		// instead of package blocks.
		PurchaseOrderHistoryModel orderHistoryModel = getIntent().getParcelableExtra("packageName");
		mPresenter = new PurchaseOrderHistoryDetailPresenter();
		// The view is attached before the model is handed over because the presenter skips every
		// view call while its view is null. In the other order nothing would be shown.
		mPresenter.attachView(this);
		mPresenter.setOrderHistoryModel(orderHistoryModel);
	}

	@Override
	public void setUpView(View mView) {
		ImageButton backButton = (ImageButton) findViewById(R.id.tool_bar_submit_comment_back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		TextViewTypeFace title = (TextViewTypeFace) findViewById(R.id.tool_bar_submit_comment_title);
		title.setText("جزئیات سفارش");
		dispatchContainer = (LinearLayout) findViewById(R.id.purchase_order_history_detail_dispatch_container);
	}

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public void addShipmentView(ShipmentPackageModel shipmentPackageModel, int packageNumber, int packageSize,
	                            final long cartId) {
		// A null package adds no block at all. The numbering the presenter passed for the other
		// packages still counts it.
		if (shipmentPackageModel == null) {

			return;
		}
		// The layout is inflated with no parent and then appended, so blocks stack in the order
		// the presenter calls this method.
		View view = getLayoutInflater().inflate(R.layout.activity_purchase_order_history_detail_dispatch_layout, null);
		dispatchContainer.addView(view);
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.purchase_order_history_dispatch_recycler_view);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(manager);
		ProductListMapper productListMapper = new ProductListMapper();
		List<ProductListViewModel> productList = productListMapper.transform(shipmentPackageModel.getItems());
		ShipmentProductAdapter adapter = new ShipmentProductAdapter(this, productList, true);
		recyclerView.setAdapter(adapter);
		// Scrolls to the last product. The size check avoids scrolling to position -1 when the
		// package has no items.
		if (productList.size() != 0) {
			recyclerView.scrollToPosition(productList.size() - 1);
		}


		// fill dispatch info
		XeiTextView textView1 = (XeiTextView) view.findViewById(R.id.purchase_order_history_dispatch_number_text_view);
		// For example, package 2 of 3 gives a label containing 2 and 3, passed through
		// persianizeDigitsInString.
		StringBuilder shipmentNumb = new StringBuilder();                                                // fill number text view
		shipmentNumb.append("مرسوله ");
		shipmentNumb.append(packageNumber);
		shipmentNumb.append(" از ");
		shipmentNumb.append(packageSize);
		textView1.setText(Utilities.persianizeDigitsInString(shipmentNumb.toString()));
		// fill shipment info text view
		XeiTextView textView2 = (XeiTextView) view.findViewById(R.id.purchase_order_history_dispatch_info_text_view);
		StringBuilder dispatchInfo = new StringBuilder();
		dispatchInfo.append("این مرسوله توسط ");
		dispatchInfo.append(shipmentPackageModel.getShipmentBy());
		// The delivery method and its cost are added only when a submit type exists. Without one,
		// the sentence goes straight from the shipper to the date or the closing phrase.
		if (shipmentPackageModel.getSubmitType() != null) {
			dispatchInfo.append(" و از طریق ارسال ")
			            .append(shipmentPackageModel.getSubmitType().getTitle())
			            .append(" با هزینه ");
			// A cost of 0 shows the display cost string as it is, with no unit word. Any other
			// cost shows the display cost after persianizeDigitsInString, followed by a unit word.
			if (shipmentPackageModel.getSubmitType().getCost() == 0) {
				dispatchInfo.append(shipmentPackageModel.getSubmitType().getDisplayCost());
			} else {
				dispatchInfo.append(Utilities.persianizeDigitsInString(shipmentPackageModel.getSubmitType().getDisplayCost()))
				            .append(" تومان ");
			}
		}

		// Only the first date-time scope is shown. Later scopes are ignored, and a null or empty
		// list skips the date and time-range part.
		if (shipmentPackageModel.getDateTimeScopes() != null && shipmentPackageModel.getDateTimeScopes().size() != 0) {
			dispatchInfo.append(" در تاریخ ")
			            .append(Utilities.persianizeDigitsInString(shipmentPackageModel.getDateTimeScopes().get(0)
			                                                                           .getDateString())).append(" و بازه زمانی ")
			            .append(Utilities.persianizeDigitsInString(shipmentPackageModel.getDateTimeScopes().get(0)
			                                                                              .getScopeTimes()));
		}
		// The closing phrase is always appended, so the sentence ends the same way whatever
		// optional parts came before.
		dispatchInfo.append(" تحویل داده خواهد شد. ");
		textView2.setText(dispatchInfo.toString());
		// fill statu title text view
		XeiTextView textView3 = (XeiTextView) view.findViewById(R.id.purchase_order_history_dispatch_state_title_text_view);
		textView3.setText(Utilities.persianizeDigitsInString("وضعیت مرسوله " + packageNumber));
		final XeiTextView dispatchStatusTitleTextView = (XeiTextView) view.findViewById(R.id.purchase_order_history_dispatch_shipment_status_text_view);
		SimpleDraweeView shipmentStatusIcon = (SimpleDraweeView) view.findViewById(R.id.purchase_order_history_dispatch_shipment_status_icon);
		// The tracking strip, the current-status title and the icon are filled only when tracking
		// models exist. Otherwise they stay as the layout defines them.
		if (shipmentPackageModel.getOrderStatusTrackingModels() != null && shipmentPackageModel.getOrderStatusTrackingModels()
		                                                                                       .size() != 0) {
			RecyclerView hRecyclerView = (RecyclerView) view.findViewById(R.id.purchase_order_history_dispatch_status_recycler_view);
			LinearLayoutManager hLayoutManager = new LinearLayoutManager(this,
					LinearLayoutManager.HORIZONTAL, false);
			hRecyclerView.setLayoutManager(hLayoutManager);
			List<OrderStatusTrackingModel> orderStatusTrackingModels = shipmentPackageModel.getOrderStatusTrackingModels();
			// Collections.reverse changes the list object that the getter returned, in place, so
			// any other holder of that list also sees the reversed order.
			Collections.reverse(orderStatusTrackingModels);
			// after reversing, the first visited status is the current one
			int nowIcon = Integer.MAX_VALUE;
			// For example, statuses A, B, C, D with A and B visited become D, C, B, A after the
			// reverse. The loop stops at index 2, B, the latest visited step.
			for (int i = 0; i <= orderStatusTrackingModels.size() - 1; i++) {
				if (orderStatusTrackingModels.get(i).isVisited()) {
					nowIcon = i;
					break;
				}
			}

			if (nowIcon >= 0 && nowIcon <= orderStatusTrackingModels.size() - 1) {
				dispatchStatusTitleTextView.setText(orderStatusTrackingModels.get(nowIcon).getDescription());
				String imagUrl = orderStatusTrackingModels.get(nowIcon).getUrl();
				FrescoHelper.setImageUrl(shipmentStatusIcon, imagUrl, true);
			}
			OrderTrackingStatusAdapter adapter1 = new OrderTrackingStatusAdapter(this,
					orderStatusTrackingModels, nowIcon);
			hRecyclerView.setAdapter(adapter1);
			// keep one item before the current status in view; fall back to the last item
			int pos = nowIcon;
			if (pos != orderStatusTrackingModels.size() - 1 && pos != 0) {
				pos -= 1;
			}
			if (pos < 0 || pos >= orderStatusTrackingModels.size()) {
				pos = orderStatusTrackingModels.size() - 1;
			}
			hRecyclerView.scrollToPosition(pos);


		}

		LinearLayout factorButton = (LinearLayout) view.findViewById(R.id.order_history_detail_dispatch_factor_layout);
		LinearLayout sellerFactoryContainer = (LinearLayout) view.findViewById(R.id.seller_factor_container);
		// Builds a map from the package items. The invoice rows follow the map's values in the
		// LinkedHashMap's insertion order.
		LinkedHashMap<String, SellerInvoiceInfoModel> sellerInfoHashMap =
				SellerFactorUtil.getSellerInfoHashMap(shipmentPackageModel.getItems());
		List<SellerInvoiceInfoModel> invoiceinfo = new ArrayList<>(sellerInfoHashMap.values());
		if (invoiceinfo.size() != 0) {
			factorButton.setVisibility(View.VISIBLE);
		}

		// Becomes true only if at least one row gets a status text. The header's visibility is
		// decided from it after the loop.
		boolean isVisible = false;
		for (final SellerInvoiceInfoModel invoiceInfoModel : invoiceinfo) {
			View view1 = getLayoutInflater().inflate(R.layout.activity_purchase_order_history_seller_factor_row, null);
			sellerFactoryContainer.addView(view1);
			final RelativeLayout buttonLayout = (RelativeLayout) view1.findViewById(R.id.seller_factor_button_layout);
			final XeiTextView sellerButtonTextView = (XeiTextView) view1.findViewById(R.id.seller_factor_button_text_view);
			final MaterialProgressWheel loading = (MaterialProgressWheel) view1.findViewById(R.id.order_history_button_loading);
			XeiTextView sellerNameTextView = (XeiTextView) view1.findViewById(R.id.seller_factor_seller_name_text_view);
			final XeiTextView statusTextView = (XeiTextView) view1.findViewById(R.id.seller_factor_status_title_text_view);
			// A null status string means the row gets no action: its button and seller name are
			// hidden, but the row is still added to the container.
			String invoiceStatusString = SellerFactorUtil.convertToInvoiceStatus(invoiceInfoModel.getStatus());
			if (invoiceStatusString != null) {
				sellerButtonTextView.setText(invoiceStatusString);
				isVisible = true;
			} else {
				buttonLayout.setVisibility(View.GONE);
				sellerNameTextView.setVisibility(View.GONE);
			}

			sellerNameTextView.setText(invoiceInfoModel.getSellerName() + "");
			// The listener is attached even when the button is hidden, so it only fires for rows
			// whose button was left visible.
			buttonLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// While a request is pending the status and label are hidden and the spinner
					// is shown. The button is disabled so a second tap cannot send another
					// request.
					statusTextView.setVisibility(View.GONE);
					sellerButtonTextView.setVisibility(View.GONE);
					loading.setVisibility(View.VISIBLE);
					buttonLayout.setEnabled(false);
					// The request carries the order's cart id, the row's seller id, and a command
					// derived from the row's invoice status. send() dispatches it.
					WebApi.makeGetSellerInvoice(cartId,
							invoiceInfoModel.getSellerId(),
							SellerFactorUtil.getFactorCommand(invoiceInfoModel.getStatus()),
							new GApiRequest.GWebListener<FactorResponse>() {
								@Override
								public void onResponce(FactorResponse result) {
									// A null result restores the button and label without showing
									// a message.
									if (result == null) {
										statusTextView.setVisibility(View.GONE);
										sellerButtonTextView.setVisibility(View.VISIBLE);
										loading.setVisibility(View.GONE);
										buttonLayout.setEnabled(true);
										return;
									}
									// On a result the server's message is shown under the button,
									// and the button is enabled again for another request.
									statusTextView.setVisibility(View.VISIBLE);
									sellerButtonTextView.setVisibility(View.VISIBLE);
									statusTextView.setText(result.getMessage());
									loading.setVisibility(View.GONE);
									buttonLayout.setEnabled(true);
								}

								@Override
								public void onError(String error) {
									// On error the message is only logged, and the row returns to
									// its idle state with the status text hidden.
									Log.e(TAG, "onError: " + error);
									statusTextView.setVisibility(View.GONE);
									sellerButtonTextView.setVisibility(View.VISIBLE);
									loading.setVisibility(View.GONE);
									buttonLayout.setEnabled(true);
								}
							}).send();
				}
			});

		}
		// This final setting replaces the earlier one, so the header shows only when at least one
		// row has a status string, not merely when rows exist.
		if(isVisible) {
			factorButton.setVisibility(View.VISIBLE);
		}else{
			factorButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void showError(String error) {
		// Concatenating with "" turns a null error into the text "null", so the toast always has a
		// string to show.
		Toast.makeText(this, error + "", Toast.LENGTH_SHORT).show();
	}
}
