/*
 * Reaches the trade confirmation page in three ways: by a row click on the trade records list, by
 * a child row of the buy page's expandable list, and directly from a FundModel put in the intent.
 * In the first two, the confirmation activity is built from the intent the source page started,
 * read with getNextStartedActivity. The cancel page is built the same way from the intent the
 * confirmation page starts. The cancel button is expected gone for a record and visible for a
 * pending application. tearDown clears the ApiStandIn.URL_PROPERTY property after each test.
 */
package com.sina.financefund.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrezo.framework.FrameworkApp;
import com.sina.financefund.R;
import com.sina.financefund.Screens;
import com.sina.financefund.model.FundModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ApiStandIn;

/**
 * A trade opens its confirmation page from the trade records and from the buy page's trade
 * applications; a pending application's cancel button opens the cancel page with the trade.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class TradeConfirmActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void recordRowOpensTheConfirmedTrade() throws Exception {
        ApiStandIn.start(0);
        TradeRecordActivity records = Robolectric.buildActivity(TradeRecordActivity.class, new Intent()).setup().get();
        ListView list = records.findViewById(R.id.content_list);
        Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount());
        // Positions in performItemClick count header views, so the first data row sits at
        // getHeaderViewsCount().
        int first = list.getHeaderViewsCount();
        // The row view, position and id passed are the adapter's own for that position, the same
        // arguments a tap on the row would give.
        list.performItemClick(list.getAdapter().getView(first, null, list), first, list.getAdapter().getItemId(first));

        TradeConfirmActivity trade = Robolectric.buildActivity(TradeConfirmActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        assertEquals("华夏成长混合", ((TextView) trade.findViewById(R.id.fund_abbreviation_txt)).getText().toString());
        // For this record the cancel button is GONE, so it takes no room in the layout.
        assertEquals(View.GONE, trade.findViewById(R.id.cancle_order).getVisibility());
    }

    @Test
    public void pendingApplicationCanBeCancelled() throws Exception {
        ApiStandIn.start(0);
        // As FundMainActivity.turn2BuyActivity opens it.
        FundsBuyMainActivity buy = Robolectric.buildActivity(FundsBuyMainActivity.class,
                new Intent().putExtra("buyType", 1)).setup().get();
        ExpandableListView list = buy.findViewById(R.id.lv_query_listview);
        // The adapter may be null right after setup. Once it is set, group 0 must be the trade
        // applications group.
        Screens.until(() -> list.getExpandableListAdapter() != null);
        assertEquals("交易申请", list.getExpandableListAdapter().getGroup(0));
        // getPackedPositionForChild packs group 0 and child 0 into one long, and
        // getFlatListPosition turns that into the row index the list's adapter uses for the click.
        int row = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));

        TradeConfirmActivity trade = Robolectric.buildActivity(TradeConfirmActivity.class,
                shadowOf(buy).getNextStartedActivity()).setup().get();
        View cancel = trade.findViewById(R.id.cancle_order);
        // The cancel button shows here, and clicking it starts the cancel page, which is built
        // from that intent and shows the same fund name.
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        TradeCancleActivity cancelPage = Robolectric.buildActivity(TradeCancleActivity.class,
                shadowOf(trade).getNextStartedActivity()).setup().get();
        assertEquals("华夏成长混合", ((TextView) cancelPage.findViewById(R.id.fund_abbreviation_txt)).getText().toString());
    }

    @Test
    public void failedTradeSaysItFailed() throws Exception {
        ApiStandIn.start(0);
        // The FundModel is built by hand with cancel flag "0", confirm flag "0" and a failed
        // confirm type, and the page must show the failed status text.
        FundModel fund = new FundModel();
        fund.setFundname("华夏成长混合");
        fund.setFundcode("000001");
        fund.setCallingcode("022");
        fund.setApplysum("1000");
        fund.setCancelflag("0");
        fund.setConfirmflag("0");   // 交易失败
        fund.setConfirmtype("确认失败");
        // The model goes straight into the intent under the TradeConfirmActivity.FUND key rather
        // than coming from a list click.
        TradeConfirmActivity trade = Robolectric.buildActivity(TradeConfirmActivity.class,
                new Intent().putExtra(TradeConfirmActivity.FUND, fund)).setup().get();
        assertEquals("交易失败", ((TextView) trade.findViewById(R.id.trade_step_status_txt)).getText().toString());
    }
}
