/*
 * Opens three course paths through ARouter from the application and checks which activity each one
 * starts. It also checks that the course_id extra on the first path reaches the started Intent.
 */
package sina.com.cn.courseplugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sina.com.cn.courseplugin.ui.activity.CourseDetailLoadingActivity;
import sina.com.cn.courseplugin.ui.activity.InfinityCourseActivity;
import sina.com.cn.courseplugin.ui.activity.MyCourseActivityNew;

/**
 * The course screens are opened by path through ARouter; the app registers the tables that the
 * annotation processor makes from the @Route classes, Java and Kotlin, at start.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseRoutesTest {

    @Test
    public void coursePathsOpenTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        // withString puts course_id into the Intent's extras, read back below with getStringExtra.
        ARouter.getInstance().build("/course/infinity/page").withString("course_id", "7").navigation(app);
        // getNextStartedActivity removes the Intent it returns from the queue. Each navigation is
        // therefore read once, in order; an extra navigation without a read would shift every
        // later check.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InfinityCourseActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("course_id"));

        ARouter.getInstance().build("/course/detail/loading").navigation(app);
        assertEquals(CourseDetailLoadingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ARouter.getInstance().build("/course/mycourse/page").navigation(app);
        assertEquals(MyCourseActivityNew.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
