/*
 * Builds an AvgChartPage for sz 000002 inside a FrameLayout and resumes it for the avg line. It
 * then pushes one DYNA quote into GlobalCommonStockCache and reads the page's chart data straight
 * back. The looper is never idled, so the page must apply the update synchronously. The page is
 * destroyed at the end for the same line type.
 */
package com.sina.lcs.quotation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.sina.lcs.viewmodels.VMDyna;
import com.sina.lcs.quotation.GlobalCommonStockCache;
import com.sina.lcs.quotation.enums.SocketMsgType;
import com.sina.lcs.stock_chart.model.CategoryInfo;
import com.sina.lcs.stock_chart.model.LineType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The intraday page, once shown, draws the live quotes of its stock: a price line and an
 * average-price line, and a volume bar under them.
 */
@RunWith(RobolectricTestRunner.class)
public class AvgChartPageTest {

    @Test
    public void shownPageDrawsLiveQuoteAsPriceAndAverageLines() {
        Context context = RuntimeEnvironment.getApplication();
        CategoryInfo category = new CategoryInfo();
        category.setMarketCode("sz", "000002");
        AvgChartPage page = new AvgChartPage(null, category, false);
        page.buildView(context, new FrameLayout(context), null);
        page.onResume(LineType.avg);

        MCommonStockInfo info = new MCommonStockInfo("sz", "000002");
        // The price line should take lastPrice 10.5. The average line should take amount over
        // volume: 10400 / 1000 = 10.4.
        info.preClosePrice = 10;
        info.dyna = new VMDyna();
        info.dyna.lastPrice = 10.5;
        info.dyna.volume = 1000;
        info.dyna.amount = 10400;
        GlobalCommonStockCache.getInstance().update("sz", "000002", info, SocketMsgType.DYNA);

        ILineDataSet price = page.getAvgChartView().getLineData().getDataSetByLabel("价格", false);
        ILineDataSet avg = page.getAvgChartView().getLineData().getDataSetByLabel("均价", false);
        assertNotNull(price);
        assertEquals(10.5f, price.getEntryForIndex(0).getY(), 1e-4);
        assertEquals(10.4f, avg.getEntryForIndex(0).getY(), 1e-4);
        // The first volume bar equals the quote's volume of 1000.
        assertEquals(1000f, page.getAvgVolumeView().getBarData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0);
        page.onDestroyView(LineType.avg);
    }
}
