/*
 * Daily usage record: it inherits year, month and both flow values and adds the day.
 */
package com.by.bean;

/**
 * 净水器每日用水量（服务器返回的 json）：每月的字段再加日
 */
public class PurifierDataHistoryDaysBean extends PurifierDataHistoryMonthsBean {
    private int day;

    public int getDay() {
        return day;
    }
}
