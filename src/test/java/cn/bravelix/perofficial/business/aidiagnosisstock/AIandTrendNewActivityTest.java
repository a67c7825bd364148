/*
 * Opens the AI diagnosis screen through the common module protocol from a plain host activity. It
 * checks which page that screen loads into its web view, and that the web client passes a native
 * link on to the app's link screen as an intent.
 */
package cn.bravelix.perofficial.business.aidiagnosisstock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.sina.licaishi.R;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.bravelix.perofficial.ui.activity.H5ControllerActivity;

/** The AI diagnosis page loads its web page, and the page's native links open the app's link screen. */
@RunWith(RobolectricTestRunner.class)
public class AIandTrendNewActivityTest {

    @Test
    public void loadsThePageAndOpensItsNativeLinks() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The protocol call only starts an intent. The host's shadow records that intent, and the
        // screen is then built from it.
        ModuleProtocolUtils.getCommonModuleProtocol(host).turnToAiAndTrendNewActivity(host);
        Intent open = shadowOf(host).getNextStartedActivity();
        AIandTrendNewActivity activity = Robolectric.buildActivity(AIandTrendNewActivity.class, open).setup().get();
        WebView web = activity.findViewById(R.id.webview);
        // getView returns the platform WebView inside the SDK's view, and its Robolectric shadow
        // records the URLs it loads and the client it uses.
        android.webkit.WebView page = (android.webkit.WebView) web.getView();
        // Only the path is compared, so the host and the query can vary.
        assertEquals("/FE_vue_wap/investingStock.html", Uri.parse(shadowOf(page).getLastLoadedUrl()).getPath());

        String link = "lcsjumpnative://stock_detail?symbol=sh600519";
        // Calling the client directly acts like the page navigating to the link. The link must
        // arrive unchanged as the data of an intent for H5ControllerActivity.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5ControllerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getDataString());
    }
}
