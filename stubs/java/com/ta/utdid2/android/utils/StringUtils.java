package com.ta.utdid2.android.utils;

import android.text.TextUtils;

/**
 * Stand-in for the analytics SDK's string helper (not served by any registry); hands on to
 * TextUtils.
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }
}
