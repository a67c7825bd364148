/*
 * Robolectric test that opens the badge page with the extra more set to NO_SHIZAN + 3. It checks
 * that the title names level 3 and that the explanation is the plan attestation string. It then
 * clicks drag_view and checks the page finishes.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.sina.licaishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A badge code is its family's base plus the level; a tap anywhere closes the page. */
@RunWith(RobolectricTestRunner.class)
public class EmblemMoreActivityTest {

    @Test
    public void showsTheLevelOfTheCodeAndClosesOnTap() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmblemMoreActivity.class)
                .putExtra("more", EmblemMoreActivity.NO_SHIZAN + 3);
        EmblemMoreActivity activity = Robolectric.buildActivity(EmblemMoreActivity.class, intent).setup().get();

        assertEquals("实战力认证3级", ((TextView) activity.findViewById(R.id.tv_emblem)).getText().toString());
        assertEquals(activity.getString(R.string.tv_plan_attestation),
                ((TextView) activity.findViewById(R.id.tv_emblem_explain)).getText().toString());
        activity.findViewById(R.id.drag_view).performClick();
        assertTrue(activity.isFinishing());
    }
}
