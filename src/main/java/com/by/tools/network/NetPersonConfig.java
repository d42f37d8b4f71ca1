/*
 * Names the uid and the two tip keys that setConfigInfos fills, and sends the reply to one of
 * three NetDataManager setters.
 */
package com.by.tools.network;

/**
 * 个人设置
 */
class NetPersonConfig extends NetBaseObtain {
	public static final String TYPE_VALUE = "BY_User_config";
	public static final String UID = "uid";
	public static final String CFG_ERROR_TIP = "cfg_error_tip";
	public static final String CFG_CHANGE_TIP = "cfg_change_tip";

	@Override
	public void decodeJson(int code, String data) {
		// Outcomes are told apart by which setter is called, not by a status number: -11 and -10
		// both reach the net error setter, and any other nonzero code reaches the params error
		// setter.
		if (code == 0) {
			// 成功
			NetDataManager.getInstance().setPersonConfigSuccess(data);
		} else if (-11 == code) {
			// 失败
			NetDataManager.getInstance().setPersonConfigNetError(data);
		} else if (-10 == code) {
			// 失败(网络错误)
			NetDataManager.getInstance().setPersonConfigNetError(data);
		} else {
			// 失败
			NetDataManager.getInstance().setPersonConfigParamsError(data);
		}
	}

}
