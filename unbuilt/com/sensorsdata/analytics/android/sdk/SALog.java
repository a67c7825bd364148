package com.sensorsdata.analytics.android.sdk;

import android.util.Log;

/**
 * 日志输出类
 */
public class SALog {
	/**
	 * Only d() reads this. i() checks SensorsDataAPI.ENABLE_LOG instead and works before init.
	 */
	private static SensorsDataAPI mSensorsDataAPI;

	private SALog() {
	}

	/**
	 * 初始化
	 */
	public static void init(SensorsDataAPI singleton) {
		mSensorsDataAPI = singleton;
	}

	/**
	 * debug 日志，debug 模式下输出
	 * 
	 * @param tag
	 *            标识
	 * @param msg
	 *            日志内容
	 */
	public static void d(final String tag, final String msg) {
		// Before init this field is null. The NullPointerException is caught and printed here, so
		// nothing is logged and callers never see it.
		try {
			if(mSensorsDataAPI.isDebugMode()){
				// Debug messages are written at info level.
				Log.i(tag, msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * debug 日志，debug 模式下输出
	 * 
	 * @param tag
	 *            标识
	 */
	public static void d(final String tag, final String msg, final Throwable tr) {
		try {
			if(mSensorsDataAPI.isDebugMode()){
				Log.i(tag, msg, tr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * info 日志，开启日志时输出
	 * 
	 * @param tag
	 *            标识
	 * @param msg
	 *            日志内容
	 */
	public static void i(final String tag, final String msg) {
		try {
			if (SensorsDataAPI.ENABLE_LOG) {
				Log.i(tag, msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * info 日志，开启日志时输出
	 *
	 * @param tag
	 *            标识
	 */
	public static void i(final String tag, final Throwable tr) {
		try {
			if (SensorsDataAPI.ENABLE_LOG) {
				// Passes an empty message so only the throwable is logged.
				Log.i(tag, "", tr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * info 日志，开启日志时输出
	 *
	 * @param tag
	 *            标识
	 */
	public static void i(final String tag, final String msg, final Throwable tr) {
		try {
			if (SensorsDataAPI.ENABLE_LOG) {
				Log.i(tag, msg, tr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
