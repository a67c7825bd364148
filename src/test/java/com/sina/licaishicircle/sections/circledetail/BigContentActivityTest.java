package com.sina.licaishicircle.sections.circledetail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.sina.licaishicircle.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A member's message opened big from the chat: the text fills the page and the member's name is
 * the part after the first "_" of the sender's name.
 */
@RunWith(RobolectricTestRunner.class)
public class BigContentActivityTest {

    /** signIn keeps the member as the app's user; the next test starts without one. */
    @After
    public void signOut() {
        com.sina.licaishilibrary.model.VMLUserModel.updateUserModel(null);
    }

    @Test
    public void showsTheMessageBigWithTheMembersName() {
        CircleMsgListIntermediaryTest.signIn("me");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BigContentActivity.class)
                .putExtra("content_one", "today's view")
                .putExtra("lcs_name", "fan_Lee")
                .putExtra("time", "2020-01-02 10:30:00");
        BigContentActivity activity = Robolectric.buildActivity(BigContentActivity.class, intent).setup().get();

        assertEquals("today's view", ((TextView) activity.findViewById(R.id.tv_content_one)).getText().toString());
        assertEquals("Lee", ((TextView) activity.findViewById(R.id.lcs_name)).getText().toString());
    }
}
