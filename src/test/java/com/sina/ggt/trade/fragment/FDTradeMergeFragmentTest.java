/*
 * Runs MainActivity with its trade tab against ApiStandIn and checks the position list, its prompt
 * and the total asset. Before each activity is built, every test prepares the same process-wide
 * singletons in one order: TradeInitHelper, ApiRetrofit and TradeHelper's quote cache, plus
 * AccountVerify's trade login in the first two tests. Those two tests wait for the list to hold a
 * header and one position. The third removes the portfolio route from the server's stored routes
 * so the request fails, and puts the saved routes back in finally. Tear-down reads TradeHelper's
 * listener through reflection and removes it from the shared ConnectionManager.
 */
package com.sina.ggt.trade.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sina.ggt.trade.account.AccountVerify;
import com.sina.ggt.trade.core.api.rx.ApiRetrofit;
import com.sina.ggt.trade.MainActivity;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.TradeHelper;
import com.sina.ggt.trade.TradeInitHelper;
import com.sina.ggt.trade.dialog.CommonBigAlertDialog;

import cn.bravelix.perofficial.Shown;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiStandIn;

/** The trade tab (MainActivity hosting FDTradeMergeFragment) lists the account's positions and its assets. */
@RunWith(RobolectricTestRunner.class)
public class FDTradeMergeFragmentTest {

    @After
    public void tearDown() throws Exception {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
        // TradeHelper's listener stays on the process-wide quote connection: take it off again.
        java.lang.reflect.Field listener = TradeHelper.class.getDeclaredField("messageListener");
        // setAccessible lets the test read the field whatever its visibility; the value comes from
        // the same TradeHelper singleton the tests initialised.
        listener.setAccessible(true);
        com.lorneza.socketprovider.ConnectionManager.getInstance()
                .removeListener((com.lorneza.socketprovider.listener.MessageListener) listener.get(TradeHelper.getInstance()));
    }

    @Test
    public void showsThePositionsOfTheTradeAccount() throws Exception {
        ApiStandIn.start(0);
        TradeInitHelper.init(new IPOOrderDetailFragmentTest.TradeBase(RuntimeEnvironment.getApplication()));
        ApiRetrofit.createInstance(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        TradeHelper.getInstance().init(); // the quote cache the position rows read
        // Logs the trade account in before MainActivity is built; the failure test leaves this
        // step out.
        AccountVerify.getInstance(RuntimeEnvironment.getApplication()).loginTrade("trade-token");
        org.robolectric.android.controller.ActivityController<MainActivity> page = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = page.get();

        RecyclerView list = activity.findViewById(R.id.list_trade_tab_content_position);
        // Polls for exactly two items rather than any rows, since the header alone already gives
        // one.
        IPOOrderDetailFragmentTest.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount()); // the header and the one position
        // With a position present, the prompt view is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.promptView_trade_content_position).getVisibility());
        // The total asset is formatted with thousands separators and two decimals.
        assertEquals("1,000.00", ((TextView) activity.findViewById(R.id.text_trade_total_asset)).getText().toString());
        page.pause().stop().destroy(); // its quote subscriptions end with the page
    }

    @Test
    public void theNetAssetLabelOpensItsExplanation() throws Exception {
        ApiStandIn.start(0);
        TradeInitHelper.init(new IPOOrderDetailFragmentTest.TradeBase(RuntimeEnvironment.getApplication()));
        ApiRetrofit.createInstance(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        TradeHelper.getInstance().init();
        AccountVerify.getInstance(RuntimeEnvironment.getApplication()).loginTrade("trade-token");
        org.robolectric.android.controller.ActivityController<MainActivity> page = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = page.get().findViewById(R.id.list_trade_tab_content_position);
        // Waits for the positions, so the page has finished its first load before the label is
        // tapped.
        IPOOrderDetailFragmentTest.waitFor(() -> list.getAdapter().getItemCount() == 2);

        // Taken before the click, so tap.dialog can pick up the dialog the click opens.
        Shown tap = Shown.before();
        page.get().findViewById(R.id.text_trade_total_asset_label).performClick();
        // Asked for by class; assertNotNull then checks that a dialog of that type was shown.
        CommonBigAlertDialog dialog = tap.dialog(CommonBigAlertDialog.class);
        assertNotNull(dialog);
        assertEquals("净资产", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        page.pause().stop().destroy();
    }

    @Test
    public void showsTheFailedPortfolioRequestInThePrompt() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        // The original routes are kept so that finally can put them back untouched.
        JsonElement saved = server.store().get("routes");
        try {
            // no portfolio route: the request fails
            JsonObject routes = saved.deepCopy().getAsJsonObject();
            // deepCopy leaves saved unchanged; only the copy loses the portfolio route.
            routes.remove("POST /api/1/order/portfolio");
            // The routes are replaced before any trade set-up, so the very first portfolio request
            // already meets the missing route.
            server.store().set("routes", routes);
            TradeInitHelper.init(new IPOOrderDetailFragmentTest.TradeBase(RuntimeEnvironment.getApplication()));
            ApiRetrofit.createInstance(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
            TradeHelper.getInstance().init();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

            View prompt = activity.findViewById(R.id.promptView_trade_content_position);
            View tips = prompt.findViewById(R.id.common_tips_text); // the prompt's message, shown on a failure
            // isShown is true only when the view and all its ancestors are visible, so the wait
            // also covers the prompt itself showing.
            IPOOrderDetailFragmentTest.waitFor(tips::isShown);
            assertEquals(true, tips.isShown());
            // Only the header remains: the item count minus one gives zero positions.
            assertEquals(0, ((RecyclerView) activity.findViewById(R.id.list_trade_tab_content_position)).getAdapter().getItemCount() - 1);
        } finally {
            // Restoring the routes in finally keeps later tests served by the full set even when
            // an assertion fails.
            server.store().set("routes", saved);
        }
    }
}
