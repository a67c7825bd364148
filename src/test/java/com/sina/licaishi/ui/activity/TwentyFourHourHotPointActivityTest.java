/*
 * Builds the 24-hour hot-point page with no extras and checks that its pager holds a single page
 * titled with the hot_point string. It then selects the all_view menu item and expects the summary
 * activity to start.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.sina.licaishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;

/** The 24-hour hot points open on their one hot-point page; the menu's all-view item opens the summary list. */
@RunWith(RobolectricTestRunner.class)
public class TwentyFourHourHotPointActivityTest {

    @Test
    public void showsTheHotPointPageAndOpensTheSummary() {
        TwentyFourHourHotPointActivity activity = Robolectric.buildActivity(TwentyFourHourHotPointActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_content);

        assertEquals(1, pager.getAdapter().getCount());
        // Comparing against getString keeps the check tied to the resource rather than to its
        // current text.
        assertEquals(activity.getString(R.string.hot_point), pager.getAdapter().getPageTitle(0).toString());
        // The RoboMenuItem passes only the id, so no menu needs inflating.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.all_view));
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyLookPointSummaryActivity.class.getName(), next.getComponent().getClassName());
    }
}
