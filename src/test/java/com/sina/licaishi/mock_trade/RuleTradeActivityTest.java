package com.sina.licaishi.mock_trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.bravelix.perofficial.LCSApp;

import com.nortevio.base.base.AtyEmpty;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

/**
 * The trade rule page opens the user's mock account and then goes on to the simulated market page
 * (no stock asked for), closing itself.
 */
@RunWith(RobolectricTestRunner.class)
public class RuleTradeActivityTest {

    @After
    public void tearDown() {
        RetrofitUtil.setScheme(null);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void opensTheAccountThenTheMarketPage() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        // The app's start after the user's consent sets the module up with its MockTradeServiceImpl.
        LCSApp.getInstance().init();

        RuleTradeActivity activity = Robolectric.buildActivity(RuleTradeActivity.class).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AtyEmpty.class.getName(), started.getComponent().getClassName());
        assertEquals("com.sina.licaishi.mock_trade.fragment.AnalogMarketFragment", started.getStringExtra("KEY_FRAG_NAME"));
    }
}
