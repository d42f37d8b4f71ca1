/*
 * Reads the app's own version name from PackageManager and returns an empty string when the
 * package lookup fails.
 */
package com.by.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class ByAppUtils {

    /**
     * 版本名称，取不到时为空串
     */
    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for no extra package details, only the basic info that holds
            // versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
