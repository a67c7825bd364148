package cn.bravelix.perofficial.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

/** A column author's page shows the author's name, introduction, subscription and the tabs the server names. */
@RunWith(RobolectricTestRunner.class)
public class LcsInvertmentConsultantActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void showsTheColumnAndItsTabs() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleProtocolUtils.getCommonModuleProtocol(host).turn2InvertmentConsultantActivity(host, "a1", "0");
        Intent open = shadowOf(host).getNextStartedActivity();
        LcsInvertmentConsultantActivity activity = Robolectric.buildActivity(LcsInvertmentConsultantActivity.class, open).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        long end = System.currentTimeMillis() + 10000;
        while (tabs.getTabCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, tabs.getTabCount());
        assertEquals("动态", tabs.getTabAt(0).getText().toString());
        assertEquals("价值投资栏目", ((TextView) activity.findViewById(R.id.invertment_column_name_tv)).getText().toString());
        assertEquals("栏目简介：长期持有", ((TextView) activity.findViewById(R.id.invertment_column_sumurry)).getText().toString());
        assertEquals("已订阅", ((TextView) activity.findViewById(R.id.tv_Optional_column_subscribe)).getText().toString());
    }
}
