/*
 * Drives the trade date picker. The shared AccountCache is preset with a screen width and a
 * selected date, and the activity is built with key "start". The test checks the month title, the
 * previous and next labels, and that the two arrow icons differ. It then finds day cells by
 * walking the view tree and taps one. The tapped date and the result code are read back from the
 * cache and the activity's shadow.
 */
package lthj.exchangestock.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.data.AccountCache;
import lthj.exchangestock.trade.view.DateWidgetDayCell;

/**
 * The date picker opens on the stored month; tapping a day stores it and closes with the code of
 * the date being picked (200 for a start date); its month buttons say 上个月 and 下个月 and look apart.
 */
@RunWith(RobolectricTestRunner.class)
public class DataActivityTest {

    /**
     * Searches the view tree depth first. A day cell is returned only if its calendar matches the
     * month and day of month; the year is not compared. Any other cell ends its branch with null,
     * and the children of a group are tried in order until one returns a cell. month uses
     * Calendar's zero-based constants, such as Calendar.MARCH.
     */
    private static DateWidgetDayCell findDay(View view, int month, int day) {
        if (view instanceof DateWidgetDayCell) {
            Calendar date = ((DateWidgetDayCell) view).getDate();
            return date.get(Calendar.MONTH) == month && date.get(Calendar.DAY_OF_MONTH) == day ? (DateWidgetDayCell) view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DateWidgetDayCell found = findDay(((ViewGroup) view).getChildAt(i), month, day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The word a person sees in the view (shown, with a size), or null. */
    private static String shownWord(TextView word) {
        return word.isShown() && word.getWidth() > 0 && word.getHeight() > 0 ? word.getText().toString() : null;
    }

    @Test
    public void pickedDayIsStored() {
        // Both values live on the shared AccountCache, so they are set before the activity is
        // built and stay set after the test.
        AccountCache.getInstance().screenWidth = 700;
        // The stored date uses the year-month-day form that is checked again after the tap.
        AccountCache.getInstance().selectedDate = "2024-03-15";
        DataActivity activity = Robolectric.buildActivity(DataActivity.class,
                new Intent().putExtra("key", "start")).setup().get();
        // The title shows the year and month of the stored date.
        assertEquals("2024年03月", ((TextView) activity.findViewById(R.id.xct_lthj_data_btCenter)).getText().toString());
        assertEquals("上个月", shownWord(activity.findViewById(R.id.xct_lthj_data_prevText)));
        assertEquals("下个月", shownWord(activity.findViewById(R.id.xct_lthj_data_nextText)));
        // The arrow images must come from different drawable resources, compared through the
        // resource id each shadow recorded.
        assertNotEquals(shadowOf(((ImageView) activity.findViewById(R.id.xct_lthj_data_btnLeft)).getDrawable()).getCreatedFromResId(),
                shadowOf(((ImageView) activity.findViewById(R.id.xct_lthj_data_btRight)).getDrawable()).getCreatedFromResId());
        View grid = activity.findViewById(R.id.xct_lthj_theWholeLinearLayout);
        // The stored day must open already selected.
        assertTrue(findDay(grid, Calendar.MARCH, 15).isSelected());

        // Tapping the 20th must write the new date to AccountCache, set the result and finish the
        // activity.
        findDay(grid, Calendar.MARCH, 20).performClick();
        assertEquals("2024-03-20", AccountCache.getInstance().selectedDate);
        assertEquals(200, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
