package com.sina.lcs.quotationui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.sina.lcs.lcs_quote_service.fd.Stock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

/**
 * A failed request of the Hong Kong quote pages: the server's error body is read as a Result, a
 * "need login" code sends the user to login, and the page gets the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class GGTSubscriberTest {

    @Test
    public void needLoginErrorGoesToLoginAndHandsOnTheServersMessage() {
        List<String> calls = new ArrayList<>();
        GGTQuotationHelper helper = GGTQuotationHelper.getInstance();
        helper.init(RuntimeEnvironment.getApplication(), new HashMap<String, Stock>());
        helper.setNavigator((GGTQuotationHelper.Navigator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{GGTQuotationHelper.Navigator.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        String[] message = new String[1];
        GGTSubscriber<Object> subscriber = new GGTSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
            }

            @Override
            public void onError(GGTException e) {
                message[0] = e.getErrorMsg();
            }
        };

        ResponseBody body = ResponseBody.create(MediaType.parse("application/json"),
                "{\"code\":34007,\"message\":\"请先登录\"}");
        subscriber.onError(new HttpException(Response.error(401, body)));

        assertEquals("[gotoLoginUI]", calls.toString());
        assertEquals("请先登录", message[0]);
    }
}
