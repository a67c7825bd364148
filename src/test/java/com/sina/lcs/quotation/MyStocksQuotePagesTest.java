/*
 * Starts ApiStandIn and a quote socket server fed from the stub store file, initialises the app's
 * modules, and opens the my-stocks list fragment for group -1 inside a bare activity. The first
 * test taps each row and opens the quote page that the tap started, waiting for its title and
 * price text. The second empties the group's stock list and expects the strategy card instead.
 * Every controller a test opens goes into a shared list, so tearDown can destroy the activities
 * before the socket is closed.
 */
package com.sina.lcs.quotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.asocket.AQuoteManager;
import com.sina.lcs.quotation.optional.ui.tab.NewMyStockListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import cn.bravelix.perofficial.LCSApp;
import standin.ApiStandIn;
import standin.JsonStore;
import standin.QuoteSocketStandIn;

/**
 * The stocks of the my-stocks tab open, each on a tap on its row, on their own quote page, which
 * shows the stock's name and price as the quote socket answers them.
 */
@RunWith(RobolectricTestRunner.class)
public class MyStocksQuotePagesTest {
    private QuoteSocketStandIn quotes;
    /**
     * Holds the controllers of all activities a test opens, in opening order; tearDown walks this
     * list to end their lifecycles.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        // The quote socket server serves data from the stub store file, and that path is resolved
        // against the working directory of the test run.
        quotes = QuoteSocketStandIn.start(0, JsonStore.load(Paths.get("stubs/standin/store.json")));
        // a connection that an earlier test left open would take the subscriptions to its server
        AQuoteManager.getInstance().disConnect();
        LCSApp.getInstance().init();
    }

    @After
    public void tearDown() throws Exception {
        // the pages give their quote subscriptions back
        for (ActivityController<?> controller : opened) {
            // This runs before the disconnect and the socket stop below, so the pages are torn
            // down while the connection still exists.
            controller.pause().stop().destroy();
        }
        AQuoteManager.getInstance().disConnect();
        quotes.stop();
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void eachStockOpensOnItsOwnNameAndPrice() throws Exception {
        // the list of the default group, as NewMyStockTabFragment places it
        ActivityController<AppCompatActivity> tab = Robolectric.buildActivity(AppCompatActivity.class).setup();
        opened.add(tab);
        NewMyStockListFragment list = NewMyStockListFragment.build(0);
        // The group id is set before commitNow attaches the fragment.
        list.setGroupId("-1");
        tab.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView names = list.requireView().findViewById(R.id.rcNameList);
        // Waits up to 100 rounds of 100 ms, about ten seconds, for at least two rows, idling the
        // main looper each round.
        for (int i = 0; i < 100 && names.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A RecyclerView creates its child rows only during layout, so without measure and layout
        // getChildAt would return null.
        names.measure(0, 0);
        names.layout(0, 0, 1000, 1000);

        assertEquals("贵州茅台 1688.00", nameAndPrice(tab.get(), names.getChildAt(0)));
        assertEquals("平安银行 10.52", nameAndPrice(tab.get(), names.getChildAt(1)));
    }

    @Test
    public void anEmptyListShowsTheStrategyCardsAndLaysOut() throws Exception {
        // Before the fragment loads, the group -1 list in the ApiStandIn started here is replaced
        // with an empty array.
        ApiStandIn.start(0).store().set("optional_group_stocks.-1.list", new JsonArray());
        ActivityController<AppCompatActivity> tab = Robolectric.buildActivity(AppCompatActivity.class).setup();
        opened.add(tab);
        NewMyStockListFragment list = NewMyStockListFragment.build(0);
        list.setGroupId("-1");
        tab.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        TextView card = null;
        for (int i = 0; i < 100 && card == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            card = list.requireView().findViewById(R.id.tvIntroduce);
        }
        assertEquals("MACD金叉 短线走强", card.getText().toString());
        // the card's pager under the card's frame, as a phone lays the tab out
        View decor = tab.get().getWindow().getDecorView();
        // Measuring the whole window at exactly 1080 by 1920 checks that the card gets a non-zero
        // width in a full layout pass.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        assertTrue(card.getMeasuredWidth() > 0);
    }

    /** Taps the stock's row, opens the quote page it starts and waits for the name and price. */
    private String nameAndPrice(AppCompatActivity tab, View row) throws InterruptedException {
        row.performClick();
        ActivityController<QuotationDetailActivity> page =
                Robolectric.buildActivity(QuotationDetailActivity.class, shadowOf(tab).getNextStartedActivity()).setup();
        opened.add(page);
        String shown = "";
        // The pattern wants a name with no spaces, one space, then digits and dots, so the
        // starting empty string never matches. After ten seconds the method returns whatever was
        // shown, and the caller's assertion reports it.
        for (int i = 0; i < 100 && !shown.matches("\\S+ [0-9.]+"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            shown = ((TextView) page.get().findViewById(R.id.lcs_title)).getText() + " "
                    + ((TextView) page.get().findViewById(R.id.tv_current_price_a)).getText();
        }
        return shown;
    }
}
