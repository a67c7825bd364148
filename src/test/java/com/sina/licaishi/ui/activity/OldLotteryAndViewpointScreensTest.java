/*
 * Covers the lottery draw, lottery history, hot-comment stocks, find-value cards and viewpoint
 * detail screens against the ApiStandIn server. A test that needs different server data calls
 * vary, which records the store's own value for a key in kept and writes a new value. tearDown
 * writes every recorded value back and clears the host property and the scheme, so a variation
 * lasts one test. await polls the main looper for asynchronous results and swipe feeds a drag to
 * the card stack. card reads one cell of the three-column lottery grid, and topTitle reads the
 * front card's title.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.view.LotteryView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.ApiStandIn;

/** The older module's lottery pages and its oldest viewpoint page. */
@RunWith(RobolectricTestRunner.class)
public class OldLotteryAndViewpointScreensTest {

    /**
     * The store's own values by key, recorded the first time a test varies that key and written
     * back in tearDown.
     */
    private final Map<String, JsonElement> kept = new HashMap<>();

    @After
    public void tearDown() throws Exception {
        for (Map.Entry<String, JsonElement> e : kept.entrySet()) {
            // Reaches the store through ApiStandIn.start(0), the same way vary does.
            ApiStandIn.start(0).store().set(e.getKey(), e.getValue());
        }
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    /**
     * Starts the server and forces http. It is called at the start of each test that needs server
     * data, and by vary.
     */
    private static void serve() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
    }

    /** Gives the store's key another value for this test only; tearDown gives the store's own back. */
    private void vary(String key, String json) throws Exception {
        serve();
        // putIfAbsent keeps the first value recorded. If a key is varied twice in one test,
        // tearDown still restores the store's own value, not the first variation.
        kept.putIfAbsent(key, ApiStandIn.start(0).store().get(key));
        ApiStandIn.start(0).store().set(key, JsonParser.parseString(json));
    }

    /**
     * Polls for up to ten seconds. idle runs only the main-thread tasks that are already due,
     * without moving the clock forward, and each pass then sleeps 20 ms.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Sends a down at x 50, moves to 400 and then 900, and an up at 900, all at y 100 and 10 ms
     * apart: an 850-pixel drag to the right. The main looper's clock is then advanced one second
     * so work the card view posts during that time runs before the caller checks the index.
     */
    private static void swipe(View cards) {
        long t = android.os.SystemClock.uptimeMillis();
        cards.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, 100, 0));
        cards.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 400, 100, 0));
        cards.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, 900, 100, 0));
        cards.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 30, android.view.MotionEvent.ACTION_UP, 900, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    private static TextView card(LotteryView view, int index) {
        // Cells sit in rows of three. Index 4 is row 4 / 3 = 1 and column 4 % 3 = 1, the middle
        // cell; index 0 is row 0, column 0.
        return (TextView) ((ViewGroup) view.getChildAt(index / 3)).getChildAt(index % 3);
    }

    @Test
    public void lotteryShowsCountsAndWinnersAndTurnsThePickedCard() throws Exception {
        serve();

        LotteryActivity activity = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        TextView left = activity.findViewById(R.id.tv_left_count);
        // Waits until the remaining-draws label reads "2", which it does only after the server
        // data has been applied.
        await(() -> "2".contentEquals(left.getText()));
        assertEquals("2", left.getText().toString());
        // The text switcher's current view holds the winner line shown first.
        TextView winner = (TextView) ((TextSwitcher) activity.findViewById(R.id.adv_text_switcher)).getCurrentView();
        assertEquals("恭喜用户7抽中体验券", winner.getText().toString());

        LotteryView cards = activity.findViewById(R.id.view_lottery);
        // Clicking cell 4 draws a prize. After the reply, that cell reads 奖4 and cell 0 reads 奖0,
        // so the other cells are filled too, and the remaining count drops from 2 to 1.
        card(cards, 4).performClick();
        await(() -> "奖4".contentEquals(card(cards, 4).getText()));
        assertEquals("奖4", card(cards, 4).getText().toString());
        assertEquals("奖0", card(cards, 0).getText().toString());
        assertEquals("1", left.getText().toString());

        // A second click on the turned card should open the detail dialog tagged
        // lotteryDetailFragment. idle lets the fragment transaction run before the lookup.
        card(cards, 4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment detail = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("lotteryDetailFragment");
        assertNotNull(detail);
        // For this prize, the dialog's content text is expected to be the tv_lottery_nothing
        // string.
        assertEquals(activity.getString(R.string.tv_lottery_nothing),
                ((TextView) detail.getView().findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void historyListsThePrizesUnderTheCounts() throws Exception {
        serve();

        LotteryHistoryActivity activity = Robolectric.buildActivity(LotteryHistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Three adapter items are expected: the counts row at position 0, followed by the prize
        // rows.
        await(() -> list.getAdapter().getItemCount() == 3);
        // Measuring and laying out the list at 1000 by 2000 makes the RecyclerView create its
        // child views, so getChildAt returns rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        TextView count = list.getChildAt(0).findViewById(R.id.tv_lottery_count);
        // The counts row shows 2 draws left out of 3 in total, taken from the store's lottery
        // data.
        assertEquals("剩余抽奖次数 2 / 共 3 次", count.getText().toString());
        assertEquals("体验券", ((TextView) list.getChildAt(1).findViewById(R.id.tv_prize_name)).getText().toString());
    }

    @Test
    public void historyWithoutPrizesShowsTheEmptyHint() throws Exception {
        // A user_info with zero draws left, zero in total and no prize list. This leaves two
        // items: the counts row and the empty-hint row at position 1.
        vary("lottery_detail", "{\"user_info\":{\"times_left\":0,\"times_total\":0}}");

        LotteryHistoryActivity activity = Robolectric.buildActivity(LotteryHistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(activity.getString(R.string.tv_history_empty_hint),
                ((TextView) list.getChildAt(1).findViewById(R.id.listview_empty_text)).getText().toString());
    }

    @Test
    public void hotStocksOpenUnderTheBannerAndSortNothingBeforeAList() throws Exception {
        // no hot stocks to ask quotes for: no list comes, whenever the tap is
        vary("hot_comment_stocks", "{\"hot_stocks\":[]}");

        // The empty hot_stocks list set by vary is in place before the activity is built.
        HotCommentStockActivity activity = Robolectric.buildActivity(HotCommentStockActivity.class).setup().get();
        // idle runs the posted start-up work before the collapsing toolbar's title is read.
        shadowOf(Looper.getMainLooper()).idle();
        com.google.android.material.appbar.CollapsingToolbarLayout bar = activity.findViewById(R.id.collapsing_toolbar_layout);
        assertEquals(activity.getString(R.string.tv_hot_stock_title), bar.getTitle().toString());
        TextView price = activity.findViewById(R.id.now_price);
        // After the click on the price header, its tag is expected to be 0 and the adapter is
        // still expected to have no rows.
        price.performClick();
        assertEquals(0, price.getTag());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void findValueCardsSwipeOnAndBackAndOpenTheQuestion() throws Exception {
        serve();

        FindValueActivity activity = Robolectric.buildActivity(FindValueActivity.class).setup().get();
        cn.bravelix.perofficial.ui.view.swip_card.DragCard cards = activity.findViewById(R.id.container);
        // Waits until the card stack has a front view, which it has only once the cards have
        // loaded.
        await(() -> cards.getTopView() != null);
        TextView operate = activity.findViewById(R.id.btn_operate);
        String first = topTitle(cards);
        swipe(cards);
        // One swipe moves the card index from 0 to 1.
        assertEquals(1, cards.getmIndex());
        // The two cards can come in either order, so their titles are compared as a set.
        java.util.Set<String> seen = new java.util.HashSet<>(java.util.Arrays.asList(first, topTitle(cards)));
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("银行股还能买吗", "稳健计划")), seen);
        // If the plan card came first, the question card is now on top. Otherwise preCard(0)
        // brings back the first card, which was the question, and the index returns to 0. Either
        // way the question card ends on top, with buy_answer on the operate button.
        if (first.equals("稳健计划")) {
            assertEquals(activity.getString(R.string.buy_answer), operate.getText().toString());
        } else {
            cards.preCard(0);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            assertEquals(0, cards.getmIndex());
        }
        assertEquals("银行股还能买吗", topTitle(cards));
        assertEquals(activity.getString(R.string.buy_answer), operate.getText().toString());

        // btn_look should start DetailActivity with the top question's model, whose q_id is "9".
        activity.findViewById(R.id.btn_look).performClick();
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9", ((com.sina.licaishilibrary.model.MAskModel) next.getSerializableExtra("askModel")).getQ_id());
    }

    @Test
    public void viewpointPageTellsWhenItsPlannerTakesNoQuestions() throws Exception {
        serve();
        // DetailActivity is opened with type 3. ViewDetailFragment is then placed in lay_root by
        // hand with v_id "v1", and commitNow attaches it at once so requireView works right
        // afterwards.
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("type", 3);
        DetailActivity host = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        com.sina.licaishi.ui.fragment.ViewDetailFragment page = new com.sina.licaishi.ui.fragment.ViewDetailFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("v_id", "v1");
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().replace(R.id.lay_root, page).commitNow();

        TextView ask = page.requireView().findViewById(R.id.viewdeatil_ask_txt);
        // Waits for the ask label to get any text, which is set once the server reply is handled.
        await(() -> ask.getText().length() > 0);
        assertEquals("暂关闭问答", ask.getText().toString());
        // With questions closed, the ask icon is hidden (GONE), not just emptied.
        assertEquals(View.GONE, page.requireView().findViewById(R.id.viewdetail_ask_icon).getVisibility());
    }

    @Test
    public void viewpointPageWhoseInfoHasNoPlannerClosesQuestions() throws Exception {
        // Replaces view_infos with a single v1 entry that has a title but no planner fields, yet
        // the ask label must still read 暂关闭问答.
        vary("view_infos", "{\"v1\": {\"v_id\": \"v1\", \"title\": \"白酒复苏\"}}");
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("type", 3);
        DetailActivity host = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        com.sina.licaishi.ui.fragment.ViewDetailFragment page = new com.sina.licaishi.ui.fragment.ViewDetailFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("v_id", "v1");
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().replace(R.id.lay_root, page).commitNow();

        TextView ask = page.requireView().findViewById(R.id.viewdeatil_ask_txt);
        await(() -> ask.getText().length() > 0);
        assertEquals("暂关闭问答", ask.getText().toString());
    }

    /**
     * Reads the tv_title of the card on top of the stack. It fails if no card is on top.
     */
    private static String topTitle(cn.bravelix.perofficial.ui.view.swip_card.DragCard cards) {
        return ((TextView) cards.getTopView().findViewById(R.id.tv_title)).getText().toString();
    }
}
