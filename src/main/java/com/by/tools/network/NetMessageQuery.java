/*
 * Declares the uid and start_time keys used by queryMessage and reduces the reply code to a status
 * for setMessageQueryResult.
 */
package com.by.tools.network;

/**
 * 查询消息列表
 */
class NetMessageQuery extends NetBaseObtain {
	public static final String TYPE_VALUE = "BY_Message_query";
	public static final String UID = "uid";
	public static final String START_TIME = "start_time";

	@Override
	public void decodeJson(int code, String data) {
		// Only code 0 yields status 0, -11 and -10 both yield -1, and any other code yields 1,
		// with data passed through untouched.
		if (code == 0) {
			// 查询成功
			NetDataManager.getInstance().setMessageQueryResult(0, data);
		} else if (-11 == code) {
			// 查询失败（服务端数据出错）
			NetDataManager.getInstance().setMessageQueryResult(-1, data);
		} else if (-10 == code) {
			// 查询失败（网络连接失败）
			NetDataManager.getInstance().setMessageQueryResult(-1, data);
		} else {
			// 查询失败
			NetDataManager.getInstance().setMessageQueryResult(1, data);
		}
	}

}
