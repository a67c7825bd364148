package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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

/** The older module's planner lists and feedback screen (issue 16, r3b). */
@RunWith(RobolectricTestRunner.class)
public class R3bScreensTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    private static ApiStandIn serve(String route, String key, String json) throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        JsonObject routes = server.store().get("routes").getAsJsonObject();
        routes.add(route, JsonParser.parseString("{\"data\": \"" + key + "\"}"));
        server.store().set("routes", routes);
        server.store().set(key, JsonParser.parseString(json));
        return server;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void plannerListShowsThePlanners() throws Exception {
        serve("GET /apic1/plannersList", "planners", "[{\"p_uid\":\"p1\",\"name\":\"王老师\",\"company_name\":\"某证券\"}]");

        PlannerListActivity activity = Robolectric.buildActivity(PlannerListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.content_list);
        await(() -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) instanceof MUserModel);
        assertEquals("王老师", ((MUserModel) list.getAdapter().getItem(0)).getName());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("某证券", ((TextView) row.findViewById(R.id.tv_lcs_tag)).getText().toString());
    }

    @Test
    public void mostAnswerPlannersWithoutAnyShowTheEmptyHint() throws Exception {
        serve("GET /apic1/activePlanner", "active", "[]");

        MostAnswerPlannerActivity activity = Robolectric.buildActivity(MostAnswerPlannerActivity.class).setup().get();
        View empty = activity.findViewById(R.id.scroll_empty_layout);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.swip_refresh).getVisibility());
        assertTrue(((TextView) empty.findViewById(R.id.listview_empty_text)).getText().toString().startsWith("暂无最多问答理财师"));
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() throws Exception {
        serve("GET /apic1/userReport", "report", "{\"code\":0,\"msg\":\"ok\"}");

        UserFeedBackActivity activity = Robolectric.buildActivity(UserFeedBackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.lcs_et_content)).setText("页面打不开");
        activity.findViewById(R.id.lcs_btn_commit).performClick();
        await(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
