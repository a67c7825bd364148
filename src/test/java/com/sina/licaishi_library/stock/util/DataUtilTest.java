package com.sina.licaishi_library.stock.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * A live's start time from the server is shown as month, day and time; text that is not a server
 * time gives nothing.
 */
public class DataUtilTest {

    @Test
    public void formatsServerTimeAndRejectsOther() {
        assertEquals("03月08日 19:30", DataUtil.formatLiveTime("2024-03-08 19:30:00"));
        assertNull(DataUtil.formatLiveTime("19:30"));
        assertNull(DataUtil.formatLiveTime(""));
    }
}
