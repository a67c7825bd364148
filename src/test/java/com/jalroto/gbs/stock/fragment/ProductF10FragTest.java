/*
 * Points the SERVICE_PRODUCT entry of ServerDomainConfig's static domain map at the ApiStandIn
 * server and adds ProductF10Frag to a bare activity. The tests check the brief it shows, that a
 * later empty brief clears the business list, and the colour the company summary is drawn in.
 * setUp and tearDown swap the map entry and clear ApiProvider's newsApi cache, so each test starts
 * and ends with the same shared state.
 */
package com.jalroto.gbs.stock.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalroto.gbs.R;
import com.jalroto.javabean.entity.ProductF10;
import com.jalroto.provider.ApiProvider;
import com.jalroto.provider.serverConfig.ServerDomainConfig;
import com.jalroto.provider.serverConfig.ServerDomainType;
import com.nortevio.base.constant.LoadType;
import com.nortevio.base.widget.ExpandTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import standin.ApiStandIn;

/**
 * The stock's F10 page loads its brief from the quote server and shows the company profile, the
 * main business segments with positive income (in the list beside the pie chart) and the
 * dividend list under its header.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductF10FragTest {

    /**
     * The static map read from ServerDomainConfig.currentDomains. Writes to it change the address
     * each server type resolves to.
     */
    private Map<ServerDomainType, String> domains;
    /**
     * The SERVICE_PRODUCT address that was in the map before setUp; tearDown puts it back.
     */
    private String productUrl;

    @SuppressWarnings("unchecked")
    @Before
    public void setUp() throws Exception {
        ApiStandIn.start(0);
        // currentDomains is a private static field, so it is read by reflection with null as the
        // target.
        Field field = ServerDomainConfig.class.getDeclaredField("currentDomains");
        field.setAccessible(true);
        domains = (Map<ServerDomainType, String>) field.get(null);
        // Map.put returns the value it replaced. This one call aims SERVICE_PRODUCT at the
        // server's address, with a trailing slash, and also keeps the old address.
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
    public void showsTheBriefOfTheStock() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProductF10Frag fragment = new ProductF10Frag();
        Bundle args = new Bundle();
        args.putString("STOCK_SYMBOL", "sh600000");
        args.putString("STOCK_NAME", "示例银行");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        TextView name = fragment.requireView().findViewById(R.id.tv_company_name);
        // Polls until the company name is filled in, sleeping 50 ms and idling the main looper on
        // each pass, for at most 200 passes or about 10 seconds.
        for (int i = 0; i < 200 && name.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("示例银行股份有限公司", name.getText().toString());
        assertEquals("示例投资集团有限公司", ((TextView) fragment.requireView().findViewById(R.id.tv_max_stocker)).getText().toString());
        RecyclerView business = fragment.requireView().findViewById(R.id.rv_main_business_composition);
        assertEquals(2, business.getAdapter().getItemCount());
        RecyclerView dividends = fragment.requireView().findViewById(R.id.rv_dividend_distribution);
        assertEquals(1, dividends.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, fragment.requireView().findViewById(R.id.ll_f10_dividend_distribution_head).getVisibility());
    }

    @Test
    public void aBriefWithoutBusinessSegmentsEmptiesTheList() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProductF10Frag fragment = new ProductF10Frag();
        Bundle args = new Bundle();
        args.putString("STOCK_SYMBOL", "sh600000");
        // No STOCK_NAME is given here; the symbol alone is enough for the brief to load.
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView business = fragment.requireView().findViewById(R.id.rv_main_business_composition);
        // Waits for the first brief to fill the list, so the later call starts from a list that is
        // not empty.
        for (int i = 0; i < 200 && business.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, business.getAdapter().getItemCount());

        // showData is called directly on the test thread with a ProductF10 whose fields are left
        // at their defaults. The count is read with no looper idling, so the list must be emptied
        // inside the call itself.
        fragment.showData(new ProductF10(), LoadType.TYPE_LOAD_NORMAL);
        assertEquals(0, business.getAdapter().getItemCount());
    }

    @Test
    public void theCompanySummaryIsDrawnInAnOpaqueColour() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProductF10Frag fragment = new ProductF10Frag();
        Bundle args = new Bundle();
        args.putString("STOCK_SYMBOL", "sh600000");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ExpandTextView summary = fragment.requireView().findViewById(R.id.etv_company_summary);
        // The text is set directly, and no server answer is waited for.
        summary.updateText("示例银行主要从事商业银行业务");
        // Measured at an exact width of 800 px with an unspecified height, so the view lays out
        // its text before it is drawn.
        summary.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Under Robolectric a plain Canvas records the draw calls made on it, and shadowOf(canvas)
        // exposes them as events.
        Canvas canvas = new Canvas();
        summary.draw(canvas);
        // Event 0 is the first text drawn. An alpha of 0xFF, which is 255, means fully opaque.
        assertEquals(0xFF, Color.alpha(shadowOf(canvas).getDrawnTextEvent(0).paint.getColor()));
    }
}
