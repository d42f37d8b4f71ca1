/*
 * Defines the id key used by deletePersonAddress and collapses the reply code to 0, -1 or 1 for
 * setPersonAddressDeleteResult.
 */
package com.by.tools.network;

import org.xutils.common.util.LogUtil;

/**
 * 收货地址删除
 */
class NetPersonAddressDelete extends NetBaseObtain {
	public static final String TYPE_VALUE = "BY_User_addressDelete";
	public static final String ID = "id";

	@Override
	public void decodeJson(int code, String data) {
		if (code == 0) {
			// 删除成功
			NetDataManager.getInstance().setPersonAddressDeleteResult(0, data);
			// Only the success branch logs the data, and it does so after the result has been
			// delivered.
			LogUtil.v(data);
		} else if (-11 == code) {
			// 删除失败（服务端数据出错）
			NetDataManager.getInstance().setPersonAddressDeleteResult(-1, data);
		} else if (-10 == code) {
			// 删除失败（网络连接失败）
			NetDataManager.getInstance().setPersonAddressDeleteResult(-1, data);
		} else {
			// 删除失败
			NetDataManager.getInstance().setPersonAddressDeleteResult(1, data);
		}
	}

}
