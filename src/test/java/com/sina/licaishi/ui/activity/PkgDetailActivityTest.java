package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.bravelix.perofficial.util.ActivityUtils;
import standin.ApiStandIn;

/** A package's page, opened by its id, shows its planner and lists its viewpoints from the server. */
@RunWith(RobolectricTestRunner.class)
public class PkgDetailActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void showsThePackageAndItsViewpoints() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        JsonObject routes = server.store().get("routes").getAsJsonObject();
        routes.add("GET /apic1/packageInfo", JsonParser.parseString("{\"data\": \"pkg_info\"}"));
        server.store().set("routes", routes);
        server.store().set("pkg_info", JsonParser.parseString("{\"pkg\": {\"pkg_id\": \"k1\", \"title\": \"价值精选\", \"p_name\": \"王老师\","
                + " \"view_time\": \"2026-01-01 09:00:00\", \"u_time\": \"2026-01-01 09:00:00\", \"subscription_price\": \"99.90\","
                + " \"collect_num\": \"3\", \"sub_num\": \"4\", \"view_num\": \"2\", \"is_paid\": \"0\"},"
                + " \"v_list\": {\"data\": [{\"v_id\": \"v1\", \"title\": \"观点一\", \"p_time\": \"2026-01-01 09:00:00\"}, {\"v_id\": \"v2\", \"title\": \"观点二\", \"p_time\": \"2026-01-01 10:00:00\"}]}}"));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.turn2PkgDetailActivity(host, "k1");
        Intent open = shadowOf(host).getNextStartedActivity();
        PkgDetailActivity activity = Robolectric.buildActivity(PkgDetailActivity.class, open).setup().get();
        ListView list = activity.findViewById(R.id.content_list);
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("王老师", ((TextView) list.findViewById(com.android.uilib.R.id.tv_name)).getText().toString());
    }
}
