package com.sina.licaishi.mock_trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nortevio.base.base.AtyEmpty;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.protocol.service.mocktrade.IMockTradeService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import standin.ApiStandIn;

/**
 * The trade rule page opens the user's mock account and then goes on to the simulated market page
 * (no stock asked for), closing itself.
 */
@RunWith(RobolectricTestRunner.class)
public class RuleTradeActivityTest {

    @After
    public void tearDown() {
        RetrofitUtil.setScheme(null);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void opensTheAccountThenTheMarketPage() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        JsonObject routes = server.store().get("routes").getAsJsonObject();
        routes.add("GET /apic1/initTradeAccount", JsonParser.parseString("{\"data\": \"trade_account\"}"));
        server.store().set("routes", routes);
        server.store().set("trade_account", JsonParser.parseString("{\"id\": \"acc-9\"}"));
        MockTradeInitHelper.init(RuntimeEnvironment.getApplication(), false);
        IMockTradeService host = (IMockTradeService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IMockTradeService.class},
                (proxy, method, args) -> method.getReturnType() == HashMap.class ? new HashMap<String, String>()
                        : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
        Field field = MockTradeInitHelper.class.getDeclaredField("mockTradeService");
        field.setAccessible(true);
        field.set(MockTradeInitHelper.getInstance(), host);

        RuleTradeActivity activity = Robolectric.buildActivity(RuleTradeActivity.class).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AtyEmpty.class.getName(), started.getComponent().getClassName());
        assertEquals("com.sina.licaishi.mock_trade.fragment.AnalogMarketFragment", started.getStringExtra("KEY_FRAG_NAME"));
    }
}
