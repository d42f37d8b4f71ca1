package com.by.bean;

/**
 * 净水器每日用水量（服务器返回的 json）
 */
public class PurifierDataHistoryDaysBean {
    private int year;
    private int month;
    private int day;
    private float uf_flow;// 超滤流量
    private float ro_flow;// 反渗透流量

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public float getUf_flow() {
        return uf_flow;
    }

    public float getRo_flow() {
        return ro_flow;
    }
}
