package com.sina.licaishi_tips_lib.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi_tips_lib.R;
import com.sina.licaishi_tips_lib.ui.activity.SilkDetailActivity;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

/** The buy page of a silk bag whose service time is over shows the bag as ended: its service period and no buy button. */
@RunWith(RobolectricTestRunner.class)
public class SilkBuyFragmentTest {
    private ApiStandIn server;
    private JsonElement silk;

    @After
    public void tearDown() {
        server.store().set("silk_infos.s1", silk);
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void anEndedBagShowsItsPeriodAndNoBuyButton() throws Exception {
        server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        // the store's bag, with its service time over
        silk = server.store().get("silk_infos.s1");
        JsonObject ended = silk.deepCopy().getAsJsonObject();
        ended.addProperty("start_time", "2025-01-01 09:00:00");
        ended.addProperty("end_time", "2025-06-30 15:00:00");
        server.store().set("silk_infos.s1", ended);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleProtocolUtils.getCommonModuleProtocol(host).turntoSilkInfoActivity(host, "s1");
        Intent open = shadowOf(host).getNextStartedActivity();
        SilkDetailActivity activity = Robolectric.buildActivity(SilkDetailActivity.class, open).setup().get();
        Fragment shown = null;
        String period = "";
        long end = System.currentTimeMillis() + 10000;
        while (period.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            shown = activity.getSupportFragmentManager().findFragmentById(R.id.ll_container);
            period = shown == null || shown.getView() == null ? "" : ((TextView) shown.getView().findViewById(R.id.tv_discription)).getText().toString();
        }
        assertEquals("服务时间2025-01-01至2025-06-30", period);
        assertEquals(View.GONE, shown.getView().findViewById(R.id.buy_buttn).getVisibility());
    }
}
