package com.by.widget.addresspicker;

/**
 * 滚动监听器输出滚动滚动开始事件和结束事件
 */
public interface OnWheelScrollListener {
    
    /**
     * 在用户触摸车轮后调用，但在呼叫onscrollingfinished之前调用。
     * @param wheel wheel视图
     */
    void onScrollingStarted(WheelView wheel);

    
    /**
     * 调用当用户将wheel放在touch后滚轮将停止为止
     * @param wheel wheel视图
     */
    void onScrollingFinished(WheelView wheel);
}
