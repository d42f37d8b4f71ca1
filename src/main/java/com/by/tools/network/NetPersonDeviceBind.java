/*
 * Names the keys that bindDevice fills for binding the phone to a user. The reply code is reduced
 * to 0, -1 or 1 for setPersonDeviceBindResult.
 */
package com.by.tools.network;

import org.xutils.common.util.LogUtil;

/**
 * 用户绑定设备的
 */
class NetPersonDeviceBind extends NetBaseObtain {
	public static final String TYPE_VALUE = "BY_Device_bind";
	public static final String DEVICE_TOKEN = "device_token";
	public static final String UID = "uid";
	public static final String PHONE_VERSION = "phone_version";
	/**
	 * This key is filled from bindDevice's phone_style argument.
	 */
	public static final String PHONE_TYPE = "phone_type";
	

	@Override
	public void decodeJson(int code, String data) {
		if (code == 0) {
			// 绑定成功
			NetDataManager.getInstance().setPersonDeviceBindResult(0, data);
			// Only a successful bind is logged, after the result has been handed on.
			LogUtil.v(data);
		} else if (-11 == code) {
			// 绑定失败（服务端数据出错）
			NetDataManager.getInstance().setPersonDeviceBindResult(-1, data);
		} else if (-10 == code) {
			// 绑定失败（网络连接失败）
			NetDataManager.getInstance().setPersonDeviceBindResult(-1, data);
		} else {
			// 绑定失败
			NetDataManager.getInstance().setPersonDeviceBindResult(1, data);
		}
	}

}
