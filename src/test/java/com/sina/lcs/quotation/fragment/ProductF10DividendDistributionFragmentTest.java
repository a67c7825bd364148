/*
 * Points the SERVICE_PRODUCT domain at the URL published under ApiStandIn.URL_PROPERTY by writing
 * into ServerDomainConfig's private static currentDomains map through reflection. It also nulls
 * ApiProvider's static newsApi field both before and after each test, so no value held over from
 * another test carries across. tearDown puts back the saved domain. The test opens
 * CommonFragmentActivity with "dividend_flag" and the stock extras, checks both title lines and
 * waits for the dividend rows.
 */
package com.sina.lcs.quotation.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalroto.provider.ApiProvider;
import com.jalroto.provider.serverConfig.ServerDomainConfig;
import com.jalroto.provider.serverConfig.ServerDomainType;
import com.sina.lcs.quotation.CommonFragmentActivity;
import com.sina.lcs.quotation.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import standin.ApiStandIn;

/**
 * The F10 dividends page, opened by the F10 host with the "dividend_flag": it titles itself with
 * the page and stock names and lists the stock's dividends from the quote server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductF10DividendDistributionFragmentTest {

    /**
     * The live static map, which is not a copy, so writes to it change the domain the app sees.
     */
    private Map<ServerDomainType, String> domains;
    /**
     * Whatever SERVICE_PRODUCT mapped to before setUp, possibly null, kept so tearDown can put it
     * back.
     */
    private String productUrl;

    @SuppressWarnings("unchecked")
    @Before
    public void setUp() throws Exception {
        ApiStandIn.start(0);
        Field field = ServerDomainConfig.class.getDeclaredField("currentDomains");
        field.setAccessible(true);
        domains = (Map<ServerDomainType, String>) field.get(null);
        // Map.put returns the previous value, which is how productUrl is captured. A "/" is
        // appended to the server URL.
        productUrl = domains.put(ServerDomainType.SERVICE_PRODUCT, System.getProperty(ApiStandIn.URL_PROPERTY) + "/");
        resetNewsApi();
    }

    @After
    public void tearDown() throws Exception {
        // Restores the saved value by put, so a previous null is written back as a null entry
        // rather than removed.
        domains.put(ServerDomainType.SERVICE_PRODUCT, productUrl);
        resetNewsApi();
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    private static void resetNewsApi() throws Exception {
        Field api = ApiProvider.class.getDeclaredField("newsApi");
        api.setAccessible(true);
        api.set(null, null);
    }

    @Test
    public void listsTheDividendsOfTheStock() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class)
                .putExtra("flag", "dividend_flag")
                .putExtra("STOCK_SYMBOL", "sh600000")
                .putExtra("STOCK_NAME", "示例银行")
                .putExtra("VC_NAME", "分红配股");
        CommonFragmentActivity activity = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();

        assertEquals("分红配股", ((TextView) activity.findViewById(R.id.lcs_title)).getText().toString());
        // The expected text is the name, two spaces, then the symbol without its "sh" market
        // prefix.
        assertEquals("示例银行  600000", ((TextView) activity.findViewById(R.id.tv_title_info)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.rv_main);
        // Up to 100 rounds of 50 ms, about 5 s. Sleeping before idling gives the network answer
        // time to be posted to the main looper.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The server's data for sh600000 is expected to give exactly two dividend rows.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
