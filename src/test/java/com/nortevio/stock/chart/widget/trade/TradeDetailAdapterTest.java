package com.nortevio.stock.chart.widget.trade;

import static org.junit.Assert.assertEquals;

import com.nortevio.stock.chart.model.TradeDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TradeDetailAdapterTest {

    private static TradeDetail trade(String time) {
        TradeDetail detail = new TradeDetail();
        detail.time = "2020-03-02 " + time;
        return detail;
    }

    @Test
    public void liveTradesAreMergedNewestFirstWithoutRepeatingKnownOnes() {
        TradeDetailAdapter adapter = new TradeDetailAdapter();
        adapter.setDetails(new ArrayList<>(Arrays.asList(trade("10:00:05"), trade("10:00:03"))));

        // a live push that overlaps the head: only the newer trade goes on top
        adapter.prependDetails(Arrays.asList(trade("10:00:07"), trade("10:00:05")), true);
        // an older page that overlaps the tail: only the older trade goes below
        adapter.appendDetails(Arrays.asList(trade("10:00:03"), trade("10:00:01")), true);

        List<String> times = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            times.add(adapter.getDetail(i).getTime());
        }
        assertEquals(Arrays.asList("10:00:07", "10:00:05", "10:00:03", "10:00:01"), times);
    }
}
