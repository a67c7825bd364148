/*
 * Converts between epoch milliseconds and date strings with SimpleDateFormat, creating a fresh
 * formatter on each call so no formatter state is shared between calls.
 */
package com.sina.licaishi_discover.sections.utils

import java.text.ParseException
import java.text.SimpleDateFormat

object DateFormatUtils {

    fun transToString(time: Long?): String? {
        // dd is day of month and HH a 24-hour clock, so morning and afternoon
        // give distinct hours.
        return SimpleDateFormat("yy-MM-dd-HH-mm-ss").format(time)
    }

    fun transToString(format: String?, time: Long?): String? {
        // The Long is formatted as epoch milliseconds in the default time zone.
        return SimpleDateFormat(format).format(time)
    }

    @Throws(ParseException::class)
    fun transToTimeStamp(date: String?): Long {
        val fm = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // Parses in the default time zone and throws ParseException when the text does not match
        // the pattern.
        return fm.parse(date).time
    }

    fun currentTimeMillis(): Long {
        return System.currentTimeMillis()
    }

    fun transToDate(time: Long?): String? {
        return SimpleDateFormat("yyyy.MM.dd").format(time)
    }

    fun transToDate1(time: Long?): String? {
        return SimpleDateFormat("yyyy-MM-dd").format(time)
    }

    fun transToDate(time: Long?, formatePattern: String?): String? {
        return SimpleDateFormat(formatePattern).format(time)
    }
}
