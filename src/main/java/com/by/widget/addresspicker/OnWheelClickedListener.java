package com.by.widget.addresspicker;

/**
 * 当当前元素当它被点击时，监听器将被触发。
 */
public interface OnWheelClickedListener {

    /**
     * 当当前元素是clicked时调用
     * @param wheel wheel视图
     * @param itemIndex 中点击项索引（0，1，2）
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
