package cn.bravelix.perofficial.common.login;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi.commonuilib.listener.OnLoginListener;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.bravelix.perofficial.SignedIn;
import standin.ApiStandIn;

/**
 * A module that asks for a login (CommonModuleProtocol.login with its listener) hears when the
 * login is done, also when the login that ends it passes no listener of its own (the one-key
 * login of startLoginActivity(activity)).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginHandlerTest {

    @After
    public void tearDown() {
        SignedIn.signOut();
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void aLoginWithoutItsOwnListenerTellsTheModuleThatAskedForIt() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] told = {false};
        OnLoginListener listener = () -> told[0] = true;
        ModuleProtocolUtils.getCommonModuleProtocol(host).login(host, listener);
        try {
            // The login's answer handed on with no listener of its own, as the one-key login does.
            SignedIn.asStoreUser(server);
            SignedIn.awaitQuiet(server);
            assertTrue("the module that asked for the login was not told", told[0]);
        } finally {
            LoginHandler.removeOnLoginListener(listener);
        }
    }
}
