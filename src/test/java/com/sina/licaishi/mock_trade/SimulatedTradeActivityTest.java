package com.sina.licaishi.mock_trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.Shown;

import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.mock_trade.view.TradeHeaderView;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiStandIn;

/**
 * The mock trade page: opened for the stock contest on the query tab, it is titled "百万股神" and
 * shows the buy, sell, cancel and query pages with the query page in front; the buy page lists
 * the five ask and bid levels. Opened from the mine tab as the program opens it: a stock found by
 * its code is bought and listed in today's orders, an order is cancelled, a holding is sold, a buy
 * asks for whole hundreds, and the tabs can be tapped in any order.
 */
@RunWith(RobolectricTestRunner.class)
public class SimulatedTradeActivityTest {

    @Before
    public void setUp() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        // The app's start after the user's consent sets the module up with its MockTradeServiceImpl.
        LCSApp.getInstance().init();
    }

    @After
    public void tearDown() {
        RetrofitUtil.setScheme(null);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void contestTradeOpensOnTheQueryTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimulatedTradeActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("account_id", "acc-1");
        intent.putExtra("isMatch", true);

        SimulatedTradeActivity activity = Robolectric.buildActivity(SimulatedTradeActivity.class, intent).setup().get();

        assertEquals("百万股神", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.view_stock_tab);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("查询", pager.getAdapter().getPageTitle(3).toString());
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void buyPageShowsTheFiveAskAndBidLevels() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimulatedTradeActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("account_id", "acc-1");

        SimulatedTradeActivity activity = Robolectric.buildActivity(SimulatedTradeActivity.class, intent).setup().get();
        RecyclerView levels = activity.findViewById(R.id.recyclerView);
        assertEquals(10, levels.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = levels.getAdapter().createViewHolder(levels, levels.getAdapter().getItemViewType(0));
        levels.getAdapter().bindViewHolder(row, 0);
        assertEquals(activity.getString(R.string.mock_trade_reslib_tv_trade_buy_sell, "卖五", "--"),
                ((TextView) row.itemView.findViewById(R.id.tv_trade_price)).getText().toString());
        assertEquals("--", ((TextView) row.itemView.findViewById(R.id.tv_trade_amount)).getText().toString());
    }

    @Test
    public void aStockFoundByItsCodeIsBoughtAndListedInTodaysOrders() throws Exception {
        SimulatedTradeActivity activity = openFromMineTab();
        View buy = page(activity);
        Shown typed = Shown.before();
        ((EditText) buy.findViewById(R.id.et_stock_code)).setText("600519");
        ListView found = awaitPopup(typed);
        assertEquals("sh600519 贵州茅台", found.getAdapter().getItem(0));
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);

        EditText price = buy.findViewById(R.id.et_trade_price);
        await(() -> "1688.00".equals(price.getText().toString()));
        assertEquals("跌停：1506.40", ((TextView) buy.findViewById(R.id.tv_decline_limit)).getText().toString());
        assertEquals("涨停：1841.16", ((TextView) buy.findViewById(R.id.tv_surged_limit)).getText().toString());
        ((EditText) buy.findViewById(R.id.et_entrustment_amount)).setText("100");
        awaitToast(trade(buy, "买入确认", "确认买入"), "委托成功");

        List<String> orders = todaysOrders(activity, "贵州茅台\nsh600519");
        int row = orders.indexOf("贵州茅台\nsh600519");
        assertEquals(List.of("贵州茅台\nsh600519", "买入", "1688.00", "100"), orders.subList(row, row + 4));
    }

    @Test
    public void anOrderIsCancelledFromTheCancelTab() throws Exception {
        SimulatedTradeActivity activity = openFromMineTab();
        tap(activity.findViewById(R.id.tab), "撤单");
        View orders = page(activity);
        await(() -> texts(orders).contains("平安银行"));
        View row = (View) find(orders, "平安银行").getParent();
        assertEquals("200", ((TextView) row.findViewById(R.id.tv_delegate_amount)).getText().toString());
        Shown cancelled = Shown.before();
        row.findViewById(R.id.tv_delegate_cancel).performClick();
        awaitToast(cancelled, "撤单成功");
        assertFalse(texts(orders).contains("平安银行"));

        assertFalse(todaysOrders(activity, "万科A\nsz000002").contains("平安银行\nsz000001"));
    }

    @Test
    public void aHoldingIsSoldFromTheSellTab() throws Exception {
        SimulatedTradeActivity activity = openFromMineTab();
        assertStepsApart(page(activity));
        tap(activity.findViewById(R.id.tab), "卖出");
        View sell = page(activity);
        // The holdings come with the account's answer; the stock field offers them once it is in.
        await(() -> heldStocks(sell) != null);
        assertStepsApart(sell);
        Shown tapped = Shown.before();
        sell.findViewById(R.id.et_stock_code).performClick();
        ListView held = awaitPopup(tapped);
        assertEquals("sz000001 平安银行", held.getAdapter().getItem(0));
        held.performItemClick(held.getAdapter().getView(0, null, held), 0, 0);

        EditText asked = sell.findViewById(R.id.et_trade_price);
        await(() -> "10.52".equals(asked.getText().toString()));
        assertEquals("最多可卖1000股", ((EditText) sell.findViewById(R.id.et_entrustment_amount)).getHint().toString());
        ((EditText) sell.findViewById(R.id.et_entrustment_amount)).setText("100");
        awaitToast(trade(sell, "卖出确认", "确认卖出"), "委托成功");
        List<String> orders = todaysOrders(activity, "10.52");
        int price = orders.indexOf("10.52");
        assertEquals(List.of("平安银行\nsz000001", "卖出", "10.52", "100"), orders.subList(price - 2, price + 2));
    }

    @Test
    public void aBuyAsksForAnAmountInWholeHundreds() throws Exception {
        // A stock's page opens the buy tab with its symbol.
        Activity stockPage = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleProtocolUtils.getCommonModuleProtocol(stockPage).turnToMockTradeStock(stockPage, "sh600519", 0, false);
        SimulatedTradeActivity activity = (SimulatedTradeActivity) started(stockPage);
        View buy = page(activity);
        EditText price = buy.findViewById(R.id.et_trade_price);
        await(() -> "1688.00".equals(price.getText().toString()));

        Shown empty = Shown.before();
        tap(buy, "买入");
        awaitToast(empty, "请输入数量");
        ((EditText) buy.findViewById(R.id.et_entrustment_amount)).setText("150");
        Shown odd = Shown.before();
        tap(buy, "买入");
        awaitToast(odd, "买入数量必须为整百股");
    }

    @Test
    public void theTabsCanBeTappedInAnyOrder() throws Exception {
        SimulatedTradeActivity activity = openFromMineTab();
        View tabs = activity.findViewById(R.id.tab);
        ViewPager pager = activity.findViewById(R.id.view_stock_tab);
        for (String tab : new String[] {"卖出", "撤单", "查询", "买入", "查询", "卖出", "买入", "撤单"}) {
            tap(tabs, tab);
            idle();
        }
        assertEquals(2, pager.getCurrentItem());
        View cancel = page(activity);
        await(() -> texts(cancel).contains("平安银行"));
    }

    /** 我的 -> 模拟交易: the mine tab's entry, through the app's module protocol as LCSApp registers it. */
    private static SimulatedTradeActivity openFromMineTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ModuleProtocolUtils.getCommonModuleProtocol(app).turnToMockMarketActivity(app, false);
        Intent[] intent = new Intent[1];
        await(() -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
        SimulatedTradeActivity activity = Robolectric.buildActivity(SimulatedTradeActivity.class, intent[0]).setup().get();
        idle();
        return activity;
    }

    /** The activity the given one started, created and shown. */
    @SuppressWarnings("unchecked")
    private static Activity started(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** The view of the pager's current page. */
    private static View page(SimulatedTradeActivity activity) {
        ViewPager pager = activity.findViewById(R.id.view_stock_tab);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** 查询 -> 当日委托: the texts of today's orders once the list shows the given one. */
    private static List<String> todaysOrders(SimulatedTradeActivity activity, String shown) throws Exception {
        tap(activity.findViewById(R.id.tab), "查询");
        ListView queries = page(activity).findViewById(R.id.lv_query);
        queries.performItemClick(queries.getAdapter().getView(0, null, queries), 0, 0);
        View today = started(activity).getWindow().getDecorView();
        await(() -> texts(today).contains(shown));
        return texts(today);
    }

    /** Taps the page's trade button and confirms in the dialog that it opens; what was shown before the confirmation. */
    private static Shown trade(View page, String title, String confirm) throws Exception {
        Shown tap = Shown.before();
        page.findViewById(R.id.btn_trade).performClick();
        AlertDialog shown = (AlertDialog) tap.dialog();
        assertTrue(texts(shown.getWindow().getDecorView()).contains(title));
        assertEquals(confirm, shown.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        Shown confirmed = Shown.before();
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return confirmed;
    }

    /** The list of the popup window shown since. */
    private static ListView awaitPopup(Shown since) throws Exception {
        await(() -> since.popup() != null && since.popup().isShowing());
        return (ListView) since.popup().getContentView();
    }

    /** Waits for a toast with the text shown since. */
    private static void awaitToast(Shown since, String text) throws Exception {
        await(() -> since.toastTexts().contains(text));
    }

    /** The price's and the amount's − and + show their signs, and − and + draw two colours. */
    private static void assertStepsApart(View page) {
        for (String sign : new String[] {"−", "+"}) {
            View shown = find(page, sign);
            assertTrue(sign, shown != null && shown.getHeight() > 0);
        }
        assertNotEquals(colour(page, R.id.iv_price_minus), colour(page, R.id.iv_price_plus));
        assertNotEquals(colour(page, R.id.iv_amount_minus), colour(page, R.id.iv_amount_plus));
    }

    private static int colour(View page, int id) {
        return ((GradientDrawable) ((ImageView) page.findViewById(id)).getDrawable()).getColor().getDefaultColor();
    }

    /** The holdings the page's trade header offers (set when the account's answer is in), or null. */
    private static Object heldStocks(View page) {
        try {
            Field held = TradeHeaderView.class.getDeclaredField("mDelegateList");
            held.setAccessible(true);
            return held.get(find(page, null));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void tap(View root, String label) {
        View v = find(root, label);
        assertTrue(label, v != null);
        v.performClick();
    }

    /** The first shown text view under root whose text is label (with a null label: the trade header). */
    private static View find(View root, String label) {
        if (!root.isShown()) return null;
        if (label == null ? root instanceof TradeHeaderView
                : root instanceof TextView && label.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (!root.isShown()) return out;
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the answers come from the stand-in's threads). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
