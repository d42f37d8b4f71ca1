/*
 * Callback through which a wheel reports its current value changing.
 */
package com.by.widget.timepicker;

import com.by.widget.addresspicker.WheelView;

public interface OnWheelChangedListener {
    
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
