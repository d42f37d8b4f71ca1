/*
 * Converts Unix timestamps in whole seconds to and from strings and single calendar fields. Each
 * conversion multiplies by 1000 because Date and Calendar work in milliseconds, and fields are
 * read in the device's default time zone. getTotalTime chains String2long with the year, month and
 * day getters.
 */
package com.by.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * analysis timestamp
 */
public class TimeStampUtils {

	/**
	 * Constructing the class always throws, so only the static methods are usable.
	 */
	public TimeStampUtils() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}
	/**
	 * 获取当前时间戳
	 */
	public static long getCurrentStamp(){
		// Integer division drops the milliseconds, e.g. 1500 ms since the epoch gives 1.
		return System.currentTimeMillis()/1000;
	}
	/**
	 * 时间戳差值(相差秒数)
	 * @param oldTime 时间戳(秒)
	 */
	public static long getDiffStamp(long oldTime){
		// Positive for a past oldTime, negative when oldTime lies in the future.
		return getCurrentStamp() - oldTime;
	}
	
	
	/**
	 * 时间戳转换成标准时间
	 * @param time 时间戳(秒)
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getTimeStandard(long time){
		Date date = new Date(time*1000);
		// A new formatter per call keeps SimpleDateFormat's mutable state unshared between
		// threads; the output is zero-padded and uses the 24-hour clock.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return simpleDateFormat.format(date);
	}
	/**
	 * 时间戳转换成年
	 * @param timestamp 时间戳(秒)
	 */
	public static int getYear(long timestamp){
		Calendar date = Calendar.getInstance();
		date.setTime(new Date(timestamp*1000));
		return date.get(Calendar.YEAR);
	}
	/**
	 * 时间戳转换成月份
	 * @param timestamp 时间戳(秒)
	 */
	public static int getMonth(long timestamp){
		Calendar date = Calendar.getInstance();
		date.setTime(new Date(timestamp*1000));
		// Calendar.MONTH counts from 0, so January comes back as 1 after the +1.
		return date.get(Calendar.MONTH) + 1;
	}
	/**
	 * 时间戳转换成日
	 * @param timestamp 时间戳(秒)
	 */
	public static int getDay(long timestamp){
		Calendar date = Calendar.getInstance();
		date.setTime(new Date(timestamp*1000));
		return date.get(Calendar.DATE);
	}
	
	/**
	 * 时间戳转换成时
	 * @param timestamp 时间戳(秒)
	 */
	public static int getHour(long timestamp){
		Calendar date = Calendar.getInstance();
		date.setTime(new Date(timestamp*1000));
		return date.get(Calendar.HOUR_OF_DAY);
	}
	/**
	 * 时间戳转换成分
	 * @param timestamp 时间戳(秒)
	 */
	public static int getMinute(long timestamp){
		Calendar date = Calendar.getInstance();
		date.setTime(new Date(timestamp*1000));
		return date.get(Calendar.MINUTE);
	}
	
	/**
	 * 时间戳转换成秒
	 * @param timestamp 时间戳(秒)
	 */
	public static int getSecond(long timestamp){
		Calendar date = Calendar.getInstance();
		date.setTime(new Date(timestamp*1000));
		return date.get(Calendar.SECOND);
	}
	
	
	/**
	 * long转成String
	 * @param timestamp 时间戳(秒)
	 */
	public static String long2String(long timestamp){
		return String.valueOf(timestamp);
	}


	/**
	 * String转成long
	 * @param timeStamp 时间戳(秒)
	 */
	public static long String2long(String timeStamp) {
		// Throws NumberFormatException for null, empty or non-numeric text.
		return Long.parseLong(timeStamp);
	}

	/**完整的时间(年-月-日)
	 * @param timeStamp 时间戳(秒)
	 */
	public static String getTotalTime(String timeStamp) {
		long time = TimeStampUtils.String2long(timeStamp);
		int year = TimeStampUtils.getYear(time);
		int month = TimeStampUtils.getMonth(time);
		int day = TimeStampUtils.getDay(time);
		// Fields are joined without zero padding, so month 3 and day 5 end the string as -3-5,
		// unlike getTimeStandard.
		return year + "-" + month + "-" + day;
	}
}
