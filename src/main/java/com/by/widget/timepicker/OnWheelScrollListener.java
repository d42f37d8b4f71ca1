/*
 * Callbacks a wheel uses to report scrolling starting and then finishing.
 */
package com.by.widget.timepicker;

import com.by.widget.addresspicker.WheelView;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {
    
    void onScrollingStarted(WheelView wheel);

    
    void onScrollingFinished(WheelView wheel);
}
