/*
 * Opens the user's bank card page and the account opening bank list against an ApiStandIn started
 * in each test, and counts the list rows that come back. Each test waits until the list adapter is
 * set before counting. tearDown clears the property named by ApiStandIn.URL_PROPERTY so its value
 * does not carry into the next test.
 */
package com.sina.financefund.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.bravelix.perofficial.LCSApp;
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

import standin.ApiStandIn;

/**
 * The bank pages list from the trade server: the bank card page (opened from the buy page) the
 * user's cards, the account opening's bank list the banks a card can be bound from.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class MyBankCardsActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void listsTheUsersBankCards() throws Exception {
        ApiStandIn.start(0);
        MyBankCardsActivity activity = Robolectric.buildActivity(MyBankCardsActivity.class,
                MyBankCardsActivity.getMyBankCardsIntent(RuntimeEnvironment.getApplication(), "FundBuyActivity")).setup().get();
        ListView list = activity.findViewById(R.id.lv_bank_card_list);
        // The adapter may be null right after setup. The wait ends once it exists and has a row
        // beyond its footer views.
        Screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount());
        // Footer views are part of the adapter count, so they are subtracted. One card row means a
        // count of one plus the footers.
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        // getView with a null convertView inflates a fresh row for position 0, and the bank name
        // is read from that row.
        TextView bank = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_card_bank);
        assertEquals("招商银行", bank.getText().toString());
    }

    @Test
    @Config(application = LCSApp.class) // the app that sets up the bank list's image loader
    public void accountOpeningListsTheBanks() throws Exception {
        ApiStandIn.start(0);
        OpenAccountBankListActivity activity = Robolectric.buildActivity(OpenAccountBankListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OpenAccountBankListActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.lv_openact_banklist);
        Screens.until(() -> list.getAdapter() != null);
        // Here the bare adapter count is compared, with no footer views subtracted, so three rows
        // must come back.
        assertEquals(3, list.getAdapter().getCount());
    }
}
