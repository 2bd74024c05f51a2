/*
 * Parcelable model for one delivery date-and-time slot, which Gson decodes from the DateTimeScopes
 * array of a ShipmentPackageModel. It only stores values: no method compares dates, checks
 * capacity or derives one field from another, so every field holds exactly what the server sent.
 * writeToParcel and the protected Parcel constructor walk all 22 fields in one fixed order.
 * CREATOR links that constructor to the framework, so lists of these can be rebuilt with
 * createTypedArrayList.
 */
package com.solberia.purchase.shipmentdelivery.model.server.response.shipmentpackage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DateTimeScope implements Parcelable {
    /**
     * Gson matches keys exactly as written, so a server key that differs only in case, such as id
     * instead of Id, leaves the field at its default.
     */
    @SerializedName("Id")
    private int id;
    /**
     * Dates and times here, including fromDate, toDate, regDateTime and fullDateAndTime, stay as
     * raw strings; this class parses none of them, so any format the server sends passes through
     * unchanged.
     */
    @SerializedName("DateString")
    private String dateString;
    @SerializedName("TimeScopeId")
    private int timeScopeId;
    @SerializedName("UserId")
    private int userId;
    @SerializedName("DateId")
    private int dateId;
    /**
     * Capacity and reserved count are independent ints; nothing here subtracts one from the other
     * or keeps the reserved count at or below the capacity.
     */
    @SerializedName("DayCapacity")
    private int dayCapacity;
    @SerializedName("DayReserved")
    private int dayReserved;
    @SerializedName("Description")
    private String description;
    @SerializedName("RegDateTime")
    private String regDateTime;
    @SerializedName("DayOfWeek")
    private String dayOfWeek;
    @SerializedName("FromDate")
    private String fromDate;
    @SerializedName("ToDate")
    private String toDate;
    /**
     * startScope and endScope are plain ints, and no order between them is enforced.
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
    @SerializedName("AllDays")
    private boolean allDays;
    @SerializedName("Friday")
    private boolean friday;
    /**
     * Held as an int rather than a boolean, so the server's numeric value is kept as it is and
     * crosses the Parcel with writeInt.
     */
    @SerializedName("Usable")
    private int usable;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public int getTimeScopeId() {
        return timeScopeId;
    }

    public void setTimeScopeId(int timeScopeId) {
        this.timeScopeId = timeScopeId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getDateId() {
        return dateId;
    }

    public void setDateId(int dateId) {
        this.dateId = dateId;
    }

    public int getDayCapacity() {
        return dayCapacity;
    }

    public void setDayCapacity(int dayCapacity) {
        this.dayCapacity = dayCapacity;
    }

    public int getDayReserved() {
        return dayReserved;
    }

    public void setDayReserved(int dayReserved) {
        this.dayReserved = dayReserved;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRegDateTime() {
        return regDateTime;
    }

    public void setRegDateTime(String regDateTime) {
        this.regDateTime = regDateTime;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public int getStartScope() {
        return startScope;
    }

    public void setStartScope(int startScope) {
        this.startScope = startScope;
    }

    public int getEndScope() {
        return endScope;
    }

    public void setEndScope(int endScope) {
        this.endScope = endScope;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderSentCount() {
        return orderSentCount;
    }

    public void setOrderSentCount(int orderSentCount) {
        this.orderSentCount = orderSentCount;
    }

    public String getFullDateAndTime() {
        return fullDateAndTime;
    }

    public void setFullDateAndTime(String fullDateAndTime) {
        this.fullDateAndTime = fullDateAndTime;
    }

    public String getScopeTimes() {
        return scopeTimes;
    }

    public void setScopeTimes(String scopeTimes) {
        this.scopeTimes = scopeTimes;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isAllDays() {
        return allDays;
    }

    public void setAllDays(boolean allDays) {
        this.allDays = allDays;
    }

    public boolean isFriday() {
        return friday;
    }

    public void setFriday(boolean friday) {
        this.friday = friday;
    }

    public int getUsable() {
        return usable;
    }

    public void setUsable(int usable) {
        this.usable = usable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes is a contract with the Parcel constructor: ints, strings and bytes are
     * read back by position with no field tags. Adding a field means inserting its write here and
     * its matching read at the same position in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.dateString);
        dest.writeInt(this.timeScopeId);
        dest.writeInt(this.userId);
        dest.writeInt(this.dateId);
        dest.writeInt(this.dayCapacity);
        dest.writeInt(this.dayReserved);
        dest.writeString(this.description);
        dest.writeString(this.regDateTime);
        dest.writeString(this.dayOfWeek);
        dest.writeString(this.fromDate);
        dest.writeString(this.toDate);
        dest.writeInt(this.startScope);
        dest.writeInt(this.endScope);
        dest.writeString(this.name);
        dest.writeInt(this.orderSentCount);
        dest.writeString(this.fullDateAndTime);
        dest.writeString(this.scopeTimes);
        dest.writeString(this.date);
        // Each flag is stored as one byte, 1 for true and 0 for false; for example, allDays=true
        // and friday=false write 1 and then 0.
        dest.writeByte(this.allDays ? (byte) 1 : (byte) 0);
        dest.writeByte(this.friday ? (byte) 1 : (byte) 0);
        dest.writeInt(this.usable);
    }

    public DateTimeScope() {
    }

    /**
     * Rebuilds an instance by reading the values in exactly the order writeToParcel wrote them, so
     * the two lists must change together.
     */
    protected DateTimeScope(Parcel in) {
        this.id = in.readInt();
        this.dateString = in.readString();
        this.timeScopeId = in.readInt();
        this.userId = in.readInt();
        this.dateId = in.readInt();
        this.dayCapacity = in.readInt();
        this.dayReserved = in.readInt();
        this.description = in.readString();
        this.regDateTime = in.readString();
        this.dayOfWeek = in.readString();
        this.fromDate = in.readString();
        this.toDate = in.readString();
        this.startScope = in.readInt();
        this.endScope = in.readInt();
        this.name = in.readString();
        this.orderSentCount = in.readInt();
        this.fullDateAndTime = in.readString();
        this.scopeTimes = in.readString();
        this.date = in.readString();
        // Any nonzero byte reads as true, so the 1/0 written above round-trips: 1 becomes true and
        // 0 becomes false.
        this.allDays = in.readByte() != 0;
        this.friday = in.readByte() != 0;
        this.usable = in.readInt();
    }

    /**
     * The Parcelable framework looks up this static field by the name CREATOR. createFromParcel
     * delegates to the Parcel constructor, and newArray sizes arrays for typed reads.
     */
    public static final Parcelable.Creator<DateTimeScope> CREATOR = new Parcelable.Creator<DateTimeScope>() {
        @Override
        public DateTimeScope createFromParcel(Parcel source) {
            return new DateTimeScope(source);
        }

        @Override
        public DateTimeScope[] newArray(int size) {
            return new DateTimeScope[size];
        }
    };
}
