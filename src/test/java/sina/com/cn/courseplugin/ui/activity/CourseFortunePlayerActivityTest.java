package sina.com.cn.courseplugin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.playerlibrary.widget.BaseVideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.bravelix.perofficial.LCSApp;
import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.model.CourseDetailModel;
import standin.ApiStandIn;

/** A fortune circle's course, as its loading page hands it to the player, plays its first class from the play button. */
@RunWith(RobolectricTestRunner.class)
public class CourseFortunePlayerActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void playButtonPlaysTheCoursesFirstClass() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        LCSApp.getInstance().init();
        // As CourseFortuneDetailLoadingActivity opens it with the course the server answers (the
        // store does not serve that path: a course with classes can't be shown here, see below).
        CourseDetailModel course = new Gson().fromJson("{\"type\": 2, \"course_info\": {\"id\": \"801\"}, \"course_list\": "
                + "[{\"chapter_title\": \"第一章\", \"chapter_content\": [{\"class_id\": \"8011\", \"class_title\": \"K线的画法\", "
                + "\"video_id\": \"7001\", \"video_length\": \"180000\"}]}]}", CourseDetailModel.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseFortunePlayerActivity.class)
                .putExtra("EXTRA_COURSE_DETAIL", course);
        // Not made visible: the catalog's class rows hold a GifImageView, whose GIF needs a native
        // library that Robolectric has not got.
        CourseFortunePlayerActivity activity = Robolectric.buildActivity(CourseFortunePlayerActivity.class, intent)
                .create().start().postCreate(null).resume().get();

        activity.findViewById(R.id.iv_play).performClick();
        assertEquals("8011", activity.getCurClassBean().getClass_id());
        assertEquals(View.GONE, activity.findViewById(R.id.view_cover).getVisibility());
        BaseVideoView video = activity.findViewById(R.id.vv_video);
        long end = System.currentTimeMillis() + 10000;
        while (video.getDataSource() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("http://video.example/vod/7001.mp4", video.getDataSource().getData());
    }
}
