/*
 * Defines the uid key used by queryPersonAddress and collapses the reply code to 0, -1 or 1 for
 * setPersonAddressQueryResult.
 */
package com.by.tools.network;

import org.xutils.common.util.LogUtil;

/**
 * 收货地址查看
 */
class NetPersonAddressQuery extends NetBaseObtain {
	public static final String TYPE_VALUE = "BY_User_addressQuery";
	public static final String UID = "uid";

	@Override
	public void decodeJson(int code, String data) {
		if (code == 0) {
			// 查看成功
			NetDataManager.getInstance().setPersonAddressQueryResult(0, data);
			// The reply body is logged on success only, after NetDataManager has received it.
			LogUtil.v(data);
		} else if (-11 == code) {
			// 查看失败（服务端数据出错）
			NetDataManager.getInstance().setPersonAddressQueryResult(-1, data);
		} else if (-10 == code) {
			// 查看失败（网络连接失败）
			NetDataManager.getInstance().setPersonAddressQueryResult(-1, data);
		} else {
			// 查看失败
			NetDataManager.getInstance().setPersonAddressQueryResult(1, data);
		}
	}

}
