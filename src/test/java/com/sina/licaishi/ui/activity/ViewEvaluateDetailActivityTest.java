/*
 * Tests the package evaluation list: the activity is built with relation_id, type and u_type
 * extras, and the test polls until the list's rows arrive from the server. It then checks the
 * first row's name, taps the second row and reads the intent that tap starts. RetrofitUtil's
 * scheme and the ApiStandIn.URL_PROPERTY system property are set for the test and cleared in
 * tearDown.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import standin.ApiStandIn;

/**
 * The evaluations of a package are listed from the server, one row per evaluation with the user's
 * name and text; a tap on a row opens that evaluation's detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewEvaluateDetailActivityTest {

    @After
    public void tearDown() {
        // RetrofitUtil.setScheme is static, so its state lasts beyond this test; resetting it to
        // null keeps the "http" set below from carrying into other tests in the same run.
        RetrofitUtil.setScheme(null);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void listsThePackagesEvaluationsAndOpensOne() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        Activity activity = Robolectric.buildActivity(ViewEvaluateDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ViewEvaluateDetailActivity.class)
                .putExtra("relation_id", "88").putExtra("type", "2").putExtra("u_type", "1")).setup().get();
        // The list is looked up right after setup, before any rows have arrived.
        ListView list = activity.findViewById(R.id.lv_evaluate);
        // the list's own adapter, inside the one that adds the loading footer
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The loop waits up to ten seconds of real time. Each pass idles the main looper so posted
        // callbacks run, then sleeps 20 ms. If no response comes, the deadline ends the loop and
        // the count assertion fails, so the test does not hang.
        long end = System.currentTimeMillis() + 10000;
        while (rows.getCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle runs whatever the last pass posted, so the count check sees an adapter
        // that has settled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, rows.getCount());
        TextView name = rows.getView(0, null, list).findViewById(R.id.tv_name);
        assertEquals("张三", name.getText().toString());

        // Position 1 is the second row of the wrapped adapter. Its expected gradeCmn_id is 72, and
        // relation_type must equal the "type" extra "2" passed in above.
        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewEvaluateItemDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("72", opened.getStringExtra("gradeCmn_id"));
        assertEquals("2", opened.getStringExtra("relation_type"));
    }
}
