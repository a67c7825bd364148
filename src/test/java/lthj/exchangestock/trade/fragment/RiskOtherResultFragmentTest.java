/*
 * Attaches a risk result fragment whose "content" argument holds a string, then reads that text
 * back from the fragment's result TextView.
 */
package lthj.exchangestock.trade.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lthj.exchangestock.trade.R;

/**
 * The risk result page shows the text it is given as its "content" argument.
 */
@RunWith(RobolectricTestRunner.class)
public class RiskOtherResultFragmentTest {

    @Test
    public void showsTheGivenContent() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RiskOtherResultFragment fragment = new RiskOtherResultFragment();
        Bundle args = new Bundle();
        // The fragment reads this value from its arguments when it builds its view, so it is set
        // before the fragment is added.
        args.putString("content", "风险等级：稳健型");
        fragment.setArguments(args);
        // commitNow runs the fragment up to its created view at once, so the lookup below needs no
        // looper idling.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        TextView content = fragment.getView().findViewById(R.id.tv_risk_other_result);
        assertNotNull(content);
        assertEquals("风险等级：稳健型", content.getText().toString());
    }
}
