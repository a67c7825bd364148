package com.sina.licaishi_discover.sections.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi_discover.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

/** Finding a planner lists the recommended planners. */
@RunWith(RobolectricTestRunner.class)
public class FindLcsActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void listsTheRecommendedPlanners() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        JsonObject routes = server.store().get("routes").getAsJsonObject();
        routes.add("GET /app/findTeacherNew", JsonParser.parseString("{\"data\": \"find_teacher\"}"));
        server.store().set("routes", routes);
        server.store().set("find_teacher", JsonParser.parseString(
                "{\"data\":[{\"p_uid\":\"p1\",\"name\":\"王老师\",\"title\":\"价值投资\",\"summary\":\"十年经验\"},{\"p_uid\":\"p2\",\"name\":\"李老师\"}]}"));

        FindLcsActivity activity = Robolectric.buildActivity(FindLcsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
