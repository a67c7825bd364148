package sina.com.cn.courseplugin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.bravelix.perofficial.LCSApp;
import com.sina.lcs.playerlibrary.widget.BaseVideoView;
import sina.com.cn.courseplugin.R;
import standin.ApiStandIn;

/**
 * A course opened from the marketing pages loads its detail, then opens in the player page with
 * its summary; the cover's play button plays the course's first lesson in a 16:9 player.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursePlayerActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void loadedCourseOpensInThePlayer() throws Exception {
        ApiStandIn.start(0);
        CoursePlayerActivity activity = Robolectric.buildActivity(CoursePlayerActivity.class, openFromLoading()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView summary = activity.findViewById(R.id.rv_summary);
        RecyclerView.Adapter adapter = summary.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(summary, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertTrue(texts(row.itemView).contains("看懂均线"));
    }

    @Test
    public void coverPlaysTheFirstLessonInA16To9Player() throws Exception {
        // a course whose chapter holds a lesson
        ApiStandIn.start(0).store().set("course_details.801.course_list", JsonParser.parseString(
                "[{\"chapter_title\": \"第一章 认识K线\", \"chapter_content\": [{\"class_id\": \"8011\", "
                        + "\"class_title\": \"K线的画法\", \"video_id\": \"7001\", \"video_length\": \"180000\"}]}]"));
        // not made visible: the catalog's lesson rows hold a GifImageView, whose GIF needs a
        // native library that Robolectric has not got
        CoursePlayerActivity activity = Robolectric.buildActivity(CoursePlayerActivity.class, openFromLoading())
                .create().start().postCreate(null).resume().get();

        activity.findViewById(R.id.iv_play).performClick();
        BaseVideoView video = activity.findViewById(R.id.vv_video);
        long end = System.currentTimeMillis() + 10000;
        while (video.getDataSource() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("http://video.example/vod/7001.mp4", video.getDataSource().getData());
        assertEquals(View.GONE, activity.findViewById(R.id.view_cover).getVisibility());
        ViewGroup.LayoutParams size = video.getLayoutParams();
        assertEquals(size.width * 9 / 16, size.height);
    }

    /** Course 801 as the marketing pages open it: the loading page loads it and starts the player. */
    private static Intent openFromLoading() throws Exception {
        RetrofitUtil.setScheme("http");
        LCSApp.getInstance().init();
        Activity marketing = Robolectric.buildActivity(Activity.class).setup().get();
        CourseDetailLoadingActivity.start(marketing, "801");
        CourseDetailLoadingActivity loading = Robolectric.buildActivity(CourseDetailLoadingActivity.class,
                shadowOf(marketing).getNextStartedActivity()).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (!loading.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Intent player = shadowOf(loading).getNextStartedActivity();
        assertEquals(CoursePlayerActivity.class.getName(), player.getComponent().getClassName());
        return player;
    }
}
