/*
 * Three Robolectric checks on cash form screens. Each builds one activity through setup() and
 * reads its views. One checks the withdraw card list once the server answer shows, one the save
 * plan's skip button with no description, and one the salary financing page opened in modify mode.
 */
package com.sina.financecash.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.framework.FrameworkApp;
import com.sina.financefund.R;
import com.sina.financefund.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.bravelix.perofficial.Shown;
import standin.ApiStandIn;

/** The withdraw guide lists the cash cards the server holds; a saving plan needs a description. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class CashFormScreensTest {

    @After
    public void tearDown() {
        // Cleared after every test, including the one that never calls ApiStandIn.start, so no
        // test depends on the order the tests run in.
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void withdrawSelectListsTheCards() throws Exception {
        ApiStandIn.start(0);
        CashWithdrawSelectActivity activity = Robolectric.buildActivity(CashWithdrawSelectActivity.class).setup().get();
        View list = activity.findViewById(R.id.llData);
        // Screens.until polls the main looper for at most 10 s and does not fail on timeout, so
        // the asserts below are what catch a list that never became visible.
        Screens.until(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.tvEmpty).getVisibility());
        // Exactly two adapter items are expected, so changing the card data ApiStandIn serves
        // changes this count.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void savePlanRefusesAnEmptyDescription() {
        CashSavePlanActivity activity = Robolectric.buildActivity(CashSavePlanActivity.class).setup().get();
        // Taken before the click so that toastText() reads the toast raised by this click.
        Shown tap = Shown.before();
        activity.findViewById(R.id.btnSkip).performClick();
        // No ApiStandIn.start precedes this test, so the empty-description refusal is checked
        // without any server.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_save_plan_desc_empty), tap.toastText());
    }

    @Test
    public void salaryFinancingModifyPageOffersEveryDayToTheTwentyEighth() throws Exception {
        ApiStandIn.start(0);
        // Built from the getInstance intent with the modify type and a null third argument, so the
        // page starts in its modify state.
        CashSalaryFinancingSettingActivity activity = Robolectric.buildActivity(CashSalaryFinancingSettingActivity.class,
                CashSalaryFinancingSettingActivity.getInstance(RuntimeEnvironment.getApplication(),
                        CashSalaryFinancingSettingActivity.TYPE_MODIFY_SALARY_FINANCING, null)).setup().get();
        assertEquals(activity.getString(R.string.tv_finish),
                ((TextView) activity.findViewById(R.id.btn_finish)).getText().toString());
        // Twenty-eight spinner entries, one for each day from the first to the twenty-eighth.
        assertEquals(28, ((android.widget.Spinner) activity.findViewById(R.id.sp_date)).getAdapter().getCount());
    }
}
