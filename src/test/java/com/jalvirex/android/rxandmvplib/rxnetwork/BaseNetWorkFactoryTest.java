package com.jalvirex.android.rxandmvplib.rxnetwork;

import static org.junit.Assert.assertEquals;

import com.android.thinkive.framework.network.RequestBean;

import io.reactivex.subscribers.TestSubscriber;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A request with no url name, from neither the bean nor the factory, ends in an error. */
@RunWith(RobolectricTestRunner.class)
public class BaseNetWorkFactoryTest {

    @Test
    public void requestWithoutUrlFails() {
        TestSubscriber<JSONObject> subscriber = new BaseNetWorkFactory().requestJsonObject(new RequestBean()).test();
        ShadowLooper.idleMainLooper();
        subscriber.awaitTerminalEvent();
        subscriber.assertNoValues();
        assertEquals("没有指定请求地址", subscriber.errors().get(0).getMessage());
    }
}
