/*
 * Sorts the update reply into three NetDataManager callbacks: the success setter for code 0, the
 * network-error setter for -11 and -10, and the params-error setter for any other code; data
 * passes through unchanged.
 */
package com.by.tools.network;

/**
 * 修改净水器（按 uid + ddid 找到用户的净水器，字段同添加）
 */
class NetPurifierUpdate extends NetBaseObtain {
	public static final String TYPE_VALUE = "BY_Jsq_update";

	@Override
	public void decodeJson(int code, String data) {
		if (code == 0) {
			// 修改成功
			NetDataManager.getInstance().setPurifierUpdateSuccess(data);
		} else if (-11 == code) {
			// 修改失败（服务端数据出错）
			NetDataManager.getInstance().setPurifierUpdateNetError(data);
		} else if (-10 == code) {
			// 修改失败（网络连接失败）
			NetDataManager.getInstance().setPurifierUpdateNetError(data);
		} else {
			// 修改失败
			NetDataManager.getInstance().setPurifierUpdateParamsError(data);
		}
	}

}
