/*
 * Robolectric tests for three sub-pages of the fund detail: bonus history, fee rates, and the
 * fund's facts. Each test starts ApiStandIn, builds the page with the extras it reads, and waits
 * with Screens.until until the answer has filled a list or view before asserting. tearDown clears
 * ApiStandIn.URL_PROPERTY after each test.
 */
package com.sina.financefund.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrezo.framework.FrameworkApp;
import com.sina.financefund.R;
import com.sina.financefund.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ApiStandIn;

/**
 * The fund detail's sub pages (opened from FundDetailActivity) load from the fund info and trade
 * servers: the bonus history, the purchase and redemption fee rows, and the fund's facts and managers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class FundInfoScreensTest {

    @After
    public void tearDown() {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void bonusPageListsTheBonusHistory() throws Exception {
        ApiStandIn.start(0);
        // The bonus page takes the fund code under the extra "symbol", not "fundcode" as the other
        // pages do.
        Intent intent = new Intent().putExtra("symbol", "000001");
        FundDetailBonusActivity activity = Robolectric.buildActivity(FundDetailBonusActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_funddetail_bonus);
        Screens.until(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());   // the two bonuses and their total
    }

    @Test
    public void ratePageShowsThePurchaseAndRedemptionFees() throws Exception {
        ApiStandIn.start(0);
        Intent intent = new Intent().putExtra("fundcode", "000001").putExtra("declarestate", "1")
                .putExtra("withdrawstate", "1").putExtra("minvalue", "100");
        FundDetailRateActivity activity = Robolectric.buildActivity(FundDetailRateActivity.class, intent).setup().get();
        LinearLayout buy = activity.findViewById(R.id.ll_funddetail_rate_root);
        LinearLayout sell = activity.findViewById(R.id.ll_funddetail_rate_droot);
        // The fee rows are added to these layouts only after the answer arrives, so the test waits
        // for the first purchase row.
        Screens.until(() -> buy.getChildCount() > 0);
        // The first purchase row's value is "1.50%"; the first redemption row's key is the holding
        // period "7日~30日".
        assertEquals("1.50%", ((TextView) buy.getChildAt(0).findViewById(R.id.tv_ratev)).getText().toString());
        assertEquals("7日~30日", ((TextView) sell.getChildAt(0).findViewById(R.id.tv_ratek)).getText().toString());
    }

    @Test
    public void morePageShowsTheFundsFactsAndManagers() throws Exception {
        ApiStandIn.start(0);
        Intent intent = new Intent().putExtra("fundcode", "000001").putExtra("fundtype", "混合型").putExtra("fundrisk", "中风险");
        FundDetailMoreActivity activity = Robolectric.buildActivity(FundDetailMoreActivity.class, intent).setup().get();
        TextView fullName = activity.findViewById(R.id.tv_funddetail_fullname);
        Screens.until(() -> fullName.getText().length() > 0);
        assertEquals("华夏成长证券投资基金", fullName.getText().toString());
        // The scale is shown as the number, a space and the unit: "12.5 亿元".
        assertEquals("12.5 亿元", ((TextView) activity.findViewById(R.id.tv_funddetail_scale)).getText().toString());
        // The one manager's name is expected with two trailing spaces after it, as the page writes
        // it.
        assertEquals("张经理  ", ((TextView) activity.findViewById(R.id.tv_funddetail_manager)).getText().toString());
    }
}
