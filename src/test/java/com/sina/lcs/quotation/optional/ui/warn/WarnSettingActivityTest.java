package com.sina.lcs.quotation.optional.ui.warn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sina.lcs.asocket.AQuoteManager;
import com.sina.lcs.quotation.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

import cn.bravelix.perofficial.LCSApp;
import standin.JsonStore;
import standin.QuoteSocketStandIn;

/**
 * The price-alert screen subscribes to its stock's quote and shows the stock's name, code and
 * price as the quote arrives from the quote socket.
 */
@RunWith(RobolectricTestRunner.class)
public class WarnSettingActivityTest {

    private QuoteSocketStandIn server;

    @After
    public void tearDown() throws Exception {
        AQuoteManager.getInstance().disConnect();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void showsTheSubscribedStocksQuote() throws Exception {
        server = QuoteSocketStandIn.start(0, JsonStore.load(Paths.get("stubs/standin/store.json")));
        // a connection that an earlier test left open would take the subscription to its server;
        // the stock is one no other test's screen holds, as a held stock is not subscribed again
        AQuoteManager.getInstance().disConnect();
        LCSApp.getInstance().init();

        WarnSettingActivity activity = Robolectric.buildActivity(WarnSettingActivity.class,
                new Intent().putExtra("symbol", "sz000002")).setup().get();
        TextView name = activity.findViewById(R.id.tv_symbol_name);
        for (int i = 0; i < 100 && name.getText().length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("万科A", name.getText().toString());
        assertEquals("sz000002", ((TextView) activity.findViewById(R.id.tv_symbol_code)).getText().toString());
    }
}
