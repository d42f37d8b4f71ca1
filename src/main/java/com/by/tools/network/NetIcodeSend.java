/*
 * Names the mobile and code_type keys that getIcode fills and reduces the reply code to a status
 * for setIcodeGetResult.
 */
package com.by.tools.network;

/**
 * 发送短信验证码
 */
class NetIcodeSend extends NetBaseObtain {
	public static final String TYPE_VALUE = "BY_Message_send_sms";
	public static final String MOBILE = "mobile";
	public static final String CODE_TYPE = "code_type";

	@Override
	public void decodeJson(int code, String data) {
		// Code 0 gives status 0, -11 and -10 give -1, and every other code gives 1.
		if (code == 0) {
			// 发送成功
			NetDataManager.getInstance().setIcodeGetResult(0, data);
		} else if (-11 == code) {
			// 发送失败（服务器数据出错）
			NetDataManager.getInstance().setIcodeGetResult(-1, data);
		} else if (-10 == code) {
			// 发送失败（网络连接失败）
			NetDataManager.getInstance().setIcodeGetResult(-1, data);
		} else {
			// 发送失败
			NetDataManager.getInstance().setIcodeGetResult(1, data);
		}
	}

}
