/*
 * Robolectric tests that drive the fund buy list, a fund's buy page, the risk questionnaire with
 * its result page, and one hot-fund list row. The screens that load data start ApiStandIn before
 * the activity is built. They then poll with Screens.until until the asynchronous answer has
 * filled a view, and only then assert. The result page and the adapter row take their data from
 * models built in the test, so they run without a server. tearDown clears ApiStandIn.URL_PROPERTY
 * after each test.
 */
package com.sina.financefund.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelrezo.framework.FrameworkApp;
import com.sina.financefund.R;
import com.sina.financefund.Screens;
import com.sina.financefund.model.FundModel;
import com.sina.financefund.model.RiskAssessResultModel;
import com.sina.financefund.ui.adapter.FundBuyListAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ApiStandIn;

import java.util.Arrays;
import java.util.Locale;

/**
 * Buying and the risk questionnaire: the buy page lists the funds in groups (traded before, hot),
 * a fund's buy page shows the fund, the questionnaire shows its first question with the answers
 * from the trade server, and its result page shows the risk level.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class FundAccountScreensTest {

    @After
    public void tearDown() {
        // This runs after every test, including the two that never start a server; clearing a
        // property that is not set just returns null.
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void buyPageGroupsTheBuyableFunds() throws Exception {
        ApiStandIn.start(0);
        Intent intent = new Intent().putExtra("buyType", 1);
        FundsBuyMainActivity activity = Robolectric.buildActivity(FundsBuyMainActivity.class, intent).setup().get();
        ExpandableListView list = activity.findViewById(R.id.lv_query_listview);
        // Right after setup() the request may still be in flight and the adapter null; waiting for
        // it keeps the asserts below from dereferencing null.
        Screens.until(() -> list.getExpandableListAdapter() != null);
        // The two groups are the traded-before and hot groups; the second one, at index 1, is
        // expected to hold two funds from the server's data.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(1));
    }

    @Test
    public void questionnaireShowsTheFirstQuestion() throws Exception {
        ApiStandIn.start(0);
        Intent intent = RiskAssessActivity.getInstance(RuntimeEnvironment.getApplication(), "{}");
        RiskAssessActivity activity = Robolectric.buildActivity(RiskAssessActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_qtitle);
        // The title stays empty until the first question has arrived and been drawn, so a
        // non-empty title is the signal to assert.
        Screens.until(() -> title.getText().length() > 0);
        assertEquals("5-问题1", title.getText().toString());   // 3 questions and the 2 fixed closing ones
        assertEquals("A.一", ((Button) activity.findViewById(R.id.btn_answer_a)).getText().toString());
    }

    @Test
    public void assessmentResultShowsTheRiskLevel() {
        RiskAssessResultModel result = new RiskAssessResultModel();   // as the questionnaire's result request answers
        result.setRiskability_format("稳健型");
        result.setRisk_notic("适合中低风险产品");
        // The model travels as an intent extra under ASSESS_RESULT, so this page needs no server
        // and renders straight from it in setup().
        Intent intent = new Intent().putExtra(RiskAssessActivity.ASSESS_RESULT, result);
        RiskAssessResultActivity activity = Robolectric.buildActivity(RiskAssessResultActivity.class, intent).setup().get();
        assertEquals("稳健型", ((TextView) activity.findViewById(R.id.tv_risk_ability)).getText().toString());
        // The notice is expected with a line break after its fourth character: the eight
        // characters "适合中低风险产品" come out as "适合中低\n风险产品", not as the text was set.
        assertEquals("适合中低\n风险产品", ((TextView) activity.findViewById(R.id.tv_risk_notice)).getText().toString());
    }

    @Test
    public void fundBuyPageShowsTheFund() throws Exception {
        ApiStandIn.start(0);
        // Fund 000001 is the code the server answers with the name 华夏成长混合, the same fund the
        // detail page tests use.
        Intent intent = new Intent().putExtra("fundcode", "000001").putExtra("buyType", 1);
        FundBuyActivity activity = Robolectric.buildActivity(FundBuyActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_fund_buy_name);
        Screens.until(() -> name.getText().length() > 0);
        assertEquals("华夏成长混合", name.getText().toString());
    }

    @Test
    public void hotFundRowShowsItsIncomeWhereTheDecimalMarkIsAComma() {
        Locale before = Locale.getDefault();
        // In Locale.GERMANY the decimal mark is a comma. The old default is saved first and put
        // back in finally, even if an assert fails, so later tests in the same JVM keep their
        // locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            FundModel fund = new FundModel();
            fund.setFundcode("110022");
            fund.setFundname("易方达消费行业");
            // IncomeColumn is an inner class of FundModel, so it is created through the fund
            // instance.
            FundModel.IncomeColumn income = fund.new IncomeColumn();
            income.setKey_str("近一年");
            // The income is a fraction: 0.0523 × 100 gives 5.23, which the row must show with a
            // point, not "5,23", despite the German default.
            income.setValue("0.0523");
            fund.setShow_income_column(income);
            FundBuyListAdapter adapter = new FundBuyListAdapter(RuntimeEnvironment.getApplication(),
                    Arrays.asList("热门推荐"), Arrays.asList(Arrays.asList(fund)));
            // Calling getChildView directly with a null convertView makes the adapter build a
            // fresh row for group 0, child 0. The FrameLayout parent gives the inflated row its
            // layout params.
            View row = adapter.getChildView(0, 0, true, null, new FrameLayout(RuntimeEnvironment.getApplication()));
            assertEquals("5.23", ((TextView) row.findViewById(R.id.tv_year_rate)).getText().toString());
        } finally {
            Locale.setDefault(before);
        }
    }
}
