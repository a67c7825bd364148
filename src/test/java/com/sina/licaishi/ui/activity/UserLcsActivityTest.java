package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.bravelix.perofficial.ui.activity.LcsPersonalHomePageActivity;
import standin.ApiStandIn;

/** The followed planners list what plannerAttention answers; a tap opens that planner's home page, which shows the planner and its live tab. */
@RunWith(RobolectricTestRunner.class)
public class UserLcsActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void listsTheFollowedPlannersAndOpensOne() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        UserLcsActivity activity = Robolectric.buildActivity(UserLcsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.view_answer_listView);
        long end = System.currentTimeMillis() + 10000;
        // The adapter is set only when the reply arrives, so a null adapter means the list is
        // still loading.
        while (list.getAdapter() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_lcs_name);
        assertEquals("李明", name.getText().toString());
        // performItemClick with a null view still calls the item-click listener with position 0.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LcsPersonalHomePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p7", next.getStringExtra("p_uid"));

        LcsPersonalHomePageActivity page = Robolectric.buildActivity(LcsPersonalHomePageActivity.class, next).setup().get();
        TextView planner = null;
        end = System.currentTimeMillis() + 10000;
        // The name view is looked up again after each pass, because it may not be in the page
        // until its data has arrived.
        while (planner == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            planner = page.findViewById(R.id.tv_planner_name);
        }
        assertEquals("李明", planner.getText().toString());
        RecyclerView live = page.findViewById(R.id.recycler_view);
        end = System.currentTimeMillis() + 10000;
        // The live count stays at 0 until the live data has been loaded into the adapter.
        while (live.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Exactly one live item is expected for this planner.
        assertEquals(1, live.getAdapter().getItemCount());
    }
}
