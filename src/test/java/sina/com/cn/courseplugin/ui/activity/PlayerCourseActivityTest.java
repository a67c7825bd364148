package sina.com.cn.courseplugin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bravelix.perofficial.LCSApp;

import com.pelrezo.framework.network.httpserver.RetrofitUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sina.com.cn.courseplugin.R;
import standin.ApiStandIn;

/**
 * The lesson player opened from a course's catalog lists the course's lessons on its catalog tab
 * and its summary on the introduction tab.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerCourseActivityTest {

    @After
    public void tearDown() {
        RetrofitUtil.setScheme(null);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void listsTheLessonsOfTheCourse() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        // The app's start after the user's consent sets the course module up; it finds the app's
        // LcsCourseServiceimpl through ARouter.
        LCSApp.getInstance().init();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerCourseActivity.class);
        intent.putExtra("course_id", "801");
        intent.putExtra("classID", "11");
        ActivityController<PlayerCourseActivity> controller = Robolectric.buildActivity(PlayerCourseActivity.class, intent).setup();
        PlayerCourseActivity activity = controller.get();

        LinearLayout lessons = activity.findViewById(R.id.ll_catalog_list);
        long end = System.currentTimeMillis() + 10000;
        // The catalog and the introduction are filled by two answers, in either order: wait for both.
        TextView summary = activity.findViewById(R.id.tv_course_summary);
        while ((lessons == null || lessons.getChildCount() == 0 || summary == null || summary.getText().length() == 0)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            lessons = activity.findViewById(R.id.ll_catalog_list);
            summary = activity.findViewById(R.id.tv_course_summary);
        }
        assertEquals(2, lessons.getChildCount());
        assertEquals("第二课", ((TextView) lessons.getChildAt(1).findViewById(R.id.tv_catalog_title)).getText().toString());
        assertEquals("9盈元宝", ((TextView) lessons.getChildAt(1).findViewById(R.id.tv_catalog_price)).getText().toString());
        assertEquals("看懂均线", summary.getText().toString());
        controller.pause().stop().destroy();
    }
}
