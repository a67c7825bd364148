/*
 * Opens CustomerPushListActivity in for-result mode against a local HTTP server from ApiStandIn,
 * whose JSON store holds a route table under "routes" and named response bodies such as
 * "push_plans". Each test edits the store before or while the screen loads, then polls the main
 * looper with await until the views reach the expected state. The plans and routes fields hold the
 * original store entries, so tearDown can write back whatever a test replaced and clear the host
 * property and Retrofit scheme.
 */
package com.sina.licaishicircle.sections.circledetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MPlanerModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import standin.ApiStandIn;

/**
 * Choosing a plan to push: the plans come from the server, a checked row is handed back on
 * confirm; with no plans the empty hint shows.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerPushListActivityTest {

    /**
     * Restores only what a test saved; a null field means that test left the entry untouched.
     */
    @After
    public void tearDown() {
        if (plans != null) {
            server.store().set("push_plans", plans);
        }
        if (routes != null) {
            server.store().set("routes", routes);
        }
        // Clears the test host property and the scheme set by startServer, so the next test begins
        // without them.
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    private ApiStandIn server;
    private JsonElement plans;
    private JsonElement routes;

    /**
     * Uses push_type 3 with START_ACTIVITY_FOR_RESULT; the first test expects the same 3 back in
     * the result intent.
     */
    private CustomerPushListActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerPushListActivity.class)
                .putExtra("start_mode", CustomerPushListActivity.START_ACTIVITY_FOR_RESULT).putExtra("push_type", 3);
        return Robolectric.buildActivity(CustomerPushListActivity.class, intent).setup().get();
    }

    private void startServer() throws Exception {
        // Starts the server and switches Retrofit to plain http so requests reach it.
        server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
    }

    /**
     * Polls for up to 10000 ms, idling the main looper each round so posted callbacks run, then
     * sleeps 20 ms. It returns silently on timeout, so callers repeat the condition as an
     * assertion to get a clear failure.
     */
    private static void await(java.util.function.BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void aCheckedPlanIsHandedBackOnConfirm() throws Exception {
        startServer();
        // The plans are pulled in once the screen (and its confirm item) is up: the first load finds
        // no plans route and shows the empty view.
        routes = server.store().get("routes");
        // Removes the plan list route from a deep copy, so the saved routes stay intact for the
        // restore below and in tearDown.
        JsonObject noPlans = routes.deepCopy().getAsJsonObject();
        noPlans.remove("GET /admin2/apic1/planList");
        server.store().set("routes", noPlans);
        CustomerPushListActivity activity = open();
        await(() -> activity.findViewById(R.id.tv_empty) != null);
        // With the route back, onRefresh makes a second request, and this one finds the plans.
        server.store().set("routes", routes);
        activity.onRefresh();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Waits for the two plan rows the server's push_plans body gives.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // Measures and lays out the list by hand; without a layout pass no rows are attached, and
        // findViewByPosition would return null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        View second = list.getLayoutManager().findViewByPosition(1);
        assertEquals("进取二号", ((TextView) second.findViewById(R.id.tv_push_title)).getText().toString());

        // Clicks the second row before confirming, so the returned push_model is expected to be
        // that row's plan.
        second.performClick();
        // A RoboMenuItem carrying R.id.action_confirm goes straight to onOptionsItemSelected, so
        // no toolbar or menu inflation is involved.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_confirm));
        assertTrue(activity.isFinishing());
        assertEquals(CustomerPushListActivity.ACTIVITY_RESULT_CODE, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(3, result.getIntExtra("push_type", 0));
        assertEquals("进取二号", ((MPlanerModel) result.getSerializableExtra("push_model")).getName());
    }

    @Test
    public void noPlansShowTheEmptyHint() throws Exception {
        startServer();
        plans = server.store().get("push_plans");
        // Replaces the plans body with an empty data array; the original is kept in plans so
        // tearDown can restore it.
        server.store().set("push_plans", JsonParser.parseString("{\"data\": []}"));
        CustomerPushListActivity activity = open();
        await(() -> activity.findViewById(R.id.tv_empty) != null);
        assertEquals(activity.getString(R.string.tv_empty_plan_hint),
                ((TextView) activity.findViewById(R.id.tv_empty)).getText().toString());
    }

    @Test
    public void noQuestionsShowTheEmptyAskHint() throws Exception {
        startServer();
        // with no questions the server's questions object carries no list
        routes = server.store().get("routes");
        // Saves the routes for tearDown, then adds a questionList route to a copy; its data value
        // "push_questions" names the store entry set just below.
        JsonObject withQuestions = routes.deepCopy().getAsJsonObject();
        withQuestions.add("GET /admin2/apic1/questionList", JsonParser.parseString("{\"data\": \"push_questions\"}"));
        server.store().set("routes", withQuestions);
        // The questions object has a page but no list, which is the shape the class comment and
        // the test's own comment describe for no questions.
        server.store().set("push_questions", JsonParser.parseString("{\"questions\": {\"page\": 1}}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerPushListActivity.class)
                .putExtra("start_mode", CustomerPushListActivity.START_ACTIVITY_FOR_RESULT).putExtra("push_type", 4);
        CustomerPushListActivity activity = Robolectric.buildActivity(CustomerPushListActivity.class, intent).setup().get();
        await(() -> activity.findViewById(R.id.tv_empty) != null);
        assertEquals(activity.getString(R.string.tv_empty_ask_hint),
                ((TextView) activity.findViewById(R.id.tv_empty)).getText().toString());
    }
}
