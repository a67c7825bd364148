package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.RuntimeEnvironment;

import standin.ApiStandIn;

/** A package's comment page, opened as the message list opens it, lists the package's comments and shows its title. */
@RunWith(RobolectricTestRunner.class)
public class MsgPkgActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void listsThePackagesComments() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        JsonObject routes = server.store().get("routes").getAsJsonObject();
        routes.add("GET /apic1/viewCommentList", JsonParser.parseString("{\"data\": \"pkg_comments\"}"));
        server.store().set("routes", routes);
        server.store().set("pkg_comments", JsonParser.parseString("{\"is_sub_pkg\": 1, \"pkg_info\": {\"pkg_id\": \"k1\", \"title\": \"价值精选\"},"
                + " \"data\": [{\"cmn_id\": \"1\", \"content\": \"看好\", \"name\": \"甲\", \"c_time\": \"2026-01-01 09:00:00\"},"
                + " {\"cmn_id\": \"2\", \"content\": \"持有\", \"name\": \"乙\", \"c_time\": \"2026-01-01 09:10:00\"}]}"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgPkgActivity.class)
                .putExtra("type", MsgPkgActivity.TYPE_PACKAGE).putExtra("relation_id", "k1").putExtra("local_pos", 0);
        MsgPkgActivity activity = Robolectric.buildActivity(MsgPkgActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listview_loadmore);
        long end = System.currentTimeMillis() + 10000;
        while (rows(list) < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, rows(list));
        assertEquals("价值精选", ((TextView) activity.findViewById(R.id.tv_pkg_name)).getText().toString());
    }
}
