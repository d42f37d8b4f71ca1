/*
 * Declares the request name and did key for the total history request and forwards its reply to
 * NetDataManager.setDataPerResult.
 */
package com.by.tools.network;

/**
 * 滤芯流量获取水质评分
 */
public class NetLiuLiangeDataWQSore extends NetBaseObtain {
	public static final String TYPE_VALUE = "BY_JsqDb_totalHistory";

	public static final String DID = "did";

	@Override
	public void decodeJson(int code, String data) {
		// All four branches make the identical call, so the reply code never changes what is
		// forwarded.
		if (code == 0) {
			NetDataManager.getInstance().setDataPerResult(data);
		} else if (-11 == code) {
			NetDataManager.getInstance().setDataPerResult(data);
		} else if (-10 == code) {
			NetDataManager.getInstance().setDataPerResult(data);
		} else {
			NetDataManager.getInstance().setDataPerResult(data);
		}
	}

}
