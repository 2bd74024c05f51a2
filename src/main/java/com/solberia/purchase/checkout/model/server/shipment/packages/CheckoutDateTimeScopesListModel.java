/*
 * Binds a date-time scope JSON object through Gson, with Id, AllDays and Friday as nullable
 * Boolean wrappers and the rest as ints and strings. The class declares no accessors, so its
 * private fields are reachable only through reflection of the kind Gson performs.
 */
package com.solberia.purchase.checkout.model.server.shipment.packages;

import com.google.gson.annotations.SerializedName;

public class CheckoutDateTimeScopesListModel
{
    /**
     * The uppercase field name plays no part in binding; the annotation alone sets the JSON key,
     * as it does for AllDays and Friday below.
     */
    @SerializedName("Id")
    private Boolean Id;

    @SerializedName("TimeScopeId")
    private int timeScopeId;

    @SerializedName("UserId")
    private int userId;

    @SerializedName("DateId")
    private int dateId;

    @SerializedName("DayCapacity")
    private int dayCapacity;

    @SerializedName("DayReserved")
    private int dayReserved;

    @SerializedName("Description")
    private String description;

    @SerializedName("RegDateTime")
    private String regDateTime;

    @SerializedName("FromDate")
    private String fromDate;

    @SerializedName("ToDate")
    private String toDate;

    @SerializedName("StartScope")
    private int startScope;

    @SerializedName("EndScope")
    private int endScope;

    @SerializedName("Name")
    private String name;

    @SerializedName("OrderSentCount")
    private int orderSentCount;

    @SerializedName("Date")
    private String date;

    @SerializedName("AllDays")
    private Boolean AllDays;

    @SerializedName("Friday")
    private Boolean Friday;

    @SerializedName("Usable")
    private int usable;
}
