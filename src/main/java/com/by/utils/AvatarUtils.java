/*
 * Shows the user's avatar as a circular, centre-cropped image through the xUtils image loader,
 * either reading the URL stored under url_user_avatar, with the bundled assets image passed as the
 * default, or storing a new URL there first.
 */
package com.by.utils;

import android.widget.ImageView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 头像配置
 */
public class AvatarUtils {

    public static void showLocalAvatar(ImageView imageView) {

        String url = (String) BySPUtils.get(x.app(), null, "url_user_avatar", "assets://avatar.png");

        ImageOptions options = new ImageOptions.Builder()
                .setCircular(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();

        x.image().bind(imageView, url,options);

    }

    public static void saveLocalAvatar(ImageView imageView, String url) {

        // Stored before binding, so the next showLocalAvatar call loads this same URL.
        BySPUtils.put(x.app(), null, "url_user_avatar", url);

        ImageOptions options = new ImageOptions.Builder()
                .setCircular(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
        x.image().bind(imageView, url, options);

    }
}
