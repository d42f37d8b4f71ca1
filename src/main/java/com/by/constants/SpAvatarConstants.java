/*
 * Stores the avatar address through BySPUtils using the application context; a null bean is
 * skipped, but a bean whose address is null is still passed on.
 */
package com.by.constants;

import com.by.bean.AttachUploadPictureBean;
import com.by.utils.BySPUtils;

import org.xutils.x;

/**
 * 头像上传结果缓存（只存图片地址，键为 "Avatar_api_img_url"）
 */
public class SpAvatarConstants {

    public static void save(AttachUploadPictureBean bean) {
        if (bean == null) {
            return;
        }
        BySPUtils.put(x.app(), null, "Avatar_api_img_url", bean.getApi_img_url());
    }
}
