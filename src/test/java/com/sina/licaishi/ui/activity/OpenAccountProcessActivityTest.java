/*
 * Checks that, with no stored user, the account-opening process page offers an enabled continue
 * control with the click-to-continue text. Clicking it starts OpenAccountBankCardActivity and
 * finishes the process page.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sina.financefund.ui.activity.OpenAccountBankCardActivity;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.VMLUserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A user without a certification is asked to continue, and continuing opens the identity step. */
@RunWith(RobolectricTestRunner.class)
public class OpenAccountProcessActivityTest {

    @Test
    public void uncertifiedUserContinuesToIdentityStep() {
        // No user from an earlier class (OpenAccountFinishActivity certifies the one it finds).
        VMLUserModel.updateUserModel(null);
        // Built with no extras, so the page decides what to offer from the stored user alone,
        // which was just cleared.
        OpenAccountProcessActivity activity = Robolectric.buildActivity(OpenAccountProcessActivity.class).setup().get();
        TextView next = activity.findViewById(R.id.tv_continue);

        // The continue control must be enabled and carry the click-to-continue string for an
        // uncertified user.
        assertTrue(next.isEnabled());
        assertEquals(activity.getString(R.string.tv_click_to_continue), next.getText().toString());
        next.performClick();
        // The next started intent is the identity step; reading it from the shadow does not depend
        // on the activity actually launching.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenAccountBankCardActivity.class.getName(), started.getComponent().getClassName());
        // The process page finishes as it moves on, so the back button does not return to it.
        assertTrue(activity.isFinishing());
    }
}
