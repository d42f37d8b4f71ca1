/*
 * Mutable holder filled through setters; token can be set but has no getter, so only did and
 * deviceType can be read back.
 */
package com.by.bean;

/**
 * 局域网内发现的净水器
 */
public class LocalDeviceBean {
    private String did;
    private String token;
    private String deviceType;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
