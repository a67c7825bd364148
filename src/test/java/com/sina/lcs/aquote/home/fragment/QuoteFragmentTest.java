/*
 * Attaches QuoteFragment to a plain FragmentActivity against ApiStandIn over http and reads the
 * visible texts of its cards until the hot plate and the strong stock both appear. The first test
 * then taps view all, builds StockRankActivity from the recorded intent and reads its rows. The
 * second test checks that the first tab is selected and shows 沪深 through a custom TextView. Both
 * tests unsubscribe the first index card before their checks. The last test binds an
 * HsQuoteIndexBlocksVH directly, with one initial index and two bound ones, without starting the
 * server.
 */
package com.sina.lcs.aquote.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.aquote.logic.QuoteLogic;
import com.sina.lcs.aquote.quote.StockRankActivity;
import com.sina.lcs.aquote.viewholder.HsQuoteIndexBlocksVH;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.model.NHSStockModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.ApiStandIn;

/**
 * The quotes tab opens on its Shanghai/Shenzhen page, which loads its cards from the server: the
 * hot plates and the five-day strong stocks show the stand-in's values; the strong stocks' "view
 * all" opens their full list.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteFragmentTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void hsPageShowsTheServersCards() throws Exception {
        RetrofitUtil.setScheme("http");
        ApiStandIn.start(0);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuoteFragment fragment = new QuoteFragment();
        // commitNow attaches the fragment synchronously, so requireView works at once, before any
        // looper idling.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        List<String> texts = new ArrayList<>();
        // Up to 40 rounds of 250 ms of looper time plus a 50 ms sleep. The loop exits once both
        // the plate text and the stock text are visible, and the list is rebuilt from the current
        // views each round.
        for (int i = 0; i < 40 && !(texts.contains("新能源汽车") && texts.contains("宁德时代")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
            texts.clear();
            collect(fragment.requireView(), texts);
        }
        // the index cards hold their quotes while shown; a later test's subscription must reach its socket
        RecyclerView list = fragment.requireView().findViewById(R.id.rc_list);
        ((HsQuoteIndexBlocksVH) list.findViewHolderForAdapterPosition(0)).unSubscribeQuote();
        assertTrue(texts.toString(), texts.contains("新能源汽车"));
        // The plate row's percentage is expected as this exact string, with its sign.
        assertTrue(texts.toString(), texts.contains("+3.12%"));
        assertTrue(texts.toString(), texts.contains("宁德时代"));

        fragment.requireView().findViewById(R.id.tv_all).performClick();
        // Under Robolectric the click launches nothing, so the intent is read from the shadow and
        // its target class is compared.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StockRankActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<StockRankActivity> page = Robolectric.buildActivity(StockRankActivity.class, intent).setup();
        RecyclerView rows = page.get().findViewById(R.id.recycler_view);
        texts.clear();
        for (int i = 0; i < 40 && !texts.contains("比亚迪"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
            texts.clear();
            collect(rows, texts);
        }
        // The page goes through pause, stop and destroy before the checks, so it is torn down
        // whether or not they pass.
        page.pause().stop().destroy();
        assertEquals(3, rows.getAdapter().getItemCount());
        // The three rows must include 宁德时代 with +18.34% and 比亚迪.
        assertTrue(texts.toString(), texts.containsAll(List.of("宁德时代", "+18.34%", "比亚迪")));
    }

    @Test
    public void theFirstTabShowsItsSelectedLabel() throws Exception {
        RetrofitUtil.setScheme("http");
        ApiStandIn.start(0);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuoteFragment fragment = new QuoteFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 40 && !(texts.contains("新能源汽车") && texts.contains("宁德时代")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
            texts.clear();
            collect(fragment.requireView(), texts);
        }
        RecyclerView list = fragment.requireView().findViewById(R.id.rc_list);
        ((HsQuoteIndexBlocksVH) list.findViewHolderForAdapterPosition(0)).unSubscribeQuote();

        TabLayout tabs = fragment.requireView().findViewById(R.id.tl_tabs);
        TabLayout.Tab first = tabs.getTabAt(0);
        assertTrue(first.isSelected());
        // The message prints the custom view, which reads null if the tab has none.
        assertTrue(String.valueOf(first.getCustomView()), first.getCustomView() instanceof TextView);
        assertEquals("沪深", ((TextView) first.getCustomView()).getText().toString());
    }

    @Test
    public void indexCardsShowTheIndicesAddedToAShortList() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        // The click callback does nothing; the array supplies a single initial index, 上证指数.
        HsQuoteIndexBlocksVH holder = new HsQuoteIndexBlocksVH(parent, (c, r) -> { },
                new QuoteLogic.Result[]{new QuoteLogic.Result("sh000001", "上证指数")});
        parent.addView(holder.itemView);
        // Idles so that anything the holder posted while it was built runs before onBind.
        shadowOf(Looper.getMainLooper()).idle();

        // Gson needs a TypeToken here because a generic List type cannot be passed as a class
        // literal; this yields the two extra indices.
        List<NHSStockModel.IndexListBean> indices = new Gson().fromJson(
                "[{\"symbol\":\"sz399001\",\"name\":\"深证成指\"},{\"symbol\":\"sz399006\",\"name\":\"创业板指\"}]",
                new TypeToken<List<NHSStockModel.IndexListBean>>() { }.getType());
        holder.onBind(indices);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> texts = new ArrayList<>();
        collect(holder.itemView, texts);
        // All three names must be shown, the initial one and both bound ones, so binding adds to
        // the short list instead of replacing it.
        assertTrue(texts.toString(), texts.containsAll(List.of("上证指数", "深证成指", "创业板指")));
    }

    /**
     * Same depth-first walk of visible text as in the other tests: a view that is not shown
     * contributes nothing, and neither does its subtree.
     */
    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
