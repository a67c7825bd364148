/*
 * Checks the portrait and landscape period tab rows: a click reports "new<old:index" to a listener
 * and moves the selection. The minute tab takes the period passed to performClick. JUnit creates a
 * fresh instance per test, so the changes list starts empty in each one.
 */
package com.sina.lcs.stock_chart.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelrezo.framework.FrameworkApp;
import com.sina.lcs.quotation.R;
import com.sina.lcs.stock_chart.listener.OnChartTabListener;
import com.sina.lcs.stock_chart.model.LineType;
import com.sina.lcs.stock_chart.view.ChartLandscapeTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The chart's period tab rows: a tab click tells the listener the new and the old period with the
 * tab's index and moves the selection; the minute tab takes the period picked from its list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class LineTypeTabLayoutTest {

    private final List<String> changes = new ArrayList<>();
    /**
     * displaySignalInfo returns this flag. The first test sets it true before its last click to
     * change the day tab's index.
     */
    private boolean signal;

    private final OnChartTabListener listener = new OnChartTabListener() {
        @Override
        public void onLineTypeChanged(LineType currentPeriod, LineType oldPeriod, String index) {
            changes.add(currentPeriod + "<" + oldPeriod + ":" + index);
        }

        @Override
        public boolean displaySignalInfo() {
            return signal;
        }
    };

    @Test
    public void portraitTabsReportPeriodChangesAndTakeTheMinutePickedFromTheList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LineTypeTabLayout layout = new LineTypeTabLayout(activity);
        layout.setOnLineTypeChangeListener(listener);
        LineTypeTab week = layout.findViewById(R.id.tv_1w);
        // The day tab starts selected.
        assertTrue(layout.getLineTypeTab1d().isSelected());

        week.performClick();
        assertTrue(week.isSelected());
        assertFalse(layout.getLineTypeTab1d().isSelected());

        // A minute period is picked through the minute tab, which reports its own last period as the old one.
        layout.performClick(LineType.k15m, "MA");
        // The picked minute period is shown on the tv_5m tab, which changes its type and text to
        // 15 minutes.
        LineTypeTab minutes = layout.findViewById(R.id.tv_5m);
        assertEquals(LineType.k15m, minutes.getLineType());
        assertEquals("15分钟", minutes.getLineTypeText());
        assertTrue(minutes.isSelected());

        signal = true;
        layout.getLineTypeTab1d().performClick();
        // With signal info on, clicking the day tab switches its index to "多空". The change list
        // records that index too.
        assertEquals("多空", layout.getLineTypeTab1d().getCurrentIndex());
        assertEquals(List.of("k1w<k1d:MA", "k15m<k5m:MA", "k1d<k15m:多空"), changes);
    }

    @Test
    public void landscapeTabsPickTheDayTabByIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChartLandscapeTabLayout layout = new ChartLandscapeTabLayout(activity);
        layout.setOnLineTypeChangeListener(listener);

        // On the landscape row, the day period with index "DK" selects the tv_dk tab rather than
        // the plain day tab. The old period reported is also k1d.
        layout.performClick(LineType.k1d, "DK");
        assertTrue(((LineTypeTab) layout.findViewById(R.id.tv_dk)).isSelected());
        assertFalse(layout.getLineTypeTab1d().isSelected());
        assertEquals(List.of("k1d<k1d:DK"), changes);
    }
}
