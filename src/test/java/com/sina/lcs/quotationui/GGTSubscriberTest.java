package com.sina.lcs.quotationui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

/**
 * A failed request of the Hong Kong quote pages: the server's error body is read as a Result, a
 * "need login" code opens the app's login screen, and the page gets the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class GGTSubscriberTest {

    @Test
    public void needLoginErrorGoesToLoginAndHandsOnTheServersMessage() {
        LCSApp.getInstance().init();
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

        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先登录", message[0]);
    }
}
