/*
 * Parses grade records with Gson and hands them to EvaluateUtils.setPlannerEvaluateStarIcon with
 * two ImageViews, one for the plan grade and one for the package grade. It then reads back which
 * drawable resource each view got, or whether the view was hidden. Robolectric's drawable shadow
 * records the resource id the drawable was created from, which is how the colour and star count
 * are checked.
 */
package com.sina.licaishi_library.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.sina.licaishi_library.R;
import com.sina.licaishilibrary.model.MGrageInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A planner's review stars: red/yellow when the status is "0", grey otherwise; grade "0" hides the icon. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateUtilsTest {

    /**
     * Gson parses a String leniently enough to accept the unquoted keys and single-quoted values
     * used in these test records.
     */
    private static MGrageInfoModel grade(String json) {
        return new Gson().fromJson(json, MGrageInfoModel.class);
    }

    @Test
    public void statusPicksTheColourAndGradeTheStars() {
        ImageView plan = new ImageView(RuntimeEnvironment.getApplication());
        ImageView pkg = new ImageView(RuntimeEnvironment.getApplication());
        EvaluateUtils.setPlannerEvaluateStarIcon(
                grade("{grade_plan:'3',grade_plan_status:'0',grade_pkg:5,grade_pkg_status:1}"), plan, pkg);
        assertEquals(R.drawable.grade_redstar_small_three, shadowOf(plan.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.grade_greystar_small_five, shadowOf(pkg.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void gradeZeroHidesTheIcon() {
        ImageView plan = new ImageView(RuntimeEnvironment.getApplication());
        ImageView pkg = new ImageView(RuntimeEnvironment.getApplication());
        // Only the plan fields are given and the package fields stay unset, yet the package icon
        // is expected hidden as well.
        EvaluateUtils.setPlannerEvaluateStarIcon(grade("{grade_plan:'0',grade_plan_status:'0'}"), plan, pkg);
        assertEquals(View.GONE, plan.getVisibility());
        assertEquals(View.GONE, pkg.getVisibility());
    }
}
