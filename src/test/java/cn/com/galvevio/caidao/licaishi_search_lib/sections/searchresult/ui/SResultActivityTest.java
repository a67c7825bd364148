/*
 * Starts SResultActivity with a search key against the server from ApiStandIn.start and counts the
 * rows of its planner, answer and viewpoint lists once loaded. It also drives SGridTopicLcsAdapter
 * directly: a row first bound to a graded planner must hide its star view when reused for a
 * planner without grade info.
 */
package cn.com.galvevio.caidao.licaishi_search_lib.sections.searchresult.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishilibrary.model.MGrageInfoModel;
import com.sina.licaishilibrary.model.MUserModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import cn.com.galvevio.caidao.licaishi_search_lib.R;
import cn.com.galvevio.caidao.licaishi_search_lib.sections.adapter.SGridTopicLcsAdapter;
import standin.ApiStandIn;

/** The combined search lists the planners, questions and viewpoints the server finds for the key. */
@RunWith(RobolectricTestRunner.class)
public class SResultActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void listsWhatTheServerFinds() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        // The key travels in the search_key extra. The activity is expected to search for it
        // without further calls once set up.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SResultActivity.class).putExtra("search_key", "白酒");
        SResultActivity activity = Robolectric.buildActivity(SResultActivity.class, intent).setup().get();
        ListView planners = activity.findViewById(R.id.recyclerView_image);
        long end = System.currentTimeMillis() + 10000;
        // The planner list has no adapter until results arrive, so the loop idles the main looper
        // until one is set or 10 seconds pass. The other two lists are read after the same wait.
        while (planners.getAdapter() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One planner, two answers and one viewpoint are the counts expected from the server for
        // this key.
        assertEquals(1, planners.getAdapter().getCount());
        assertEquals(2, ((ListView) activity.findViewById(R.id.search_lin_answer)).getAdapter().getCount());
        assertEquals(1, ((ListView) activity.findViewById(R.id.search_lin_view)).getAdapter().getCount());
    }

    @Test
    public void aRowReusedForAPlannerWithoutGradesShowsNoStars() {
        MUserModel graded = new MUserModel();
        // A plan grade of 3 with status 0 gives the first planner a grade to show.
        graded.setGrade_info(new Gson().fromJson("{\"grade_plan\":\"3\",\"grade_plan_status\":\"0\"}", MGrageInfoModel.class));
        SGridTopicLcsAdapter adapter = new SGridTopicLcsAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(graded, new MUserModel()));
        // The row made for position 0 is passed back as the convertView for position 1, as a
        // ListView does when it reuses rows.
        View row = adapter.getView(0, null, null);
        adapter.getView(1, row, null);
        // Whatever the first bind did to the star view, binding a planner without grade info must
        // set it to GONE.
        assertEquals(View.GONE, row.findViewById(R.id.msg_group_planner_gradestar).getVisibility());
    }
}
