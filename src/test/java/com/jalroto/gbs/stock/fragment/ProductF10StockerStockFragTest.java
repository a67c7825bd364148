/*
 * Opens CommonFragmentActivity with the shareholders flag, symbol, name and VC_NAME extras while
 * SERVICE_PRODUCT in ServerDomainConfig's static domain map points at the ApiStandIn server. It
 * then waits for the lock-up type text and counts the rows in both shareholder lists. setUp saves
 * the replaced address and tearDown puts it back, and ApiProvider's newsApi cache is nulled on
 * both sides of the test.
 */
package com.jalroto.gbs.stock.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalroto.gbs.R;
import com.jalroto.provider.ApiProvider;
import com.jalroto.provider.serverConfig.ServerDomainConfig;
import com.jalroto.provider.serverConfig.ServerDomainType;
import com.sina.lcs.quotation.CommonFragmentActivity;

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
 * The F10 shareholders page, opened by the F10 host with the "stocker_flag": it loads the stock's
 * lock-up release and its top ten (circulating) shareholders from the quote server and lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductF10StockerStockFragTest {

    private Map<ServerDomainType, String> domains;
    private String productUrl;

    @SuppressWarnings("unchecked")
    @Before
    public void setUp() throws Exception {
        ApiStandIn.start(0);
        Field field = ServerDomainConfig.class.getDeclaredField("currentDomains");
        field.setAccessible(true);
        domains = (Map<ServerDomainType, String>) field.get(null);
        // put returns the earlier address, which is kept in productUrl for tearDown.
        productUrl = domains.put(ServerDomainType.SERVICE_PRODUCT, System.getProperty(ApiStandIn.URL_PROPERTY) + "/");
        resetNewsApi();
    }

    @After
    public void tearDown() throws Exception {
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
    public void listsTheShareholdersOfTheStock() throws Exception {
        // All four values are plain intent extras rather than a fragment argument bundle.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class)
                .putExtra("flag", "stocker_flag")
                .putExtra("STOCK_SYMBOL", "sh600000")
                .putExtra("STOCK_NAME", "示例银行")
                .putExtra("VC_NAME", "股东股本");
        CommonFragmentActivity activity = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();

        TextView type = activity.findViewById(R.id.tv_type);
        // Only tv_type is polled; the two lists are read as soon as it has text. The poll runs at
        // most 100 passes of 50 ms, about 5 seconds.
        for (int i = 0; i < 100 && type.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("定向增发", type.getText().toString());
        RecyclerView tenStocker = activity.findViewById(R.id.rv_ten_stocker);
        RecyclerView tenCircleStocker = activity.findViewById(R.id.rv_ten_circle_stocker);
        // Two rows are expected in the top ten shareholders list and one in the circulating list.
        assertEquals(2, tenStocker.getAdapter().getItemCount());
        assertEquals(1, tenCircleStocker.getAdapter().getItemCount());
    }
}
