package com.by.utils;

import android.content.Context;

/**
 * 屏幕尺寸（px）
 */
public class ByScreenUtils {

    /**
     * 工具类 不允许实例化
     */
    public ByScreenUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
