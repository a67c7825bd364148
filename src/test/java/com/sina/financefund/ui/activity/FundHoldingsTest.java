/*
 * Robolectric tests for the fund account's own screens, each loading from ApiStandIn: the holdings
 * list, the sellable funds with a fund's sell page, and the auto-invest plans. Each test starts
 * the server, builds the activity, and waits with Screens.until until the list adapter or a text
 * view has been filled. One test edits the store's fund_hold entry before the page is built. The
 * sell tests follow a click through the intent Robolectric recorded into the next page. tearDown
 * clears ApiStandIn.URL_PROPERTY after each test.
 */
package com.sina.financefund.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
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
 * The fund account's own screens load from the fund trade server: the holdings (header row plus
 * one row per fund held), the funds that can be sold and a fund's sell page, and the auto-invest
 * plans with their income.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class FundHoldingsTest {

    @After
    public void tearDown() {
        // This clears the server address property after each test, whether or not the test passed.
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void mainScreenListsTheFundsHeld() throws Exception {
        ApiStandIn.start(0);
        FundMainActivity activity = Robolectric.buildActivity(FundMainActivity.class, new Intent()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        Screens.until(() -> list.getAdapter() != null);
        // Three items are one header row plus one row per fund held, so the server's data holds
        // two funds.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void aHeldFundWithATypeCodeButNoTypeNameShowsItsRow() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        // The first held fund gets a fundtype code but no type name, and the entry is stored back
        // before the page is built so the page loads the changed answer.
        JsonObject hold = server.store().get("fund_hold").getAsJsonObject();
        hold.getAsJsonArray("data").get(0).getAsJsonObject().addProperty("fundtype", "1");
        server.store().set("fund_hold", hold);
        FundMainActivity activity = Robolectric.buildActivity(FundMainActivity.class, new Intent()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        Screens.until(() -> list.getAdapter() != null);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Position 1 is the first held fund, because position 0 is the header row. Creating and
        // binding the holder by hand builds that row without depending on which rows the list has
        // laid out.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.ll_fundmain_showtype_1).getVisibility());
    }

    @Test
    public void sellScreenListsTheSellableFunds() throws Exception {
        ApiStandIn.start(0);
        FundsSellMainActivity activity = Robolectric.buildActivity(FundsSellMainActivity.class, new Intent()).setup().get();
        ListView list = activity.findViewById(R.id.lv_sell_list);
        Screens.until(() -> list.getAdapter() != null);
        // One sellable fund is listed, so the empty-list tip is expected to be hidden.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_sell_emptip).getVisibility());
    }

    @Test
    public void sellButtonOpensTheFundsSellPageWhoseAccountRowOffersTheAccounts() throws Exception {
        ApiStandIn.start(0);
        FundsSellMainActivity activity = Robolectric.buildActivity(FundsSellMainActivity.class, new Intent()).setup().get();
        ListView list = activity.findViewById(R.id.lv_sell_list);
        Screens.until(() -> list.getAdapter() != null);
        // The row is built straight from the adapter to reach its sell button. The button must be
        // enabled for the click to open the fund's sell page.
        Button sell = list.getAdapter().getView(0, null, list).findViewById(R.id.btn_fund_sell);
        assertTrue(sell.isEnabled());
        sell.performClick();

        FundSellActivity page = Robolectric.buildActivity(FundSellActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView account = page.findViewById(R.id.tv_tosell_account);
        // The account row is filled only after the page's request answers, with text that contains
        // "尾号".
        Screens.until(() -> account.getText().toString().contains("尾号"));
        page.findViewById(R.id.rlPayAccount).performClick();
        // The account row starts its chooser for a result, so the intent is read with
        // getNextStartedActivityForResult. Its bankname extra names the bank of the account shown.
        Intent choice = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("招商银行", choice.getStringExtra("bankname"));
    }

    @Test
    public void autoInvestScreenShowsThePlansIncome() throws Exception {
        ApiStandIn.start(0);
        FundAutoInvestManageActivity activity = Robolectric.buildActivity(FundAutoInvestManageActivity.class, new Intent()).setup().get();
        TextView income = activity.findViewById(R.id.tv_total_income);
        Screens.until(() -> income.getText().toString().contains("1234.50"));
        // The text itself is the assert message, so a failure shows what the income view held.
        assertTrue(income.getText().toString(), income.getText().toString().contains("1234.50"));
    }

    @Test
    public void sellPageShowsTheFundsAccountAndSellRates() throws Exception {
        ApiStandIn.start(0);
        FundModel fund = new FundModel();
        fund.setFundcode("000001");
        fund.setTradeacco("T1");
        // The fund model goes along as an extra with its code and trade account T1, as the sell
        // list passes it.
        Intent intent = new Intent().putExtra("fundcode", "000001").putExtra("fundModel", fund);
        FundSellActivity activity = Robolectric.buildActivity(FundSellActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_tosell_fundname);
        Screens.until(() -> name.getText().length() > 0);
        assertEquals("华夏成长混合", name.getText().toString());
        assertEquals("招商银行 (尾号 1234)", ((TextView) activity.findViewById(R.id.tv_tosell_account)).getText().toString());
        TextView rates = activity.findViewById(R.id.tvRateSummary);
        Screens.until(() -> rates.getText().toString().contains("1.5%"));
        // The summary must end with the sell rate range, lowest to highest: "0.0% - 1.5%".
        assertTrue(rates.getText().toString(), rates.getText().toString().endsWith("0.0% - 1.5%"));
    }
}
