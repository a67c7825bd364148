/*
 * Gives a wheel list an empty adapter, measures and lays it out at a fixed 480 by 600 size, and
 * checks that no rows are made and the position stays at 0.
 */
package lthj.exchangestock.trade.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The wheel list in its default loop mode.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelListViewTest {

    @Test
    public void anEmptyListLaysOutNoRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelListView wheel = new WheelListView(activity);
        activity.setContentView(wheel);
        wheel.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>()));

        // Both specs are EXACTLY, so the size does not depend on the content.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        // The layout pass is where rows would be added as children, so the count is only
        // meaningful after it.
        wheel.layout(0, 0, 480, 600);

        assertEquals(0, wheel.getChildCount());
        // With no items, the current position stays at 0 and does not move to -1.
        assertEquals(0, wheel.getCurrentPosition());
    }
}
