/*
 * Opens the follow screen with ApiStandIn running, finds the columns tab's fragment and waits for
 * its list to fill. It then binds the first row by hand and checks the row's title and notice
 * texts. tearDown undoes the process-wide settings the test leaves behind.
 */
package com.sina.licaishi_discover.sections.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.sections.ui.fragment.MySpecialColumnFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

/** My follows: the columns tab lists the columns the user subscribed to. */
@RunWith(RobolectricTestRunner.class)
public class MyFollowActivityTest {

    /**
     * System properties and the Retrofit scheme are process-wide, so leaving them set would carry
     * into later tests run in the same JVM.
     */
    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void columnsTabListsTheSubscribedColumns() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        MyFollowActivity activity = Robolectric.buildActivity(MyFollowActivity.class).setup().get();
        Fragment columns = null;
        // Keeps the last MySpecialColumnFragment found. If the activity added none, columns stays
        // null and requireView fails with a NullPointerException.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MySpecialColumnFragment) columns = f;
        }
        RecyclerView list = columns.requireView().findViewById(R.id.rc_list);
        // Polls for up to ten seconds: idling the main looper runs the callbacks the reply posted.
        // If nothing arrives, the loop just stops and the row steps below fail.
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Creating and binding position 0 directly checks the first row without measuring or
        // laying out the list.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("价值投资栏目", ((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("今日更新2条资讯 >", ((TextView) row.itemView.findViewById(R.id.tv_notice)).getText().toString());
    }
}
