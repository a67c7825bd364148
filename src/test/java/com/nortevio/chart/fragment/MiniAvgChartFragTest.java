package com.nortevio.chart.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The mini intraday chart needs a contract (a stock in CONTRACT_LIST, or CONTRACT_MARKET and
 * CONTRACT_CODE): opened without one it says "参数错误" and closes its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class MiniAvgChartFragTest {

    @Test
    public void closesItsPageWhenOpenedWithoutAContract() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MiniAvgChartFrag()).commitNow();

        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg);
        assertEquals("参数错误", message.getText().toString());
        assertTrue(activity.isFinishing());
    }
}
