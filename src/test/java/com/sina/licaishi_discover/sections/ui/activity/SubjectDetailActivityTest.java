package com.sina.licaishi_discover.sections.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_library.model.ReCommendModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.ApiStandIn;

/**
 * A subject's page shows the server's header and its content under one title row per
 * section after the first.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectDetailActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void routeOpensTheSubjectWithItsSections() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        JsonObject routes = server.store().get("routes").getAsJsonObject();
        routes.add("GET /app/specialDetailIndex", JsonParser.parseString("{\"data\": \"subject_header\"}"));
        routes.add("GET /app/specialDetailContent", JsonParser.parseString("{\"data\": \"subject_content\"}"));
        server.store().set("routes", routes);
        server.store().set("subject_header", JsonParser.parseString(
                "{\"header\":{\"title\":\"新能源\",\"desc\":\"产业链梳理\",\"pic_url\":\"\"},\"stock_pool\":[],"
                        + "\"content_type\":[{\"type_value\":\"t1\",\"type_name\":\"解读\"},{\"type_value\":\"t2\",\"type_name\":\"资讯\"}]}"));
        server.store().set("subject_content", JsonParser.parseString(
                "{\"t1\":{\"data\":[{\"type\":\"ask\",\"askDetail\":{\"id\":\"5\",\"q_title\":\"锂电还能买吗\"}}]},"
                        + "\"t2\":{\"data\":[{\"type\":\"hot\",\"hotDetail\":{\"id\":\"9\",\"title\":\"光伏装机创新高\"}}]}}"));

        // The extra that ActivityUtils.turn2SubjectDetailActivity sends along its route (the
        // route table holds the Java @Route classes only).
        ReCommendModel.SpecialListBean subject = new ReCommendModel.SpecialListBean();
        subject.id = "12";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectDetailActivity.class)
                .putExtra("subject", subject);
        SubjectDetailActivity activity = Robolectric.buildActivity(SubjectDetailActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.recycler_view_content);
        long end = System.currentTimeMillis() + 10000;
        while ((list.getAdapter() == null || list.getAdapter().getItemCount() < 3) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.view_title) != null ? row.findViewById(R.id.view_title) : row.findViewById(R.id.tv_title);
            if (title != null) {
                shown.add(title.getText().toString());
            }
        }
        assertEquals("新能源", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("[锂电还能买吗, 资讯, 光伏装机创新高]", shown.toString());
    }
}
