package com.sina.licaishi_discover.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi_discover.R;
import com.sina.licaishilibrary.BaseApp;
import com.sina.licaishilibrary.protocol.CommonModuleProtocol;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.HashMap;

import standin.ApiStandIn;

/** The mine page asks the server for the user's page; a visitor (no is_login) gets the logged-out header. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class UserMineActivityTest {

    @After
    public void tearDown() {
        RetrofitUtil.setScheme(null);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void visitorSeesTheLoggedOutHeader() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();
        app.setCommonModuleProtocol((CommonModuleProtocol) Proxy.newProxyInstance(
                CommonModuleProtocol.class.getClassLoader(), new Class<?>[]{CommonModuleProtocol.class},
                (proxy, method, args) -> method.getName().equals("getCommenParams") ? new HashMap<String, String>() : null));
        UserMineActivity activity = Robolectric.buildActivity(UserMineActivity.class).setup().get();
        View unLogin = activity.findViewById(R.id.mUnLoginView);
        View login = activity.findViewById(R.id.mLoginView);
        long end = System.currentTimeMillis() + 10000;
        while (login.getVisibility() != View.GONE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, unLogin.getVisibility());
        assertEquals(View.GONE, login.getVisibility());
    }
}
