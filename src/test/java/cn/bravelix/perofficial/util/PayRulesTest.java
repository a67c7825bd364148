/*
 * Pins three pay-screen rules as plain calls: LcsUtil.getCountDownTime on two time strings,
 * DateUtils2.getTimeStatus on a start and an end time, and UserUtil.needRiskAssess against the
 * signed-in user's risk type. clearUser resets the shared user model after each test.
 */
package cn.bravelix.perofficial.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.pelrezo.framework.util.DateUtils2;
import com.sina.licaishilibrary.model.RiskAssessResultModel;
import com.sina.licaishilibrary.model.VMLUserModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Rules of the pay screens: how long an unpaid order stays open, a silk bag's sale phase, and
 * the risk notice before a purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    @After
    public void clearUser() {
        VMLUserModel.updateUserModel(null);
    }

    @Test
    public void unpaidOrderCountsDownFromItsCreation() {
        // A ten-minute gap between the two times leaves twenty minutes, returned in milliseconds.
        assertEquals(20 * 60 * 1000L, LcsUtil.getCountDownTime("2026-01-05 10:10:00", "2026-01-05 10:00:00"));
        // An hour's gap gives zero, not a negative value, and a null first time also gives zero.
        assertEquals(0L, LcsUtil.getCountDownTime("2026-01-05 11:00:00", "2026-01-05 10:00:00"));
        assertEquals(0L, LcsUtil.getCountDownTime(null, "2026-01-05 10:00:00"));
    }

    @Test
    public void silkBagPhaseFollowsItsPeriod() {
        // Phase 0 is a period wholly in the future, 1 a period that has begun but not ended, and 2
        // one that has ended. Each period lies far enough from now for its phase to hold.
        assertEquals(0, DateUtils2.getTimeStatus("2999-01-01 00:00:00", "2999-12-31 00:00:00"));
        assertEquals(1, DateUtils2.getTimeStatus("2000-01-01 00:00:00", "2999-12-31 00:00:00"));
        assertEquals(2, DateUtils2.getTimeStatus("2000-01-01 00:00:00", "2000-12-31 00:00:00"));
    }

    @Test
    public void riskNoticeOnlyAboveTheUsersAssessedLevel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The user's assessed risk type is 3, set through the global user model that clearUser
        // resets.
        VMLUserModel.updateUserModel(new Gson().fromJson("{\"user\":{\"risk_test_info\":{\"type\":3}}}", VMLUserModel.class));
        RiskAssessResultModel product = new RiskAssessResultModel();

        product.setType(2);
        // A product of type 2, which is below the user's 3, needs no notice, and neither does a
        // null product.
        assertFalse(UserUtil.needRiskAssess(activity, product, 5, null));
        assertFalse(UserUtil.needRiskAssess(activity, null, 5, null));

        product.setType(4);
        // Type 4 is above 3, so the call returns true and also shows a dialog on the activity.
        assertTrue(UserUtil.needRiskAssess(activity, product, 5, null));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
