package com.sina.lcs.aquote.viewholder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.fragment.StockRankFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ApiStandIn;

/**
 * The quote home's stock rankings: the first tab is the gainers list (rank type 4, sub-type 1); its
 * page heads its columns "最新价" and "今日涨幅" (no middle column) and lists the "rise_today" rows
 * of the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class StockRankPageVHTest {

    @After
    public void tearDown() {
        RetrofitUtil.setScheme(null);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void firstTabListsTodaysGainers() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        StockRankPageVH holder = StockRankPageVH.Companion.getViewHolder(parent, activity.getSupportFragmentManager());
        parent.addView(holder.itemView);
        // Idling the main looper commits the fragment transactions, so the tab fragments have
        // views before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        // The first fragment is the gainers tab.
        StockRankFragment first = (StockRankFragment) activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = first.requireView().findViewById(R.id.recycler_view);
        // Polls for up to 10 seconds. Each pass idles the main looper so a response posted to it
        // is delivered, then sleeps 20 ms to let the request progress.
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getItemCount() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(4, holder.getStockType());
        assertEquals("最新价", ((TextView) first.requireView().findViewById(R.id.tv_price)).getText().toString());
        // The gainers page has no middle column, so tv_percent is GONE and not merely invisible.
        assertEquals(View.GONE, first.requireView().findViewById(R.id.tv_percent).getVisibility());
        assertEquals("今日涨幅", ((TextView) first.requireView().findViewById(R.id.tv_rate)).getText().toString());
    }
}
