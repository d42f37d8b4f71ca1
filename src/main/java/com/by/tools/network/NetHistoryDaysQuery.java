/*
 * Decodes the reply to the daily history query and converts epoch seconds into a year. Code 0 has
 * Gson parse data as a JSON list of PurifierDataHistoryDaysBean for NetDataManager's success
 * setter. Every other code passes the raw data to the error setter.
 */
package com.by.tools.network;

import com.by.bean.PurifierDataHistoryDaysBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NetHistoryDaysQuery extends NetBaseObtain {
	public static final String TYPE_VALUE = "BY_JsqDb_historyDaysQuery";
	public static final String DDID = "ddid";

	@Override
	public void decodeJson(int code, String data) {
		if (code == 0) {
			Gson gson = new Gson();
			// The anonymous TypeToken subclass keeps the generic element type, which a plain
			// List.class could not give Gson.
			List<PurifierDataHistoryDaysBean> days = gson.fromJson(data,
					new TypeToken<List<PurifierDataHistoryDaysBean>>() {
					}.getType());
			NetDataManager.getInstance().setHistoryDaysQuerySuccessResult(days);
		} else if (-11 == code) {
			NetDataManager.getInstance().setHistoryDaysQueryErrorResult(data);
		} else if (-10 == code) {
			NetDataManager.getInstance().setHistoryDaysQueryErrorResult(data);
		} else {
			NetDataManager.getInstance().setHistoryDaysQueryErrorResult(data);
		}
	}

	public static int getYearByTimeStamp(long time) {
		// The argument is taken as seconds and scaled to milliseconds. The formatted text starts
		// with yyyy, so its first four characters are the year: 0 gives 1970 where the default
		// time zone is UTC.
		time *= 1000;
		String date = timeStampToDate(time);
		String yearText = date.substring(0, 4);
		return Integer.parseInt(yearText);
	}

	/**
	 * 毫秒到时间转换
	 */
	public static String timeStampToDate(long time) {
		Date date = new Date(time);
		// A new formatter is made on each call, using the JVM's default time zone and locale.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return simpleDateFormat.format(date);
	}

}
