/*
 * Opens each portfolio screen from the intent its static factory builds and checks what is shown
 * or what the screen starts. Fund and portfolio models are filled by hand and passed through those
 * intents. Taps are made on rows obtained from each list's adapter, and started activities are
 * read from the activity's shadow. Tests that need server data call ApiStandIn.start before
 * building the activity.
 */
package com.sina.portfolio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import com.google.gson.JsonArray;
import com.pelrezo.framework.FrameworkApp;
import com.sina.financefund.R;
import com.sina.financefund.model.FundModel;
import com.sina.portfolio.model.PortfolioFundModel;
import com.sina.portfolio.model.PortfolioModel;
import com.sina.portfolio.model.PortfolioRadiusModel;
import com.sina.portfolio.util.PortfolioUtil;
import com.sina.licaishilibrary.ui.view.RangeEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import cn.bravelix.perofficial.SignedIn;
import standin.ApiStandIn;

/**
 * A new portfolio needs a name and a description before the next step; editing shows the done button;
 * adjusting lists the funds; a portfolio just made shows its name and funds; the add buttons open the fund
 * search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class PortfolioFormScreensTest {

    @After
    public void tearDown() {
        // The property is cleared after every test, so a value left by a test that used ApiStandIn
        // does not reach the next one.
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void newPortfolioNeedsNameAndDescription() {
        NewActivity activity = Robolectric.buildActivity(NewActivity.class, NewActivity.getNewPortfolioIntent(
                RuntimeEnvironment.getApplication(), "1", "2", "1")).setup().get();
        Button next = activity.findViewById(R.id.btnNext);
        ((RangeEditText) activity.findViewById(R.id.retPortfolioName)).setText("稳健组合");
        // Only a name is entered and the description is left blank, so the next button must stay
        // unclickable while still showing the next-step label.
        assertFalse(next.isClickable());
        assertEquals(activity.getString(R.string.tv_portfolio_new_next_step), next.getText().toString());
    }

    @Test
    public void editingShowsTheDoneButton() {
        NewActivity activity = Robolectric.buildActivity(NewActivity.class, NewActivity.getEditPortfolioIntent(
                RuntimeEnvironment.getApplication(), "9", "稳健组合", "长期持有")).setup().get();
        Button next = activity.findViewById(R.id.btnNext);
        // The edit intent already carries a name and a description, so the button shows the done
        // label and can be clicked at once.
        assertEquals(activity.getString(R.string.tv_portfolio_new_done), next.getText().toString());
        assertTrue(next.isClickable());
    }

    @Test
    public void adjustingListsThePortfoliosFunds() {
        // Two funds at rate 50 each are built, and an empty list of call-out models is passed
        // alongside them.
        PortfolioModel portfolio = new PortfolioModel();
        portfolio.fund_list = new ArrayList<>();
        for (String code : new String[] {"000001", "110022"}) {
            FundModel fund = new FundModel();
            fund.setFundcode(code);
            fund.setFundname("基金" + code);
            fund.setRate(50f);
            portfolio.fund_list.add(fund);
        }
        AdjustMainActivity activity = Robolectric.buildActivity(AdjustMainActivity.class, AdjustMainActivity.getAdjustMainIntent(
                RuntimeEnvironment.getApplication(), portfolio, new ArrayList<PortfolioRadiusModel>())).setup().get();
        // Footers are subtracted so that only fund rows are counted: 2 funds with 2 rows each make
        // 4.
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, list.getVisibility());
        // each fund not yet called out gives a title row and an operate row
        assertEquals(4, list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    @Test
    public void createdPortfolioShowsItsNameAndFunds() {
        // One chosen fund with newRadius 100 is handed to the success screen together with the
        // name, the description and "c1".
        PortfolioFundModel chosen = new PortfolioFundModel();
        chosen.fundModel = new FundModel();
        chosen.fundModel.setFundcode("000001");
        chosen.fundModel.setFundname("华夏成长混合");
        chosen.newRadius = 100f;
        ArrayList<PortfolioFundModel> funds = new ArrayList<>();
        funds.add(chosen);
        // the intent that NewAddActivity opens once the portfolio is made
        NewSuccActivity activity = Robolectric.buildActivity(NewSuccActivity.class, NewSuccActivity.getConfirmIntent(
                RuntimeEnvironment.getApplication(), "稳健组合", "长期持有", "c1", funds)).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        // Header rows are subtracted, leaving exactly the one fund row.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
        // Positions are taken from the list's adapter, which includes headers. Position
        // getHeaderViewsCount() is the first fund and position 0 is the header holding the
        // portfolio's name.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("华夏成长混合", ((TextView) row.findViewById(R.id.tvFundName)).getText().toString());
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("稳健组合", ((TextView) header.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void searchCountsTheFundsAlreadyChosen() throws Exception {
        // ApiStandIn is started before the search screen is built, although the check reads only
        // the button.
        ApiStandIn.start(0);
        ArrayList<PortfolioFundModel> chosen = new ArrayList<>();
        chosen.add(new PortfolioFundModel());
        chosen.add(new PortfolioFundModel());
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, SearchActivity.getNewPortSearchIntent(
                RuntimeEnvironment.getApplication(), chosen)).setup().get();
        Button complete = activity.findViewById(R.id.btnComplete);
        // Two chosen models, even empty ones, put 2 into the select-count label, and the complete
        // button is clickable.
        assertEquals(activity.getString(R.string.tv_portfolio_search_select, 2), complete.getText().toString());
        assertTrue(complete.isClickable());
    }

    @Test
    public void fundMatchShowsTheGroupsTheServerSends() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        // this season the server lists two groups, not three
        JsonArray groups = server.store().get("fund_match_groups.list").getAsJsonArray().deepCopy();
        // Index 2 is the third group. It is removed from a deep copy, and the copy is written back
        // under the same key, which replaces the stored array rather than changing it in place.
        groups.remove(2);
        server.store().set("fund_match_groups.list", groups);
        FundMatchActivity activity = Robolectric.buildActivity(FundMatchActivity.class).setup().get();
        // The count is read only after SignedIn.awaitQuiet returns for this server.
        SignedIn.awaitQuiet(server);
        // 960 is the number of people the test expects the header to show once the server lists
        // the two remaining groups.
        assertEquals(activity.getString(R.string.tv_fund_match_people_num, "960"),
                ((TextView) activity.findViewById(R.id.tv_balance_people_number)).getText().toString());
    }

    @Test
    public void aChosenFundWithoutTypeCountsInTheOtherSectionsShare() {
        NewAddActivity activity = Robolectric.buildActivity(NewAddActivity.class, NewAddActivity.getNewAddFundIntent(
                RuntimeEnvironment.getApplication(), "稳健组合", "长期持有", "1", "2", "1")).setup().get();
        PortfolioFundModel untyped = new PortfolioFundModel();
        untyped.fundModel = new FundModel();
        untyped.fundModel.setFundcode("000009");
        untyped.fundModel.setFundname("易方达天天理财");
        // The fund's model has no type set, so its 0.4 share is expected under the 其他 section
        // title. That title shows the share formatted by PortfolioUtil.getFundRadiusText with a
        // percent sign.
        untyped.newRadius = 0.4f;
        ArrayList<PortfolioFundModel> chosen = new ArrayList<>();
        chosen.add(untyped);
        // what the fund search hands back to this screen
        activity.onActivityResult(1, 2, new Intent().putExtra("fundModelArrayList", chosen));
        ListView list = activity.findViewById(R.id.listView);
        // The first adapter row after the headers is the section title.
        View title = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(activity.getString(R.string.tv_portfolio_category_radius, "其他", PortfolioUtil.getFundRadiusText(0.4f) + "%"),
                ((TextView) title.findViewById(R.id.tvCategory)).getText().toString());
    }

    @Test
    public void theAddButtonOpensTheFundSearch() {
        NewAddActivity activity = Robolectric.buildActivity(NewAddActivity.class, NewAddActivity.getNewAddFundIntent(
                RuntimeEnvironment.getApplication(), "稳健组合", "长期持有", "1", "2", "1")).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        // Adapter row 0 holds the add-fund button.
        list.getAdapter().getView(0, null, list).findViewById(R.id.dctvAddFund).performClick();
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), search.intent.getComponent().getClassName());
        // Request code 1 is the same code that the untyped-fund test passes back to
        // onActivityResult.
        assertEquals(1, search.requestCode);
    }

    @Test
    public void addingACallInFundOpensTheSearchWithoutTheCallOutFund() {
        PortfolioFundModel callOut = new PortfolioFundModel();
        callOut.fundModel = new FundModel();
        callOut.fundModel.setFundcode("000001");
        callOut.fundModel.setFundname("华夏成长混合");
        // Only oldRadius 0.5 is set on the fund being called out. It goes into the modify intent
        // with "10000", 0 and an empty list of call-in funds.
        callOut.oldRadius = 0.5f;
        AdjustModifyActivity activity = Robolectric.buildActivity(AdjustModifyActivity.class, AdjustModifyActivity.getAdjustModifyIntent(
                RuntimeEnvironment.getApplication(), "10000", 0, callOut, new ArrayList<PortfolioFundModel>())).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        // The add-call-in button sits in the adapter's last row.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.tvAddCallInFund).performClick();
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), search.intent.getComponent().getClassName());
        assertEquals(1, search.requestCode);
        // The search opens in edit-portfolio mode and excludes 000001, the fund being called out,
        // so it cannot be chosen again.
        assertEquals(SearchActivity.PAGE_TYPE_EDIT_PORTFOLIO, search.intent.getIntExtra("pageType", 0));
        assertEquals(Collections.singletonList("000001"), search.intent.getSerializableExtra("exclFundCodeArray"));
    }
}
