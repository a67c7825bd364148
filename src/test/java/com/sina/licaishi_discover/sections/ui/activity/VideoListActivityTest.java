/*
 * Opens the video list the way the live tab's banner does and checks that its videos show their
 * title and planner. It also checks that the comment button brings up the comments dialog with its
 * input field. A second test opens the screen with no extras. The texts helper gathers every
 * non-empty text under a view, so the checks do not depend on row ids.
 */
package com.sina.licaishi_discover.sections.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.ui.dialog.VideoWebCommentDialog;
import standin.ApiStandIn;

/**
 * A live tab's video, opened as the banner opens it, plays in the video list with its title and
 * planner; its comment button opens the comments with their input bar.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    /**
     * Depth-first walk: a TextView with non-empty text adds its text, and a ViewGroup then adds
     * its children's texts in child order. Empty texts are dropped.
     */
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
    public void liveTabVideoListsItsVideos() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        LCSApp.getInstance().init();
        Activity banner = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity plays the banner's host. turnToVideoList starts VideoListActivity from
        // it, and the shadow records that Intent, so the screen below gets exactly the extras the
        // route puts in.
        ActivityTurn2Control.turnToVideoList(banner, VideoListActivity.FROM_HOME_LIVE_SUB_TAB, "1", "2", "v31");
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class,
                shadowOf(banner).getNextStartedActivity()).setup().get();
        RecyclerView videos = activity.findViewById(R.id.rc_videos);
        long end = System.currentTimeMillis() + 10000;
        // Polls up to ten seconds, idling the main looper so the callbacks posted by the reply
        // run.
        while (videos.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // An exact 1080 by 1920 measure and layout make the RecyclerView attach rows; texts only
        // sees attached children.
        videos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        videos.layout(0, 0, 1080, 1920);
        // containsAll checks that both texts are present anywhere under the list, in any order.
        assertTrue(texts(videos).containsAll(List.of("盘后复盘", "王理财")));

        // findViewById returns the first comment button in the list, so this clicks the first
        // laid-out video's button. The idle then runs the transaction that shows the dialog.
        videos.findViewById(R.id.lcs_video_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment comments = null;
        // Keeps the last VideoWebCommentDialog found. If none was added, comments is null and the
        // check below fails with a NullPointerException.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoWebCommentDialog) {
                comments = f;
            }
        }
        assertNotNull(comments.requireView().findViewById(R.id.et_talk_content));
    }

    @Test
    public void opensWithoutAListSource() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        LCSApp.getInstance().init();
        // Built with no Intent extras at all. The check only proves that onCreate runs through and
        // leaves an adapter on the list.
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        RecyclerView videos = activity.findViewById(R.id.rc_videos);
        assertNotNull(videos.getAdapter());
    }
}
