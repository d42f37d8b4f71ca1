package com.by.widget.timepicker;

public interface OnWheelChangedListener {
    
    /**
     * Called with the wheel whose value changed, plus its previous and new values.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
