/*
 * Exposes WaveView under another name with only the layout-inflation constructor and adds no
 * behavior of its own.
 */
package com.by.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.by.widget.WaveView;

/**
 * 首页的动态水球，即 WaveView
 */
public class DynamicWave extends WaveView {

    public DynamicWave(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
