package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.HashMap;

import standin.ApiStandIn;

/**
 * One evaluation of a plan is loaded from the server and shown with its writer, grade and text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ViewEvaluateItemDetailActivityTest {

    @After
    public void tearDown() {
        RetrofitUtil.setScheme(null);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void showsTheLoadedEvaluation() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        JsonObject routes = server.store().get("routes").getAsJsonObject();
        routes.add("GET /apic1/gradeCommentDetail", JsonParser.parseString("{\"data\": \"grade_comment_detail\"}"));
        server.store().set("routes", routes);
        server.store().set("grade_comment_detail", JsonParser.parseString("{\"grade_type\": \"3\", \"content\": \"回撤太大\","
                + " \"c_time\": \"2026-12-01 10:00:00\", \"user_info\": {\"name\": \"王五\"}}"));
        ((BaseApp) RuntimeEnvironment.getApplication()).setCommonModuleProtocol((CommonModuleProtocol) Proxy.newProxyInstance(
                CommonModuleProtocol.class.getClassLoader(), new Class<?>[]{CommonModuleProtocol.class},
                (proxy, method, args) -> method.getName().equals("getCommenParams") ? new HashMap<String, String>() : null));

        Activity activity = Robolectric.buildActivity(ViewEvaluateItemDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ViewEvaluateItemDetailActivity.class)
                .putExtra("gradeCmn_id", "72").putExtra("u_type", "1").putExtra("relation_type", "1")).setup().get();
        TextView content = activity.findViewById(R.id.tv_content);
        long end = System.currentTimeMillis() + 10000;
        while (content.getText().length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals("回撤太大", content.getText().toString());
        assertEquals("王五", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("差评", ((TextView) activity.findViewById(R.id.tv_grade)).getText().toString());
    }
}
