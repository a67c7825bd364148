package cn.bravelix.perofficial.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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

import java.util.function.BooleanSupplier;

import cn.bravelix.perofficial.ui.fragment.WalletConsumeRecordFragment;
import standin.ApiStandIn;

/** The setting page, the charge record's consumptions and the hot stocks list (issue 34). */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    private static void serve(String route, String key, String json) throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        if (route == null) return;
        JsonObject routes = server.store().get("routes").getAsJsonObject();
        routes.add(route, JsonParser.parseString("{\"data\": \"" + key + "\"}"));
        server.store().set("routes", routes);
        server.store().set(key, JsonParser.parseString(json));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void settingShowsTheAppVersionAndAnUnboundPhone() throws Exception {
        serve(null, null, null);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("版本 6.2.3", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("未绑定", ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void chargeRecordListsTheGiftsTheUserSent() throws Exception {
        serve("GET /app/userConsumeList", "consume_list", "{\"page\":1,\"total_page\":1,\"list\":[{\"order_time\":\"2026-12-01 10:00:00\","
                + "\"coin\":\"5\",\"product_name\":\"鲜花\",\"product_quantity\":\"2\",\"type\":\"1\",\"planner_name\":\"王老师\"}]}");

        ChargeRecordActivity activity = Robolectric.buildActivity(ChargeRecordActivity.class).setup().get();
        Fragment consume = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof WalletConsumeRecordFragment) consume = f;
        }
        RecyclerView list = consume.getView().findViewById(R.id.rv_charge);
        await(() -> list.getAdapter().getItemCount() > 0);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("鲜花 x2", ((TextView) row.itemView.findViewById(R.id.tv_gift_name)).getText().toString());
        assertEquals("送给王老师", ((TextView) row.itemView.findViewById(R.id.tv_gift_target)).getText().toString());
        assertEquals("消费5盈元宝", ((TextView) row.itemView.findViewById(R.id.tv_amount)).getText().toString());
    }

    @Test
    public void hotStocksListShowsTheHotStocks() throws Exception {
        serve("GET /app/hotstockList", "hot_stocks", "[{\"symbol\":\"sh600519\",\"symbol_info\":{\"name\":\"贵州茅台\"},"
                + "\"content_info\":{\"type\":1,\"title\":\"白酒回暖\"},\"content_number\":1}]");

        HotstocksListActivity activity = Robolectric.buildActivity(HotstocksListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        await(() -> list.getAdapter().getItemCount() > 0);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("贵州茅台", ((TextView) row.itemView.findViewById(R.id.tv_symbol_name)).getText().toString());
        assertEquals("最热焦点", ((TextView) row.itemView.findViewById(R.id.tv_label_name)).getText().toString());
    }
}
