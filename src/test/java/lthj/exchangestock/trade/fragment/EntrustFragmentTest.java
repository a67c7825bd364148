/*
 * Opens EntrustFragment inside LthjTradePagesTest.Host, with a stock already handed over through
 * onDataChanged, and waits for the quote to fill the page. An order goes through submit, which
 * types the quantity and confirms the summary dialog. submit returns a Shown mark taken just
 * before that confirmation, so each test can find the dialogs or toasts that follow. Store answers
 * are swapped per test through answer and put back in tearDown, and waitFor drains the main looper
 * while it polls.
 */
package lthj.exchangestock.trade.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrezo.framework.network.httpserver.HostConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.bravelix.perofficial.Shown;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.config.TradeConfig;
import lthj.exchangestock.trade.db.entity.UserSetting;
import lthj.exchangestock.trade.entity.EntrustStock;
import standin.ApiStandIn;

/**
 * The order page against the stand-in trade server: a stock handed to the page gets its quote
 * (price, limits, five levels, the default limit price), a confirmed order (after the stock's
 * warning) is placed and its state queried, and a refused order shows the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class EntrustFragmentTest {

    /**
     * Set by each test, since each test starts its own server. tearDown uses it to restore the
     * swapped answers.
     */
    private ApiStandIn server;
    private final Map<String, JsonElement> kept = new HashMap<>();

    @After
    public void tearDown() {
        kept.forEach((key, value) -> server.store().set(key, value));
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
    }

    @Test
    public void aStockGetsItsQuoteAndAConfirmedOrderIsPlacedAndTracked() throws Exception {
        server = ApiStandIn.start(0);
        // the store's stock, with a warning
        JsonObject quote = server.store().get("lthj_quote").getAsJsonObject();
        // A warnData text on the quote makes the page ask for a warning confirmation after the
        // order summary.
        quote.addProperty("warnData", "风险警示股票");
        answer("lthj_quote", quote);
        final View page = openWithStock();
        // The first child of the price row shows the current price.
        final TextView price = (TextView) ((LinearLayout) page.findViewById(R.id.xct_lthj_id_entrust_price_ver)).getChildAt(0);
        final EditText entrustPrice = page.findViewById(R.id.xct_lthj_id_entrust_buy_stockprice);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 10.51 in the entry box is the default limit price. Only when both this field and
                // the price are filled has the quote been applied.
                return "10.50".equals(price.getText().toString()) && "10.51".equals(entrustPrice.getText().toString());
            }
        });
        assertEquals("11.00", ((TextView) page.findViewById(R.id.xct_lthj_id_entrust_buy_stockupprice)).getText().toString());
        // The first child of the five-level block holds the sell rows. The row at index 4 shows
        // 10.51, the same price the entry box was given.
        ViewGroup sellLevels = (ViewGroup) ((ViewGroup) page.findViewById(R.id.xct_lthj_id_entrust_buy_fivequot_llayout)).getChildAt(0);
        assertEquals("10.51", ((TextView) sellLevels.getChildAt(4)
                .findViewById(R.id.xct_lthj_mt_id_buycoupon2repay_fivequot_items_price)).getText().toString());

        // submit's mark comes before the summary was confirmed, so dialog() finds the warning that
        // the confirmation brings up.
        AlertDialog warning = submit(page).dialog(AlertDialog.class);
        assertTrue(shadowOf(warning).getMessage().toString().contains("风险警示股票"));
        // A fresh mark is taken before the warning is accepted, so the order's toast is looked for
        // only among what follows.
        Shown warned = Shown.before();
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        final LinearLayout state = page.findViewById(R.id.xct_lthj_id_entrust_buy_query);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the state area to grow past one child and to show 已报, the state
                // queried for the placed order.
                return state.getChildCount() > 1 && shows(state, "已报");
            }
        });
        // The toast carries the contract number 10086 from the store's order answer.
        assertTrue(warned.toastTexts().contains("委托已提交，合同号：10086"));
    }

    @Test
    public void aRefusedOrderShowsTheServersMessage() throws Exception {
        server = ApiStandIn.start(0);
        // Swapping lthj_entrust makes only the order fail. The quote is still answered from the
        // store.
        answer("lthj_entrust", JsonParser.parseString("{\"resCode\": -1, \"m_strErrMsg\": \"可用资金不足\"}"));
        final View page = openWithStock();
        final EditText entrustPrice = page.findViewById(R.id.xct_lthj_id_entrust_buy_stockprice);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "10.51".equals(entrustPrice.getText().toString());
            }
        });
        submit(page);
        final LinearLayout state = page.findViewById(R.id.xct_lthj_id_entrust_buy_query);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(state, "可用资金不足");
            }
        });
        // With tracking on, the refusal is also marked 委托失败 in the state area.
        assertTrue(shows(state, "委托失败"));
    }

    @Test
    public void aRefusedUntrackedOrderShowsTheServersMessage() throws Exception {
        server = ApiStandIn.start(0);
        answer("lthj_entrust", JsonParser.parseString("{\"resCode\": -1, \"m_strErrMsg\": \"可用资金不足\"}"));
        final View page = openWithStock();
        // Turned off after openWithStock, which forces tracking on. With tracking off, the refusal
        // is looked for as a toast and not in the state area.
        TradeConfig.getUserSetting().trackEntrustResult = false;
        final EditText entrustPrice = page.findViewById(R.id.xct_lthj_id_entrust_buy_stockprice);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "10.51".equals(entrustPrice.getText().toString());
            }
        });
        final Shown confirmed = submit(page);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return confirmed.toastTexts().contains("可用资金不足");
            }
        });
    }

    /**
     * Opens the order page (limit orders, five levels shown, orders tracked: the preferences another
     * test may have changed) and hands it a Shanghai stock to buy, as the frame does.
     */
    private static View openWithStock() {
        // The user setting is reached through TradeConfig and outlives a test, so every flag this
        // page depends on is set again here.
        UserSetting setting = TradeConfig.getUserSetting();
        setting.setBuyLimitPrice(true);
        setting.showFiveQuot = true;
        setting.trackEntrustResult = true;
        EntrustFragment fragment = new EntrustFragment();
        EntrustStock stock = new EntrustStock();
        stock.stockCode = "600000";
        stock.stockName = "浦发银行";
        stock.stockType = "1";
        stock.stkAcnt = "A123456789";
        stock.stkType = "1";
        stock.stkName = "上海A股";
        stock.unit = "股";
        stock.decimal = 2;
        stock.buy = true;
        // The stock is handed over before the fragment is added, so it is already in place when
        // the page first starts.
        fragment.onDataChanged(0, stock);
        LthjTradePagesTest.Host host = Robolectric.buildActivity(LthjTradePagesTest.Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Idling runs the work the page posted to the main looper while it started.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = fragment.getView().findViewById(R.id.xct_lthj_id_guide_viewpager);
        // A missing pager fails the test here rather than at a later lookup.
        assertNotNull(pager);
        return fragment.getView();
    }

    /**
     * Types 100 shares and confirms the order's summary; what was shown since the confirmation.
     */
    private static Shown submit(View page) {
        ((EditText) page.findViewById(R.id.xct_lthj_id_entrust_buy_num)).setText("100");
        // The mark is taken after the quantity is typed and before the tap, so dialog() finds the
        // summary that the tap opens.
        Shown tap = Shown.before();
        page.findViewById(R.id.xct_lthj_id_entrust_buy_submit_btn).performClick();
        AlertDialog confirm = tap.dialog(AlertDialog.class);
        // The summary must quote 10.51, the limit price the page filled in.
        assertTrue(shadowOf(confirm).getMessage().toString().contains("10.51"));
        Shown confirmed = Shown.before();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs what the confirmation posted before the caller looks for the next dialog or
        // toast.
        shadowOf(Looper.getMainLooper()).idle();
        return confirmed;
    }

    /**
     * Searches the view tree depth first for a TextView whose whole text equals text. An EditText
     * counts, since it is a TextView. Any other leaf gives false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** This test's answer in place of the store's under key; tearDown puts the store's back. */
    private void answer(String key, JsonElement answer) {
        // putIfAbsent keeps the store's first value if a test swaps the same key more than once.
        kept.putIfAbsent(key, server.store().get(key));
        server.store().set(key, answer);
    }

    /**
     * Polls every 20 ms for up to ten seconds and drains the main looper before each check. The
     * closing assertEquals reports a timeout.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertEquals(true, done.call());
    }
}
