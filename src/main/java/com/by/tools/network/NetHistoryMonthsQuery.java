/*
 * Decodes the reply to the monthly history query. Code 0 has Gson parse data into a list of
 * PurifierDataHistoryMonthsBean for NetDataManager's success setter, while -11, -10 and any other
 * code pass the raw data string unchanged to the error setter.
 */
package com.by.tools.network;

import com.by.bean.PurifierDataHistoryMonthsBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class NetHistoryMonthsQuery extends NetBaseObtain {
	public static final String TYPE_VALUE = "BY_JsqDb_historyMonthsQuery";
	public static final String DDID = "ddid";

	@Override
	public void decodeJson(int code, String data) {
		if (code == 0) {
			Gson gson = new Gson();
			// The TypeToken keeps the element type, so Gson builds PurifierDataHistoryMonthsBean
			// objects for the list.
			List<PurifierDataHistoryMonthsBean> months = gson.fromJson(data,
					new TypeToken<List<PurifierDataHistoryMonthsBean>>() {
					}.getType());
			NetDataManager.getInstance().setHistoryMonthsQuerySuccessResult(
					months);
		} else if (-11 == code) {
			NetDataManager.getInstance().setHistoryMonthsQueryErrorResult(data);
		} else if (-10 == code) {
			NetDataManager.getInstance().setHistoryMonthsQueryErrorResult(data);
		} else {
			NetDataManager.getInstance().setHistoryMonthsQueryErrorResult(data);
		}
	}

}
