/*
 * Parcelable model for one shipment entry inside ShipmentPackage, holding its items, DKSubmit cost
 * options, DateTimeScope delivery slots, submit data and order-tracking entries. Gson fills every
 * field from JSON by its @SerializedName key. writeToParcel and the protected Parcel constructor
 * move the fields listed in writeToParcel in one shared order. Typed lists use writeTypedList and
 * come back through each element type's CREATOR. Single objects use writeParcelable/readParcelable
 * with a class loader, and plain values travel as ints and strings.
 */
package com.solberia.purchase.shipmentdelivery.model.server.response.shipmentpackage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShipmentPackageModel implements Parcelable {
    @SerializedName("RowId")
    private int rowId;
    @SerializedName("Type")
    private String type;
    /**
     * Each list field is null when its key is absent from the JSON, and an empty list when the
     * JSON holds [].
     */
    @SerializedName("DKSubmits")
    private List<DKSubmit> dkSubmits;
    @SerializedName("ItemList")
    private List<ItemList> items;
    /**
     * The slot id is held as a String here, while DateTimeScope.id is an int, so comparing the two
     * requires converting one side.
     */
    @SerializedName("DateTimeScopeId")
    private String dateTimeScopeId;
    @SerializedName("DateTimeScopes")
    private List<DateTimeScope> dateTimeScopes;
    @SerializedName("DateTimeScopeList")
    private List<DateTimeScopeList> dateTimeScopeListList;
    @SerializedName("LeadTime")
    private int leadTime;
    @SerializedName("Submit")
    private Submit submit;
    @SerializedName("TrackStatus")
    private String trackStatus;
    @SerializedName("LastOrderStatusId")
    private int lastOrderStatusId;
    @SerializedName("IsSellable")
    private boolean isSellable;
    /**
     * The plural key SubmitTypes maps to one SubmitType object, so the JSON value must be an
     * object, not an array.
     */
    @SerializedName("SubmitTypes")
    private SubmitType submitType;
    @SerializedName("ShipmentBy")
    private String shipmentBy;
    @SerializedName("OrderStatusTrackingModel")
    private List<OrderStatusTrackingModel> orderStatusTrackingModels;
    @SerializedName("IsFresh")
    private boolean isFresh;

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<DKSubmit> getDkSubmits() {
        return dkSubmits;
    }

    public void setDkSubmits(List<DKSubmit> dkSubmits) {
        this.dkSubmits = dkSubmits;
    }

    public String getDateTimeScopeId() {
        return dateTimeScopeId;
    }

    public void setDateTimeScopeId(String dateTimeScopeId) {
        this.dateTimeScopeId = dateTimeScopeId;
    }

    public List<DateTimeScopeList> getDateTimeScopeListList() {
        return dateTimeScopeListList;
    }

    public void setDateTimeScopeListList(List<DateTimeScopeList> dateTimeScopeListList) {
        this.dateTimeScopeListList = dateTimeScopeListList;
    }

    public int getLeadTime() {
        return leadTime;
    }

    public void setLeadTime(int leadTime) {
        this.leadTime = leadTime;
    }

    public Submit getSubmit() {
        return submit;
    }

    public void setSubmit(Submit submit) {
        this.submit = submit;
    }

    public String getTrackStatus() {
        return trackStatus;
    }

    public void setTrackStatus(String trackStatus) {
        this.trackStatus = trackStatus;
    }

    public int getLastOrderStatusId() {
        return lastOrderStatusId;
    }

    public void setLastOrderStatusId(int lastOrderStatusId) {
        this.lastOrderStatusId = lastOrderStatusId;
    }

    public boolean isSellable() {
        return isSellable;
    }

    public void setSellable(boolean sellable) {
        isSellable = sellable;
    }

    public List<DateTimeScope> getDateTimeScopes() {
        return dateTimeScopes;
    }

    public void setDateTimeScopes(List<DateTimeScope> dateTimeScopes) {
        this.dateTimeScopes = dateTimeScopes;
    }

    public List<ItemList> getItems() {
        return items;
    }

    public void setItems(List<ItemList> items) {
        this.items = items;
    }

    public SubmitType getSubmitType() {
        return submitType;
    }

    public void setSubmitType(SubmitType submitType) {
        this.submitType = submitType;
    }

    public String getShipmentBy() {
        return shipmentBy;
    }

    public void setShipmentBy(String shipmentBy) {
        this.shipmentBy = shipmentBy;
    }

    public List<OrderStatusTrackingModel> getOrderStatusTrackingModels() {
        return orderStatusTrackingModels;
    }

    public void setOrderStatusTrackingModels(List<OrderStatusTrackingModel> orderStatusTrackingModels) {
        this.orderStatusTrackingModels = orderStatusTrackingModels;
    }

    /**
     * There is no setter, so isFresh only gets a value when Gson sets it by reflection from the
     * IsFresh key.
     */
    public boolean isFresh() {
        return isFresh;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes and reads are positional, so each line here has a twin at the same position in the
     * constructor; inserting a field means adding both at the same place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.rowId);
        dest.writeString(this.type);
        // writeTypedList writes the element count, or -1 for a null list, followed by each
        // element's own writeToParcel output without class names. This is why the reading side
        // needs the element type's CREATOR.
        dest.writeTypedList(this.dkSubmits);
        dest.writeTypedList(this.items);
        dest.writeString(this.dateTimeScopeId);
        dest.writeTypedList(this.dateTimeScopes);
        dest.writeInt(this.leadTime);
        // writeParcelable stores the object's class name before its contents, or a null marker, so
        // readParcelable can rebuild either a Submit or null.
        dest.writeParcelable(this.submit, flags);
        dest.writeParcelable(this.submitType, flags);
        dest.writeInt(this.lastOrderStatusId);
        dest.writeString(this.shipmentBy);
        dest.writeTypedList(this.orderStatusTrackingModels);
    }

    public ShipmentPackageModel() {
    }

    protected ShipmentPackageModel(Parcel in) {
        this.rowId = in.readInt();
        this.type = in.readString();
        // createTypedArrayList returns null when the stored count is -1, so a null list written
        // above comes back as null rather than empty.
        this.dkSubmits = in.createTypedArrayList(DKSubmit.CREATOR);
        this.items = in.createTypedArrayList(ItemList.CREATOR);
        this.dateTimeScopeId = in.readString();
        this.dateTimeScopes = in.createTypedArrayList(DateTimeScope.CREATOR);
        this.leadTime = in.readInt();
        // Each class loader lets the Parcel resolve the class name that writeParcelable stored.
        this.submit = in.readParcelable(Submit.class.getClassLoader());
        this.submitType = in.readParcelable(SubmitType.class.getClassLoader());
        this.lastOrderStatusId = in.readInt();
        this.shipmentBy = in.readString();
        this.orderStatusTrackingModels = in.createTypedArrayList(OrderStatusTrackingModel.CREATOR);
    }

    /**
     * When ShipmentPackage reads its list with readList, the Parcel finds this field by its name,
     * CREATOR, to rebuild each entry.
     */
    public static final Parcelable.Creator<ShipmentPackageModel> CREATOR = new Parcelable.Creator<ShipmentPackageModel>() {
        @Override
        public ShipmentPackageModel createFromParcel(Parcel source) {
            return new ShipmentPackageModel(source);
        }

        @Override
        public ShipmentPackageModel[] newArray(int size) {
            return new ShipmentPackageModel[size];
        }
    };
}
