/*
 * Opens the planner's answered-question list with the lcsName and plannerId extras against an
 * ApiStandIn server. The test then lays the list out by hand so its first child view can be read.
 * tearDown resets only the host property and the scheme, since no user is signed in.
 */
package cn.bravelix.perofficial.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.RuntimeEnvironment;

import standin.ApiStandIn;

/**
 * A planner's answered questions, opened with the planner's id and name as the ask page does, list
 * the questions the server has for that planner.
 */
@RunWith(RobolectricTestRunner.class)
public class LcsAnsweredListActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void listsThePlannersAnsweredQuestions() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        // An explicit intent with the same two extras the ask page passes.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LcsAnsweredListActivity.class)
                .putExtra("lcsName", "王老师").putExtra("plannerId", "p9");
        LcsAnsweredListActivity activity = Robolectric.buildActivity(LcsAnsweredListActivity.class, open).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_lcsAnsweredList_activity);
        long end = System.currentTimeMillis() + 10000;
        // Waits only for the adapter to be set, not for rows. The count check below then requires
        // the data to be there already.
        while (list.getAdapter() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // measure(0, 0) passes UNSPECIFIED specs, and layout gives a 1000 by 2000 frame. This
        // makes the RecyclerView create child views, so getChildAt(0) is the first row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("白酒还能拿吗", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title_lcsQuesAndAns_answeredItem)).getText().toString());
    }
}
