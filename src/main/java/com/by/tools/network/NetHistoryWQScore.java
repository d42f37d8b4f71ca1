/*
 * Holds the request name and the did and score keys for the score request, and hands its reply to
 * NetDataManager.
 */
package com.by.tools.network;

/**
 * 水质获取评分
 */
public class NetHistoryWQScore extends NetBaseObtain {
	public static final String TYPE_VALUE = "BY_Score_rank";

	public static final String DID = "did";
	public static final String SCORE = "score";

	@Override
	public void decodeJson(int code, String data) {
		// Each of the four branches passes data to setWaterQualityScoreSuccessResult, so the same
		// raw text is forwarded whatever the code is.
		if (code == 0) {
			NetDataManager.getInstance().setWaterQualityScoreSuccessResult(
					data);
		} else if (-11 == code) {
			NetDataManager.getInstance().setWaterQualityScoreSuccessResult(
					data);
		} else if (-10 == code) {
			NetDataManager.getInstance().setWaterQualityScoreSuccessResult(
					data);
		} else {
			NetDataManager.getInstance().setWaterQualityScoreSuccessResult(
					data);
		}
	}

}
