/*
 * Recipient address model that Gson fills from JSON and that Android can pass between components
 * as a Parcelable. writeToParcel writes the fields in a fixed order, and the protected Parcel
 * constructor reads them back in that same order. CREATOR calls that constructor when unparceling,
 * so both lists must change together, or values land in the wrong fields. The public no-argument
 * constructor serves Gson and instances built by hand.
 */
package com.solberia.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DTORecipient implements Parcelable {

    @SerializedName("Id")
    private int id;
    @SerializedName("UserId")
    private int userId;
    @SerializedName("FullName")
    private String fullName;
    /**
     * Phone code and phone are separate strings; nothing here joins them.
     */
    @SerializedName("PhoneCode")
    private String phoneCode;
    @SerializedName("Phone")
    private String phone;
    @SerializedName("Mobile")
    private String mobile;
    @SerializedName("PostalCode")
    private String postalCode;
    @SerializedName("Address")
    private String address;
    @SerializedName("Description")
    private String description;
    @SerializedName("ProvinceId")
    private int provinceId;
    @SerializedName("ProvinceTitle")
    private String provinceTitle;
    @SerializedName("CityId")
    private int cityId;
    @SerializedName("CityTitle")
    private String cityTitle;
    @SerializedName("DistrictId")
    private int districtId;
    /**
     * Its accessors are isIsDefault and setIsDefault, repeating the Is prefix.
     */
    @SerializedName("IsDefault")
    private boolean isDefault;

    /**
     * Declared explicitly because the Parcel constructor below removes the implicit default
     * constructor.
     */
    public DTORecipient() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceTitle() {
        return provinceTitle;
    }

    public void setProvinceTitle(String provinceTitle) {
        this.provinceTitle = provinceTitle;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityTitle() {
        return cityTitle;
    }

    public void setCityTitle(String cityTitle) {
        this.cityTitle = cityTitle;
    }

    public int getDistrictId() {
        return districtId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public boolean isIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    @Override
    public int describeContents() {
        // 0 means the parceled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, userId, then the strings and ints as listed. The Parcel
        // constructor must read them in exactly this order.
        dest.writeInt(this.id);
        dest.writeInt(this.userId);
        // writeString accepts null and readString gives null back, so missing strings survive the
        // round trip.
        dest.writeString(this.fullName);
        dest.writeString(this.phoneCode);
        dest.writeString(this.phone);
        dest.writeString(this.mobile);
        dest.writeString(this.postalCode);
        dest.writeString(this.address);
        dest.writeString(this.description);
        dest.writeInt(this.provinceId);
        dest.writeString(this.provinceTitle);
        dest.writeInt(this.cityId);
        dest.writeString(this.cityTitle);
        dest.writeInt(this.districtId);
        // Parcel gets the boolean as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
    }

    /**
     * Protected, so other code unparcels through CREATOR. Each read mirrors a write; for example,
     * the third read is fullName because the third write was fullName.
     */
    protected DTORecipient(Parcel in) {
        this.id = in.readInt();
        this.userId = in.readInt();
        this.fullName = in.readString();
        this.phoneCode = in.readString();
        this.phone = in.readString();
        this.mobile = in.readString();
        this.postalCode = in.readString();
        this.address = in.readString();
        this.description = in.readString();
        this.provinceId = in.readInt();
        this.provinceTitle = in.readString();
        this.cityId = in.readInt();
        this.cityTitle = in.readString();
        this.districtId = in.readInt();
        // Any nonzero byte reads as true, which matches the 1 written for true.
        this.isDefault = in.readByte() != 0;
    }

    /**
     * Android looks this static field up by its name to rebuild instances; createFromParcel hands
     * the Parcel to the protected constructor.
     */
    public static final Parcelable.Creator<DTORecipient> CREATOR = new Parcelable.Creator<DTORecipient>() {
        @Override
        public DTORecipient createFromParcel(Parcel source) {
            return new DTORecipient(source);
        }

        @Override
        public DTORecipient[] newArray(int size) {
            // Returns an array of nulls of the requested size, which Parcel fills when it reads an
            // array of recipients.
            return new DTORecipient[size];
        }
    };
}
