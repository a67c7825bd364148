/*
 * Opens AiScoreActivity through the common module protocol with a score-page address, against a
 * server started through ApiStandIn over http. It waits for the page to load into the inner
 * platform WebView, then checks the loaded path and symbol and the number of icons in the title
 * bar.
 */
package cn.bravelix.perofficial.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

/** A stock's AI score page loads the score page it is given, with its help and share icons in the title bar. */
@RunWith(RobolectricTestRunner.class)
public class AiScoreActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void loadsTheScorePageWithItsIcons() throws Exception {
        ApiStandIn.start(0);
        // The http scheme is set so that requests go to the local server, and tearDown resets it.
        RetrofitUtil.setScheme("http");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleProtocolUtils.getCommonModuleProtocol(host).turnToAiScoreActivity(host, "http://app.example/FE_vue_wap/aiScore.html?symbol=sh600519", "sh600519");
        Intent open = shadowOf(host).getNextStartedActivity();
        AiScoreActivity activity = Robolectric.buildActivity(AiScoreActivity.class, open).setup().get();
        // The SDK WebView's getView gives the platform WebView, whose shadow records the last URL
        // loaded.
        android.webkit.WebView page = (android.webkit.WebView) ((WebView) activity.findViewById(com.sina.licaishi.R.id.wb_linkdetail)).getView();
        // The load can happen after setup, so the looper is idled every 20 ms for up to 10 s until
        // a URL is recorded. If none is recorded, Uri.parse(null) fails on the next line.
        String loaded = null;
        long end = System.currentTimeMillis() + 10000;
        while (loaded == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            loaded = shadowOf(page).getLastLoadedUrl();
        }
        // Only the path and the symbol query are compared, so other parameters the screen adds to
        // the address do not matter.
        assertEquals("/FE_vue_wap/aiScore.html", Uri.parse(loaded).getPath());
        assertEquals("sh600519", Uri.parse(loaded).getQueryParameter("symbol"));
        // The right-hand title bar must hold exactly two children, the help and share icons.
        assertEquals(2, ((LinearLayout) activity.findViewById(com.sina.licaishi.R.id.ll_right_icons)).getChildCount());
    }
}
