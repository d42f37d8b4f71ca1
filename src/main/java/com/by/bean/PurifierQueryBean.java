/*
 * Read-only record of one purifier; nothing here sets its fields, so the strings stay null and the
 * region ids stay 0 until it is populated. Each region level is held twice, as a numeric id and as
 * a name string, and nothing keeps the two in step. Some getter names differ from their fields:
 * getConfigWifiName reads config_wifi_name, and getProvinceId, getCityId and getAreaId read the
 * lowercase id fields, so a field rename has to follow the stored names, not the getters.
 */
package com.by.bean;

/**
 * 用户名下的净水器（服务器返回的 json）
 */
public class PurifierQueryBean {
    /**
     * id identifies the server-side record, while ddid holds the device's own did.
     */
    private String id;// 设备记录 id
    private String ddid;// 设备 did
    private String token;
    private String name;// 设备名称
    private String device_model;// 设备型号
    private String config_wifi_name;// 配网时的 wifi 名
    private String install_time;// 安装时间
    private int provinceid;
    private int cityid;
    private int areaid;
    private String province;
    private String city;
    private String area;
    private String detailinfo;// 详细地址

    public String getId() {
        return id;
    }

    public String getDdid() {
        return ddid;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getDevice_model() {
        return device_model;
    }

    public String getConfigWifiName() {
        return config_wifi_name;
    }

    public String getInstall_time() {
        return install_time;
    }

    public int getProvinceId() {
        return provinceid;
    }

    public int getCityId() {
        return cityid;
    }

    public int getAreaId() {
        return areaid;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getDetailinfo() {
        return detailinfo;
    }
}
