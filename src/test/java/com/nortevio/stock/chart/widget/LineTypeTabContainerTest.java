/*
 * Builds a LineTypeTabContainer and checks that the day tab starts out selected. Clicking a tab
 * selects that tab alone and calls the listener once, with the new line type, the previously
 * reported type and an extra string. The KP tab reports k1d with the extra "KP", so it has no line
 * type of its own.
 */
package com.nortevio.stock.chart.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nortevio.stock.chart.R;
import com.nortevio.stock.chart.model.LineType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LineTypeTabContainerTest {

    @Test
    public void tappingATabSelectsItAndReportsTheNewAndThePreviousLineType() {
        LineTypeTabContainer container = new LineTypeTabContainer(RuntimeEnvironment.getApplication());
        LineTypeTab day = container.findViewById(R.id.tv_1d);
        LineTypeTab week = container.findViewById(R.id.tv_1w);
        LineTypeTab kp = container.findViewById(R.id.tv_kp);
        assertTrue(day.isSelected());

        List<Object[]> changes = new ArrayList<>();
        // Each call's three arguments are kept in order, so changes.get(1) is the second click.
        container.setOnLineTypeChangeListener((a, b, extra) -> changes.add(new Object[]{a, b, extra}));

        week.performClick();
        assertTrue(week.isSelected());
        assertFalse(day.isSelected());
        assertEquals(1, changes.size());
        assertEquals(LineType.k1w, changes.get(0)[0]);
        assertEquals(LineType.k1d, changes.get(0)[1]);
        // The week tab carries the extra string "MA".
        assertEquals("MA", changes.get(0)[2]);

        // The previous type reported here is k1w, the one the week click set.
        kp.performClick();
        assertTrue(kp.isSelected());
        assertFalse(week.isSelected());
        assertFalse(day.isSelected());
        assertEquals(LineType.k1d, changes.get(1)[0]);
        assertEquals(LineType.k1w, changes.get(1)[1]);
        assertEquals("KP", changes.get(1)[2]);
    }
}
