/*
 * Thin wrapper that sends debug and verbose messages to android.util.Log under one fixed tag.
 */
package com.by.esp;

import android.util.Log;

/**
 * 一键配置(esptouch)日志
 */
public class LogEsp {

    private static final String TAG = "EspTouch";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }
}
