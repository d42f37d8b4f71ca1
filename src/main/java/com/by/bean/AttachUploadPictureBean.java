package com.by.bean;

/**
 * 图片上传结果（服务器返回的 json）
 */
public class AttachUploadPictureBean {
    private String id;
    private String mobile;// 上传者手机号
    private String type;// 图片类型
    private String api_img_url;// 图片地址

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getType() {
        return type;
    }

    public String getApi_img_url() {
        return api_img_url;
    }
}
