/*
 * Holds the single request endpoint and the integer codes the server expects. Each enum keeps its
 * number in a final field exposed by getValue; attachUpload, for example, writes
 * UPLOAD_PICTURE_TYPE.getValue() into the form.
 */
package com.by.constants;

/**
 * 后台接口常量
 */
public class NetConstants {
    public static final String API_URL = "http://water.example:8080/index.php/Api/index";// 接口地址（所有请求都 POST 到这里，type 字段区分接口）

    public static final String DEVICE_TOKEN = "by_test_device_token";// 测试用的推送设备号

    /**
     * 注册来源
     */
    public enum REGISTER_FROM {
        SELF(1);// 直接注册

        private final int value;

        REGISTER_FROM(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 短信验证码用途
     */
    public enum SEND_ICODE {
        /**
         * getValue returns 1, 2 or 3, while ordinal() would give 0 to 2, so the value sent on the
         * wire must come from getValue.
         */
        REGISTER(1),// 注册
        UPDATE_PSW(2),// 找回密码
        NEW_BIND_PHONE(3);// 绑定新手机

        private final int value;

        SEND_ICODE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 上传图片类型
     */
    public enum UPLOAD_PICTURE_TYPE {
        AVATAR(1);// 头像

        private final int value;

        UPLOAD_PICTURE_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
