/*
 * Base for the decoders: NetBaseOperate calls decodeJson once per reply, and subclasses may call
 * savePersonData to store a returned profile.
 */
package com.by.tools.network;

import com.by.utils.BySPUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.xutils.x;

import java.util.Map;

/**
 * 服务器返回结果解析基类。code 为服务器返回码（0 成功，-10 网络连接失败，-11 服务端数据出错），data 为返回数据
 */
public abstract class NetBaseObtain {

	public abstract void decodeJson(int code, String data);

	/**
	 * 保存用户资料：json 对象的每个字段存为 "PersonData_" + 字段名
	 */
	static void savePersonData(String data) {
		// data must be the text of a JSON object with primitive values; a nested object, array or
		// null makes getAsString throw. Example: {"uid":"5","sex":1} stores PersonData_uid = 5 and
		// PersonData_sex = 1.
		for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(data)
				.getAsJsonObject().entrySet()) {
			BySPUtils.put(x.app(), null, "PersonData_" + entry.getKey(),
					entry.getValue().getAsString());
		}
	}

}
