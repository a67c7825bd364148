package com.nortevio.chart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalroto.provider.ApiProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.ApiStandIn;

/**
 * The stock chart page: opened for a symbol, it asks the quote server for the stock's trading
 * info and shows the stock's name and code (without the market prefix) in its toolbar.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductChartFragTest {

    /**
     * Saved when the test instance is created, before the test changes the static field, so
     * tearDown can restore it.
     */
    private String quoteBaseUrl = ApiProvider.quoteBaseUrl;

    @After
    public void tearDown() {
        ApiProvider.quoteBaseUrl = quoteBaseUrl;
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void showsTheStockFromItsTradingInfo() throws Exception {
        ApiStandIn.start(0);
        ApiProvider.quoteBaseUrl = System.getProperty(ApiStandIn.URL_PROPERTY) + "/";
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme must be set before setup creates the window. AppCompatActivity needs an
        // AppCompat theme, and this one has the action bar whose custom view is read below.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar);
        AppCompatActivity activity = controller.setup().get();

        ProductChartFrag fragment = new ProductChartFrag();
        Bundle args = new Bundle();
        // The symbol carries the market prefix "sh"; the code shown must drop it and read
        // "600000".
        args.putString("STOCK_SYMBOL", "sh600000");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        TextView name = activity.getSupportActionBar().getCustomView().findViewById(R.id.tv_product_name);
        TextView code = activity.getSupportActionBar().getCustomView().findViewById(R.id.tv_product_code);
        // Up to 100 rounds of 50 ms, about five seconds, each round running queued main-thread
        // work until the name is filled in.
        for (int i = 0; i < 100 && name.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("浦发银行", name.getText().toString());
        assertEquals("600000", code.getText().toString());
    }
}
