/*
 * Defines the keys that addPersonAddress fills: mobile, the province, city and area ids, and
 * contactname. The reply code is collapsed to 0, -1 or 1 for setPersonAddressAddResult.
 */
package com.by.tools.network;

import org.xutils.common.util.LogUtil;

/**
 * 收货地址添加
 */
class NetPersonAddressAdd extends NetBaseObtain {
	public static final String TYPE_VALUE = "BY_User_addressAdd";
	public static final String MOBILE = "mobile";
	public static final String PROVINCEID = "provinceid";
	public static final String CITYID = "cityid";
	public static final String AREAID = "areaid";
	public static final String CONTACTNAME = "contactname";

	@Override
	public void decodeJson(int code, String data) {
		// The status follows the shared rule: 0 for code 0, -1 for -11 or -10, and 1 for anything
		// else.
		if (code == 0) {
			// 添加成功
			NetDataManager.getInstance().setPersonAddressAddResult(0, data);
			// Only a successful reply is written to the verbose log, after the result has already
			// been handed on.
			LogUtil.v(data);
		} else if (-11 == code) {
			// 添加失败（服务端数据出错）
			NetDataManager.getInstance().setPersonAddressAddResult(-1, data);
		} else if (-10 == code) {
			// 添加失败（网络连接失败）
			NetDataManager.getInstance().setPersonAddressAddResult(-1, data);
		} else {
			// 添加失败
			NetDataManager.getInstance().setPersonAddressAddResult(1, data);
		}
	}

}
