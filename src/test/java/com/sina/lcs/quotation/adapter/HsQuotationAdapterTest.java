package com.sina.lcs.quotation.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.bravelix.perofficial.ui.fragment.BaseWebViewFragment;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.sina.lcs.quotation.fragment.ProductFundsFragment;
import com.sina.lcs.quotation.fragment.ProductGGNewsFragment;
import com.sina.lcs.quotation.fragment.ProductGmgNewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The tabs under a quote page: an A-share stock gets highlights, money flow, research and
 * announcements; a HK/US stock gets news, announcements and finance; a HK/US index only news.
 */
@RunWith(RobolectricTestRunner.class)
public class HsQuotationAdapterTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void aShareStockGetsFourTabsWithItsMoneyFlow() {
        HsQuotationAdapter adapter = new HsQuotationAdapter(activity, Stock.buildStock("sh600519", "贵州茅台"));

        assertEquals(Arrays.asList("亮点", "资金", "研报", "公告"), adapter.getTitles());
        Fragment funds = adapter.createFragment(1);
        assertTrue(funds instanceof ProductFundsFragment);
        assertEquals("600519", funds.getArguments().getString("STOCK_SYMBOL"));
        Fragment highlights = adapter.createFragment(0);
        assertTrue(highlights instanceof BaseWebViewFragment);
        assertTrue(highlights.getArguments().getString("url").endsWith("symbol=600519"));
    }

    @Test
    public void hongKongStockAndIndexTabs() {
        GmgQuotationAdapter stock = new GmgQuotationAdapter(activity, Stock.buildStock("hk00700", "腾讯控股"));
        assertEquals(Arrays.asList("资讯", "公告", "财务"), stock.getTitles());
        Fragment announcements = stock.createFragment(1);
        assertTrue(announcements instanceof ProductGmgNewsFragment);
        assertEquals(1, announcements.getArguments().getInt("type"));

        Stock hsi = new Stock();
        hsi.market = "HKINDEX";
        hsi.symbol = "HSI";
        GmgQuotationAdapter index = new GmgQuotationAdapter(activity, hsi);
        assertEquals(Arrays.asList("资讯"), index.getTitles());
        assertTrue(index.createFragment(0) instanceof ProductGGNewsFragment);
    }
}
