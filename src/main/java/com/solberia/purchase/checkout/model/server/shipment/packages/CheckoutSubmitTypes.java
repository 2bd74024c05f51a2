/*
 * Gson model for the keys Title, Cost and DisplayCost, the same three that SubmitType reads,
 * though this class has no Parcel support.
 */
package com.solberia.purchase.checkout.model.server.shipment.packages;

import com.google.gson.annotations.SerializedName;

public class CheckoutSubmitTypes {

    @SerializedName("Title")
    private String title;

    @SerializedName("Cost")
    private long cost;

    /**
     * DisplayCost is stored as sent and is never computed from Cost in this class.
     */
    @SerializedName("DisplayCost")
    private String displayCost;

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public long getCost()
    {
        return cost;
    }

    public void setCost(long cost)
    {
        this.cost = cost;
    }

    public String getDisplayCost()
    {
        return displayCost;
    }

    public void setDisplayCost(String displayCost)
    {
        this.displayCost = displayCost;
    }
}
