/*
 * setPlannerEvaluateStarIcon picks one of two drawable tables for each grade by its status,
 * coloured or grey, and passes it to setStar. setStar turns the grade text "1" to "5" into an
 * index from 0 to 4. gradeInfo must not be null, while a null ImageView only skips that icon.
 */
package com.sina.licaishi_library.utils;

import android.view.View;
import android.widget.ImageView;

import com.sina.licaishi_library.R;
import com.sina.licaishilibrary.model.MGrageInfoModel;

/**
 * A planner's review stars: the plan grade in red, the package grade in yellow; a status other
 * than "0" shows the grey variant, grade "0" (or none) hides the icon.
 */
public class EvaluateUtils {

    /**
     * Each table lists one to five stars in order and setStar indexes it with grade minus one, so
     * all four tables must keep exactly five entries in that order.
     */
    private static final int[] PLAN_STARS = {R.drawable.grade_redstar_small_one, R.drawable.grade_redstar_small_two,
            R.drawable.grade_redstar_small_three, R.drawable.grade_redstar_small_four, R.drawable.grade_redstar_small_five};
    private static final int[] PLAN_STARS_GREY = {R.drawable.grade_greystar_red_small_one, R.drawable.grade_greystar_red_small_two,
            R.drawable.grade_greystar_red_small_three, R.drawable.grade_greystar_red_small_four, R.drawable.grade_greystar_red_small_five};
    private static final int[] PKG_STARS = {R.drawable.grade_yellowstar_small_one, R.drawable.grade_yellowstar_small_two,
            R.drawable.grade_yellowstar_small_three, R.drawable.grade_yellowstar_small_four, R.drawable.grade_yellowstar_small_five};
    private static final int[] PKG_STARS_GREY = {R.drawable.grade_greystar_small_one, R.drawable.grade_greystar_small_two,
            R.drawable.grade_greystar_small_three, R.drawable.grade_greystar_small_four, R.drawable.grade_greystar_small_five};

    public static void setPlannerEvaluateStarIcon(MGrageInfoModel gradeInfo, ImageView planStar, ImageView pkgStar) {
        // The constant comes first in the comparison, so a null status picks the grey table
        // instead of throwing.
        setStar(planStar, gradeInfo.getGrade_plan(), "0".equals(gradeInfo.getGrade_plan_status()) ? PLAN_STARS : PLAN_STARS_GREY);
        setStar(pkgStar, gradeInfo.getGrade_pkg(), "0".equals(gradeInfo.getGrade_pkg_status()) ? PKG_STARS : PKG_STARS_GREY);
    }

    /** grade "1" to "5" shows that many stars; "0" or none hides the icon; another grade leaves the image. */
    private static void setStar(ImageView star, String grade, int[] icons) {
        if (star == null) {
            return;
        }
        // Checked before the switch, because switching on a null String throws
        // NullPointerException.
        if (grade == null || "0".equals(grade)) {
            star.setVisibility(View.GONE);
            return;
        }
        star.setVisibility(View.VISIBLE);
        // Only these five texts reach parseInt, so neither a NumberFormatException nor an
        // out-of-range index can occur here.
        switch (grade) {
            case "1":
            case "2":
            case "3":
            case "4":
            case "5":
                // Example: grade "3" parses to 3 and selects index 2, the three-star drawable of
                // the chosen table.
                star.setImageResource(icons[Integer.parseInt(grade) - 1]);
                break;
            default:
                break;
        }
    }
}
