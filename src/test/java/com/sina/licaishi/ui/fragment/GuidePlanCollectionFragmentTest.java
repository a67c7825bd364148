/*
 * Tests that the plan-collection guide dialog closes itself even when its activity was paused and
 * stopped while the two-second timer ran out.
 */
package com.sina.licaishi.ui.fragment;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The plan-collection guide's tip closes itself after two seconds. */
@RunWith(RobolectricTestRunner.class)
public class GuidePlanCollectionFragmentTest {

    @Test
    public void timedTipClosesAlsoWhenTheAppWentToTheBackground() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        new GuidePlanCollectionFragment().show(activity.getSupportFragmentManager(), "guide");
        // This idle lets the show transaction run, so the dialog is added before the activity is
        // sent to the background.
        shadowOf(Looper.getMainLooper()).idle();

        controller.pause().stop();
        // Looper time moves two seconds on while the activity is stopped, which is the case under
        // test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // After start and resume, and one more idle for pending work, the fragment tagged "guide"
        // must be gone from the manager.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("guide"));
    }
}
