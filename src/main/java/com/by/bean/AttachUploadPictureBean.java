/*
 * Holds only the uploaded image address; nothing here sets it, so it stays null until filled.
 */
package com.by.bean;

/**
 * 图片上传结果（服务器返回的 json，只取图片地址）
 */
public class AttachUploadPictureBean {
    private String api_img_url;// 图片地址

    public String getApi_img_url() {
        return api_img_url;
    }
}
