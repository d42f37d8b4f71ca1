/*
 * Immutable pair of a usage value and its date text, both set only by the constructor.
 */
package com.by.bean;

/**
 * 历史用水量的一条记录
 */
public class HistoryDataBean {
    private float value;
    private String date;

    public HistoryDataBean(float value, String date) {
        this.value = value;
        this.date = date;
    }

    public float getValue() {
        return value;
    }

    public String getDate() {
        return date;
    }
}
