/*
 * Loads the user's broker list from the ApiStandIn server and waits for two entries. It renders
 * the first row to read the broker name, then clicks that row. The started intent must target
 * MyAccountBrokerLoginActivity and carry that broker's login URL, broker_uid and code as extras.
 * tearDown resets the host property and the scheme set at the start of the test.
 */
package com.sina.licaishi.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import standin.ApiStandIn;

/** 我的券商 lists the user's brokers from the server (finished first); a tap opens that broker's login page. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountMyBrokerListActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void listsTheBrokersAndOpensTheLoginOfTheTappedOne() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");

        MyAccountMyBrokerListActivity activity = Robolectric.buildActivity(MyAccountMyBrokerListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAccountMyBrokerListActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.lv_my_broker);
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to ten seconds until the adapter holds two brokers. Each pass runs queued
        // main-thread work and sleeps 20 ms.
        while (list.getAdapter().getCount() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, list.getAdapter().getCount());
        // Gives the list a 1080 by 1920 size before its rows are rendered and clicked.
        list.layout(0, 0, 1080, 1920);
        // Position 0 is expected to be 甲证券 because the server's finished broker is listed first.
        android.view.View first = list.getAdapter().getView(0, null, list);
        assertEquals("甲证券", ((TextView) first.findViewById(R.id.tv_trader_name)).getText().toString());

        // performItemClick passes position 0 and id 0 to the list's item click listener, which
        // should start the login page for that broker.
        list.performItemClick(first, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyAccountBrokerLoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://jia.example/login", started.getStringExtra("broker_login_url"));
        assertEquals("u1", started.getStringExtra("broker_uid"));
        assertEquals("jia", started.getStringExtra("code"));
    }
}
