package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the push service's registrar (the push service can't be had here): this device is
 * never registered, so the id is empty.
 */
public class UmengRegistrar {

    public static String getRegistrationId(Context context) {
        return "";
    }
}
