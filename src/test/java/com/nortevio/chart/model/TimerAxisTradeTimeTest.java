/*
 * Builds two axes and reads back their open, end and rest times. The first is built from the
 * trading day, the previous trading day and sessions given in minutes since midnight. The second
 * is built from a session string of start-end pairs.
 */
package com.nortevio.chart.model;

import static org.junit.Assert.assertEquals;

import com.sina.lcs.lcs_quote_service.proto.quote.StaticProto;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * A gold deferred contract trading on Monday opens with Friday's night session: the axis runs
 * from Friday 20:00 to Monday 15:30 with the weekend and the midday break as rests.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerAxisTradeTimeTest {

    @Test
    public void nightSessionRunsFromThePreviousTradingDay() {
        DateTimeZone cst = DateTimeZone.forOffsetHours(8);
        // 1200-1440 and 0-150 make one night session from 20:00 to 02:30, which crosses into
        // Saturday. 540-690 and 810-930 are the day sessions, 09:00-11:30 and 13:30-15:30, on
        // Monday.
        TimerAxis axis = TimerAxis.buildTimerAxis(8,
                new DateTime(2024, 5, 6, 0, 0, cst), new DateTime(2024, 5, 3, 0, 0, cst),
                Arrays.asList(new StaticProto.Duration(1200, 1440), new StaticProto.Duration(0, 150),
                        new StaticProto.Duration(540, 690), new StaticProto.Duration(810, 930)));

        assertEquals(new DateTime(2024, 5, 3, 20, 0, cst).getMillis(), axis.getOpenTime().getMillis());
        assertEquals(new DateTime(2024, 5, 6, 15, 30, cst).getMillis(), axis.getEndTime().getMillis());
        assertEquals("5", axis.getTimeType());
        // The two rests are the gap from Saturday 02:30 to Monday 09:00 and the midday break from
        // 690 to 810 minutes, that is 11:30 to 13:30.
        assertEquals(2, axis.getRestTimeList().size());
        assertEquals(new DateTime(2024, 5, 4, 2, 30, cst).getMillis(), axis.getRestTimeList().get(0).getStartTime().getMillis());
        assertEquals(new DateTime(2024, 5, 6, 9, 0, cst).getMillis(), axis.getRestTimeList().get(0).getEndTime().getMillis());
    }

    @Test
    public void nightSessionEndingAtMidnightRestsUntilTheDaySession() {
        // The sessions here are 21:00 to midnight and then 09:00 to 11:30.
        TimerAxis axis = TimerAxis.buildFromBondCategory("1260-1440;540-690", false);

        assertEquals(1, axis.getRestTimeList().size());
        TimerAxis.RestTime rest = axis.getRestTimeList().get(0);
        // The open at 21:00 plus 3 hours is midnight, where the night session ends. Plus 12 hours
        // is 09:00, where the day session starts, so the one rest covers the hours past midnight.
        assertEquals(axis.getOpenTime().plusHours(3).getMillis(), rest.getStartTime().getMillis());
        assertEquals(axis.getOpenTime().plusHours(12).getMillis(), rest.getEndTime().getMillis());
    }
}
