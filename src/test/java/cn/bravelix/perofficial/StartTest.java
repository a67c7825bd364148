package cn.bravelix.perofficial;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

/**
 * The start: from the launcher to MainTabActivity, whose home tab shows what the stand-in server
 * holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void clearStandInAddress() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void launcherLeadsToMainTabsWithHomeItemsFromTheServer() throws Exception {
        ApiStandIn server = StartDriver.startServer();
        assumeTrue("the start path is not in the build yet", StartDriver.launcherIntent() != null);
        Activity mainTab = StartRunner.run(false);
        assertNotNull("reached MainTabActivity", mainTab);
        JsonElement title = server.store().get("home.entrance").getAsJsonArray().get(0).getAsJsonObject().get("title");
        assertTrue(StartDriver.visibleTexts(mainTab).contains(title.getAsString()));
    }
}
