/*
 * Opens single trade fragments in a bare FragmentActivity and checks what they show once the trade
 * server answers through ApiStandIn. The open helper builds the host, initialises TradeInitHelper
 * and ApiRetrofit, sets the arguments and commits the fragment synchronously. withoutRoute removes
 * one route from the server's stored routes for a failure test and restores the saved copy
 * afterwards. Answers are awaited with IPOOrderDetailFragmentTest.waitFor. Toasts and dialogs are
 * caught with a Shown taken just before the click that causes them.
 */
package com.sina.ggt.trade.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sina.fdzq.resource.view.PromptView;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.TradeInitHelper;
import com.sina.ggt.trade.WebViewActivity;
import com.sina.ggt.trade.account.AccountVerify;
import com.sina.ggt.trade.core.api.rx.ApiRetrofit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;
import cn.bravelix.perofficial.Shown;

/**
 * The trade pages that talk to the trade server: order details, the IPO tabs, the trade login and
 * the account upgrade (whose agreements open in the trade web page), against the stand-in server
 * (and its missing routes for the failures).
 */
@RunWith(RobolectricTestRunner.class)
public class GgtTradePagesTest {

    /**
     * Clears the system property named by ApiStandIn.URL_PROPERTY after each test, so a value left
     * there does not reach the next one.
     */
    @After
    public void tearDown() {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    /**
     * Each call builds a fresh host activity and runs the trade set-up again before the fragment
     * is added, so a test needs only its own ApiStandIn start.
     */
    private static <T extends Fragment> T open(T fragment, Bundle args) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TradeInitHelper.init(new IPOOrderDetailFragmentTest.TradeBase(host.getApplicationContext()));
        ApiRetrofit.createInstance(host.getApplicationContext(), host.getCacheDir());
        fragment.setArguments(args);
        // commitNow runs synchronously, so the returned fragment already has its view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Takes the route away (its request fails), runs the body, then restores the routes. */
    private static void withoutRoute(String route, ThrowingRunnable body) throws Exception {
        // Starts the server itself, so a test wrapped in withoutRoute needs no ApiStandIn.start of
        // its own.
        ApiStandIn server = ApiStandIn.start(0);
        JsonElement saved = server.store().get("routes");
        try {
            // The deep copy keeps saved untouched, so restoring it brings every route back, the
            // removed one included.
            JsonObject routes = saved.deepCopy().getAsJsonObject();
            routes.remove(route);
            server.store().set("routes", routes);
            body.run();
        } finally {
            // Runs even when body throws, so no later test sees the shortened routes.
            server.store().set("routes", saved);
        }
    }

    /**
     * Unlike Runnable, its run may throw checked exceptions; they pass up through withoutRoute to
     * the test method.
     */
    interface ThrowingRunnable {
        void run() throws Exception;
    }

    /**
     * Reads a TextView's text as a String; the cast fails if the id names another kind of view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void orderDetailsShowTheOrderAndItsFees() throws Exception {
        ApiStandIn.start(0);
        Bundle args = new Bundle();
        // orderNo selects the order to show; "A1" is passed as is.
        args.putString("orderNo", "A1");
        OrderDetailsFragment fragment = open(new OrderDetailsFragment(), args);
        View root = fragment.getView();
        // Waits until the name shows the expected value, then reads the other fields from the same
        // answer.
        IPOOrderDetailFragmentTest.waitFor(() -> "腾讯控股".equals(text(root, R.id.text_order_details_name)));
        assertEquals("00700.HK", text(root, R.id.text_order_details_symbol));
        assertEquals("买入", text(root, R.id.text_order_details_direct));
        // The fee row is looked up at the id of layout_order_details_1 plus one; it must be
        // visible, and its text1 must hold the fee's name.
        View fee = root.findViewById(R.id.layout_order_details_1 + 1);
        assertEquals(View.VISIBLE, fee.getVisibility());
        assertEquals("印花税", text(fee, android.R.id.text1));
        // The line text must mention the HKD currency.
        assertTrue(text(root, R.id.text_order_details_line).contains("HKD"));
    }

    @Test
    public void orderDetailsShowTheFailure() throws Exception {
        // The detail route is missing, so the request fails; no orderNo argument is given.
        withoutRoute("POST /api/1/order/detail", () -> {
            OrderDetailsFragment fragment = open(new OrderDetailsFragment(), new Bundle());
            PromptView prompt = fragment.getView().findViewById(R.id.promptView);
            String expected = fragment.getString(R.string.error_network_text);
            // Waits until the prompt's tips text shows the network error from the fragment's own
            // resources.
            IPOOrderDetailFragmentTest.waitFor(() -> expected.equals(text(prompt, R.id.common_tips_text)));
            assertEquals(expected, text(prompt, R.id.common_tips_text));
        });
    }

    @Test
    public void ipoTabsListTheNewShares() throws Exception {
        ApiStandIn.start(0);
        IPOTabFragment tabs = open(new IPOTabFragment(), null);
        // The tab's child fragments show up only after the commit, so they are awaited before the
        // search.
        IPOOrderDetailFragmentTest.waitFor(() -> !tabs.getChildFragmentManager().getFragments().isEmpty());
        IPOListFragment list = null;
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            // The last IPOListFragment found is kept; if there is none, list stays null and the
            // next line throws.
            if (f instanceof IPOListFragment) list = (IPOListFragment) f;
        }
        RecyclerView rows = list.getView().findViewById(R.id.recyclerView);
        IPOOrderDetailFragmentTest.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // Exactly one new share is listed, and the pager holds two pages.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(2, tabs.getView().<androidx.viewpager.widget.ViewPager>findViewById(R.id.pager).getAdapter().getCount());
        // the orders tab loads too: its answer is awaited so that it lands in this test
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            // Each IPOOrderDetailFragment child is awaited until it has rows.
            if (f instanceof IPOOrderDetailFragment) {
                RecyclerView orders = f.getView().findViewById(R.id.recyclerView);
                IPOOrderDetailFragmentTest.waitFor(() -> orders.getAdapter().getItemCount() > 0);
            }
        }
    }

    @Test
    public void tradeLoginKeepsTheTradeToken() throws Exception {
        ApiStandIn.start(0);
        TradeLoginFragment fragment = open(new TradeLoginFragment(), null);
        AccountVerify account = AccountVerify.getInstance(fragment.getContext());
        // Logs out first, so the token checked below must come from this login.
        account.logoutTrade();
        ((TextView) fragment.getView().findViewById(R.id.edit_content_login_password)).setText("123456");
        // dialog_common_left is the button that submits the password on this page.
        fragment.getView().findViewById(R.id.dialog_common_left).performClick();
        IPOOrderDetailFragmentTest.waitFor(account::isTradeLogin);
        // The kept token is the one the login route returns.
        assertEquals("T-42", account.getTradeToken());
    }

    @Test
    public void accountUpgradeShowsAFailedRequest() throws Exception {
        ApiStandIn.start(0);
        Bundle args = new Bundle();
        // With status "1", the button offers to open the upgrade and the agreement area is shown,
        // as the next two assertions check.
        args.putString("key_trade_account_upgrade_status", "1");
        AccountUpgradeFragment fragment = open(new AccountUpgradeFragment(), args);
        View root = fragment.getView();
        assertEquals(fragment.getString(R.string.mine_upgrade_button_open), text(root, R.id.btn_continue));
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_protocol).getVisibility());
        ((android.widget.CheckBox) root.findViewById(R.id.checkbox_user_agree)).setChecked(true);
        Shown tap = Shown.before();
        root.findViewById(R.id.btn_continue).performClick();
        String expected = fragment.getString(R.string.error_network_text);
        // Polls until the network error text is among the toasts shown since the tap.
        IPOOrderDetailFragmentTest.waitFor(() -> tap.toastTexts().contains(expected));
        assertTrue(tap.toastTexts().contains(expected));
    }

    @Test
    public void accountUpgradeOpensTheAuthorityAgreement() throws Exception {
        ApiStandIn.start(0);
        Bundle args = new Bundle();
        args.putString("key_trade_account_upgrade_status", "1");
        AccountUpgradeFragment fragment = open(new AccountUpgradeFragment(), args);
        fragment.getView().findViewById(R.id.layout_protocol_authority).performClick();
        // getNextStartedActivity returns the intent the click started; the test then builds the
        // WebViewActivity from that intent.
        Intent page = shadowOf(fragment.getActivity()).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        // Idles the looper so the web view's load has run.
        shadowOf(Looper.getMainLooper()).idle();
        WebView shown = web.findViewById(R.id.webView);
        // The web view must have loaded exactly the url extra of the intent.
        assertEquals(page.getStringExtra("url"), shadowOf(shown).getLastLoadedUrl());
    }

    @Test
    public void cashOutShowsTheAvailableCashAndRefusesMore() throws Exception {
        ApiStandIn.start(0);
        CashOutFragment fragment = open(new CashOutFragment(), null);
        View root = fragment.getView();
        // Waits for the receiver's name, which fills in from the server's answer.
        IPOOrderDetailFragmentTest.waitFor(() -> "张三".equals(text(root, R.id.edit_trade_cash_out_receiver)));
        assertEquals("港币HKD", text(root, R.id.text_trade_cash_out_ccy));
        assertEquals("港币", text(root, R.id.text_trade_cash_out_unit));
        ((TextView) root.findViewById(R.id.edit_trade_cash_out_amount)).setText("2000");
        Shown tap = Shown.before();
        root.findViewById(R.id.button_trade_place_submit).performClick();
        // The check follows the click with no wait, so the refusal toast must appear during the
        // click itself.
        assertEquals(fragment.getString(R.string.trade_cash_out_amount_out), tap.toastText());
    }

    @Test
    public void cashInShowsTheReceivingAccountAndAsksForTheTime() throws Exception {
        ApiStandIn.start(0);
        CashInFragment fragment = open(new CashInFragment(), null);
        View root = fragment.getView();
        // Waits for the receiving bank name, which fills in from the server's answer.
        IPOOrderDetailFragmentTest.waitFor(() -> "银行甲".equals(text(root, R.id.text_trade_cash_in_receiver_bank_name)));
        assertEquals("H-1", text(root, R.id.text_trade_cash_in_receiver_hkd_account));
        assertEquals("港币", text(root, R.id.text_trade_cash_in_ccy));
        assertEquals("张三", text(root, R.id.edit_trade_cash_in_sender));
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_trade_cash_in_bank).getVisibility());
        ((TextView) root.findViewById(R.id.edit_trade_cash_in_amount)).setText("100");
        Shown tap = Shown.before();
        root.findViewById(R.id.button_trade_cash_in_submit).performClick();
        assertEquals(fragment.getString(R.string.trade_cash_in_time_notnull), tap.toastText());
    }
}
