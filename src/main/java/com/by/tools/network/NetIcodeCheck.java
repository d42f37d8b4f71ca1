/*
 * Names the keys that commitIcode fills and maps the reply code onto the status passed to
 * setIcodeCommitResult.
 */
package com.by.tools.network;

/**
 * 验证码校验
 */
class NetIcodeCheck extends NetBaseObtain {
	public static final String TYPE_VALUE = "BY_Message_checkCode";
	public static final String MOBILE = "mobile";
	public static final String CODE = "code";
	public static final String CODE_TYPE = "code_type";

	@Override
	public void decodeJson(int code, String data) {
		// Status 0 comes only from code 0, while -11 and -10 both give -1 and any other code gives
		// 1, so the receiver sees three outcomes instead of the raw code.
		if (code == 0) {
			// 提交成功
			NetDataManager.getInstance().setIcodeCommitResult(0, data);
		} else if (-11 == code) {
			// 提交失败（服务器数据出错）
			NetDataManager.getInstance().setIcodeCommitResult(-1, data);
		} else if (-10 == code) {
			// 提交失败(网络连接失败)
			NetDataManager.getInstance().setIcodeCommitResult(-1, data);
		} else {
			// 失败
			NetDataManager.getInstance().setIcodeCommitResult(1, data);
		}
	}

}
