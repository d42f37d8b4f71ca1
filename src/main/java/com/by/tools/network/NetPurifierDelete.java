/*
 * Turns the delete-purifier reply code into a result value for NetDataManager: 0 on success, -1
 * for codes -11 and -10, and 1 for any other code, with data passed through unchanged.
 */
package com.by.tools.network;

/**
 * 删除净水器
 */
class NetPurifierDelete extends NetBaseObtain {
	public static final String TYPE_VALUE = "BY_Jsq_delete";

	@Override
	public void decodeJson(int code, String data) {
		if (code == 0) {
			// 删除成功
			NetDataManager.getInstance().setPurifierDeleteResult(0, data);
		} else if (-11 == code) {
			// 删除失败（服务端数据出错）
			NetDataManager.getInstance().setPurifierDeleteResult(-1, data);
		} else if (-10 == code) {
			// 删除失败（网络连接失败）
			NetDataManager.getInstance().setPurifierDeleteResult(-1, data);
		} else {
			// 删除失败
			NetDataManager.getInstance().setPurifierDeleteResult(1, data);
		}
	}

}
