/*
 * Opens the result page with a model passed as an extra and checks the classification and the
 * notice, which comes back with a line break in the middle. It then opens the show page with no
 * extra and expects the same two texts, which proves the result was kept between the pages.
 * Finally, the assess button must start the questionnaire and finish the result page.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.RiskAssessResultModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The questionnaire's result is shown with its notice broken in the middle and kept: the result
 * page opened later shows the same; assessing again opens a fresh questionnaire.
 */
@RunWith(RobolectricTestRunner.class)
public class RiskAssessResultActivityTest {

    @Test
    public void resultIsShownKeptAndCanBeRedone() {
        RiskAssessResultModel result = new RiskAssessResultModel();
        result.setClassification("稳健型");
        result.setDesc("适合中低风险产品");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RiskAssessResultActivity.class)
                .putExtra(RiskAssessResultActivity.ASSESS_RESULT, result);
        RiskAssessResultActivity activity = Robolectric.buildActivity(RiskAssessResultActivity.class, open).setup().get();
        assertEquals("稳健型", ((TextView) activity.findViewById(R.id.tv_risk_ability)).getText().toString());
        // The eight-character desc "适合中低风险产品" is shown as four characters, a line break, then the
        // other four.
        assertEquals("适合中低\n风险产品", ((TextView) activity.findViewById(R.id.tv_risk_notice)).getText().toString());

        // No intent is given here, so both texts can only come from what the result page kept.
        RiskAssessResultShowActivity shown = Robolectric.buildActivity(RiskAssessResultShowActivity.class).setup().get();
        assertEquals("稳健型", ((TextView) shown.findViewById(R.id.tv_risk_result_ability)).getText().toString());
        assertEquals("适合中低\n风险产品", ((TextView) shown.findViewById(R.id.tv_risk_result_notice)).getText().toString());

        // Redoing the assessment must open a fresh questionnaire rather than the kept result.
        activity.findViewById(R.id.btn_assess).performClick();
        assertEquals(RiskAssessActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // isFinishing turns true once finish() has been called, so the result page does not stay
        // under the new questionnaire.
        assertTrue(activity.isFinishing());
    }
}
