package com.by.widget.addresspicker;

/**
 * 当当前元素变化时，监听器将被调用
 */
public interface OnWheelChangedListener {

    /**
     * 当当前项目changes时调用
     * @param wheel wheel视图，他的值已经变化
     * @param oldValue 旧值
     * @param newValue 新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
