/*
 * Builds the application-sent page from a BrokerModel extra that holds only a broker_uid and a
 * code. It checks the account line and then taps the login button. The intent the button starts
 * must target the broker login activity and carry the same broker_uid and code back as extras.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import cn.bravelix.perofficial.model.BrokerModel;

import com.sina.licaishi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The application-sent page shows the broker's accounts and leads to its login page. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountOpenFinishActivityTest {

    @Test
    public void leadsToTheBrokersLogin() {
        BrokerModel broker = new BrokerModel();
        broker.setBroker_uid("88");
        broker.setCode("zx");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAccountOpenFinishActivity.class)
                .putExtra("myBroker", broker);
        MyAccountOpenFinishActivity activity = Robolectric.buildActivity(MyAccountOpenFinishActivity.class, intent).setup().get();

        // The account line is expected to be the broker_account format string filled with
        // "XXXXXX", since the model sets no account.
        assertEquals(activity.getString(R.string.broker_account, "XXXXXX"),
                ((TextView) activity.findViewById(R.id.broker_account)).getText().toString());
        // performClick runs the button's click listener directly. The Robolectric shadow records
        // the started intent instead of launching it.
        activity.findViewById(R.id.go_broker_login).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MyAccountBrokerLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("88", next.getStringExtra("broker_uid"));
        assertEquals("zx", next.getStringExtra("code"));
    }
}
