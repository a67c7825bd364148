/*
 * Checks PlanUtil.setPlanState on a failed plan. The method writes the state text into a TextView
 * and picks the badge drawable for an ImageView by comparing the plan's lowest profit with its
 * stop loss. The same views are bound twice, so the second call must replace the first badge.
 */
package com.sina.licaishi.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MPlanerModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A failed plan shows the stop-loss badge when its lowest profit fell below the stop loss. */
@RunWith(RobolectricTestRunner.class)
public class PlanUtilTest {

    @Test
    public void failedPlanBadgeFollowsTheStopLoss() {
        // Plain views built on the application context are enough, so no Activity is needed.
        Context context = RuntimeEnvironment.getApplication();
        TextView state = new TextView(context);
        ImageView badge = new ImageView(context);
        MPlanerModel plan = new MPlanerModel();
        plan.setStatus(5);
        plan.setStop_loss(-0.1f);

        // -0.2 is below the stop loss of -0.1, so the stop-loss badge is chosen.
        plan.setMin_profit(-0.2f);
        PlanUtil.setPlanState(context, plan, state, badge);
        assertEquals("未达成", state.getText().toString());
        // getCreatedFromResId reports which drawable resource the ImageView was given.
        assertEquals(R.drawable.msg_reach_stop_loss, shadowOf(badge.getDrawable()).getCreatedFromResId());

        // 0 is above -0.1, so the plain failed badge replaces the stop-loss one.
        plan.setMin_profit(0f);
        PlanUtil.setPlanState(context, plan, state, badge);
        assertEquals(R.drawable.msg_mission_failed, shadowOf(badge.getDrawable()).getCreatedFromResId());
    }
}
