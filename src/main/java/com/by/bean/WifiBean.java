/*
 * Immutable id and name pair, both set by the constructor and never validated.
 */
package com.by.bean;

/**
 * 网络设备：编号和名称
 */
public class WifiBean {
    private String id;
    private String name;

    public WifiBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
