/*
 * Robolectric test of the page shown after a question is sent. It opens the activity with a msg
 * extra and checks that tv_msg shows that text unchanged, including its embedded newline. It then
 * clicks btn_look and checks both the next started activity and that the page finishes.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sina.licaishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * After an open question is sent, the confirm page shows the message the ask page passed, and
 * "look" opens the user's own questions and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class AskConfirmActivityTest {

    @Test
    public void showsTheMessageAndOpensTheUsersQuestions() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AskConfirmActivity.class)
                .putExtra("msg", "您的提问已推给上万名优秀理财师，\n请耐心等待~");
        AskConfirmActivity activity = Robolectric.buildActivity(AskConfirmActivity.class, open).setup().get();
        assertEquals("您的提问已推给上万名优秀理财师，\n请耐心等待~",
                ((TextView) activity.findViewById(R.id.tv_msg)).getText().toString());

        // getNextStartedActivity reads the Intent the shadow recorded. The single click must start
        // UserAnswerActivity and finish this page.
        activity.findViewById(R.id.btn_look).performClick();
        assertEquals(UserAnswerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
