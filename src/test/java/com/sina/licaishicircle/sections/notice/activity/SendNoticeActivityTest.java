/*
 * Drives the notice form through Robolectric. The activity is built from its own intent factory
 * and the send menu item is fired twice, once with no text and once with too much. Each refusal is
 * read back from the message view of the latest toast.
 */
package com.sina.licaishicircle.sections.notice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.uilib.view.WrapperEditText;
import com.sina.licaishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/**
 * Publishing a circle notice: the send action refuses an empty notice and one longer than 200,
 * telling the user why, and stays on the form.
 */
@RunWith(RobolectricTestRunner.class)
public class SendNoticeActivityTest {

    @Test
    public void sendRefusesEmptyAndOverlongNotices() {
        Intent intent = SendNoticeActivity.newIntentInstance(RuntimeEnvironment.getApplication(), "42");
        SendNoticeActivity activity = Robolectric.buildActivity(SendNoticeActivity.class, intent).setup().get();
        WrapperEditText content = activity.findViewById(R.id.et_save_group_notice_content);

        // The content field is still empty here. The same menu item id, 0x3a, is passed to the
        // activity's handler for both send attempts.
        activity.onOptionsItemSelected(new RoboMenuItem(0x3a));
        assertEquals(activity.getString(R.string.lcs_circle_notice_send_content_empty), toastText());

        StringBuilder text = new StringBuilder();
        // 201 characters is one past the limit. Each '公' is a single UTF-16 unit, so the length is
        // the same whether chars or code points are counted.
        for (int i = 0; i < 201; i++) text.append('公');
        content.setText(text.toString());
        activity.onOptionsItemSelected(new RoboMenuItem(0x3a));
        assertEquals(activity.getString(R.string.lcs_circle_notice_send_content_too_long), toastText());
        // After both refusals the activity must not have begun finishing.
        assertFalse(activity.isFinishing());
    }

    /**
     * Reads the tv_msg view inside the custom view of the latest toast. It throws if no toast was
     * shown or if the toast lacks that view.
     */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText().toString();
    }
}
