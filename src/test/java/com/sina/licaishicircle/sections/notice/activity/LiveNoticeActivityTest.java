/*
 * Opens LiveNoticeActivity for circle "42" without a server, checks that the two text fields are
 * WrapperEditText and that the time labels show their unset prompts. It then checks that the intro
 * dialog was added and the "isshow_notice_dialog" preference was stored as false. The check
 * expects that preference to be unset when the test starts.
 */
package com.sina.licaishicircle.sections.notice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.android.uilib.view.WrapperEditText;
import com.pelrezo.framework.util.PreferenceUtil;
import com.sina.licaishi.R;
import com.sina.licaishicircle.sections.notice.dialog.CircleLivePopDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The live notice form opens with its fields and unset time labels; the intro dialog shows on the
 * first visit only and the flag is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveNoticeActivityTest {

    @Test
    public void opensFormAndShowsIntroOnce() {
        Intent intent = LiveNoticeActivity.newIntentInstance(RuntimeEnvironment.getApplication(), "42");
        LiveNoticeActivity activity = Robolectric.buildActivity(LiveNoticeActivity.class, intent).setup().get();

        assertTrue(activity.findViewById(R.id.et_live_notice_title) instanceof WrapperEditText);
        assertTrue(activity.findViewById(R.id.et_save_group_notice_content) instanceof WrapperEditText);
        assertEquals("请设置开播时间",
                ((TextView) activity.findViewById(R.id.lcs_circle_start_livetime)).getText().toString());
        assertEquals("请设置结束时间",
                ((TextView) activity.findViewById(R.id.lcs_circle_end_livetime)).getText().toString());

        // Runs pending fragment transactions so the dialog committed during setup is in the
        // manager before the list is read.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof CircleLivePopDialog);
        // The default passed to get is true, so this reads false only if the activity wrote the
        // flag.
        assertFalse((Boolean) PreferenceUtil.get(activity, "isshow_notice_dialog", true));
    }
}
