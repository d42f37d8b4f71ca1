/*
 * Immutable shipping address: the constructor sets all four strings once and the getters only read
 * them back. No field is checked, so null or empty values pass through unchanged.
 */
package com.by.bean;

/**
 * 收货地址
 */
public class AddressInfo {
    private String userName;// 收货人
    private String phone;
    private String location;// 所在地区
    private String address;// 详细地址

    public AddressInfo(String userName, String phone, String location, String address) {
        this.userName = userName;
        this.phone = phone;
        this.location = location;
        this.address = address;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }
}
