/*
 * Converts between wall-clock time and text. It formats the current date, parses a date-time
 * string into epoch milliseconds, and splits a millisecond duration into hour/minute/second or
 * day-hour-minute-second text. Each formatter is built per call with the device's default locale
 * and time zone, so calls share no state.
 */
package com.sina.lcs.lcs_integral_store.tools

import android.text.TextUtils
import java.text.ParseException
import java.text.SimpleDateFormat

object TimeUtils {

    /**
     * 当前时间
     * yyyy-MM-dd
     */
    val curDate: String
        get() {
            val curTimeMillis = System.currentTimeMillis()
            return SimpleDateFormat("yyyy-MM-dd").format(curTimeMillis)
        }

    /**
     * Time转时间戳
     *
     * @param str yyyy-MM-dd HH:mm:ss
     * @return 毫秒时间戳
     */
    fun getTimestamp(str: String): Long {
        // Empty input and text that fails to parse both return 0, which callers cannot tell apart
        // from the epoch itself.
        if (TextUtils.isEmpty(str)) {
            return 0
        }
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        try {
            val date = dateFormat.parse(str)
            return date!!.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return 0
    }

    // 毫秒转为 时分秒
    fun formatTime(time: Long): String {
        val hour: Long
        val minute: Long
        var second: Long
        // Uses truncating division, and hours are not folded into days. For example, 3725000 ms
        // gives 1时2分5秒, and 90000000 ms gives 25时0秒 because zero minutes are left out.
        second = time / 1000
        hour = second / 3600
        second = second - hour * 3600
        minute = second / 60
        second = second - minute * 60
        val timestamp = StringBuilder()
        if (hour.toInt() > 0) {
            timestamp.append(hour.toString() + "时")
        }
        if (minute > 0) {
            timestamp.append(minute.toString() + "分")
        }
        timestamp.append(second.toString() + "秒")
        return timestamp.toString()
    }

    // 毫秒转为 天-时-分-秒-
    fun getformatTime(time: Long): String {
        val day: Long
        val hour: Long
        val minute: Long
        var second: Long
        second = time / 1000
        day = second / (3600 * 24)
        second = second - day * 3600 * 24
        hour = second / 3600
        second = second - hour * 3600
        minute = second / 60
        second = second - minute * 60
        val timestamp = StringBuilder()
        // Every unit is written with a trailing dash, zeros included. For example, 90061000 ms
        // gives 1-1-1-1-.
        timestamp.append(day.toString() + "-")
        timestamp.append(hour.toString() + "-")
        timestamp.append(minute.toString() + "-")
        timestamp.append(second.toString() + "-")
        return timestamp.toString()
    }

    /**
     * 当前时间
     * MM月dd日
     */
    val date: String
        get() {
            val curTimeMillis = System.currentTimeMillis()
            return SimpleDateFormat("MM月dd日").format(curTimeMillis)
        }
}
