/*
 * Opens MainTabActivity on tab index 3 against ApiStandIn over http and inspects the cards of the
 * 沪深 page's rc_list. card scrolls position by position until a holder of the wanted class is
 * bound, and shown finds a visible TextView by exact text. tap lets a layout pass run and asserts
 * the view has a size before clicking, and await polls the main looper for up to 10 seconds. The
 * second test follows the market changes card into HandicapChangeActivity, opens its fourth tab
 * and taps a flash row. Each started activity is checked through the intent Robolectric records.
 */
package com.sina.lcs.aquote.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.aquote.home.HandicapChangeActivity;
import com.sina.lcs.aquote.viewholder.HandicapChangeVH;
import com.sina.lcs.aquote.viewholder.StockRankVH;
import com.sina.lcs.quotation.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import cn.bravelix.perofficial.ui.activity.FlashDetailActivity;
import cn.bravelix.perofficial.ui.activity.MainTabActivity;
import standin.ApiStandIn;

/**
 * The quotes tab's 沪深 page shows the stock ranking (涨幅榜 with its stocks) and the market changes
 * card; the card opens the market changes, where a flash row of 快讯 opens that flash.
 */
@RunWith(RobolectricTestRunner.class)
public class HSStockFragmentTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void showsTheRankingAndTheMarketChanges() throws Exception {
        Activity quotes = quotesTab();
        StockRankVH ranking = card(quotes, StockRankVH.class);
        RecyclerView rows = ranking.itemView.findViewById(R.id.recycler_view);
        // A row count is not enough on its own: 比亚迪 must also be shown, so the rows are bound and
        // visible before their texts are checked.
        await(() -> rows.getAdapter().getItemCount() >= 2 && shown(ranking.itemView, "比亚迪") != null);
        assertNotNull(shown(ranking.itemView, "涨幅榜"));
        assertNotNull(shown(ranking.itemView, "宁德时代"));
        HandicapChangeVH changes = card(quotes, HandicapChangeVH.class);
        assertNotNull(shown(changes.itemView, "大盘异动"));
        // A positive height shows the chart was laid out with room and not collapsed to zero.
        assertTrue(changes.itemView.findViewById(R.id.chart).getHeight() > 0);
    }

    @Test
    public void aFlashRowOfTheMarketChangesOpensItsFlash() throws Exception {
        Activity quotes = quotesTab();
        tap(card(quotes, HandicapChangeVH.class).itemView.findViewById(R.id.chart));
        // Robolectric records started intents instead of launching them, so the test builds the
        // target activity itself from the recorded intent.
        Intent open = shadowOf(quotes).getNextStartedActivity();
        assertEquals(HandicapChangeActivity.class.getName(), open.getComponent().getClassName());
        HandicapChangeActivity changes = Robolectric.buildActivity(HandicapChangeActivity.class, open).setup().get();
        TabLayout tabs = changes.findViewById(R.id.tab_layout);
        // Tab index 3 is the fourth tab, the one whose flash list is read below.
        tap(tabs.getTabAt(3).view);
        RecyclerView flashes = changes.findViewById(com.sina.licaishi_discover.R.id.lcs_discover_news_recycleview);
        await(() -> shown(flashes, "央行今日开展逆回购操作") != null);
        View row = shown(flashes, "央行今日开展逆回购操作");
        // The matched TextView sits inside the row, so the loop walks up the parents to the view
        // with id cl_item, which is the row that gets tapped.
        while (row.getId() != com.sina.licaishi_discover.R.id.cl_item) {
            row = (View) row.getParent();
        }
        tap(row);
        Intent flash = shadowOf(changes).getNextStartedActivity();
        assertEquals(FlashDetailActivity.class.getName(), flash.getComponent().getClassName());
        // The flash intent must carry an id extra; only its presence is checked, not its value.
        assertNotNull(flash.getStringExtra("id"));
    }

    /** The main tabs on the quotes tab, which opens on its 沪深 page. */
    private static Activity quotesTab() {
        // The scheme is set and the server started before the activity is built, so the activity's
        // first requests go to ApiStandIn over http. An IOException from start is rethrown as an
        // AssertionError because this helper does not declare it.
        RetrofitUtil.setScheme("http");
        try {
            ApiStandIn.start(0);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)
                .putExtra(MainTabActivity.CURRENT_TAB_EXTRA, 3)).setup().get();
    }

    /** The 沪深 page's card of the given holder, scrolled into view. */
    private static <T extends RecyclerView.ViewHolder> T card(Activity quotes, Class<T> type) throws InterruptedException {
        RecyclerView list = quotes.findViewById(R.id.rc_list);
        // A one-element array lets the lambda store its result, since a captured local variable
        // must be effectively final.
        Object[] found = {null};
        await(() -> {
            // findViewHolderForAdapterPosition returns only holders that are laid out, so each
            // position is scrolled to and idled before it is checked. A pass stops at the first
            // match, and await repeats the pass while the adapter is still null or holds no such
            // card.
            for (int i = 0; list.getAdapter() != null && found[0] == null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (type.isInstance(holder)) found[0] = holder;
            }
            return found[0] != null;
        });
        // If nothing was found in time, found[0] is null and cast returns null, so the caller
        // fails when it dereferences the result.
        return type.cast(found[0]);
    }

    private static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // a frame: the layout
        // A view with no width or height could not be tapped on a device, so the assertion fails
        // with the view in its message instead of clicking anyway.
        assertTrue(v + " has no size", v.getWidth() > 0 && v.getHeight() > 0);
        v.performClick();
        // Runs the tasks the click posted, such as starting an activity, before the caller makes
        // its checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown text view under v whose text is text, or null. */
    private static TextView shown(View v, String text) {
        // A match must be shown, so text in a hidden subtree is ignored. The search is depth-first
        // and returns the first hit in child order.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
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

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Returns quietly on timeout; each caller makes its own assertion afterwards.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
