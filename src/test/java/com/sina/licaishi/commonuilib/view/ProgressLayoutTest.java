/*
 * Builds a ProgressLayout by hand with a TextView as its content and calls onFinishInflate itself
 * before switching between the error, empty, progress and content states. The first test follows
 * the error screen's retry into the refresh listener. The second checks that a failure timer from
 * an earlier showProgress does not fire during a later one.
 */
package com.sina.licaishi.commonuilib.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sina.licaishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressLayoutTest {

    @Test
    public void errorRetryShowsProgressAndReloads() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressLayout layout = new ProgressLayout(activity);
        TextView content = new TextView(activity);
        layout.addView(content);
        // Called directly because the layout was not inflated from XML; the state views below are
        // looked up only after it.
        layout.onFinishInflate();
        final int[] reloads = {0};
        layout.setOnRefreshListener(() -> reloads[0]++);

        layout.showError();
        assertEquals(View.GONE, content.getVisibility());
        // Visibility is read from the retry view's parent, the part that is shown and hidden.
        View retry = layout.findViewById(R.id.tv_refresh);
        assertEquals(View.VISIBLE, ((View) retry.getParent()).getVisibility());
        // One click calls the refresh listener once and hides the retry view's parent.
        retry.performClick();
        assertEquals(1, reloads[0]);
        assertEquals(View.GONE, ((View) retry.getParent()).getVisibility());

        layout.showEmpty();
        // The text is set after showEmpty, and the empty view's TextView must show it.
        layout.setEmptyText("暂无观点");
        assertEquals("暂无观点", ((TextView) layout.findViewById(R.id.tv_empty_view)).getText().toString());
        layout.showContent();
        assertEquals(View.VISIBLE, content.getVisibility());
    }

    @Test
    public void aSecondLoadIsNotReportedFailedByTheFirstLoadsTimer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressLayout layout = new ProgressLayout(activity);
        layout.addView(new TextView(activity));
        layout.onFinishInflate();
        final int[] fails = {0};
        layout.setOnLoadingFailListener(() -> fails[0]++);

        // Timeline: the first load ends at once, and the second starts 1.5 s later and is watched
        // for 4 s more, 5.5 s after the first began; the failure listener must not fire.
        layout.showProgress();
        layout.showContent();
        Thread.sleep(1500);
        layout.showProgress();
        Thread.sleep(4000);

        assertEquals(0, fails[0]);
    }
}
