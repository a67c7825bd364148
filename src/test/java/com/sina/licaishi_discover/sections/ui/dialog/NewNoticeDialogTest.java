/*
 * Shows a notice dialog in a host activity and recreates the activity as a rotation would. It then
 * checks that the new activity's fragment manager holds a NewNoticeDialog under the same tag.
 */
package com.sina.licaishi_discover.sections.ui.dialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A notice that is open when the screen rotates comes back with the recreated screen. */
@RunWith(RobolectricTestRunner.class)
public class NewNoticeDialogTest {

    @Test
    public void anOpenNoticeSurvivesRotation() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        new NewNoticeDialog.Build(activity).setTitle("开启推送").build()
                .show(activity.getSupportFragmentManager(), "notice");
        // The dialog must be added before recreate, or there is nothing in the saved state to
        // restore.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        // controller.get() now returns the recreated activity. instanceof is also false when no
        // fragment has the tag.
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("notice") instanceof NewNoticeDialog);
    }
}
