/*
 * Passes LcsUtil.setLcsGrade a grade model parsed with Gson and checks what it writes into a
 * TextView for each value of its boolean argument.
 */
package cn.bravelix.perofficial.util;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.Gson;
import com.sina.licaishilibrary.model.MGrageInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message settings page shows the plan's or the package's grade only when its status lets it. */
@RunWith(RobolectricTestRunner.class)
public class LcsUtilGradeTest {

    @Test
    public void showsThePlanGradeAndKeepsAWithheldPackageGradeOut() {
        MGrageInfoModel grades = new Gson().fromJson(
                "{\"grade_plan\":\"4\",\"grade_plan_status\":\"0\",\"grade_pkg\":\"3\",\"grade_pkg_status\":\"1\"}",
                MGrageInfoModel.class);
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setText("company");
        // With false nothing is written: the package grade 3 has status 1, and the earlier text
        // "company" stays.
        LcsUtil.setLcsGrade(grades, view, false);
        assertEquals("company", view.getText().toString());
        // With true the plan grade is used. Its status 0 lets it through, so the view reads 4.
        LcsUtil.setLcsGrade(grades, view, true);
        assertEquals("4", view.getText().toString());
    }
}
