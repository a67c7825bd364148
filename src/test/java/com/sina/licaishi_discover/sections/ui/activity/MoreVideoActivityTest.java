/*
 * Starts MoreVideoActivity with a planner's id and name in the intent and checks the title
 * straight after setup. It then waits for the video list to fill from the local server.
 */
package com.sina.licaishi_discover.sections.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi_discover.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiStandIn;

/** A planner's video list: titled with the planner's name, filled from the planner's videos. */
@RunWith(RobolectricTestRunner.class)
public class MoreVideoActivityTest {

    /**
     * Clears the host property and the scheme so later tests do not reach this server.
     */
    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void showsThePlannersVideos() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        // The id chooses whose videos are requested, and the name is what the title shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreVideoActivity.class)
                .putExtra(MoreVideoActivity.KEY_DATA_PUID, "9")
                .putExtra(MoreVideoActivity.KEY_DATA_PNAME, "王老师");
        MoreVideoActivity activity = Robolectric.buildActivity(MoreVideoActivity.class, intent).setup().get();

        // The title is checked before any waiting, so it comes from the intent extra and not from
        // the server.
        assertEquals("王老师", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        long end = System.currentTimeMillis() + 10000;
        // Waits for the two videos expected from the server, giving up after ten seconds.
        while (list.getAdapter().getItemCount() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
