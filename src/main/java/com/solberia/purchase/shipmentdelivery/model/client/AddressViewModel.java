/*
 * Plain holder of one address: an int id plus full name, province, city, area, address line,
 * mobile and telephone numbers, all as strings with plain accessors. Unlike Recipient, which keeps
 * ProvinceId and CityId beside their titles and holds PhoneCode apart from Phone, it keeps only
 * text for places and phones.
 */
package com.solberia.purchase.shipmentdelivery.model.client;

public class AddressViewModel {

    /**
     * id starts at 0 and changes only through setId.
     */
    private int id;
    private String fullName;
    private String province;
    private String city;
    private String area;
    private String address;
    private String mobileNumber;
    private String telephoneNumber;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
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

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    public void setTelephoneNumber(String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
    }
}
