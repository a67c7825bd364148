/*
 * Starts the ApiStandIn server and switches RetrofitUtil to plain http. It opens
 * SilkDetailActivity through the intent that the common module protocol starts for bag s1. It then
 * polls the main looper for up to ten seconds until a fragment sits in the container. That
 * fragment must be the buy fragment, carry the bag id in its arguments and show the title the
 * server returned.
 */
package com.sina.licaishi_tips_lib.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi_tips_lib.R;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishi_tips_lib.ui.fragment.SilkBuyFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

/**
 * A silk bag the user has not bought opens on its buy page, which shows the bag's title from the
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class SilkDetailActivityTest {

    /**
     * Clears the test host property and the http scheme so these settings do not carry over into
     * later tests in the same process.
     */
    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void anUnboughtBagOpensOnItsBuyPage() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleProtocolUtils.getCommonModuleProtocol(host).turntoSilkInfoActivity(host, "s1");
        Intent open = shadowOf(host).getNextStartedActivity();
        SilkDetailActivity activity = Robolectric.buildActivity(SilkDetailActivity.class, open).setup().get();
        Fragment shown = null;
        long end = System.currentTimeMillis() + 10000;
        // The loop sleeps between idles because the server's answer comes off the main thread, and
        // idling alone would not wait for it.
        while (shown == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            shown = activity.getSupportFragmentManager().findFragmentById(R.id.ll_container);
        }
        // One more idle runs work posted while the fragment was attached, before its view is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown instanceof SilkBuyFragment);
        assertEquals("s1", shown.getArguments().getString("silk_id"));
        assertEquals("短线锦囊", ((TextView) shown.getView().findViewById(R.id.tip_name_tv)).getText().toString());
    }
}
