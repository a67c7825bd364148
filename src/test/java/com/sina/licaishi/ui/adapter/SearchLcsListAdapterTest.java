/*
 * Tests the follow button of a planner search row. The row is built for a model with no attention
 * set, so it first shows "添加". After the tap, the test polls until the model's is_attention
 * becomes 1, then checks that the same view now reads "移除". The server and the http scheme are set
 * up for the test and cleared afterwards.
 */
package com.sina.licaishi.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MUserModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import standin.ApiStandIn;

/**
 * A planner row of the search offers "添加" while the planner is not followed; once the server
 * takes the follow, the row and the model turn to "移除".
 */
@RunWith(RobolectricTestRunner.class)
public class SearchLcsListAdapterTest {

    @After
    public void tearDown() {
        // Both the URL property and the RetrofitUtil scheme are global, so they are reset here.
        System.clearProperty(ApiStandIn.URL_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void followingAPlannerTurnsTheRowToRemove() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MUserModel planner = new MUserModel();
        planner.setP_uid("1001");
        planner.setName("王理财");
        ArrayList<MUserModel> list = new ArrayList<>();
        list.add(planner);
        // The handler is bound to the main looper, so anything posted to it runs in the idle calls
        // of the loop below.
        SearchLcsListAdapter adapter = new SearchLcsListAdapter(activity, new Handler(Looper.getMainLooper()), list);
        View row = adapter.getView(0, null, new FrameLayout(activity));
        assertEquals("王理财", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        TextView attention = row.findViewById(R.id.tv_attention);
        assertEquals("添加", attention.getText().toString());

        // The follow request runs after this tap, and its result is awaited below rather than
        // checked at once.
        attention.performClick();
        long end = System.currentTimeMillis() + 10000;
        // The model's is_attention is the signal of completion. The loop polls up to ten seconds,
        // idling the main looper every 20 ms.
        while (planner.getIs_attention() != 1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, planner.getIs_attention());
        // The same TextView instance is checked, so the adapter must update the row it already
        // bound; nothing is rebound through getView.
        assertEquals("移除", attention.getText().toString());
    }
}
