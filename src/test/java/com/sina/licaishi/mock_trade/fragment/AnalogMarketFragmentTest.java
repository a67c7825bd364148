package com.sina.licaishi.mock_trade.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.bravelix.perofficial.LCSApp;

import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.mock_trade.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.ApiStandIn;

/**
 * The simulated market page as the my-stocks tab's "模拟" group ("hide" set): it leaves out its
 * own title bar (the tab has one) and shows the trading rule entry instead.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalogMarketFragmentTest {

    @Before
    public void setUp() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        // The app's start after the user's consent sets the module up with its MockTradeServiceImpl.
        LCSApp.getInstance().init();
    }

    @After
    public void tearDown() {
        RetrofitUtil.setScheme(null);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void inTheMyStocksTabItShowsTheRuleEntryInsteadOfItsTitleBar() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        AnalogMarketFragment fragment = new AnalogMarketFragment();
        Bundle args = new Bundle();
        args.putBoolean("hide", true);
        fragment.setArguments(args);
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        View view = fragment.requireView();
        assertEquals(View.GONE, view.findViewById(R.id.layout_mock_trade_analog_market_titlebar).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_mock_trade_analog_market_rule).getVisibility());
        controller.pause().stop().destroy();
    }
}
