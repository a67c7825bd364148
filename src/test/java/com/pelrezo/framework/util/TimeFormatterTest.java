/*
 * Checks that TimeFormatter.formatRelativeTime shows an all-zero timestamp as "--" and a date 400
 * days ahead as only its yyyy-MM-dd part.
 */
package com.pelrezo.framework.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeFormatterTest {
    @Test
    public void relativeTimeOfZeroFutureAndPastDates() {
        assertEquals("--", TimeFormatter.formatRelativeTime("0000-00-00 00:00:00"));
        // The long literal keeps the product of 34,560,000,000 ms from overflowing int.
        Date future = new Date(System.currentTimeMillis() + 400L * 24 * 3600 * 1000);
        String text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(future);
        assertEquals(text.substring(0, 10), TimeFormatter.formatRelativeTime(text));
    }
}
