/*
 * Stores and reads single values in a private SharedPreferences file, choosing the typed put or
 * get call from the runtime class of the value or default; a null or empty fileName falls back to
 * one fixed default file.
 */
package com.by.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * SharedPreferences 存取（fileName 为空时用默认文件），按值的类型存取
 */
public class BySPUtils {
    private static final String FILE_NAME = "by_sp";// 默认文件名

    /**
     * TextUtils.isEmpty treats null and the empty string alike, so both select FILE_NAME.
     */
    private static SharedPreferences getSp(Context context, String fileName) {
        return context.getSharedPreferences(TextUtils.isEmpty(fileName) ? FILE_NAME : fileName,
                Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，按 value 的类型（String/Integer/Boolean/Long）存
     */
    public static void put(Context context, String fileName, String key, Object value) {
        // Each put opens a fresh editor, so every value is written on its own.
        SharedPreferences.Editor editor = getSp(context, fileName).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Anything that is not an Integer, Boolean or Long is cast to String, so a null value
            // goes through putString, and another type such as Float throws ClassCastException.
            editor.putString(key, (String) value);
        }
        // apply queues the write to disk and returns at once.
        editor.apply();
    }

    /**
     * 读取数据，返回值的类型与默认值相同
     */
    public static Object get(Context context, String fileName, String key, Object defaultValue) {
        SharedPreferences sp = getSp(context, fileName);
        // The default's type picks the getter, so reading an int key needs an Integer default; a
        // null default falls through to getString and returns null when the key is absent.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }
}
