/*
 * Follows the login order: on 0 the returned profile is stored first, then success is reported
 * with that same data. Other codes split into net error and parameter error as in the other
 * decoders.
 */
package com.by.tools.network;

/**
 * 绑定（更换）手机号
 */
class NetPhoneUpdate extends NetBaseObtain {
	public static final String TYPE_VALUE = "BY_User_updateMobile";

	@Override
	public void decodeJson(int code, String data) {
		if (code == 0) {
			// 绑定成功，保存用户资料
			savePersonData(data);
			// Gets the same data text that was just stored.
			NetDataManager.getInstance().setPhoneUpdateSuccess(data);
		} else if (-11 == code) {
			// 绑定失败（服务端数据出错）
			NetDataManager.getInstance().setPhoneUpdateNetError(data);
		} else if (-10 == code) {
			// 绑定失败（网络连接失败）
			NetDataManager.getInstance().setPhoneUpdateNetError(data);
		} else {
			// 绑定失败
			NetDataManager.getInstance().setPhoneUpdateParamsError(data);
		}
	}

}
