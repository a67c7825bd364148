/*
 * Opens MyCourseActivityNew against ApiStandIn and binds list rows by hand to check their course
 * title, planner name and tag. The second test appends a course entry without course info to the
 * server's stored list. It expects that entry as the third row, with its planner shown and its tag
 * invisible, and puts the stored list back afterwards.
 */
package sina.com.cn.courseplugin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.bravelix.perofficial.LCSApp;
import sina.com.cn.courseplugin.R;
import standin.ApiStandIn;

/** My courses: each course the user holds, with its planner. */
@RunWith(RobolectricTestRunner.class)
public class MyCourseActivityNewTest {

    /**
     * Clears the process-wide host property and scheme so that the next test does not inherit
     * them.
     */
    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void listsTheUsersCourses() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        LCSApp.getInstance().init();
        MyCourseActivityNew activity = Robolectric.buildActivity(MyCourseActivityNew.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_courses);
        long end = System.currentTimeMillis() + 10000;
        // Waits up to 10 seconds, running the main looper every 20 ms, for the answer to fill the
        // adapter.
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Row 0 is created and bound directly, independent of layout.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("从零开始学炒股", ((TextView) row.itemView.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("王理财", ((TextView) row.itemView.findViewById(R.id.tv_planner)).getText().toString());
    }

    @Test
    public void aCourseWithoutItsInfoStillListsItsPlanner() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        JsonElement held = server.store().get("my_courses.my_course.data");
        // The appended entry has a type and planner_info but no course fields. The list below is
        // waited on until it holds three items, and the entry is read at position 2, after the
        // stored courses.
        server.store().append("my_courses.my_course.data", JsonParser.parseString(
                "{\"type\": 2, \"planner_info\": {\"p_uid\": \"9002\", \"name\": \"李理财\", \"image\": \"\"}}"));
        try {
            RetrofitUtil.setScheme("http");
            LCSApp.getInstance().init();
            MyCourseActivityNew activity = Robolectric.buildActivity(MyCourseActivityNew.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.rv_courses);
            long end = System.currentTimeMillis() + 10000;
            while (list.getAdapter().getItemCount() < 3 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(2));
            list.getAdapter().bindViewHolder(row, 2);
            assertEquals("李理财", ((TextView) row.itemView.findViewById(R.id.tv_planner)).getText().toString());
            // The tag is INVISIBLE rather than GONE, so it keeps its space while showing nothing
            // for a course without info.
            assertEquals(View.INVISIBLE, row.itemView.findViewById(R.id.tv_tag).getVisibility());
        } finally {
            // Restores the data held before the append, even on failure, so later tests that use
            // the store see the original list.
            server.store().set("my_courses.my_course.data", held);
        }
    }
}
