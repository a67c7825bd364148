/*
 * Checks DateUtils2.formatTime against a fixed "now". Thirty seconds back gives "刚刚", and 15
 * minutes back gives "15分钟前". Earlier the same day shows HH:mm, the day before shows "昨天", the
 * same year shows MM-dd HH:mm, and a past year shows the date only. Unparsable text gives "".
 */
package com.pelrezo.framework.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateUtils2Test {
    @Test
    public void serverTimesAreShownRelativeToNow() {
        String now = "2024-03-10 12:00:00";
        assertEquals("刚刚", DateUtils2.formatTime("2024-03-10 11:59:30", now));
        assertEquals("15分钟前", DateUtils2.formatTime("2024-03-10 11:45:00", now));
        assertEquals("08:05", DateUtils2.formatTime("2024-03-10 08:05:00", now));
        assertEquals("昨天 23:10", DateUtils2.formatTime("2024-03-09 23:10:00", now));
        assertEquals("02-01 09:00", DateUtils2.formatTime("2024-02-01 09:00:00", now));
        assertEquals("2023-12-31", DateUtils2.formatTime("2023-12-31 09:00:00", now));
        assertEquals("", DateUtils2.formatTime("not a date", now));
    }
}
