/*
 * Gson maps the server's order-history JSON onto these fields by their exact key names, and plain
 * getters and setters expose each one. The class is also Parcelable, so a whole order can be put
 * into an Intent and rebuilt in the detail screen. Only the shipment package and the id are
 * written to and read back from the Parcel. After a round trip every other field keeps its Java
 * default: null, 0 or false. The detail screen reads only those two values, the package list and
 * the id used as the cart id.
 */
package com.solberia.purchase.orderhistory.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solberia.purchase.payment.methods.CheckoutUserPaymentMethods;
import com.solberia.purchase.shipmentdelivery.model.server.response.shipmentpackage.ShipmentPackage;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Instances come either from Gson, which fills every annotated field, or from CREATOR, which fills
 * only shipmentPackage and id.
 */
public class PurchaseOrderHistoryModel implements Parcelable{
	/**
	 * Gson matches each SerializedName key exactly and case-sensitively, so changing a key string
	 * stops that field from being filled.
	 */
	@SerializedName("Id")
	private long id;
	@SerializedName("PayStatus")
	private String payStatus;
	@SerializedName("RecipientFullName")
	private String recipientFullName;
	@SerializedName("Status")
	private String status;
	@SerializedName("StatusId")
	private int statusId;
	@SerializedName("DateTime")
	private String dateTime;
	@SerializedName("Phone")
	private String phone;
	@SerializedName("ProductIdMobileApp")
	private int productIdMobileApp;
	@SerializedName("PaymentComplete")
	private boolean paymentComplete;
	@SerializedName("ShowPaymentbutton")
	private boolean showPaymentButton;
	@SerializedName("OrderStatusMobileApp")
	private int orderStatusMobileApp;
	@SerializedName("TrackStatusMessageMobileApp")
	private String trackStatusMessageMobileApp;
	@SerializedName("PaymentType")
	private int paymentType;
	@SerializedName("CartId")
	private long cartId;
	/**
	 * The key is matched exactly as written here, so this field is filled only from a key with
	 * this spelling.
	 */
	@SerializedName("Addrress")
	private String address;
	@SerializedName("userSellerRecieptRequest")
	private String userSellerRecieptRequest;
	/**
	 * The key name is plural but it maps to one ShipmentPackage object; the presenter reads the
	 * package list from that object.
	 */
	@SerializedName("ShipmentPackages")
	private ShipmentPackage shipmentPackage;
	@SerializedName("UserPaymentMethods")
	private List<CheckoutUserPaymentMethods> userPaymentMethods;
	@SerializedName("OrderType")
	private String orderType;
	@SerializedName("Payable")
	private long payable;
	@SerializedName("ShipmentInfo")
	private String shipmentInfo;
	@SerializedName("ShipmentCodeString")
	private String shipmentCodeString;

	/**
	 * Gson needs this no-argument constructor to create instances before it sets the fields.
	 */
	public PurchaseOrderHistoryModel() {
	}

	public String getShipmentCodeString() {
		return shipmentCodeString;
	}

	public void setShipmentCodeString(String shipmentCodeString) {
		this.shipmentCodeString = shipmentCodeString;
	}

	public String getShipmentInfo() {
		return shipmentInfo;
	}

	public void setShipmentInfo(String shipmentInfo) {
		this.shipmentInfo = shipmentInfo;
	}

	public long getPayable() {
		return payable;
	}

	public void setPayable(long payable) {
		this.payable = payable;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public List<CheckoutUserPaymentMethods> getUserPaymentMethods() {
		return userPaymentMethods;
	}

	public void setUserPaymentMethods(List<CheckoutUserPaymentMethods> userPaymentMethods) {
		this.userPaymentMethods = userPaymentMethods;
	}

	public ShipmentPackage getShipmentPackage() {
		return shipmentPackage;
	}

	public void setShipmentPackage(ShipmentPackage shipmentPackage) {
		this.shipmentPackage = shipmentPackage;
	}

	public String getUserSellerRecieptRequest() {
		return userSellerRecieptRequest;
	}

	public void setUserSellerRecieptRequest(String userSellerRecieptRequest) {
		this.userSellerRecieptRequest = userSellerRecieptRequest;
	}

	public long getCartId() {
		return cartId;
	}

	public void setCartId(long cartId) {
		this.cartId = cartId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public boolean isShowPaymentButton() {
		return showPaymentButton;
	}

	public void setShowPaymentButton(boolean showPaymentButton) {
		this.showPaymentButton = showPaymentButton;
	}

	public int getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public int getOrderStatusMobileApp() {
		return orderStatusMobileApp;
	}

	public void setOrderStatusMobileApp(int orderStatusMobileApp) {
		this.orderStatusMobileApp = orderStatusMobileApp;
	}

	public String getTrackStatusMessageMobileApp() {
		return trackStatusMessageMobileApp;
	}

	public void setTrackStatusMessageMobileApp(String trackStatusMessageMobileApp) {
		this.trackStatusMessageMobileApp = trackStatusMessageMobileApp;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDateTime() {
		return dateTime;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getRecipientFullName() {
		return recipientFullName;
	}

	public void setRecipientFullName(String recipientFullName) {
		this.recipientFullName = recipientFullName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getStatusId() {
		return statusId;
	}

	public void setStatusId(int statusId) {
		this.statusId = statusId;
	}

	public int getProductIdMobileApp() {
		return productIdMobileApp;
	}

	public void setProductIdMobileApp(int productIdMobileApp) {
		this.productIdMobileApp = productIdMobileApp;
	}

	public boolean isPaymentComplete() {
		return paymentComplete;
	}

	public void setPaymentComplete(boolean paymentComplete) {
		this.paymentComplete = paymentComplete;
	}

	/**
	 * Returns 0 because the Parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes only shipmentPackage, then id. The Parcel constructor must read the same values in
	 * the same order, so adding or reordering a field has to be done in both places.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.shipmentPackage, flags);
		dest.writeLong(this.id);
	}

	protected PurchaseOrderHistoryModel(Parcel in) {
		// Reads in the same order as writeToParcel. It uses ShipmentPackage's class loader so the
		// nested Parcelable can be rebuilt.
		this.shipmentPackage = in.readParcelable(ShipmentPackage.class.getClassLoader());
		this.id = in.readLong();
	}

	/**
	 * Android looks up this static CREATOR when it unparcels the object, for example in
	 * getParcelableExtra.
	 */
	public static final Parcelable.Creator<PurchaseOrderHistoryModel> CREATOR = new Parcelable.Creator<PurchaseOrderHistoryModel>() {
		@Override
		public PurchaseOrderHistoryModel createFromParcel(Parcel source) {
			return new PurchaseOrderHistoryModel(source);
		}

		@Override
		public PurchaseOrderHistoryModel[] newArray(int size) {
			// Returns an array of nulls of the requested size, as Parcelable.Creator requires.
			return new PurchaseOrderHistoryModel[size];
		}
	};
}
