package cn.bravelix.perofficial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonPrimitive;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.asocket.AQuoteManager;
import com.sina.lcs.quotation.QuotationDetailActivity;
import com.sina.lcs.quotation.optional.ui.warn.WarnSettingActivity;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.ApiStandIn;
import standin.JsonStore;
import standin.QuoteSocketStandIn;

/**
 * My stocks from the start, signed in as the store's user: the rows show each stock's price as the
 * quote socket sends it and follow its pushes; a stock added from its page is listed, and its page
 * offers to remove it until it is removed there; a stock moved into a new group is listed on that
 * group's page only (a group with an empty name is not made); the price alert page shows the stock.
 * A group the user made is not a visitor's after 退出登录, and shows again when he signs in again.
 */
@RunWith(RobolectricTestRunner.class)
public class MyStocksTest {
    private ApiStandIn server;
    private JsonStore quotes;
    private QuoteSocketStandIn socket;

    @Before
    public void setUp() throws Exception {
        server = StartDriver.startServer();
        quotes = JsonStore.load(Paths.get("stubs/standin/store.json"));
        socket = QuoteSocketStandIn.start(0, quotes);
        // a connection that an earlier test left open would take the subscriptions to its server
        AQuoteManager.getInstance().disConnect();
        SignedIn.asStoreUser(server);
    }

    @After
    public void tearDown() throws Exception {
        AQuoteManager.getInstance().disConnect();
        socket.stop();
        SignedIn.signOut();
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void rowsShowEachStocksPriceAndFollowItsPushes() throws Exception {
        Activity main = myStocks();
        await(() -> StartDriver.visibleTexts(main).containsAll(List.of("1688.00", "10.52")));
        quotes.set("quote_socket.quotes.sh600519.LastPrice", new JsonPrimitive(1700.5));
        await(() -> StartDriver.visibleTexts(main).contains("1700.50"));
    }

    @Test
    public void aStockAddedFromItsPageIsListedUntilRemovedThere() throws Exception {
        Activity main = myStocks();
        tap(main.findViewById(R.id.ivSearch));
        Activity search = StartDriver.next(main);
        ((SearchView) search.findViewById(R.id.sv_search)).setQuery("平安", false);
        await(() -> shown(search, "中国平安") != null);
        Activity page = openRow(search, "中国平安");
        TextView choose = page.findViewById(R.id.tv_custom_choose_stock);
        assertEquals("加自选", choose.getText().toString());
        tap(choose);
        await(() -> "删自选".contentEquals(choose.getText()) && shown(main, "中国平安") != null);

        page = openRow(main, "中国平安");
        TextView remove = page.findViewById(R.id.tv_custom_choose_stock);
        await(() -> "删自选".contentEquals(remove.getText()));
        tap(remove);
        await(() -> shown(main, "中国平安") == null);
        assertEquals("加自选", ((TextView) openRow(search, "中国平安").findViewById(R.id.tv_custom_choose_stock)).getText().toString());
    }

    @Test
    public void aGroupMadeIsNotAVisitorsAfterSigningOutAndShowsAgainOnSigningIn() throws Exception {
        Activity main = myStocks();
        Dialog name = tap(main.findViewById(R.id.ivAdd)).dialog();
        ((EditText) name.findViewById(R.id.et_content)).setText("科技股");
        tap(name.findViewById(R.id.tv_sure));
        await(() -> shown(main, "科技股") != null);

        StartDriver.tapTab(main, 4);
        tap(main.findViewById(com.sina.licaishi_discover.R.id.mMineSetting));
        tap(StartDriver.next(main).findViewById(R.id.btn_logout));
        StartDriver.tapTab(main, 1);
        SignedIn.awaitQuiet(server);
        assertNotNull(shown(main, "白酒"));
        assertNull(shown(main, "科技股"));

        SignedIn.asStoreUser(server);
        await(() -> shown(main, "科技股") != null);
    }

    @Test
    public void aStockMovedIntoANewGroupIsListedOnThatGroupsPageOnly() throws Exception {
        Activity main = myStocks();
        View stock = sized(row(main, "平安银行"));
        Shown pressed = Shown.before();
        stock.performLongClick();
        PopupWindow menu = pressed.popup();
        TextView modify = menu.getContentView().findViewById(R.id.tv_stockitem_modify);
        tap(modify);
        Activity move = StartDriver.next(main);
        Dialog groups = StartDriver.dialogs(move).get(0);
        RecyclerView list = groups.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() == 2);

        Dialog name = tap(groups.findViewById(R.id.tv_add)).dialog();
        tap(name.findViewById(R.id.tv_sure));
        StartDriver.settle();
        assertEquals(2, list.getAdapter().getItemCount());

        name = tap(groups.findViewById(R.id.tv_add)).dialog();
        ((EditText) name.findViewById(R.id.et_content)).setText("银行");
        tap(name.findViewById(R.id.tv_sure));
        await(() -> list.getAdapter().getItemCount() == 3);
        StartDriver.settle();
        tap(list.getChildAt(2).findViewById(R.id.tv_checked));
        tap(groups.findViewById(R.id.tv_sure));
        await(move::isFinishing);

        await(() -> shown(main, "银行") != null);
        tapText(main, "银行");
        await(() -> shown(main, "平安银行") != null);
        tapText(main, "白酒");
        await(() -> shown(main, "贵州茅台") != null);
        assertNull(shown(main, "平安银行"));
    }

    @Test
    public void thePriceAlertPageShowsTheStocksNameCodeAndPrice() throws Exception {
        Activity main = myStocks();
        tap(row(main, "贵州茅台"));
        ActivityController<?> page = Robolectric.buildActivity(QuotationDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        StartDriver.settle();
        Dialog more = tap(page.get().findViewById(R.id.tv_more)).dialog();
        tap(more.findViewById(R.id.lin_btn_bottom_warning));
        // as on a phone, the page pauses before the alert page starts
        Intent alert = shadowOf(page.get()).getNextStartedActivity();
        page.pause();
        Activity warn = StartDriver.launch(alert);
        await(() -> StartDriver.visibleTexts(warn).containsAll(List.of("贵州茅台", "sh600519", "1688.00")));
    }

    @Test
    public void thePriceAlertPageFollowsThePushesAfterComingBack() throws Exception {
        Activity main = myStocks();
        tap(row(main, "贵州茅台"));
        ActivityController<?> page = Robolectric.buildActivity(QuotationDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        StartDriver.settle();
        Dialog more = tap(page.get().findViewById(R.id.tv_more)).dialog();
        tap(more.findViewById(R.id.lin_btn_bottom_warning));
        Intent alert = shadowOf(page.get()).getNextStartedActivity();
        page.pause();
        ActivityController<?> warn = Robolectric.buildActivity(WarnSettingActivity.class, alert).setup();
        await(() -> StartDriver.visibleTexts(warn.get()).contains("1688.00"));
        // the user opens the notification settings and comes back
        warn.pause().resume();
        quotes.set("quote_socket.quotes.sh600519.LastPrice", new JsonPrimitive(1700.5));
        await(() -> StartDriver.visibleTexts(warn.get()).contains("1700.50"));
    }

    /** The main tabs from the start, on the my-stocks tab. */
    private static Activity myStocks() throws Exception {
        Activity main = StartRunner.run(false);
        assertNotNull(main);
        StartDriver.tapTab(main, 1);
        return main;
    }

    /** Taps the list row that shows the text and opens the screen it starts. */
    private static Activity openRow(Activity from, String text) throws Exception {
        tap(row(from, text));
        return StartDriver.next(from);
    }

    /** The list row (a child of a list) that shows the text. */
    private static View row(Activity activity, String text) {
        View row = shown(activity, text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    /** Taps the first clickable view around the shown text (a tab), and draws the frames its page scrolls in. */
    private static void tapText(Activity activity, String text) {
        View v = shown(activity, text);
        while (!v.isClickable()) v = (View) v.getParent();
        tap(v);
        View decor = activity.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            decor.draw(frame);
        }
        StartDriver.settle();
    }

    /** Taps a view as a person does: it has to have a size. What it shows is read from what it returns. */
    private static Shown tap(View v) {
        sized(v);
        Shown tap = Shown.before();
        v.performClick();
        return tap;
    }

    private static View sized(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(v + " has no size", v.getWidth() > 0 && v.getHeight() > 0);
        return v;
    }

    private static TextView shown(Activity activity, String text) {
        return shown(activity.getWindow().getDecorView(), text);
    }

    private static TextView shown(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()) && v.getGlobalVisibleRect(new Rect())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (answers come from the stand-ins' threads). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
