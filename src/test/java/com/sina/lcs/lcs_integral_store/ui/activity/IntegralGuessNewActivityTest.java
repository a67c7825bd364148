package com.sina.lcs.lcs_integral_store.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.lcs_integral_store.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.bravelix.perofficial.SignedIn;
import cn.bravelix.perofficial.ui.activity.MainTabActivity;
import standin.ApiStandIn;

/** The guess page (mine -> 碰碰涨) shows the signed-in user's coins, as the mine tab counts them. */
@RunWith(RobolectricTestRunner.class)
public class IntegralGuessNewActivityTest {

    @After
    public void tearDown() {
        SignedIn.signOut();
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void showsTheUsersCoins() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        SignedIn.asStoreUser(server);
        MainTabActivity mine = Robolectric.buildActivity(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)
                .putExtra(MainTabActivity.CURRENT_TAB_EXTRA, 4)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        View entry = mine.findViewById(com.sina.licaishi_discover.R.id.rl_zhang_die_item);
        assertTrue("碰碰涨 has no size", entry.getWidth() > 0 && entry.getHeight() > 0);
        entry.performClick();
        IntegralGuessNewActivity guess = Robolectric.buildActivity(IntegralGuessNewActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        TextView coins = guess.findViewById(R.id.tv_cur_integral);
        long end = System.currentTimeMillis() + 10000;
        while (!"350".contentEquals(coins.getText()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(server.store().get("users." + SignedIn.PHONE + ".session").getAsJsonObject().get("user_balance").getAsJsonObject().get("coin").getAsString(),
                coins.getText().toString());
    }
}
