package com.by.widget.addresspicker;

/**
 * 车轮元素的适配器。
 */
public interface WheelAdapter {
    /**
     * 获取适配器中的项目数。
     * @return the items count
     */
    public int getItemsCount();
    
    /**
     * 返回到当前轮参考的数据中的元素项目本文
     * @param index 项目编号从0到getitemscount（）- 1
     * @return 项目的字符串描述
     */
    public String getItem(int index);

    /**
     * 获取将要在wheel定位上进行元素的最大长度的元素。它的最优方法是呼叫比实际要比实际长度的length， 否则车轮将尝试重新定量（消耗大量时间）。
     * @return the maximum length of element of wheel items
     */
    public int getMaximumLength();
}
