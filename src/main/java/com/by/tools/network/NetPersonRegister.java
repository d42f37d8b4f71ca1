/*
 * Code 0 hands data to the success path, -10 and -11 share the net-error path, and any other code
 * is a parameter error. Nothing is stored locally.
 */
package com.by.tools.network;

/**
 * 用户注册
 */
class NetPersonRegister extends NetBaseObtain {
	public static final String TYPE_VALUE = "BY_User_register";

	@Override
	public void decodeJson(int code, String data) {
		if (code == 0) {
			// 注册成功
			NetDataManager.getInstance().setPersonRegisterSuccess(data);
		} else if (-11 == code) {
			// 注册失败（服务端数据出错）
			NetDataManager.getInstance().setPersonRegisterNetError(data);
		} else if (-10 == code) {
			// 注册失败（网络连接失败）
			NetDataManager.getInstance().setPersonRegisterNetError(data);
		} else {
			// 注册失败（参数错误）
			NetDataManager.getInstance().setPersonRegisterParamsError(data);
		}
	}

}
