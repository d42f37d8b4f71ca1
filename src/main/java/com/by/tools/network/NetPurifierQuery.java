/*
 * Handles the reply to the purifier-list query. On code 0, Gson parses the data string into a list
 * of PurifierQueryBean and hands it to NetDataManager. Every other code sends the raw data string
 * to the single error setter.
 */
package com.by.tools.network;

import com.by.bean.PurifierQueryBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 查询用户的净水器列表
 */
class NetPurifierQuery extends NetBaseObtain {
	public static final String TYPE_VALUE = "BY_Jsq_query";

	@Override
	public void decodeJson(int code, String data) {
		if (code == 0) {
			// 查询成功
			List<PurifierQueryBean> purifiers = new Gson().fromJson(data,
					new TypeToken<List<PurifierQueryBean>>() {
					}.getType());
			// The anonymous TypeToken above keeps the generic element type for Gson, which a raw
			// List class would lose, so the list holds real PurifierQueryBean objects.
			NetDataManager.getInstance().setPurifierQuerySuccess(purifiers);
		} else if (-11 == code) {
			// 查询失败（服务端数据出错）
			NetDataManager.getInstance().setPurifierQueryError(data);
		} else if (-10 == code) {
			// 查询失败（网络连接失败）
			NetDataManager.getInstance().setPurifierQueryError(data);
		} else {
			// 查询失败
			NetDataManager.getInstance().setPurifierQueryError(data);
		}
	}

}
