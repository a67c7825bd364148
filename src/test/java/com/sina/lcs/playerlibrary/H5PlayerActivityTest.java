/*
 * Drives the H5 player activity through Robolectric with a video URL and a title in its intent.
 * The tests check the title it shows, the control bars before and after a touch on the video's
 * super container, the error cover when the connectivity service reports no active network, and
 * that back in portrait finishes the activity. Each test builds its own activity through open(),
 * and tap() feeds a view a synthetic press and release.
 */
package com.sina.lcs.playerlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.sina.lcs.playerlibrary.AlivcPlayer.H5PlayerActivity;
import com.sina.lcs.playerlibrary.widget.BaseVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The web page's video player: the source's title reaches the controller, a tap shows the
 * controls, and with no network the error cover shows instead of playing.
 */
@RunWith(RobolectricTestRunner.class)
public class H5PlayerActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so its views and first playback
     * attempt exist before a test reads them.
     */
    private H5PlayerActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5PlayerActivity.class)
                .putExtra("video_url", "http://localhost/video.mp4")
                .putExtra("video_title", "Course one");
        ActivityController<H5PlayerActivity> controller = Robolectric.buildActivity(H5PlayerActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Sends a down and an up at the same point (10, 10), 50 ms apart. It then runs the main looper
     * so that click or gesture handlers posted by the view take effect before the caller asserts.
     */
    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void titleReachesControllerAndTapShowsControls() {
        H5PlayerActivity activity = open();
        // The video view is taken as the first child of the video_view container, so moving it to
        // another index would break this cast.
        ViewGroup root = activity.findViewById(R.id.video_view);
        BaseVideoView videoView = (BaseVideoView) root.getChildAt(0);
        assertNotNull(videoView);

        TextView title = activity.findViewById(R.id.playerlib_title);
        assertEquals("Course one", title.getText().toString());
        // The bottom bar starts hidden, and only the tap below should reveal it.
        assertEquals(View.GONE, activity.findViewById(R.id.playerlib_bottom_bar).getVisibility());

        tap(videoView.getSuperContainer());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.playerlib_bottom_bar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.playerlib_top_bar).getVisibility());
        assertEquals(View.GONE, ((View) activity.findViewById(R.id.playerlib_error_info).getParent()).getVisibility());
    }

    @Test
    public void noNetworkShowsErrorCover() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network info is cleared before open(), so the activity already sees no connection
        // while it starts.
        shadowOf(cm).setActiveNetworkInfo(null);

        H5PlayerActivity activity = open();

        TextView info = activity.findViewById(R.id.playerlib_error_info);
        assertEquals(View.VISIBLE, ((View) info.getParent()).getVisibility());
        assertEquals(activity.getString(R.string.playerlib_error_network), info.getText().toString());
    }

    @Test
    @Config(qualifiers = "port")
    public void backInPortraitLeaves() {
        H5PlayerActivity activity = open();

        activity.onBackPressed();

        assertTrue(activity.isFinishing());
    }
}
