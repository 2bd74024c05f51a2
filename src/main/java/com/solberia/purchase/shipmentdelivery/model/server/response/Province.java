/*
 * Plain data holder that Gson fills from one JSON object of the server response;
 * ShipmentDeliveryResponse holds a list of these under the key AllProvinces. Each field carries a
 * @SerializedName key, and Gson sets the fields directly by reflection, so the Java names and
 * accessors can be renamed freely while the key strings must stay exactly as the server sends
 * them.
 */
package com.solberia.purchase.shipmentdelivery.model.server.response;

import com.google.gson.annotations.SerializedName;

public class Province {
    /**
     * A key missing from the JSON leaves its field at the Java default: 0 for the int fields, null
     * for the Strings and false for hasTimeScope.
     */
    @SerializedName("Id")
    private int id;
    @SerializedName("ParentId")
    private int parentId;
    @SerializedName("Title")
    private String title;
    /**
     * The JSON key ends in TypeId while the field name drops the Id; only the annotation string
     * decides the mapping.
     */
    @SerializedName("PersonAddressLocationTypeId")
    private int personAddressLocationType;
    @SerializedName("RegionCount")
    private int regionCount;
    @SerializedName("StateCode")
    private String stateCode;
    @SerializedName("Lineage")
    private String lineage;
    @SerializedName("HasTimeScope")
    private boolean hasTimeScope;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPersonAddressLocationType() {
        return personAddressLocationType;
    }

    public void setPersonAddressLocationType(int personAddressLocationType) {
        this.personAddressLocationType = personAddressLocationType;
    }

    public int getRegionCount() {
        return regionCount;
    }

    public void setRegionCount(int regionCount) {
        this.regionCount = regionCount;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public String getLineage() {
        return lineage;
    }

    public void setLineage(String lineage) {
        this.lineage = lineage;
    }

    public boolean isHasTimeScope() {
        return hasTimeScope;
    }

    public void setHasTimeScope(boolean hasTimeScope) {
        this.hasTimeScope = hasTimeScope;
    }
}
