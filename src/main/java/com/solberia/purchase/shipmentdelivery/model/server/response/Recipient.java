/*
 * Gson model of one recipient address, with fourteen keys mapped to fields through @SerializedName
 * and exposed by plain getters and setters. Ints default to 0 and strings to null when a key is
 * absent, and nothing here validates or joins the values.
 */
package com.solberia.purchase.shipmentdelivery.model.server.response;

import com.google.gson.annotations.SerializedName;

public class Recipient {
    /**
     * Id and UserId come from separate keys and are stored independently; neither is derived from
     * the other.
     */
    @SerializedName("Id")
    private int id;
    @SerializedName("UserId")
    private int userId;
    @SerializedName("FullName")
    private String fullName;
    /**
     * PhoneCode and Phone are kept as two strings and never combined here, and Mobile is a third
     * independent number.
     */
    @SerializedName("PhoneCode")
    private String phoneCode;
    @SerializedName("Phone")
    private String phone;
    @SerializedName("Mobile")
    private String mobile;
    /**
     * PostalCode is a String, so leading zeros and any non-digit characters are kept as sent.
     */
    @SerializedName("PostalCode")
    private String postalCode;
    @SerializedName("Address")
    private String address;
    /**
     * Description is a separate free-text key beside Address.
     */
    @SerializedName("Description")
    private String description;
    /**
     * Province and city each arrive as an id plus a title; the class stores both and does not
     * check that they agree.
     */
    @SerializedName("ProvinceId")
    private int provinceId;
    @SerializedName("ProvinceTitle")
    private String provinceTitle;
    @SerializedName("CityId")
    private int cityId;
    @SerializedName("CityTitle")
    private String cityTitle;
    /**
     * DistrictId has no matching title key, unlike province and city.
     */
    @SerializedName("DistrictId")
    private int districtId;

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
}
