/*
 * Binds two of the user's questions, parsed from JSON, through UserAskIntermediary. It checks the
 * answer line and the planner name, and that a row tap passes its adapter position to the
 * listener.
 */
package com.sina.licaishi.ui.intermediary;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MAskModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of my questions: the answer line shows only once the question has an answer, and a tap
 * reports the row's position.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAskIntermediaryTest {

    @Test
    public void answerLineOnlyForAnsweredQuestionsAndTapGivesPosition() {
        List<MAskModel> list = new ArrayList<>();
        // This question has no a_summary field, so it counts as unanswered; the second one has
        // one.
        list.add(new com.google.gson.Gson().fromJson("{\"content\":\"能买吗\",\"p_name\":\"张三\"}", MAskModel.class));
        list.add(new com.google.gson.Gson().fromJson("{\"content\":\"还拿吗\",\"a_summary\":\"继续持有\"}", MAskModel.class));
        UserAskIntermediary intermediary = new UserAskIntermediary(RuntimeEnvironment.getApplication(), list);
        // A one-element array lets the lambda write the tapped position where the test can read
        // it.
        final int[] tapped = {-1};
        intermediary.setLcsAskRecycleViewItemClickListener(position -> tapped[0] = position);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // Both rows use view type 0, so the same holder kind serves answered and unanswered
        // questions.
        RecyclerView.ViewHolder unanswered = intermediary.getViewHolder(parent, 0);
        intermediary.onBindViewHolder(unanswered, 0);
        assertEquals(View.GONE, unanswered.itemView.findViewById(R.id.tv_ask_answer).getVisibility());
        assertEquals("张三", ((TextView) unanswered.itemView.findViewById(R.id.tv_ask_planner)).getText().toString());

        RecyclerView.ViewHolder answered = intermediary.getViewHolder(parent, 0);
        intermediary.onBindViewHolder(answered, 1);
        assertEquals(View.VISIBLE, answered.itemView.findViewById(R.id.tv_ask_answer).getVisibility());
        // The row was bound at position 1, so a tap on it should report 1.
        answered.itemView.performClick();
        assertEquals(1, tapped[0]);
    }
}
