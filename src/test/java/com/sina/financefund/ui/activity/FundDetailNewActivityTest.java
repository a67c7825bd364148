/*
 * Robolectric tests that open FundDetailNewActivity for fund 000001 with ApiStandIn running. Each
 * waits with Screens.until for the asynchronous answers to fill a view, then checks the name,
 * type, net value, today's estimate or the heavy-holdings row. One test rewrites the server
 * store's intraday-estimate entry before the page is built, so the page loads the changed answer.
 * Another follows the holdings row's click through the recorded intent into
 * FundDetailHeavilyActivity. tearDown clears ApiStandIn.URL_PROPERTY after each test.
 */
package com.sina.financefund.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;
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
 * The fund detail page (opened with the fund code from lists and results) shows the fund's trade info
 * and its heavy holdings, whose row opens their page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class FundDetailNewActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void showsTheFundsNameTypeAndNetValue() throws Exception {
        ApiStandIn.start(0);
        Intent intent = new Intent().putExtra("fundcode", "000001").putExtra("isMoneyFund", false);
        FundDetailNewActivity activity = Robolectric.buildActivity(FundDetailNewActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_funddetail_name);
        Screens.until(() -> name.getText().length() > 0);
        assertEquals("华夏成长混合", name.getText().toString());
        assertEquals("混合型", ((TextView) activity.findViewById(R.id.tv_funddetail_codetype)).getText().toString());
        // The expected text is built from the string resource formatted with "1.2345", so the
        // check follows the resource's wording and only pins the value.
        assertEquals(activity.getString(R.string.funddetail_nav, "1.2345"),
                ((TextView) activity.findViewById(R.id.tv_funddetail_nav)).getText().toString());
    }

    @Test
    public void showsTheFundsEstimatedNetValueOfToday() throws Exception {
        ApiStandIn.start(0);
        Intent intent = new Intent().putExtra("fundcode", "000001").putExtra("isMoneyFund", false);
        FundDetailNewActivity activity = Robolectric.buildActivity(FundDetailNewActivity.class, intent).setup().get();
        // The condition tests for null first, since findViewById may not find the estimate view
        // yet; the && keeps getText from running on null.
        Screens.until(() -> activity.findViewById(R.id.tv_fundpredict_value) != null
                && ((TextView) activity.findViewById(R.id.tv_fundpredict_value)).getText().length() > 0);
        assertEquals("估算净值:1.2368", ((TextView) activity.findViewById(R.id.tv_fundpredict_value)).getText().toString());
    }

    @Test
    public void anEstimateWithNoPointsYetShowsTheBaseValue() throws Exception {
        // The started server exposes its store, whose entries are the answers it serves; setting
        // one before the activity is built changes what the page receives.
        ApiStandIn server = ApiStandIn.start(0);
        // Before trading starts the estimate has yesterday's value and no points.
        server.store().set("fund_intraday_estimates.000001", new JsonPrimitive("({\"yes\":\"1.2345\",\"detail\":\"\"})"));
        Intent intent = new Intent().putExtra("fundcode", "000001").putExtra("isMoneyFund", false);
        FundDetailNewActivity activity = Robolectric.buildActivity(FundDetailNewActivity.class, intent).setup().get();
        Screens.until(() -> activity.findViewById(R.id.tv_fundpredict_avg) != null
                && ((TextView) activity.findViewById(R.id.tv_fundpredict_avg)).getText().length() > 0);
        // With an empty detail, the average view falls back to the "yes" value 1.2345 instead of
        // staying empty.
        assertEquals("1.2345", ((TextView) activity.findViewById(R.id.tv_fundpredict_avg)).getText().toString());
    }

    @Test
    public void holdingsRowOpensTheFundsHeavyHoldings() throws Exception {
        ApiStandIn.start(0);
        Intent intent = new Intent().putExtra("fundcode", "000001").putExtra("isMoneyFund", false);
        FundDetailNewActivity activity = Robolectric.buildActivity(FundDetailNewActivity.class, intent).setup().get();
        TextView holdings = activity.findViewById(R.id.tv_funddetail_hv);
        Screens.until(() -> holdings.getText().length() > 0);
        // The holdings are joined with a comma after each name, so the two names give "贵州茅台,五粮液,"
        // with a trailing comma.
        assertEquals("贵州茅台,五粮液,", holdings.getText().toString());

        activity.findViewById(R.id.ll_funddetail_hvroot).performClick();
        // The click records the started intent at once, so no wait is needed.
        // getNextStartedActivity consumes that intent, and it is then used to build the holdings
        // page.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        FundDetailHeavilyActivity heavily = Robolectric.buildActivity(FundDetailHeavilyActivity.class, opened).setup().get();
        ListView list = heavily.findViewById(R.id.lv_funddetail_heavily);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The adapter's count includes the list's header rows, so those are subtracted to count
        // only data rows.
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount());   // the two holdings and the rest
    }
}
