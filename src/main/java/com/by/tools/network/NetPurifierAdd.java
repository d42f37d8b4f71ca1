/*
 * Turns the add-purifier reply code into a result value for NetDataManager: 0 on success, -1 for
 * codes -11 and -10, and 1 for any other code, with data passed through unchanged.
 */
package com.by.tools.network;

/**
 * 添加净水器
 */
class NetPurifierAdd extends NetBaseObtain {
	public static final String TYPE_VALUE = "BY_Jsq_add";

	@Override
	public void decodeJson(int code, String data) {
		if (code == 0) {
			// 添加成功
			NetDataManager.getInstance().setPurifierAddResult(0, data);
		} else if (-11 == code) {
			// 添加失败（服务端数据出错）
			NetDataManager.getInstance().setPurifierAddResult(-1, data);
		} else if (-10 == code) {
			// 添加失败（网络连接失败）
			NetDataManager.getInstance().setPurifierAddResult(-1, data);
		} else {
			// 添加失败
			NetDataManager.getInstance().setPurifierAddResult(1, data);
		}
	}

}
