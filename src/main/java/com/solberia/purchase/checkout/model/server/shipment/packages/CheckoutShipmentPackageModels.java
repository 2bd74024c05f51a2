/*
 * Represents one shipment package in a checkout response as a Gson-bound object that nests the
 * package's items, submit settings, scheduling scopes and further submits. The scalar fields
 * describe the package itself. Gson fills the five nested members (four lists and two single
 * objects) recursively from nested JSON. Lists stay null when their keys are absent, and the
 * getters return the stored references, so callers must check for null, and changes to a returned
 * list alter this model.
 */
package com.solberia.purchase.checkout.model.server.shipment.packages;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckoutShipmentPackageModels
{
    @SerializedName("RowId")
    private int rowId;

    @SerializedName("Type")
    private String type;

    /**
     * Primitive, so a missing key reads as false. The accessor pair is isSellable and setSellable.
     */
    @SerializedName("IsSellable")
    private boolean isSellable;

    @SerializedName("LastOrderStatusId")
    private int lastOrderStatusId;

    @SerializedName("LeadTime")
    private int leadTime;

    /**
     * The JSON key is "ItemList", although the field and its accessors are named items.
     */
    @SerializedName("ItemList")
    private List<CheckoutItemListModel> items;

    @SerializedName("Submit")
    private CheckoutSubmitModel submit;

    @SerializedName("SubmitTypes")
    private CheckoutSubmitTypes submitTypes;

    @SerializedName("TrackStatus")
    private String trackStatus;

    @SerializedName("ShipmentBy")
    private String shipmentBy;

    /**
     * A String, while CheckoutDateTimeScope ids are int. Gson stores a JSON number 7 here as "7",
     * so comparisons must convert one side.
     */
    @SerializedName("DateTimeScopeId")
    private String dateTimeScopeId;

    /**
     * The element type has no fields, so each array element becomes an empty instance; only the
     * list's null state and size carry information.
     */
    @SerializedName("DateTimeScopeList")
    private List<CheckoutDateTimeScopeList> dateTimeScopeListList;

    /**
     * Each element is a CheckoutDateTimeScope, with that class's 0 and false defaults for keys the
     * element lacks.
     */
    @SerializedName("DateTimeScopes")
    private List<CheckoutDateTimeScope> dateTimeScopes;

    /**
     * The field uses a lowercase dk while the key is "DKSubmits"; the annotation alone decides
     * binding.
     */
    @SerializedName("DKSubmits")
    private List<CheckoutDKSubmit> dkSubmits;


    public int getRowId()
    {
        return rowId;
    }

    public void setRowId(int rowId)
    {
        this.rowId = rowId;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public List<CheckoutDKSubmit> getDkSubmits()
    {
        return dkSubmits;
    }

    public void setDkSubmits(List<CheckoutDKSubmit> dkSubmits)
    {
        this.dkSubmits = dkSubmits;
    }

    public String getDateTimeScopeId()
    {
        return dateTimeScopeId;
    }

    public void setDateTimeScopeId(String dateTimeScopeId)
    {
        this.dateTimeScopeId = dateTimeScopeId;
    }

    public List<CheckoutDateTimeScopeList> getDateTimeScopeListList()
    {
        return dateTimeScopeListList;
    }

    public void setDateTimeScopeListList(List<CheckoutDateTimeScopeList> dateTimeScopeListList)
    {
        this.dateTimeScopeListList = dateTimeScopeListList;
    }

    public int getLeadTime()
    {
        return leadTime;
    }

    public void setLeadTime(int leadTime)
    {
        this.leadTime = leadTime;
    }

    public CheckoutSubmitModel getSubmit()
    {
        return submit;
    }

    public void setSubmit(CheckoutSubmitModel submit)
    {
        this.submit = submit;
    }

    public String getTrackStatus()
    {
        return trackStatus;
    }

    public void setTrackStatus(String trackStatus)
    {
        this.trackStatus = trackStatus;
    }

    public int getLastOrderStatusId()
    {
        return lastOrderStatusId;
    }

    public void setLastOrderStatusId(int lastOrderStatusId)
    {
        this.lastOrderStatusId = lastOrderStatusId;
    }

    public boolean isSellable()
    {
        return isSellable;
    }

    public void setSellable(boolean sellable)
    {
        isSellable = sellable;
    }

    public List<CheckoutItemListModel> getItems()
    {
        return items;
    }

    public void setItems(List<CheckoutItemListModel> items)
    {
        this.items = items;
    }

    public CheckoutSubmitTypes getSubmitTypes()
    {
        return submitTypes;
    }

    public void setSubmitTypes(CheckoutSubmitTypes submitTypes)
    {
        this.submitTypes = submitTypes;
    }

    public String getShipmentBy()
    {
        return shipmentBy;
    }

    public void setShipmentBy(String shipmentBy)
    {
        this.shipmentBy = shipmentBy;
    }

    public List<CheckoutDateTimeScope> getDateTimeScopes()
    {
        return dateTimeScopes;
    }

    public void setDateTimeScopes(List<CheckoutDateTimeScope> dateTimeScopes)
    {
        this.dateTimeScopes = dateTimeScopes;
    }
}
