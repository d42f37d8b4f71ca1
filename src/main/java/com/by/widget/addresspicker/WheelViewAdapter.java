package com.by.widget.addresspicker;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * wheel 视图适配器
 */
public interface WheelViewAdapter {
    /**
     * 获取适配器中的项目数。
     * @return 适配器中的项目计数
     */
    public int getItemsCount();
    
    /**
     * 获取一个dataobject的viewfor指定的wheel位置仿真
     * @param index 项目编号从0到getitemscount（）- 1
     * @param cachedView 一个重复的视图，如果空脱离滑轮，就可以包含。
     * @param parent wheel parent view
     * @return 指定项的空间包含dataobject的视图
     */
    public View getItem(int index, View cachedView, ViewGroup parent);
    
    /**
     * 获取视图时，无限状态的重复计数器
     * @param cachedView 可用的重复视图，如果空的，没有重复的视图
     * @param parent wheel parent view
     * @return 空项目视图
     */
    public View getEmptyItem(View cachedView, ViewGroup parent);

    /**
     * 注册与适配器相关的观察者，每次观察者更改适配器时都需要它。
     * @param observer the observer to register
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * 取消注册适配器的观察
     * @param observer the observer to unregister
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
