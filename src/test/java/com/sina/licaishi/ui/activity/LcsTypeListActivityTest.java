/*
 * Opens the planner type list the way the common module protocol opens it: turnToLcsAll is called
 * on a plain host activity, and the intent it starts is captured. The test then waits for the
 * ApiStandIn server's reply to fill the followed list and checks the followed count, its title
 * text and the size of the recommended list. tearDown clears the host system property and resets
 * the static Retrofit scheme so later test classes do not keep them.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** The find-a-planner page shows the followed and the recommended planners from the server. */
@RunWith(RobolectricTestRunner.class)
public class LcsTypeListActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void showsFollowedAndRecommendedPlanners() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The host activity never launches anything. getNextStartedActivity only hands back the
        // recorded intent, which is then built into the real activity so its extras match the
        // app's own path.
        ModuleProtocolUtils.getCommonModuleProtocol(host).turnToLcsAll(host);
        Intent open = shadowOf(host).getNextStartedActivity();
        LcsTypeListActivity activity = Robolectric.buildActivity(LcsTypeListActivity.class, open).setup().get();
        RecyclerView focus = activity.findViewById(R.id.list_focus);
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to ten seconds until two followed planners are shown. Each pass runs the
        // main-thread tasks queued so far, then sleeps 20 ms so the asynchronous reply can arrive.
        // If the deadline passes, the assertions below report the actual count.
        while (focus.getAdapter().getItemCount() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, focus.getAdapter().getItemCount());
        assertEquals("我的关注(2)", ((TextView) activity.findViewById(R.id.tv_focus_num)).getText().toString());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.list_recommend)).getAdapter().getItemCount());
    }
}
