package com.sina.licaishi.mock_trade.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nortevio.base.base.AtyEmpty;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.protocol.service.mocktrade.IMockTradeService;
import com.sina.lcs.protocol.service.mocktrade.TurnToDetailUtil;
import com.sina.licaishi.mock_trade.MockTradeInitHelper;
import com.sina.licaishi.mock_trade.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import standin.ApiStandIn;

/**
 * The contest market page shows the prize money won and the first three prizes; "查看更多" shows
 * them all.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchMarketFragmentTest {

    @After
    public void tearDown() {
        RetrofitUtil.setScheme(null);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void showsThePrizesThreeAtFirst() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        JsonObject routes = server.store().get("routes").getAsJsonObject();
        routes.add("GET /app/myAccount", JsonParser.parseString("{\"data\": \"match_account\"}"));
        server.store().set("routes", routes);
        server.store().set("match_account", JsonParser.parseString("{\"init_money\": 1000000, \"available_money\": 1000000,"
                + " \"match_info\": {\"is_end\": 0}, \"matchIncome\": {\"total\": 30, \"list\": ["
                + "{\"name\": \"日冠军\", \"money\": 10}, {\"name\": \"周冠军\", \"money\": 10},"
                + "{\"name\": \"日亚军\", \"money\": 5}, {\"name\": \"日季军\", \"money\": 5}]}}"));
        MockTradeInitHelper.init(RuntimeEnvironment.getApplication(), false);
        IMockTradeService host = (IMockTradeService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IMockTradeService.class},
                (proxy, method, args) -> method.getReturnType() == HashMap.class ? new HashMap<String, String>()
                        : method.getReturnType() == boolean.class ? Boolean.FALSE
                        : method.getReturnType() == String.class ? "acc-1" : null);
        Field field = MockTradeInitHelper.class.getDeclaredField("mockTradeService");
        field.setAccessible(true);
        field.set(MockTradeInitHelper.getInstance(), host);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TurnToDetailUtil.turn2MatchMarketActivity(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<AtyEmpty> controller = Robolectric.buildActivity(AtyEmpty.class, intent).setup();
        AtyEmpty page = controller.get();

        TextView money = page.findViewById(R.id.mock_trade_match_money_num);
        long end = System.currentTimeMillis() + 10000;
        while (money.getText().length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("￥30.0", money.getText().toString());
        RecyclerView prizes = page.findViewById(R.id.recyclerView_mock_trade_match_win_list);
        assertEquals(3, prizes.getAdapter().getItemCount());
        page.findViewById(R.id.tv_mock_trade_match_market_more_or_less).performClick();
        assertEquals(4, prizes.getAdapter().getItemCount());
        controller.pause().stop();
    }
}
