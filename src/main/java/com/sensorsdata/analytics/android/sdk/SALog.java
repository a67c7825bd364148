package com.sensorsdata.analytics.android.sdk;

import android.util.Log;

/**
 * 日志输出类
 */
public class SALog {
	/**
	 * Only d() reads this. i() checks enableLog instead and works before init.
	 */
	private static SensorsDataAPI mSensorsDataAPI;

	/**
	 * Set by the SDK through setEnableLog (SensorsDataAPI.enableLog); i() and info() log only
	 * while it is on.
	 */
	private static boolean enableLog;
	private static boolean debug;

	private SALog() {
	}

	static void setEnableLog(boolean isEnableLog) {
		enableLog = isEnableLog;
	}

	static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	static boolean isLogEnabled() {
		return enableLog;
	}

	/**
	 * info 日志，开启日志时输出
	 */
	public static void info(final String tag, final String msg, final Throwable tr) {
		i(tag, msg, tr);
	}

	/**
	 * 开启日志时输出异常
	 */
	public static void printStackTrace(Exception e) {
		if (enableLog && e != null) {
			Log.e("SA.Exception", "", e);
		}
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
			if (enableLog) {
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
			if (enableLog) {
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
			if (enableLog) {
				Log.i(tag, msg, tr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
