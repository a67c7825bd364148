/*
 * Opens the package comment page with the extras the message list passes: type TYPE_PACKAGE,
 * relation_id "k1" and local_pos 0. The test waits for the server's comments to load, then checks
 * for two rows and the package title. rows() serves both as the wait condition and in the
 * assertion, so header and footer views are never counted. tearDown clears the host property and
 * the scheme the test set.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiStandIn;

/** A package's comment page, opened as the message list opens it, lists the package's comments and shows its title. */
@RunWith(RobolectricTestRunner.class)
public class MsgPkgActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    /**
     * Counts data rows only, because getCount includes header and footer views. For example, 4
     * with 1 header and 1 footer gives 2.
     */
    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void listsThePackagesComments() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgPkgActivity.class)
                .putExtra("type", MsgPkgActivity.TYPE_PACKAGE).putExtra("relation_id", "k1").putExtra("local_pos", 0);
        MsgPkgActivity activity = Robolectric.buildActivity(MsgPkgActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listview_loadmore);
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to ten seconds. Each pass runs queued main-thread work and sleeps 20 ms,
        // until at least two data rows exist.
        while (rows(list) < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, rows(list));
        assertEquals("价值精选", ((TextView) activity.findViewById(R.id.tv_pkg_name)).getText().toString());
    }
}
