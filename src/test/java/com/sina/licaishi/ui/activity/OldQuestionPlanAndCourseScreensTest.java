/*
 * Robolectric tests for the answer, hot-question, best-planner, hot-package, fund-topic, all-plan,
 * course and look-point screens. setUp starts ApiStandIn and sets the "http" scheme before every
 * test, and vary() replaces a store key for one test and records the first value it saw. tearDown
 * writes those values back and clears the host property and scheme. Most tests build an activity,
 * wait with waitFor() until its list fills, then compare item counts or texts.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.sina.licaishi.ui.fragment.GoldOilAskFragment;
import com.sina.licaishilibrary.model.MPlanStatisticModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.ApiStandIn;

/** The older module's answer, hot-question, best-planner, hot-bag, fund-topic, all-plan, course and look-point screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OldQuestionPlanAndCourseScreensTest {

    /**
     * Set in setUp and used by vary() and tearDown to reach the same store.
     */
    private ApiStandIn server;
    /**
     * Maps each varied store key to the value it held before the test changed it; tearDown writes
     * every entry back.
     */
    private final Map<String, JsonElement> kept = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
    }

    @After
    public void tearDown() {
        // Writes each kept value back under its key, so a test that varied "best_planners" leaves
        // the next test with the store's own list.
        kept.forEach((key, value) -> server.store().set(key, value));
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    /** Gives the store's key another value for this test only; tearDown puts the store's own back. */
    private void vary(String key, String value) {
        // putIfAbsent keeps the value from the first call: if one test varied a key twice,
        // tearDown still restores the store's own value, not the first replacement.
        kept.putIfAbsent(key, server.store().get(key));
        server.store().set(key, JsonParser.parseString(value));
    }

    /**
     * Like a plain idle loop, but idleFor advances the main looper's clock by 100 ms each round,
     * so callbacks posted with a delay also run; the wait gives up after 10 000 ms without failing
     * and leaves that to the assertion.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void hotQuestionsListTheAnswersAndTheSeeAllFooter() throws Exception {
        HotQuestionActivity activity = Robolectric.buildActivity(HotQuestionActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waiting for a count above zero only shows that loading has started; the exact count is
        // asserted afterwards.
        waitFor(() -> list.getAdapter().getItemCount() > 0);

        // Two questions and the footer that opens all answers.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void bestPlannersShowTheEmptyHintWhenThereAreNone() throws Exception {
        // An empty JSON array for "best_planners" leaves the page with no planners to show.
        vary("best_planners", "[]");

        BestPlannerActivity activity = Robolectric.buildActivity(BestPlannerActivity.class).setup().get();
        View empty = activity.findViewById(R.id.scroll_empty_layout);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(((TextView) empty.findViewById(R.id.listview_empty_text)).getText().toString().startsWith("暂无业绩最佳理财师"));
    }

    @Test
    public void goldOilAnswerTabListsTheAnswerSummaries() throws Exception {
        GoldOilViewAskActivity activity = Robolectric.buildActivity(GoldOilViewAskActivity.class).setup().get();
        GoldOilAskFragment askTab = null;
        // Scans every fragment the activity's manager holds and keeps the last GoldOilAskFragment
        // it finds as the answer tab.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GoldOilAskFragment) askTab = (GoldOilAskFragment) f;
        }
        RecyclerView list = askTab.getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);

        // A short page: two rows, no footer.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void hotBagsListThePackages() throws Exception {
        HotPkgActivity activity = Robolectric.buildActivity(HotPkgActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);

        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void fundTopicsShowTheEmptyNoteWhenThereAreNone() throws Exception {
        // A "data" field holding an empty array gives the fund-topic page no topics.
        vary("fund_topics", "{\"data\": []}");

        FundTopicActivity activity = Robolectric.buildActivity(FundTopicActivity.class).setup().get();
        TextView empty = activity.findViewById(R.id.tv_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        // The empty note must show the page's own string resource, not text from the server.
        assertEquals(activity.getString(R.string.tv_none_fund_topic), empty.getText().toString());
    }
    @Test
    public void allPlansHeaderShowsTheSignedYearRateAndTheSuccessCounts() {
        // The statistic model is passed in the intent, so the header texts are set during setup
        // and the test needs no waiting.
        MPlanStatisticModel statistic = new MPlanStatisticModel();
        statistic.setPln_max_ror("0.1234");
        statistic.setPln_success_rate("0.8");
        statistic.setSuccess_num("4");
        statistic.setClosed_num("5");
        Intent intent = new Intent().putExtra("statisticModel", statistic);

        AllPlanActivity activity = Robolectric.buildActivity(AllPlanActivity.class, intent).setup().get();

        // "0.1234" is shown as a percentage with two decimals and a sign: 0.1234 × 100 = 12.34,
        // giving "+12.34%"; likewise "0.8" gives "80.00%" and success 4 of closed 5 gives "4/5".
        assertEquals("+12.34%", ((TextView) activity.findViewById(R.id.tv_year_rate)).getText().toString());
        assertEquals("80.00%", ((TextView) activity.findViewById(R.id.tv_plan_succ_rate)).getText().toString());
        assertEquals("4/5", ((TextView) activity.findViewById(R.id.tv_plan_succ_num)).getText().toString());
    }
    @Test
    public void aTappedPlanOpensItsDetailOnceTheLoadingDialogHasClosed() throws Exception {
        // The extra "PlanType" 1 selects which plans the page loads.
        AllPlanActivity activity = Robolectric.buildActivity(AllPlanActivity.class, new Intent().putExtra("PlanType", 1)).setup().get();
        ListView list = activity.findViewById(R.id.scroll);
        long end = System.currentTimeMillis() + 10000;
        // The loop is written out because the adapter can still be null right after setup; it
        // idles without advancing the clock and stops after 10 000 ms.
        while ((list.getAdapter() == null || list.getAdapter().getCount() == 0) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // The plans are in, so the loading dialog the page opened with is gone.
        assertFalse(ProgressDialogUtil.isShowing(activity));
        // Clicks the first row at position 0 with id 0, and the started intent is read back from
        // the activity's shadow.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlannerDetailActivity.class.getName(), next.getComponent().getClassName());
    }
    @Test
    public void courseHomeListsItsSectionsWithTheirTitles() throws Exception {
        CourseMainActivityTypeNew activity = Robolectric.buildActivity(CourseMainActivityTypeNew.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.course_recyclerview);
        // The adapter can also be null here until the course data arrives, so the wait checks for
        // it first.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        // No live section (its row's GIF needs the native GIF library, which the JVM has not got):
        // the course title and two courses.
        assertEquals(3, list.getAdapter().getItemCount());
    }
    @Test
    public void lookPointPageListsTheFieldsViewpoints() throws Exception {
        // The look-point page is built with no extras and lists the viewpoints it loads on start.
        LookPointActivity activity = Robolectric.buildActivity(LookPointActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);

        // the first page of 15 (the size the page asks for) and the footer that loads more
        assertEquals(16, list.getAdapter().getItemCount());
    }
}
