/*
 * Opens the finish page with no extras, checks its "认证成功" title, then clicks the risk button and
 * expects RiskAssessActivity to be started next while the finish page closes.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sina.licaishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** After the account is opened, the risk button replaces the page with the risk questionnaire. */
@RunWith(RobolectricTestRunner.class)
public class OpenAccountFinishActivityTest {

    @Test
    public void goesOnToTheRiskQuestionnaire() {
        OpenAccountFinishActivity activity = Robolectric.buildActivity(OpenAccountFinishActivity.class).setup().get();
        assertEquals("认证成功", activity.getSupportActionBar().getTitle().toString());

        // The click both starts the questionnaire and finishes this page, so going back does not
        // return to it.
        activity.findViewById(R.id.btn_go_risk).performClick();
        assertEquals(RiskAssessActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // isFinishing is true right after the click because finish() has been called, even though
        // Robolectric has not destroyed the activity.
        assertTrue(activity.isFinishing());
    }
}
