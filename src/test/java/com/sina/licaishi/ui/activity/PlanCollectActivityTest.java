/*
 * Opens the plan screen with UIType 3, then waits until one of its list fragments, the one whose
 * arguments hold UIType 1, shows at least two plans from the server.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.fragment.PlanCollectionListFragement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiStandIn;

/** The plan page, opened on the first-show plans, lists the plans the server gives for that filter. */
@RunWith(RobolectricTestRunner.class)
public class PlanCollectActivityTest {

    @After
    public void tearDown() {
        // Resets the host property and scheme so that later tests do not inherit them.
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void listsThePlansOfTheFilter() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        String filter = "{\"type\": [{\"title\": \"全部\", \"key\": \"t\", \"value\": \"\"}], \"sort\": [{\"title\": \"最新\", \"key\": \"o\", \"value\": \"n\"}],"
                + " \"days\": [{\"title\": \"不限\", \"key\": \"d\", \"value\": \"\"}]}";

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlanCollectActivity.class).putExtra("UIType", 3);
        PlanCollectActivity activity = Robolectric.buildActivity(PlanCollectActivity.class, intent).setup().get();
        RecyclerView list = null;
        long end = System.currentTimeMillis() + 10000;
        // Keeps polling while the fragment is not yet found or its adapter has fewer than two
        // items. The deadline is ten seconds.
        while ((list == null || list.getAdapter().getItemCount() < 2) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            // The fragments can appear after the activity is set up, so the manager is searched
            // again on every pass, and only the view of the UIType 1 list fragment is taken.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof PlanCollectionListFragement && f.getView() != null && f.getArguments().getInt("UIType") == 1) {
                    list = f.getView().findViewById(R.id.recycler_view);
                }
            }
        }
        // If no such fragment appeared in time, list is still null and this line fails with a
        // NullPointerException.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
