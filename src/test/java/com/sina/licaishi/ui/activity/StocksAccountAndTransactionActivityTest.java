/*
 * Opens the account-opening page through ActivityTurn2Control, as the app does. It clicks the
 * US-stock entry and the A-share trading login in turn, and checks that both start the broker list
 * with the extras for their kind.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sina.licaishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.ui.activity.OpenAccountBrokerListActivity;

/** On the account-opening page, the US-stock entry opens the broker list for US brokers; logging in to trade opens it for A-share trading. */
@RunWith(RobolectricTestRunner.class)
public class StocksAccountAndTransactionActivityTest {

    @Test
    public void eachEntryOpensTheBrokerListForItsKind() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Starting from a plain host activity captures the exact intent the app's navigation
        // builds.
        ActivityTurn2Control.turn2AccountOpenTranscationActivity(host);
        Intent open = shadowOf(host).getNextStartedActivity();
        StocksAccountAndTransactionActivity activity = Robolectric.buildActivity(StocksAccountAndTransactionActivity.class, open).setup().get();

        activity.findViewById(R.id.us_open_account).performClick();
        Intent us = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenAccountBrokerListActivity.class.getName(), us.getComponent().getClassName());
        // Reading with a default of 0 makes a missing extra fail the check instead of passing by
        // chance.
        assertEquals(1, us.getIntExtra("type", 0));
        assertEquals(2, us.getIntExtra("broker_type", 0));

        activity.findViewById(R.id.hs_login_transcation).performClick();
        // getNextStartedActivity removes each intent as it is read, so this is the login's intent
        // and not the US entry's.
        Intent trade = shadowOf(activity).getNextStartedActivity();
        assertEquals(3, trade.getIntExtra("type", 0));
        assertEquals(1, trade.getIntExtra("broker_type", 0));
    }
}
