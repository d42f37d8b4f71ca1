/*
 * Converts dp values to pixels using the display's density factor.
 */
package com.by.utils;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class ByDensityUtils {

    /**
     * dp 转 px，四舍五入
     */
    public static int dp2px(Context context, float dpVal) {
        // Adding 0.5 before the int cast rounds the result: 3dp at density 1.5 gives 4.5 + 0.5 =
        // 5.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
