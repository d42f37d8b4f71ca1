/*
 * Passes a timestamp to TimeStampUtils unchanged to get its hour or minute.
 */
package com.by.utils;

/**
 * 时间戳(秒)取时、分
 */
public class TimesUtils {

	public static int getHourByTimeStamp(long timestamp) {
		return TimeStampUtils.getHour(timestamp);
	}

	public static int getMinuteByTimeStamp(long timestamp) {
		return TimeStampUtils.getMinute(timestamp);
	}
}
