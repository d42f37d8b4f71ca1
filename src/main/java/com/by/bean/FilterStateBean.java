/*
 * Immutable display data for one filter: a name, an image resource id, the remaining hours and the
 * remaining percent, all fixed by the constructor.
 */
package com.by.bean;

/**
 * 滤芯状态
 */
public class FilterStateBean {
    private String filterName;
    /**
     * An int resource id, stored and returned exactly as given.
     */
    private int imgResource;
    private int remainTime;// 剩余小时
    private float remainPercent;// 剩余百分比

    public FilterStateBean(String filterName, int imgResource, int remainTime, float remainPercent) {
        this.filterName = filterName;
        this.imgResource = imgResource;
        this.remainTime = remainTime;
        this.remainPercent = remainPercent;
    }

    public String getFilterName() {
        return filterName;
    }

    public int getImgResource() {
        return imgResource;
    }

    public int getRemainTime() {
        return remainTime;
    }

    public float getRemainPercent() {
        return remainPercent;
    }
}
