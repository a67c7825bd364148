package cn.bravelix.perofficial.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.galvevio.licaishi.client.R;
import standin.ApiStandIn;

/** The password login sends the number to the server and, when the server refuses, shows its message and lets the user retry. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void showsTheServersRefusalAndAllowsARetry() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        JsonObject routes = server.store().get("routes").getAsJsonObject();
        routes.add("POST /app/phoneLogin", JsonParser.parseString("{\"data\": \"login_refused\", \"raw\": true}"));
        server.store().set("routes", routes);
        server.store().set("login_refused", JsonParser.parseString("{\"code\": 1001, \"msg\": \"密码错误\", \"data\": null}"));

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isGoMine", true)).setup().get();
        activity.findViewById(R.id.v_radio).performClick();
        ((EditText) activity.findViewById(R.id.et_login_phone)).setText("13800001111");
        ((EditText) activity.findViewById(R.id.et_login_pwd)).setText("secret12");
        activity.findViewById(R.id.btn_login_action).performClick();
        assertFalse(activity.findViewById(R.id.btn_login_action).isEnabled());

        long end = System.currentTimeMillis() + 10000;
        while (!activity.findViewById(R.id.btn_login_action).isEnabled() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(activity.findViewById(R.id.btn_login_action).isEnabled());
        assertEquals("密码错误", ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.pelrezo.framework.R.id.tv_msg)).getText().toString());
        assertFalse(activity.isFinishing());
    }
}
