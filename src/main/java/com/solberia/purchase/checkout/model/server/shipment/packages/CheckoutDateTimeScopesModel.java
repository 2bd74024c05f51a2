/*
 * Holds a date-time scope with the same JSON keys as CheckoutDateTimeScope, bound by Gson and
 * exposed through getters and setters. The types differ from that class: Id, AllDays and Friday
 * are nullable Boolean wrappers and FullDateAndTime is an int, so values cannot be copied between
 * the two without conversion. Primitive fields read as 0 when a key is missing, and the wrappers
 * read as null.
 */
package com.solberia.purchase.checkout.model.server.shipment.packages;

import com.google.gson.annotations.SerializedName;

public class CheckoutDateTimeScopesModel
{
    /**
     * Boolean rather than int. Gson binds a JSON boolean, null, or a string it reads with
     * Boolean.parseBoolean; a JSON number fails the parse.
     */
    @SerializedName("Id")
    private Boolean Id;

    @SerializedName("DateString")
    private String dateString;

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

    /**
     * The field name differs from the key. Gson binds "DayOfWeek" through the annotation, so
     * getDyOfWeek and setDyOfWeek are the accessors for that key.
     */
    @SerializedName("DayOfWeek")
    private String dyOfWeek;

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

    /**
     * An int, so the JSON value must be a whole number. Text that is not a whole number, such as a
     * formatted date, makes Gson fail, unlike the String field under the same key in
     * CheckoutDateTimeScope.
     */
    @SerializedName("FullDateAndTime")
    private int fullDateAndTime;

    @SerializedName("ScopeTimes")
    private String scopeTimes;

    @SerializedName("Date")
    private String date;

    /**
     * Null when the key is missing. Unboxing getAllDays() or getFriday() directly in a condition
     * then throws NullPointerException.
     */
    @SerializedName("AllDays")
    private Boolean AllDays;

    @SerializedName("Friday")
    private Boolean Friday;

    /**
     * A missing key leaves 0 here, as with every other int field.
     */
    @SerializedName("Usable")
    private int usable;

    public Boolean getId()
    {
        return Id;
    }

    /**
     * Assigns the capitalized field. The parameter's lowercase name keeps the two distinct, so no
     * this is needed.
     */
    public void setId(Boolean id)
    {
        Id = id;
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

    public String getDyOfWeek()
    {
        return dyOfWeek;
    }

    public void setDyOfWeek(String dyOfWeek)
    {
        this.dyOfWeek = dyOfWeek;
    }

    public String getRegDateTime()
    {
        return regDateTime;
    }

    public void setRegDateTime(String regDateTime)
    {
        this.regDateTime = regDateTime;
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

    public int getFullDateAndTime()
    {
        return fullDateAndTime;
    }

    /**
     * Takes and returns an int, matching the field. A value from
     * CheckoutDateTimeScope.getFullDateAndTime, which is a String, must be parsed before it is
     * passed here.
     */
    public void setFullDateAndTime(int fullDateAndTime)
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

    public Boolean getAllDays()
    {
        return AllDays;
    }

    public void setAllDays(Boolean allDays)
    {
        AllDays = allDays;
    }

    public Boolean getFriday()
    {
        return Friday;
    }

    public void setFriday(Boolean friday)
    {
        Friday = friday;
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
