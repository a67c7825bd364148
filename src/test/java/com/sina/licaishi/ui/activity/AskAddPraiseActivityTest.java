/*
 * Robolectric tests for the page that rates an answer or adds a follow-up. Each test builds the
 * activity from an Intent carrying type, q_id and sometimes ans_id, then clicks the right-hand
 * header view that submits. It reads the latest toast to see which check stopped the send. In
 * these tests type 1 is the rating case and type 2 the follow-up case.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.sina.licaishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Rating an answer asks for a score before anything is sent; a follow-up question hides the
 * rating bar.
 */
@RunWith(RobolectricTestRunner.class)
public class AskAddPraiseActivityTest {

    @Test
    public void refusesARatingWithoutStars() {
        // Type 1 with both ids. No stars are set, so submitting must stop at the score check (请打分,
        // "please rate").
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AskAddPraiseActivity.class)
                .putExtra("type", 1).putExtra("q_id", "q1").putExtra("ans_id", "a1");
        AskAddPraiseActivity activity = Robolectric.buildActivity(AskAddPraiseActivity.class, open).setup().get();

        activity.findViewById(R.id.view_right).performClick();
        assertEquals("请打分", ShadowToast.getTextOfLatestToast());
        // The activity stays open, so nothing was sent and the user can still rate.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void followUpHidesTheRatingBar() {
        // Type 2 carries only q_id. The text is empty, so the check that fires asks for body
        // content instead of a score.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AskAddPraiseActivity.class)
                .putExtra("type", 2).putExtra("q_id", "q1");
        AskAddPraiseActivity activity = Robolectric.buildActivity(AskAddPraiseActivity.class, open).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.lay_ratingbar).getVisibility());
        activity.findViewById(R.id.view_right).performClick();
        assertEquals("请输入正文内容", ShadowToast.getTextOfLatestToast());
    }
}
