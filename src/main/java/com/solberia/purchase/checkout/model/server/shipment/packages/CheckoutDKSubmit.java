/*
 * Gson model of four response keys: Type, Cost, SubmitTypeCostType and SubmitTypePaymentType, each
 * read and written through a plain getter and setter. Its fields and keys match
 * CheckoutSubmitModel's one for one, so JSON of that shape fits either class.
 */
package com.solberia.purchase.checkout.model.server.shipment.packages;

import com.google.gson.annotations.SerializedName;

public class CheckoutDKSubmit {

    @SerializedName("Type")
    private String type;

    /**
     * A missing Cost or SubmitTypeCostType key leaves the number at 0, and missing string keys
     * leave null.
     */
    @SerializedName("Cost")
    private long cost;

    @SerializedName("SubmitTypeCostType")
    private int submitTypeCostType;

    @SerializedName("SubmitTypePaymentType")
    private String submitTypePaymentType;

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public long getCost()
    {
        return cost;
    }

    public void setCost(long cost)
    {
        this.cost = cost;
    }

    public int getSubmitTypeCostType()
    {
        return submitTypeCostType;
    }

    public void setSubmitTypeCostType(int submitTypeCostType)
    {
        this.submitTypeCostType = submitTypeCostType;
    }

    public String getSubmitTypePaymentType()
    {
        return submitTypePaymentType;
    }

    public void setSubmitTypePaymentType(String submitTypePaymentType)
    {
        this.submitTypePaymentType = submitTypePaymentType;
    }
}
