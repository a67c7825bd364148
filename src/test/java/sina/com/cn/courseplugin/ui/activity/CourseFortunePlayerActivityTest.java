/*
 * Walks a fortune course from CourseFortuneDetailLoadingActivity.start to
 * CourseFortunePlayerActivity, with the ApiStandIn server serving course 801. Robolectric records
 * started activities instead of launching them. Each hop therefore reads the Intent the previous
 * activity started with shadowOf(...).getNextStartedActivity() and builds the next activity from
 * it. await, tapLesson and assertHasSize are shared from CoursePlayerActivityTest. tearDown clears
 * HostConfig.TEST_HOST_PROPERTY and resets the scheme.
 */
package sina.com.cn.courseplugin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sina.com.cn.courseplugin.ui.activity.CoursePlayerActivityTest.assertHasSize;
import static sina.com.cn.courseplugin.ui.activity.CoursePlayerActivityTest.await;
import static sina.com.cn.courseplugin.ui.activity.CoursePlayerActivityTest.tapLesson;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.JsonParser;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.playerlibrary.widget.BaseVideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.bravelix.perofficial.LCSApp;
import sina.com.cn.courseplugin.R;
import standin.ApiStandIn;

/** A fortune circle's course, as its loading page hands it to the player, plays the class chosen in its catalog. */
@RunWith(RobolectricTestRunner.class)
public class CourseFortunePlayerActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void aClassChosenInTheCatalogPlaysItsVideo() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        LCSApp.getInstance().init();
        // A plain activity plays the page the course is opened from, so the loading page's Intent
        // can be taken from its shadow.
        Activity summary = Robolectric.buildActivity(Activity.class).setup().get();
        CourseFortuneDetailLoadingActivity.start(summary, "801");
        CourseFortuneDetailLoadingActivity loading = Robolectric.buildActivity(CourseFortuneDetailLoadingActivity.class,
                shadowOf(summary).getNextStartedActivity()).setup().get();
        // The test waits until the loading page is finishing before reading the Intent it started.
        await(loading::isFinishing);
        Intent player = shadowOf(loading).getNextStartedActivity();
        assertEquals(CourseFortunePlayerActivity.class.getName(), player.getComponent().getClassName());
        CourseFortunePlayerActivity activity = Robolectric.buildActivity(CourseFortunePlayerActivity.class, player).setup().get();
        ExpandableListView catalog = activity.findViewById(R.id.list_catalog);
        // Waits until the catalog has laid out more than two child views, so a lesson row can be
        // found by title.
        await(() -> catalog.getChildCount() > 2);
        assertHasSize(activity.findViewById(R.id.iv_play));
        assertHasSize(catalog);

        // tapLesson returns true when it found the class by its title and tapped it; class 8012
        // must then be current and the cover view gone.
        assertTrue(tapLesson(catalog, "均线的用法"));
        assertEquals("8012", activity.getCurClassBean().getClass_id());
        assertEquals(View.GONE, activity.findViewById(R.id.view_cover).getVisibility());
        BaseVideoView video = activity.findViewById(R.id.vv_video);
        // The data source is awaited rather than read at once, and only then is its URL compared.
        await(() -> video.getDataSource() != null);
        assertEquals("http://video.example/vod/7002.mp4", video.getDataSource().getData());
    }

    /** A course whose first chapter has no class yet: its play button starts no video and the page stays open. */
    @Test
    public void playOnACourseWhoseFirstChapterIsEmptyStartsNoVideo() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        // Replaces course 801's course list with a single chapter whose class list is empty.
        server.store().set("course_details.801.course_list",
                JsonParser.parseString("[{\"chapter_title\": \"第一章 认识K线\", \"chapter_content\": []}]"));
        RetrofitUtil.setScheme("http");
        LCSApp.getInstance().init();
        Activity summary = Robolectric.buildActivity(Activity.class).setup().get();
        CourseFortuneDetailLoadingActivity.start(summary, "801");
        CourseFortuneDetailLoadingActivity loading = Robolectric.buildActivity(CourseFortuneDetailLoadingActivity.class,
                shadowOf(summary).getNextStartedActivity()).setup().get();
        await(loading::isFinishing);
        CourseFortunePlayerActivity activity = Robolectric.buildActivity(CourseFortunePlayerActivity.class,
                shadowOf(loading).getNextStartedActivity()).setup().get();
        View play = activity.findViewById(R.id.iv_play);
        // The play button is used only once it has been laid out with a non-zero width.
        await(() -> play.getWidth() > 0);
        assertHasSize(play);

        play.performClick();
        // Idle runs what the click posted; afterwards the video must have no data source and the
        // activity must not be finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((BaseVideoView) activity.findViewById(R.id.vv_video)).getDataSource());
        assertFalse(activity.isFinishing());
    }
}
