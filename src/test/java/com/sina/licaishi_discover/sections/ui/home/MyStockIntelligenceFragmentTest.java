/*
 * Exercises MyStockIntelligenceFragment's card stack with two cards built from JSON. The test then
 * taps the top card's ignore button and waits until the adapter holds only one item. The cards go
 * straight to handleData, and the ApiStandIn server and the http scheme are set up before the
 * fragment exists. The RecyclerView is measured and laid out at a fixed 1000 by 600 both before
 * the click and after the wait. Holders exist only after layout, so without that step
 * findViewHolderForAdapterPosition would find nothing.
 */
package com.sina.licaishi_discover.sections.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.util.PreferenceUtil;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.model.StockIntelligenceModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.ApiStandIn;

/**
 * The stock intelligence cards stack up from the list, the top card shows its stock and signed
 * change, and its ignore button swipes it away so the next card comes to the top.
 */
@RunWith(RobolectricTestRunner.class)
public class MyStockIntelligenceFragmentTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    /**
     * Builds each card through Gson from a JSON string, so it gets the same field mapping as
     * parsed JSON. Only symbol, name and change vary, while the guidance, tag_type and symbol_type
     * stay fixed. The values are concatenated in without escaping, so they must not contain
     * quotes.
     */
    private static StockIntelligenceModel card(String symbol, String name, String change) {
        String json = "{\"symbol\":\"" + symbol + "\",\"symbol_name\":\"" + name + "\",\"changepercent\":\"" + change
                + "\",\"optional_guidance\":\"放量上涨\",\"tag_type\":\"1\",\"symbol_type\":\"1\"}";
        StockIntelligenceModel m = new Gson().fromJson(json, StockIntelligenceModel.class);
        return m;
    }

    @Test
    public void ignoreButtonSwipesTheTopCardAway() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the first-use guide has been seen, so the cards swipe at once
        PreferenceUtil.put(activity, "key_first_time_lcs_home_my_stock_intelligence", false);
        MyStockIntelligenceFragment fragment = new MyStockIntelligenceFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // The change strings are passed without a plus sign. The top card must add + to the
        // positive 1.23% and keep -0.50% as it is.
        fragment.handleData(Arrays.asList(card("sh600519", "贵州茅台", "1.23%"), card("sz000001", "平安银行", "-0.50%")));
        RecyclerView rv = fragment.requireView().findViewById(R.id.rv);
        // EXACTLY specs give the list a real 1000x600 size, and two children are expected after
        // layout, so both cards are laid out at once.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 600);

        View top = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("贵州茅台", ((TextView) top.findViewById(R.id.tv_stock_name)).getText().toString());
        assertEquals("+1.23%", ((TextView) top.findViewById(R.id.tv_udr)).getText().toString());
        assertEquals(2, rv.getChildCount());

        // tv_next is the ignore button. The card is not gone when the click returns, so its
        // removal is awaited below.
        top.findViewById(R.id.tv_next).performClick();
        long end = System.currentTimeMillis() + 10000;
        // Each pass advances the main looper clock by 100 ms so that delayed steps of the swipe
        // run. The loop stops once a single item remains or after 10 seconds.
        while (rv.getAdapter().getItemCount() > 1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The list is laid out again so that a holder exists for the new position 0 after the
        // removal.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 600);

        assertEquals(1, rv.getAdapter().getItemCount());
        View next = rv.findViewHolderForAdapterPosition(0).itemView;
        // The former second card now sits at adapter position 0 and keeps its negative sign
        // unchanged.
        assertEquals("平安银行", ((TextView) next.findViewById(R.id.tv_stock_name)).getText().toString());
        assertEquals("-0.50%", ((TextView) next.findViewById(R.id.tv_udr)).getText().toString());
    }
}
