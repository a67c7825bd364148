/*
 * Runs a planner's services fragment for planner "p1" against the server that ApiStandIn starts.
 * One test reads the titled rows for plans and silk bags. The other removes the course-package
 * route from the server's stored routes so that the fragment shows its error view. open builds the
 * fragment and marks it user-visible before attaching it. Because the route change lives in the
 * server's store rather than in this test, tearDown writes the saved routes back.
 */
package com.sina.licaishi.ui.fragment.lcs_about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import standin.ApiStandIn;

/** A planner's services page. */
@RunWith(RobolectricTestRunner.class)
public class LcsPageServiceFragmentTest {

    /**
     * Set only by the error test. JUnit 4 makes a new instance for each test, so in other tests it
     * stays null and tearDown skips the restore.
     */
    private JsonElement keptRoutes;

    @After
    public void tearDown() throws Exception {
        if (keptRoutes != null) {
            // Writes the saved routes back into the store that ApiStandIn.start(0) returns.
            ApiStandIn.start(0).store().set("routes", keptRoutes);
        }
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    private static ApiStandIn serve() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        return server;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static LcsPageServiceFragment open() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LcsPageServiceFragment fragment = new LcsPageServiceFragment();
        // The puid and the name must be set before the commit, since the fragment's requests are
        // made once it is attached.
        fragment.setPuid("p1", "王老师");
        fragment.setUserVisibleHint(true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void servicePageListsThePlannersPlansAndSilkBagsUnderTheirTitles() throws Exception {
        serve();

        LcsPageServiceFragment fragment = open();
        RecyclerView list = fragment.getView().findViewById(R.id.lcs_service_list);
        await(() -> list.getAdapter().getItemCount() > 0);
        // Raw ints passed as MeasureSpecs carry the UNSPECIFIED mode with those sizes. Together
        // with the layout call, this makes findViewByPosition return views.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);

        // Four rows in this order: the "计划" title, one plan, the "锦囊" title and one silk bag, so
        // the titles come back as bare TextViews.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("计划", ((TextView) list.getLayoutManager().findViewByPosition(0)).getText().toString());
        View plan = list.getLayoutManager().findViewByPosition(1);
        assertEquals("稳健一号", text(plan, R.id.tv_lcs_service_plan_title));
        assertEquals("运行中", text(plan, R.id.tv_lcs_service_plan_status));
        assertEquals("12/30天", text(plan, R.id.tv_lcs_service_plan_date));
        assertEquals("锦囊", ((TextView) list.getLayoutManager().findViewByPosition(2)).getText().toString());
        View silk = list.getLayoutManager().findViewByPosition(3);
        assertEquals("¥99", text(silk, R.id.tv_lcs_service_kit_price));
        assertEquals("3天后启动", text(silk, R.id.tv_lcs_service_kit_date));
    }

    @Test
    public void servicePageShowsItsErrorWhenTheCoursePackagesFail() throws Exception {
        // The course packages' path goes unserved for this test only; tearDown gives the routes back.
        ApiStandIn server = serve();
        keptRoutes = server.store().get("routes");
        JsonObject routes = server.store().get("routes").getAsJsonObject();
        // Routes are keyed by method and path, so removing this key leaves that request
        // unanswered.
        routes.remove("GET /app/newMyCoursePkg");
        server.store().set("routes", routes);

        LcsPageServiceFragment fragment = open();
        // The error view is found by its "error" tag, and it exists before loading ends, which
        // lets the wait poll it.
        View error = fragment.getView().findViewWithTag("error");
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(fragment.getView().findViewById(R.id.lcs_service_list).getVisibility() != View.VISIBLE);
    }
}
