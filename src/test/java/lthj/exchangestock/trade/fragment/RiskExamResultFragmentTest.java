/*
 * Builds a risk exam result fragment from a one-item "questions" parcelable and attaches it to a
 * Robolectric activity. It then checks that the list puts an info row ahead of the exam's rows and
 * shows the item's value.
 */
package lthj.exchangestock.trade.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lthj.exchangestock.trade.R;

/**
 * The exam result page lists its info line, then the exam's result rows.
 */
@RunWith(RobolectricTestRunner.class)
public class RiskExamResultFragmentTest {

    @Test
    public void listsTheExamResult() {
        RiskExamResultFragment.ExamResult questions = new RiskExamResultFragment.ExamResult("测评结果");
        // The item is added straight to the public items list, so this result carries exactly one
        // row.
        questions.items.add(new RiskExamResultFragment.ExamItem("风险等级", "稳健型"));
        Bundle args = new Bundle();
        args.putInt("type", 0);
        args.putParcelable("questions", questions);
        RiskExamResultFragment fragment = new RiskExamResultFragment();
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow creates the fragment's view at once, so getView below is not null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Idling the main looper runs the posted layout work, so the RecyclerView has child views
        // before getChildAt is called.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = fragment.getView().findViewById(R.id.rv_risk_exam_result);
        // Two rows for one item: the info line at position 0 plus the single exam row.
        assertEquals(2, list.getAdapter().getItemCount());
        // The info row is taken to be a ViewGroup whose first child is the TextView holding the
        // fixed success text.
        TextView info = (TextView) ((android.view.ViewGroup) list.getChildAt(0)).getChildAt(0);
        assertEquals("测评成功！下方为测评结果", info.getText().toString());
        TextView result = list.getChildAt(1).findViewById(R.id.tv_lthj_exam_item_subtitle);
        assertEquals("稳健型", result.getText().toString());
    }
}
