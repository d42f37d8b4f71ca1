/*
 * Maps the upload reply code to a NetDataManager result: 0 stays 0, both local failures (-10 and
 * -11) become -1, and any other server code becomes 1. data is passed on unchanged in every case.
 */
package com.by.tools.network;

/**
 * 上传图片（multipart）
 */
class NetAttachUploadPicture extends NetBaseObtain {
	public static final String TYPE_VALUE = "BY_Attach_uploadPicture";
	/**
	 * These field names are the keys attachUpload writes into the multipart form.
	 */
	public static final String MOBILE = "mobile";
	public static final String PICTURE_TYPE = "picture_type";
	public static final String FILE = "file";

	@Override
	public void decodeJson(int code, String data) {
		if (code == 0) {
			// 上传成功
			NetDataManager.getInstance().setAttachUploadPictureResult(0, data);
		} else if (-11 == code) {
			// 上传失败（服务端数据出错）
			NetDataManager.getInstance().setAttachUploadPictureResult(-1, data);
		} else if (-10 == code) {
			// 上传失败（网络连接失败）
			NetDataManager.getInstance().setAttachUploadPictureResult(-1, data);
		} else {
			// 上传失败
			NetDataManager.getInstance().setAttachUploadPictureResult(1, data);
		}
	}

}
