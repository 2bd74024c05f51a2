/*
 * Describes one date-and-time scope sent by the server as a JSON object and bound by Gson through
 * the annotated keys; CheckoutShipmentPackageModels holds a list of these under "DateTimeScopes".
 * Dates and times arrive as preformatted strings and are never parsed here. Counts and ids are
 * primitive ints and the day flags are primitive booleans, so absent keys read as 0 or false,
 * never null. The class is plain state with one getter and setter per field and no checks between
 * fields.
 */
package com.solberia.purchase.checkout.model.server.shipment.packages;

import com.google.gson.annotations.SerializedName;

public class CheckoutDateTimeScope
{
    /**
     * An int, while the package model's dateTimeScopeId is a String. Matching a chosen scope
     * against this value needs a conversion: id 12 compares to "12" through String.valueOf or
     * Integer.parseInt.
     */
    @SerializedName("Id")
    private int id;

    @SerializedName("DateString")
    private String dateString;

    @SerializedName("TimeScopeId")
    private int timeScopeId;

    @SerializedName("UserId")
    private int userId;

    @SerializedName("DateId")
    private int dateId;

    /**
     * Capacity and reserved both default to 0 when missing, so a scope without either key looks
     * like capacity 0 with 0 reserved. Nothing here compares the two or caps reserved at capacity.
     */
    @SerializedName("DayCapacity")
    private int dayCapacity;

    @SerializedName("DayReserved")
    private int dayReserved;

    @SerializedName("Description")
    private String description;

    /**
     * Free-form server text. No date type or format is enforced, so callers parse it with whatever
     * pattern the server uses, and the same goes for the other date strings.
     */
    @SerializedName("RegDateTime")
    private String regDateTime;

    @SerializedName("DayOfWeek")
    private String dayOfWeek;

    @SerializedName("FromDate")
    private String fromDate;

    @SerializedName("ToDate")
    private String toDate;

    /**
     * StartScope and EndScope are plain ints with no ordering enforced; a payload with start above
     * end is stored as given.
     */
    @SerializedName("StartScope")
    private int startScope;

    @SerializedName("EndScope")
    private int endScope;

    @SerializedName("Name")
    private String name;

    @SerializedName("OrderSentCount")
    private int orderSentCount;

    @SerializedName("FullDateAndTime")
    private String fullDateAndTime;

    @SerializedName("ScopeTimes")
    private String scopeTimes;

    @SerializedName("Date")
    private String date;

    /**
     * Absent keys leave both day flags false.
     */
    @SerializedName("AllDays")
    private boolean allDays;

    @SerializedName("Friday")
    private boolean friday;

    /**
     * Kept as an int rather than a boolean, so checks must compare against a specific value; a
     * missing key gives 0.
     */
    @SerializedName("Usable")
    private int usable;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getDateString()
    {
        return dateString;
    }

    public void setDateString(String dateString)
    {
        this.dateString = dateString;
    }

    public int getTimeScopeId()
    {
        return timeScopeId;
    }

    public void setTimeScopeId(int timeScopeId)
    {
        this.timeScopeId = timeScopeId;
    }

    public int getUserId()
    {
        return userId;
    }

    public void setUserId(int userId)
    {
        this.userId = userId;
    }

    public int getDateId()
    {
        return dateId;
    }

    public void setDateId(int dateId)
    {
        this.dateId = dateId;
    }

    public int getDayCapacity()
    {
        return dayCapacity;
    }

    public void setDayCapacity(int dayCapacity)
    {
        this.dayCapacity = dayCapacity;
    }

    public int getDayReserved()
    {
        return dayReserved;
    }

    public void setDayReserved(int dayReserved)
    {
        this.dayReserved = dayReserved;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getRegDateTime()
    {
        return regDateTime;
    }

    public void setRegDateTime(String regDateTime)
    {
        this.regDateTime = regDateTime;
    }

    public String getDayOfWeek()
    {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek)
    {
        this.dayOfWeek = dayOfWeek;
    }

    public String getFromDate()
    {
        return fromDate;
    }

    public void setFromDate(String fromDate)
    {
        this.fromDate = fromDate;
    }

    public String getToDate()
    {
        return toDate;
    }

    public void setToDate(String toDate)
    {
        this.toDate = toDate;
    }

    public int getStartScope()
    {
        return startScope;
    }

    public void setStartScope(int startScope)
    {
        this.startScope = startScope;
    }

    public int getEndScope()
    {
        return endScope;
    }

    public void setEndScope(int endScope)
    {
        this.endScope = endScope;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getOrderSentCount()
    {
        return orderSentCount;
    }

    public void setOrderSentCount(int orderSentCount)
    {
        this.orderSentCount = orderSentCount;
    }

    public String getFullDateAndTime()
    {
        return fullDateAndTime;
    }

    public void setFullDateAndTime(String fullDateAndTime)
    {
        this.fullDateAndTime = fullDateAndTime;
    }

    public String getScopeTimes()
    {
        return scopeTimes;
    }

    public void setScopeTimes(String scopeTimes)
    {
        this.scopeTimes = scopeTimes;
    }

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    /**
     * The primitive flags use is-prefixed getters, while the wrapper-typed
     * CheckoutDateTimeScopesModel uses get for the same keys.
     */
    public boolean isAllDays()
    {
        return allDays;
    }

    public void setAllDays(boolean allDays)
    {
        this.allDays = allDays;
    }

    public boolean isFriday()
    {
        return friday;
    }

    public void setFriday(boolean friday)
    {
        this.friday = friday;
    }

    public int getUsable()
    {
        return usable;
    }

    public void setUsable(int usable)
    {
        this.usable = usable;
    }
}
