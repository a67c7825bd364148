package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sina.licaishilibrary.model.MUserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Asking a chosen planner, as the ask confirm page sends it, goes straight on to the question page
 * for the first default industry with the planner, the price and the paid state, and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PutQuestionsActivityTest {

    @Test
    public void forwardsThePaidQuestionToTheAskPage() {
        MUserModel planner = new MUserModel();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PutQuestionsActivity.class)
                .putExtra("userModel", planner).putExtra("isBlined", false).putExtra("free", false)
                .putExtra("price", "20").putExtra("p_uid", "p5");
        PutQuestionsActivity activity = Robolectric.buildActivity(PutQuestionsActivity.class, open).create().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BlinedAskQuestionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("ind_id", 0));
        assertEquals("A股", next.getStringExtra("ind_name"));
        assertEquals("p5", next.getStringExtra("p_uid"));
        assertEquals("20", next.getStringExtra("price"));
        assertFalse(next.getBooleanExtra("free", true));
        assertTrue(next.hasExtra("userModel"));
        assertTrue(activity.isFinishing());
    }
}
