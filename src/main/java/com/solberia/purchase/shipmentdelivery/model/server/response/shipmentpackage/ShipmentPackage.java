/*
 * Parcelable wrapper for the ShipmentPackages object of the response: a list of
 * ShipmentPackageModel entries plus package-wide flags and counters. Gson fills it from JSON, then
 * writeToParcel and the protected constructor copy it through a Parcel, with CREATOR linking that
 * constructor to the framework. The list uses the untyped writeList/readList pair, so each entry
 * is stored with its class name and read back with ShipmentPackageModel's class loader.
 */
package com.solberia.purchase.shipmentdelivery.model.server.response.shipmentpackage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ShipmentPackage implements Parcelable {
    @SerializedName("ShipmentPackageModels")
    private List<ShipmentPackageModel> shipmentPackageModels;
    @SerializedName("IsSendInvoice")
    private boolean isSendInvoice;
    /**
     * The close date and time is kept as the raw JSON string; nothing here parses it.
     */
    @SerializedName("CloseDatetime")
    private String closeDateTime;
    @SerializedName("InCartOrOrder")
    private int inCartOrOrder;
    @SerializedName("HasOneShipment")
    private boolean hasOneShipment;
    @SerializedName("EchoShipNum")
    private int echoShipNum;
    @SerializedName("IsValidBasket")
    private boolean isValidBasket;

    public List<ShipmentPackageModel> getShipmentPackageModels() {
        return shipmentPackageModels;
    }

    public void setShipmentPackageModels(List<ShipmentPackageModel> shipmentPackageModels) {
        this.shipmentPackageModels = shipmentPackageModels;
    }

    public boolean isSendInvoice() {
        return isSendInvoice;
    }

    public void setSendInvoice(boolean sendInvoice) {
        isSendInvoice = sendInvoice;
    }

    public String getCloseDateTime() {
        return closeDateTime;
    }

    public void setCloseDateTime(String closeDateTime) {
        this.closeDateTime = closeDateTime;
    }

    public int getInCartOrOrder() {
        return inCartOrOrder;
    }

    public void setInCartOrOrder(int inCartOrOrder) {
        this.inCartOrOrder = inCartOrOrder;
    }

    public boolean isHasOneShipment() {
        return hasOneShipment;
    }

    public void setHasOneShipment(boolean hasOneShipment) {
        this.hasOneShipment = hasOneShipment;
    }

    public int getEchoShipNum() {
        return echoShipNum;
    }

    public void setEchoShipNum(int echoShipNum) {
        this.echoShipNum = echoShipNum;
    }

    public boolean isValidBasket() {
        return isValidBasket;
    }

    public void setValidBasket(boolean validBasket) {
        isValidBasket = validBasket;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes each element through the generic Parcel value path, which records a
        // Parcelable's class name before its contents. The order of fields here must match the
        // reads in the constructor.
        dest.writeList(this.shipmentPackageModels);
        // Booleans are stored as one byte each, 1 for true and 0 for false, and read back with !=
        // 0.
        dest.writeByte(this.isSendInvoice ? (byte) 1 : (byte) 0);
        dest.writeString(this.closeDateTime);
        dest.writeInt(this.inCartOrOrder);
        dest.writeByte(this.hasOneShipment ? (byte) 1 : (byte) 0);
        dest.writeInt(this.echoShipNum);
        dest.writeByte(this.isValidBasket ? (byte) 1 : (byte) 0);
    }

    public ShipmentPackage() {
    }

    protected ShipmentPackage(Parcel in) {
        // readList fills an existing list, so a fresh ArrayList is created first; a package
        // rebuilt from a Parcel therefore has a non-null list after this constructor.
        this.shipmentPackageModels = new ArrayList<ShipmentPackageModel>();
        // Passing ShipmentPackageModel's class loader lets the Parcel resolve the class names
        // stored by writeList when it reads them back.
        in.readList(this.shipmentPackageModels, ShipmentPackageModel.class.getClassLoader());
        this.isSendInvoice = in.readByte() != 0;
        this.closeDateTime = in.readString();
        this.inCartOrOrder = in.readInt();
        this.hasOneShipment = in.readByte() != 0;
        this.echoShipNum = in.readInt();
        this.isValidBasket = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ShipmentPackage> CREATOR = new Parcelable.Creator<ShipmentPackage>() {
        @Override
        public ShipmentPackage createFromParcel(Parcel source) {
            return new ShipmentPackage(source);
        }

        @Override
        public ShipmentPackage[] newArray(int size) {
            return new ShipmentPackage[size];
        }
    };
}
