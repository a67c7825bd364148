package cn.bravelix.perofficial.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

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

/**
 * The message page lists the server's message index, leaving out the personal service entry; the
 * service notifications page shows a refund notice.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void listsTheServersMessageIndex() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        Activity activity = Robolectric.buildActivity(MsgActivity.class,
                MsgActivity.Companion.newIntentInstance(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView list = ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.msg_fragment).getView().findViewById(R.id.swipe_recyclerview);
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void serviceNotificationsShowARefund() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        JsonObject routes = server.store().get("routes").getAsJsonObject();
        routes.add("GET /apic1/messageList", JsonParser.parseString("{\"data\": \"service_msgs\"}"));
        server.store().set("routes", routes);
        server.store().set("service_msgs", JsonParser.parseString("[{\"id\":1,\"type\":3,\"p_time\":\"2026-12-01 10:00:00\","
                + "\"content_client\":\"{\\\"type\\\":1,\\\"order_no\\\":\\\"A1001\\\"}\",\"content\":[]}]"));

        // no screen of the program opens it; it reads the unread count as its sibling message pages do
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgServiceNotificationActivity.class).putExtra("msg_unread_num", 1);
        Activity activity = Robolectric.buildActivity(MsgServiceNotificationActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.lv_service_notification);
        long end = System.currentTimeMillis() + 10000;
        while (list.findViewById(R.id.tv_service_notification_content) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            Thread.sleep(20);
        }
        assertEquals("编号A1001的订单已退款成功，请查看您的账户。",
                ((TextView) list.findViewById(R.id.tv_service_notification_content)).getText().toString());
    }
}
