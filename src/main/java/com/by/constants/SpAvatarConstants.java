package com.by.constants;

import com.by.bean.AttachUploadPictureBean;
import com.by.utils.BySPUtils;

import org.xutils.x;

/**
 * 头像上传结果缓存（键为 "Avatar_" + 字段名）
 */
public class SpAvatarConstants {

    public static void save(AttachUploadPictureBean bean) {
        if (bean == null) {
            return;
        }
        BySPUtils.put(x.app(), null, "Avatar_id", bean.getId());
        BySPUtils.put(x.app(), null, "Avatar_mobile", bean.getMobile());
        BySPUtils.put(x.app(), null, "Avatar_type", bean.getType());
        BySPUtils.put(x.app(), null, "Avatar_api_img_url", bean.getApi_img_url());
    }
}
