/*
 * Robolectric test that opens the suggested-question page for a stock and checks that the header
 * joins name and symbol with no space. It then taps the third tip and checks the Intent it starts
 * for BlinedAskQuestionActivity.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sina.licaishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A suggested question about a stock opens the ask page with the stock and the tip's type. */
@RunWith(RobolectricTestRunner.class)
public class GuestQuestionActivityTest {

    @Test
    public void tipOpensTheAskPageForTheStock() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GuestQuestionActivity.class)
                .putExtra("symbol", "sh600519").putExtra("name", "贵州茅台").putExtra("ind_id", 2);
        GuestQuestionActivity activity = Robolectric.buildActivity(GuestQuestionActivity.class, open).setup().get();
        assertEquals("贵州茅台sh600519", ((TextView) activity.findViewById(R.id.tv_symbol_name)).getText().toString());

        // lay_tip3 gives type 2, and symbol and ind_id pass through unchanged from the page's own
        // extras.
        activity.findViewById(R.id.lay_tip3).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BlinedAskQuestionActivity.class.getName(), next.getComponent().getClassName());
        // The -1 and 0 defaults make a missing extra fail the check.
        assertEquals(2, next.getIntExtra("type", -1));
        assertEquals("sh600519", next.getStringExtra("symbol"));
        assertEquals(2, next.getIntExtra("ind_id", 0));
    }
}
