/*
 * Gson model of a user's profile. It holds an id and names, gender and foreigner flags, birth
 * date, national code, phone and email details, province and city as text, and two flags for
 * whether email and phone may be edited. Gson fills fields by their SerializedName keys, so the
 * Java accessor names have no effect on parsing. Absent strings stay null and absent booleans stay
 * false.
 */
package com.solberia.models;

import com.google.gson.annotations.SerializedName;

public class DTOPerson {

    @SerializedName("Id")
    private int id;
    @SerializedName("Name")
    private String name;
    @SerializedName("LastName")
    private String lastName;
    /**
     * Comes under its own key; nothing here builds it from name and lastName, so the three can
     * disagree when set separately.
     */
    @SerializedName("FullName")
    private String fullName;
    /**
     * Its accessors are isMan and setMan, without the Is prefix that the field carries.
     */
    @SerializedName("IsMan")
    private boolean isMan;
    /**
     * The raw string the service sends; no date parsing happens here.
     */
    @SerializedName("BirthDate")
    private String birthDate;
    @SerializedName("NationalCode")
    private String nationalCode;
    @SerializedName("Email")
    private String email;
    @SerializedName("PhoneNo")
    private String phoneNo;
    @SerializedName("MobilePhoneNo")
    private String mobilePhoneNo;
    @SerializedName("Province")
    private String province;
    /**
     * Province and city are plain titles here, whereas DTORecipient also carries their ids.
     */
    @SerializedName("City")
    private String city;
    @SerializedName("IsForeigner")
    private boolean isForeigner;
    /**
     * Whether the email may be changed; when the key is absent this reads false.
     */
    @SerializedName("EmailIsEditable")
    private boolean emailIsEditable;
    @SerializedName("PhoneIsEditable")
    private boolean phoneIsEditable;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public boolean isMan() {
        return isMan;
    }

    public void setMan(boolean man) {
        this.isMan = man;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getNationalCode() {
        return nationalCode;
    }

    public void setNationalCode(String nationalCode) {
        this.nationalCode = nationalCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getMobilePhoneNo() {
        return mobilePhoneNo;
    }

    public void setMobilePhoneNo(String mobilePhoneNo) {
        this.mobilePhoneNo = mobilePhoneNo;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isForeigner() {
        return isForeigner;
    }

    public void setForeigner(boolean foreigner) {
        this.isForeigner = foreigner;
    }

    /**
     * The name repeats the field's Is prefix, which gives isEmailIsEditable, and likewise
     * isPhoneIsEditable below.
     */
    public boolean isEmailIsEditable() {
        return emailIsEditable;
    }

    public void setEmailIsEditable(boolean emailIsEditable) {
        this.emailIsEditable = emailIsEditable;
    }

    public boolean isPhoneIsEditable() {
        return phoneIsEditable;
    }

    public void setPhoneIsEditable(boolean phoneIsEditable) {
        this.phoneIsEditable = phoneIsEditable;
    }
}
