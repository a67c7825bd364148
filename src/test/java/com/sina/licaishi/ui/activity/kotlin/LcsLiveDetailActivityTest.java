/*
 * Tests the live detail page: it is built with a LiveInfo that only has column_id "3", and the
 * test polls until the title view holds text from the server. It then checks the title, the tab
 * count and the first tab's name. Only the URL system property is cleared afterwards, since this
 * test never sets a RetrofitUtil scheme.
 */
package com.sina.licaishi.ui.activity.kotlin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.sina.licaishi.R;
import com.sina.licaishi.havealook.entity.LiveInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.ApiStandIn;

/**
 * The big live page, with the live over, shows the live's title from the server and its program,
 * replay and intro tabs (no chat tab without a circle).
 */
@RunWith(RobolectricTestRunner.class)
public class LcsLiveDetailActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void showsTheLiveFromTheServer() throws Exception {
        ApiStandIn.start(0);

        // The LiveInfo carries only a column id, so the title asserted below can only come from
        // the loaded response, not from the intent.
        LiveInfo info = new LiveInfo();
        info.setColumn_id("3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LcsLiveDetailActivity.class);
        intent.putExtra("live_info", info);
        ActivityController<LcsLiveDetailActivity> controller = Robolectric.buildActivity(LcsLiveDetailActivity.class, intent).setup();
        LcsLiveDetailActivity activity = controller.get();

        TextView title = activity.findViewById(R.id.mTvLiveInfo);
        long end = System.currentTimeMillis() + 10000;
        // The loop polls for up to ten seconds, idling the main looper and sleeping 20 ms until
        // the title is non-empty. If the deadline passes, the equality check reports the empty
        // title.
        while (title.getText().length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("午间直播", title.getText().toString());
        TabLayout tabs = activity.findViewById(R.id.mTabIndicator);
        // Three tabs are expected, with "节目单" first. The class comment names them as program,
        // replay and intro, with no chat tab.
        assertEquals(3, tabs.getTabCount());
        assertEquals("节目单", tabs.getTabAt(0).getText().toString());
    }
}
