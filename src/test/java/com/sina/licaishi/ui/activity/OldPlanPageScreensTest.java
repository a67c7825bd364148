/*
 * Covers the older plan screens: rankings, the plan page tabs, unlocked trades, the planner
 * history dialog, plan talk and the follow page, all fed by ApiStandIn. Most tests just call
 * serve. Two use vary to replace one key in the server's store for that test only, and the
 * original values wait in kept until putBack writes them back. putBack runs from tearDown, and one
 * test also calls it partway through to go back to the normal data. Lists are read either by
 * laying them out or by asking their adapter for views directly.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SegmentTabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.ApiStandIn;

/** The older module's plan page, plan rankings and unlocked trades. */
@RunWith(RobolectricTestRunner.class)
public class OldPlanPageScreensTest {

    /**
     * Filled only by vary and emptied by putBack, so it is empty between tests.
     */
    private final Map<String, JsonElement> kept = new HashMap<>();

    @After
    public void tearDown() throws Exception {
        // Restores the store first, so a varied key never carries into the next test.
        putBack();
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    private static void serve() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
    }

    /** Gives the store's key another value for this test only; putBack (after each test) gives the store's own back. */
    private void vary(String key, String json) throws Exception {
        serve();
        // vary and putBack call start(0) again to reach the store, so they rely on that call
        // giving the store the screens read. putIfAbsent keeps the first saved value if the same
        // key is varied twice.
        kept.putIfAbsent(key, ApiStandIn.start(0).store().get(key));
        // The new value is parsed from JSON text, so the argument must be valid JSON.
        ApiStandIn.start(0).store().set(key, JsonParser.parseString(json));
    }

    private void putBack() throws Exception {
        for (Map.Entry<String, JsonElement> e : kept.entrySet()) {
            ApiStandIn.start(0).store().set(e.getKey(), e.getValue());
        }
        // Clearing makes a second putBack, such as the one in tearDown after a mid-test call, do
        // nothing.
        kept.clear();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 10 s of idling the main looper every 20 ms; a timeout is left for the next
        // assertion to report.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void rankingShowsThePlannersWithTheRankedFigure() throws Exception {
        serve();

        // The type extra alone picks the ranking. An Intent with no component is enough because
        // buildActivity supplies the class.
        Intent intent = new Intent().putExtra("type", 4);
        PlanTopChartDetailActivity activity = Robolectric.buildActivity(PlanTopChartDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() > 0);
        // measure(0, 0) is an UNSPECIFIED spec of size 0; the layout bounds below give the list
        // room for its first row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("王老师", ((TextView) row.findViewById(R.id.tv_planner_name)).getText().toString());
        assertEquals("65.00%", ((TextView) row.findViewById(R.id.tv_rank_value)).getText().toString());
    }

    @Test
    public void planPageOpensOnTheRankingTabAndSwitchesBack() throws Exception {
        serve();

        Intent intent = new Intent().putExtra(PlanActivity.TYPE_DES, PlanActivity.TYPE_LIST);
        PlanActivity activity = Robolectric.buildActivity(PlanActivity.class, intent).setup().get();
        // One idle lets the work that setup posted to the main looper run before the pager's page
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.vp_plan);
        SegmentTabLayout tabs = activity.findViewById(R.id.tab_plan);
        // With TYPE_LIST the page opens on index 1, where both the hint and back images are
        // visible.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_plan_hint).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_back_plan).getVisibility());

        // Clicking the tab layout's first child moves the pager to page 0 without another idle,
        // and the hint image goes.
        tabs.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, activity.findViewById(R.id.img_plan_hint).getVisibility());
    }

    @Test
    public void noUnlockedTradesShowTheWayToThePlans() throws Exception {
        // An empty data array leaves the user with no unlocked trades; tearDown puts the store's
        // own list back.
        vary("unlocked_plan_trades", "{\"data\":[]}");

        UserPeepTradeActivity activity = Robolectric.buildActivity(UserPeepTradeActivity.class).setup().get();
        View turn = activity.findViewById(R.id.rl_turn);
        // The way-to-plans block is expected to appear once the empty answer is handled, so the
        // test waits for it.
        await(() -> turn.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, turn.getVisibility());

        activity.findViewById(R.id.tv_turn2plan).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PlanActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unlockedTradesAreListed() throws Exception {
        serve();

        UserPeepTradeActivity activity = Robolectric.buildActivity(UserPeepTradeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The adapter may still be null at first, so that is checked before its count is read.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        // With rows present the way-to-plans block stays GONE, the opposite of the empty case
        // above.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_turn).getVisibility());
    }

    @Test
    public void rankingsOverviewListsTheRankingsAndOpensOne() throws Exception {
        // No rankings at first (shown as the empty hint); the list is asked again, with the store's
        // rankings back, once the menu, which the answer updates, is there.
        vary("plan_rank_briefs", "[]");
        PlanTopChartTypeActivity activity = Robolectric.buildActivity(PlanTopChartTypeActivity.class).setup().get();
        // Runs the main-looper tasks due within one second, so the empty first answer and the menu
        // update settle before the store is restored.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Restores the rankings now rather than in tearDown, and leaves kept empty so tearDown has
        // nothing left to do.
        putBack();
        // Asks again, and this time the request gets the store's rankings.
        activity.reloadData();
        RecyclerView list = activity.findViewById(R.id.lv_plan_top_type);
        await(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("稳健收益榜", ((TextView) row.findViewById(R.id.tv_rank_title)).getText().toString());
        // The two planner names are joined by two spaces.
        assertEquals("王老师  李老师", ((TextView) row.findViewById(R.id.tv_rank_planners)).getText().toString());

        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlanTopChartDetailActivity.class.getName(), next.getComponent().getClassName());
        // The row passes its own type, 5, which differs from the 4 used to open the detail in the
        // first test.
        assertEquals(5, next.getIntExtra("type", 0));
    }

    @Test
    public void plannerHistoryShowsTheRecordAndEndedPlans() throws Exception {
        serve();

        // A bare FragmentActivity is used only to provide a fragment manager for showing the
        // dialog.
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        com.sina.licaishi.ui.fragment.PlanMainPlnHisFragement dialog = new com.sina.licaishi.ui.fragment.PlanMainPlnHisFragement("p1");
        dialog.show(host.getSupportFragmentManager(), "his");
        // The view can exist before its data, so the wait also needs the finish count to be filled
        // in.
        await(() -> dialog.getView() != null
                && ((TextView) dialog.getView().findViewById(R.id.plan_finish_count)).getText().length() > 0);
        View v = dialog.getView();
        assertEquals("王老师", ((TextView) v.findViewById(R.id.plnm_his_lcsname)).getText().toString());
        assertEquals("50.00%", ((TextView) v.findViewById(R.id.plan_success_rate)).getText().toString());
        assertEquals("-10.00%", ((TextView) v.findViewById(R.id.plan_his_rate)).getText().toString());
        android.widget.ListView plans = v.findViewById(R.id.lv_pln_his);
        // Two ended plans are expected for planner p1.
        assertEquals(2, plans.getAdapter().getCount());
    }

    @Test
    public void planTalkShowsTheThreeTabsAndTheTalk() throws Exception {
        serve();

        Intent intent = new Intent().putExtra("pln_id", "6001").putExtra("pln_name", "价值精选一号");
        PlanTalkActivity activity = Robolectric.buildActivity(PlanTalkActivity.class, intent).setup().get();
        // One idle so the pager has its adapter and pages before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("计划说", pager.getAdapter().getPageTitle(0).toString());
        android.widget.ListView talks = activity.findViewById(R.id.lv_plan_talk);
        // The talk list fills from the server separately from the tabs, so it is awaited on its
        // own.
        await(() -> talks.getAdapter().getCount() > 0);
        assertEquals(2, talks.getAdapter().getCount());
    }

    @Test
    public void followPlanPageGroupsTheNewAndHotPlans() throws Exception {
        serve();

        BuyWithTheExpertActivity activity = Robolectric.buildActivity(BuyWithTheExpertActivity.class).setup().get();
        android.widget.ExpandableListView list = activity.findViewById(R.id.expandable_list_view);
        // The wait watches group 1 only and assumes group 0 is filled by then; both counts are
        // asserted next.
        await(() -> list.getExpandableListAdapter().getChildrenCount(1) > 0);
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(1));
        // A null convertView makes the adapter build a fresh row, so the list never has to be laid
        // out.
        View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertEquals("稳健一号", ((TextView) row.findViewById(R.id.tv_plan_name)).getText().toString());

        View header = list.getExpandableListAdapter().getGroupView(1, true, null, list);
        // The look-more link sits in the group header, so the header for group 1 is built by hand
        // and clicked.
        header.findViewById(R.id.tv_look_more).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlanCollectActivity.class.getName(), next.getComponent().getClassName());
        // The plan collection is opened with UIType 8 from this header.
        assertEquals(8, next.getIntExtra("UIType", 0));
    }

    @Test
    public void plannerHistoryDialogComesBackAfterRecreation() throws Exception {
        serve();

        ActivityController<androidx.fragment.app.FragmentActivity> host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        new com.sina.licaishi.ui.fragment.PlanMainPlnHisFragement("p1").show(host.get().getSupportFragmentManager(), "his");
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys the host and builds a new one from saved state, so the dialog found
        // next is the manager's restored copy, not the instance shown above.
        host.recreate();
        androidx.fragment.app.Fragment dialog = host.get().getSupportFragmentManager().findFragmentByTag("his");
        assertNotNull(dialog);
        // The restored dialog gets a new view, and this wait checks that it loads the history into
        // that view again.
        await(() -> dialog.getView() != null
                && ((TextView) dialog.getView().findViewById(R.id.plan_finish_count)).getText().length() > 0);
        assertEquals("王老师", ((TextView) dialog.getView().findViewById(R.id.plnm_his_lcsname)).getText().toString());
    }
}
