package com.sina.ggt.quote.quote.quotelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.calrinor.gmgquote.R;
import com.calrinor.gmgquote.quote.quotelist.hushen.QuoteFragment;
import com.calrinor.gmgquote.quote.widget.OptionalStockPagerTitleIndicator;
import com.sina.lcs.quotation.fragment.QuotationlistFragment;
import com.sina.lcs.quotation.model.MarketType;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

/** The market lists page: four titles over four pages, Hong Kong first and the A-share page last. */
@RunWith(RobolectricTestRunner.class)
public class QuoteListMainFragmentTest {

    @After
    public void tearDown() {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void showsTheMarketTitlesAndPages() throws Exception {
        ApiStandIn.start(0);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuoteListMainFragment fragment = new QuoteListMainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ViewPager pager = fragment.getView().findViewById(R.id.vp_quote_list_main);
        assertEquals(4, pager.getAdapter().getCount());
        QuoteListMainPageAdapter adapter = (QuoteListMainPageAdapter) pager.getAdapter();
        assertEquals(MarketType.HK, adapter.getItem(0).getArguments().getSerializable("key_page_type"));
        assertTrue(adapter.getItem(0) instanceof QuotationlistFragment);
        assertTrue(adapter.getItem(3) instanceof QuoteFragment);

        CommonNavigator navigator = (CommonNavigator) ((MagicIndicator) fragment.getView().findViewById(R.id.indicator)).getNavigator();
        assertEquals(4, navigator.getAdapter().getCount());
        assertEquals("港股", ((OptionalStockPagerTitleIndicator) navigator.getAdapter().getTitleView(host, 0)).getText());
    }
}
