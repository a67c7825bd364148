/*
 * Shows NewPushNoticeDialog in a host activity with showNow, which commits at once, so its view
 * can be read right away. shownTitle builds a new activity on each call, so the two cases never
 * share a fragment manager or the "push_notice" tag. The recreate test relies on the framework
 * rebuilding the dialog itself, without newInstance. It finds the rebuilt dialog by its tag and
 * checks that the given title survived.
 */
package com.sina.lcs.quotation.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sina.lcs.quotation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The dialog that asks the user to turn on push notices shows the title it is given, and its
 * standing invitation when it is given none.
 */
@RunWith(RobolectricTestRunner.class)
public class NewPushNoticeDialogTest {

    private String shownTitle(String title) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewPushNoticeDialog dialog = NewPushNoticeDialog.newInstance(title);
        dialog.showNow(activity.getSupportFragmentManager(), "push_notice");
        return ((TextView) dialog.requireView().findViewById(R.id.notic_title)).getText().toString();
    }

    @Test
    public void showsTheGivenTitleOrTheStandingOne() {
        assertEquals("开启推送，不错过自选股异动", shownTitle("开启推送，不错过自选股异动"));
        // A null title must fall back to the dialog's default text.
        assertEquals("打开系统通知，热点机会不错过", shownTitle(null));
    }

    @Test
    public void keepsItsTitleWhenTheScreenIsRecreated() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        NewPushNoticeDialog.newInstance("开启推送，不错过自选股异动")
                .showNow(controller.get().getSupportFragmentManager(), "push_notice");

        // recreate tears the activity down and builds it again, restoring its fragments from saved
        // state.
        controller.recreate();

        // The restored instance is a new object, so it must be fetched by tag rather than reused.
        NewPushNoticeDialog restored = (NewPushNoticeDialog) controller.get().getSupportFragmentManager()
                .findFragmentByTag("push_notice");
        assertEquals("开启推送，不错过自选股异动",
                ((TextView) restored.requireView().findViewById(R.id.notic_title)).getText().toString());
    }
}
