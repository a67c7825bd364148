package com.sina.licaishicircle.sections.notice.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishicircle.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiStandIn;

/** A circle's notice list, opened for the circle, lists its notices under the planner's name. */
@RunWith(RobolectricTestRunner.class)
public class CircleNoticeListActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void listsTheCirclesNotices() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        JsonObject routes = server.store().get("routes").getAsJsonObject();
        routes.add("GET /app/listNoticeCircle", JsonParser.parseString("{\"data\": \"circle_notices\"}"));
        server.store().set("routes", routes);
        server.store().set("circle_notices", JsonParser.parseString("{\"planner_info\":{\"name\":\"王老师\",\"image\":\"\"},"
                + "\"data\":[{\"id\":\"n1\",\"type\":\"1\",\"c_time\":\"12-01 10:00\",\"notice\":\"{\\\"content\\\":\\\"周五停播\\\"}\"}]}"));

        Intent open = CircleNoticeListActivity.newIntentInstance(RuntimeEnvironment.getApplication(), "42");
        CircleNoticeListActivity activity = Robolectric.buildActivity(CircleNoticeListActivity.class, open).setup().get();
        assertEquals("公告列表", ((TextView) activity.findViewById(R.id.common_toolbar_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rv_notice);
        long end = System.currentTimeMillis() + 10000;
        // The list holds the footer from the start; the notice comes before it.
        while (list.getAdapter().getItemCount() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("王老师", ((TextView) row.itemView.findViewById(R.id.notice_title_tv)).getText().toString());
        assertEquals("周五停播", ((TextView) row.itemView.findViewById(R.id.notice_subject_tv)).getText().toString());
    }
}
