/*
 * Resolves an image Uri to a filesystem path. A file Uri yields its path directly; any other Uri
 * is queried through the ContentResolver for the media DATA column, giving null when nothing is
 * found.
 */
package com.by.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 图片 Uri 转文件路径
 */
public class ByRouteUtils {

    /**
     * content:// 从媒体库查出 DATA 列，file:// 直接取路径；查不到时为 null
     */
    public static String ImageUri2Path(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Only the DATA column is projected, so it is column index 0 below.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        return path;
    }
}
