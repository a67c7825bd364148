package sina.com.cn.courseplugin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.util.UserUtil;
import sina.com.cn.courseplugin.R;
import standin.ApiStandIn;

/** A fortune circle's page: its name, its courses and its planner's dynamics. */
@RunWith(RobolectricTestRunner.class)
public class LcsFortuneCircleDetailActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void showsTheCircleWithItsCoursesAndDynamics() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        LCSApp.getInstance().init();
        // As FurtuneCircleListActivity's middle page opens it.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LcsFortuneCircleDetailActivity.class)
                .putExtra("furtune_circle_id", "31");
        LcsFortuneCircleDetailActivity activity = Robolectric.buildActivity(LcsFortuneCircleDetailActivity.class, open).setup().get();
        TextView name = activity.findViewById(R.id.tv_furtune_circle_name);
        long end = System.currentTimeMillis() + 10000;
        while (name.getText().length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("价值投资圈", name.getText().toString());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rl_quality_course_list)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rc_furtune_dynamic_list)).getAdapter().getItemCount());
    }

    @Test
    public void joinOpensTheCirclesOrderWithItsPrice() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        LCSApp.getInstance().init();
        // signed in: the token, and the server's answers as they are for the store's user
        UserUtil.saveToken(RuntimeEnvironment.getApplication(), "api-token", "token", System.currentTimeMillis() + 3600000L);
        JsonObject session = server.store().get("users.13800138000.session").getAsJsonObject();
        Map<String, JsonElement> before = new HashMap<>();
        session.keySet().forEach(key -> before.put(key, server.store().get(key)));
        session.keySet().forEach(key -> server.store().set(key, session.get(key)));
        try {
            assertOrderOpens();
        } finally {
            before.forEach(server.store()::set);
        }
    }

    private void assertOrderOpens() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LcsFortuneCircleDetailActivity.class)
                .putExtra("furtune_circle_id", "31");
        LcsFortuneCircleDetailActivity activity = Robolectric.buildActivity(LcsFortuneCircleDetailActivity.class, open).setup().get();
        TextView name = activity.findViewById(R.id.tv_furtune_circle_name);
        long end = System.currentTimeMillis() + 10000;
        while (name.getText().length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        activity.findViewById(R.id.tv_join_fortune_circle).performClick();
        end = System.currentTimeMillis() + 10000;
        while (activity.getSupportFragmentManager().findFragmentByTag("FortuneOrderHelper") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment order = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FortuneOrderHelper");
        assertEquals("价值投资圈", ((TextView) order.getView().findViewById(R.id.lcs_course_fortune_order_name)).getText().toString());
        assertEquals("299", ((TextView) order.getView().findViewById(R.id.lcs_course_fortune_order_money)).getText().toString());
    }
}
