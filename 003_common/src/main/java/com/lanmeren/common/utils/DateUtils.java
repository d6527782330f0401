/*
 * Counts elapsed units from a date to now by integer division of milliseconds, for example 90
 * minutes gives pastHour 1. A future date gives negative values, and pastSeconds keeps fractions.
 */
package com.lanmeren.common.utils;

import java.util.Date;

/**
 * 日期时间工具类
 *
 */
public class DateUtils {
	
	// 过去天数
	public static long pastDays(Date date) {
		long t = new Date().getTime()-date.getTime();
		return t/(24*60*60*1000);
	}
	
	// 过去小时
	public static long pastHour(Date date) {
		long t = new Date().getTime()-date.getTime();
		return t/(60*60*1000);
	}
	
	// 过去分钟
	public static long pastMinutes(Date date) {
		long t = new Date().getTime()-date.getTime();
		return t/(60*1000);
	}
	
	// 过去秒
	public static float pastSeconds(Date date) {
		long t = new Date().getTime()-date.getTime();
		return t/1000f;
	}
}
