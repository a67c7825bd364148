/*
 * Builds InfoSupplementFragment with the server's values passed as the info string array in its
 * arguments, then reads each row's value field from the RecyclerView. One test passes thirteen
 * values, one for each row, and the other passes a single value.
 */
package lthj.exchangestock.trade.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lthj.exchangestock.trade.R;

/**
 * The information form shows the values the server holds, option codes by their labels; a
 * wrong number of values leaves every row empty.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoSupplementFragmentTest {

    private RecyclerView open(String[] info) {
        Bundle args = new Bundle();
        args.putStringArray("info", info);
        InfoSupplementFragment fragment = new InfoSupplementFragment();
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Idling lets the work the fragment posted while starting finish before its rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) ((android.view.ViewGroup) fragment.getView()).getChildAt(0);
    }

    private String value(RecyclerView list, int row) {
        // Rows are read as the list's children in order, so row is a child index.
        return ((EditText) list.getChildAt(row).findViewById(R.id.et_lthj_supplement_value)).getText().toString();
    }

    @Test
    public void showsServerValuesWithOptionLabels() {
        RecyclerView list = open(new String[]{"张三", "13800000000", "北京", "100000", "3", "01", "0", "单位", "1", "张三", "张三", "8", "3"});
        // Thirteen values give thirteen rows. The code 3 at row 4 is shown as its label 学士, not as
        // the raw code.
        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals("张三", value(list, 0));
        assertEquals("学士", value(list, 4));
    }

    @Test
    public void wrongCountLeavesRowsEmpty() {
        RecyclerView list = open(new String[]{"张三"});
        // With one value where thirteen are expected, even row 0, which that value would fill,
        // stays empty.
        assertEquals("", value(list, 0));
    }
}
