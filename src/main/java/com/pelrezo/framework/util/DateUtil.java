/*
 * Date formatting helpers built on shared SimpleDateFormat patterns. One method reprints
 * dash-separated dates with dots. Another turns a "yyyy-MM-dd HH:mm:ss" timestamp into a short
 * Chinese relative label by comparing its calendar fields with the current time. Null or
 * unparseable input yields a fixed "unknown time" label or an empty string rather than an
 * exception.
 */
package com.pelrezo.framework.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {


	public static SimpleDateFormat isoDateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss");

	public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	public static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	public static SimpleDateFormat dotDateFormat = new SimpleDateFormat(
			"yyyy.MM.dd");
	public static SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat(
			"MM月dd日 HH:mm");

	@SuppressLint("SimpleDateFormat")
	public static String getFriendlyTime(String miaoTimeStr) {
		Date dateTime;
		String friendly_time;
		if (miaoTimeStr == null) {
			friendly_time = "未知时间";
			return friendly_time;
		}
		try {
			dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.parse(miaoTimeStr);
			final Date currentTime = new Date();
			Calendar sendcal = Calendar.getInstance();
			Calendar currentCal = Calendar.getInstance();
			sendcal.setTime(dateTime);
			currentCal.setTime(currentTime);
			// The year is compared first, so a timestamp from the last day of the previous year
			// falls to the full yyyy-MM-dd form, not "yesterday".
			if (sendcal.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR)) {
				if (sendcal.get(Calendar.DAY_OF_YEAR) == currentCal
						.get(Calendar.DAY_OF_YEAR)) {
					if (sendcal.get(Calendar.HOUR_OF_DAY) == currentCal
							.get(Calendar.HOUR_OF_DAY)) {
						if (sendcal.get(Calendar.MINUTE) == currentCal
								.get(Calendar.MINUTE)) {
							friendly_time = "刚刚";
						} else {
							int space = currentCal.get(Calendar.MINUTE)
									- sendcal.get(Calendar.MINUTE);
							if (space < 0) {
								friendly_time = "刚刚";
							} else {
								friendly_time = space + "分钟之前";
							}
						}
					} else {
						SimpleDateFormat foramtHourse = new SimpleDateFormat(
								"HH:mm");
						friendly_time = foramtHourse.format(dateTime);
					}
				} else {
					if (currentCal.get(Calendar.DAY_OF_YEAR)
							- sendcal.get(Calendar.DAY_OF_YEAR) == 1) {
						SimpleDateFormat foramtHourse = new SimpleDateFormat(
								"HH:mm");
						friendly_time = "昨天" + foramtHourse.format(dateTime);
					} else {
						SimpleDateFormat foramt = new SimpleDateFormat(
								"MM-dd HH:mm");
						friendly_time = foramt.format(dateTime);
					}
				}
			} else {
				SimpleDateFormat foramt = new SimpleDateFormat("yyyy-MM-dd");
				friendly_time = foramt.format(dateTime);
			}
		} catch (ParseException e) {
			e.printStackTrace();
			return "未知时间";
		}
		return friendly_time;
	}

	public static float epsilon = 0.0000001F;

	/**
	 * Reparses a yyyy-MM-dd string and reprints it as yyyy.MM.dd; any failure, including null
	 * input, returns an empty string.
	 */
	public static String formatDotDate(String date) {
		String strDate = "";
		try {
			Date dt = dateFormat.parse(date);
			strDate = dotDateFormat.format(dt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strDate;
	}

}
