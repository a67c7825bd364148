/*
 * Robolectric tests that reach FundsListActivity the way a user does. fundFlow opens
 * MainTabActivity on tab 3, waits for the market card at adapter position 1, taps its fund-flow
 * view and builds the activity from the intent that tap started. page finds the fragment the
 * ViewPager shows through the tag FragmentPagerAdapter gives it, and shown searches the view tree
 * depth first for a visible text. tap and await advance the main looper, so layout and posted
 * results happen. tearDown clears the test-host property and the Retrofit scheme that fundFlow
 * sets.
 */
package com.sina.lcs.aquote.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import com.sina.lcs.aquote.viewholder.MarketSurveyVH3;
import com.sina.lcs.quotation.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.bravelix.perofficial.ui.activity.MainTabActivity;
import standin.ApiStandIn;

/**
 * 资金净流入 (quotes tab, 沪深 page): its first tab lists the stocks by money flow, 自选 the flows of
 * the user's own stocks; on 概念 each plate opens the list of its own stocks.
 */
@RunWith(RobolectricTestRunner.class)
public class FundsListActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void theFirstTabListsTheStocks() throws Exception {
        FundsListActivity funds = fundFlow();
        await(() -> shown(page(funds), "比亚迪") != null);
        assertNotNull(shown(page(funds), "比亚迪"));
        assertNotNull(shown(page(funds), "贵州茅台"));
    }

    @Test
    public void theOwnTabListsTheFlowsOfMyStocks() throws Exception {
        FundsListActivity funds = fundFlow();
        await(() -> shown(page(funds), "比亚迪") != null); // the 沪深 tab's answer lands in this test
        TabLayout tabs = funds.findViewById(R.id.tl_funds);
        // Tab 0 is 自选, as the next assert checks, so this switches from the default 沪深 tab.
        tap(tabs.getTabAt(0).view);
        assertEquals("自选", tabs.getTabAt(0).getText().toString());
        await(() -> shown(page(funds), "平安银行") != null);
        assertNotNull(shown(page(funds), "平安银行"));
        assertNotNull(shown(page(funds), "贵州茅台"));
        // 比亚迪 is listed on the first tab but not here, which shows the page now shows the user's
        // own stocks.
        assertNull(shown(page(funds), "比亚迪"));
    }

    @Test
    public void eachPlateListsItsOwnStocks() throws Exception {
        FundsListActivity funds = fundFlow();
        TabLayout tabs = funds.findViewById(R.id.tl_funds);
        tap(tabs.getTabAt(3).view);
        assertEquals("概念", tabs.getTabAt(3).getText().toString());
        await(() -> shown(page(funds), "半导体") != null);
        // Each row holds a plate name, a stock in that plate and a stock not in it. The two plates
        // swap those stocks, so a list that ignored the plate would fail one of the two.
        String[][] plates = {{"新能源汽车", "比亚迪", "中芯国际"}, {"半导体", "中芯国际", "比亚迪"}};
        for (String[] plate : plates) {
            View row = shown(page(funds), plate[0]);
            // The text view itself has no click listener, so this climbs to the nearest ancestor
            // that has one, the row that opens the plate.
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            tap(row);
            // Builds the plate page from the intent the tap started; each pass of the loop takes
            // the next intent.
            InPlateRankActivity stocks = Robolectric.buildActivity(InPlateRankActivity.class, shadowOf(funds).getNextStartedActivity()).setup().get();
            View list = stocks.getWindow().getDecorView();
            await(() -> shown(list, plate[1]) != null);
            assertNotNull(shown(list, plate[1]));
            assertNull(shown(list, plate[2]));
        }
    }

    /** The quotes tab's 沪深 page: 资金净流入 of its market card. */
    private static FundsListActivity fundFlow() throws Exception {
        RetrofitUtil.setScheme("http");
        ApiStandIn.start(0);
        Activity quotes = Robolectric.buildActivity(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)
                .putExtra(MainTabActivity.CURRENT_TAB_EXTRA, 3)).setup().get();
        RecyclerView list = quotes.findViewById(R.id.rc_list);
        // Waits until position 1 is bound to the MarketSurveyVH3 card, because the fund-flow view
        // is inside it.
        await(() -> list.findViewHolderForAdapterPosition(1) instanceof MarketSurveyVH3);
        tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_fund_flow));
        Intent open = shadowOf(quotes).getNextStartedActivity();
        assertEquals(FundsListActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(FundsListActivity.class, open).setup().get();
    }

    private static void tap(View v) {
        // Running 100 ms of looper time lets a frame pass, so the view has been laid out before
        // its size is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // a frame: the layout
        // A view of zero size could not be tapped on screen, so the test fails here rather than
        // clicking it.
        assertTrue(v + " has no size", v.getWidth() > 0 && v.getHeight() > 0);
        v.performClick();
        // Runs what the click posted, such as a tab switch or a fragment's load, before the caller
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page of the funds' pager that shows. */
    private static View page(FundsListActivity funds) {
        androidx.viewpager.widget.ViewPager pager = funds.findViewById(R.id.vp_funds);
        // The tag has the form "android:switcher:" + pager id + ":" + position; requireView throws
        // if that fragment has no view yet.
        return funds.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem()).requireView();
    }

    /** The shown text view under v whose text is text, or null. */
    private static TextView shown(View v, String text) {
        // isShown is true only when the view and all its ancestors are visible and attached;
        // contentEquals compares the characters of the text, including styled text.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        // The instanceof test in the loop condition makes a plain view end the search at once with
        // no children.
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
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor advances the looper clock by 50 ms each pass, so delayed posts run too, not
            // only those already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
