/*
 * Robolectric tests for the planner list, most-answer planner and feedback screens. Each
 * server-backed test calls serve() before building its activity, then polls with await() until the
 * screen has loaded before asserting. The one test that empties a store key saves the old value in
 * keptActive, and tearDown writes it back and resets the host property and Retrofit scheme.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MUserModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import standin.ApiStandIn;

/** The older module's planner lists and feedback screen. */
@RunWith(RobolectricTestRunner.class)
public class OldPlannerListAndFeedbackScreensTest {

    /**
     * Holds the store's "active_planners" value while a test replaces it; it stays null in every
     * other test, so tearDown restores nothing then.
     */
    private JsonElement keptActive;

    /**
     * Runs after every test, so a failed assertion still restores the store and clears the host
     * property and scheme that the next test class would otherwise inherit.
     */
    @After
    public void tearDown() throws Exception {
        // Only a non-null kept value is written back, so tests that never touched
        // "active_planners" leave the store as it is.
        if (keptActive != null) {
            ApiStandIn.start(0).store().set("active_planners", keptActive);
        }
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    /**
     * Starts ApiStandIn on port argument 0 and sets the Retrofit scheme to "http", which every
     * server-backed test here calls before building an activity.
     */
    private static void serve() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
    }

    /**
     * Polls the condition for up to 10 000 ms, idling the main looper so posted callbacks run and
     * then sleeping 20 ms, which allows roughly 500 rounds at most; a timeout just returns, and
     * the assertion that follows reports the failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void plannerListShowsThePlanners() throws Exception {
        serve();

        PlannerListActivity activity = Robolectric.buildActivity(PlannerListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.content_list);
        // The wait holds until the first adapter item is an MUserModel, not merely until the
        // adapter has some item.
        await(() -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) instanceof MUserModel);
        assertEquals("王老师", ((MUserModel) list.getAdapter().getItem(0)).getName());
        // The row is inflated straight from the adapter, which checks the tag text the adapter
        // binds without waiting for the ListView to lay out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("某证券", ((TextView) row.findViewById(R.id.tv_lcs_tag)).getText().toString());
    }

    @Test
    public void plannerListOpenedWithASortNamesThatSort() throws Exception {
        serve();

        // The ORDER_BY extra "4" should make the sort label read "满意度最高" once the list has loaded.
        Intent intent = new Intent().putExtra(PlannerListActivity.ORDER_BY, "4");
        PlannerListActivity activity = Robolectric.buildActivity(PlannerListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.content_list);
        await(() -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) instanceof MUserModel);
        assertEquals("满意度最高", ((TextView) activity.findViewById(R.id.tv_intelligent_sort)).getText().toString());
    }

    @Test
    public void mostAnswerPlannersWithoutAnyShowTheEmptyHint() throws Exception {
        serve();
        // None this time; tearDown gives the store's planners back.
        keptActive = ApiStandIn.start(0).store().get("active_planners");
        // With an empty array the page has no rows, so the test waits for the empty layout rather
        // than for list items.
        ApiStandIn.start(0).store().set("active_planners", new JsonArray());

        MostAnswerPlannerActivity activity = Robolectric.buildActivity(MostAnswerPlannerActivity.class).setup().get();
        View empty = activity.findViewById(R.id.scroll_empty_layout);
        await(() -> empty.getVisibility() == View.VISIBLE);
        // While the empty hint is visible, the refresh container must be hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.swip_refresh).getVisibility());
        assertTrue(((TextView) empty.findViewById(R.id.listview_empty_text)).getText().toString().startsWith("暂无最多问答理财师"));
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() throws Exception {
        serve();

        UserFeedBackActivity activity = Robolectric.buildActivity(UserFeedBackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.lcs_et_content)).setText("页面打不开");
        // The click sends the typed text; the test then waits until the activity finishes, which
        // is how it closes after sending.
        activity.findViewById(R.id.lcs_btn_commit).performClick();
        await(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
