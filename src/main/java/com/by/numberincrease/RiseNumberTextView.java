/*
 * A plain TextView subclass with only the constructor used for XML inflation, so it works in
 * layouts but not from code.
 */
package com.by.numberincrease;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 首页显示用水总量数字的 TextView
 */
public class RiseNumberTextView extends TextView {

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
