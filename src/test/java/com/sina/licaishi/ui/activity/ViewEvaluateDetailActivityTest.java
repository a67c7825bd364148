package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.BaseApp;
import com.sina.licaishilibrary.protocol.CommonModuleProtocol;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.HashMap;

import standin.ApiStandIn;

/**
 * The evaluations of a package are listed from the server, one row per evaluation with the user's
 * name and text; a tap on a row opens that evaluation's detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewEvaluateDetailActivityTest {

    @After
    public void tearDown() {
        RetrofitUtil.setScheme(null);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void listsThePackagesEvaluationsAndOpensOne() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        JsonObject routes = server.store().get("routes").getAsJsonObject();
        routes.add("GET /apic1/gradeCommentList", JsonParser.parseString("{\"data\": \"grade_comment_list\"}"));
        server.store().set("routes", routes);
        server.store().set("grade_comment_list", JsonParser.parseString("{\"total_data\": {\"all_total\": 2},"
                + " \"page_data\": {\"data\": [{\"gradeCmn_id\": \"71\", \"content\": \"观点很准\", \"user_info\": {\"name\": \"张三\"}},"
                + " {\"gradeCmn_id\": \"72\", \"content\": \"一般\", \"user_info\": {\"name\": \"李四\"}}]}}"));

        // the app's common request parameters (the list asks the app, LCSApp, for them)
        ((BaseApp) RuntimeEnvironment.getApplication()).setCommonModuleProtocol((CommonModuleProtocol) Proxy.newProxyInstance(
                CommonModuleProtocol.class.getClassLoader(), new Class<?>[]{CommonModuleProtocol.class},
                (proxy, method, args) -> method.getName().equals("getCommenParams") ? new HashMap<String, String>() : null));
        Activity activity = Robolectric.buildActivity(ViewEvaluateDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ViewEvaluateDetailActivity.class)
                .putExtra("relation_id", "88").putExtra("type", "2").putExtra("u_type", "1")).setup().get();
        ListView list = activity.findViewById(R.id.lv_evaluate);
        // the list's own adapter, inside the one that adds the loading footer
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        long end = System.currentTimeMillis() + 10000;
        while (rows.getCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, rows.getCount());
        TextView name = rows.getView(0, null, list).findViewById(R.id.tv_name);
        assertEquals("张三", name.getText().toString());

        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewEvaluateItemDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("72", opened.getStringExtra("gradeCmn_id"));
        assertEquals("2", opened.getStringExtra("relation_type"));
    }
}
