/*
 * Starts the account-opening screen through the common module protocol and builds
 * OpenAccountActivity from the intent that call started. It then checks that the WebView in
 * frameLayout loads the given URL, leaves the frame on a load error, and is put back by the reload
 * button.
 */
package cn.com.solrinix.kaihu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import cn.com.solrinix.sdk.kaihu.R;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The account-opening page loads the broker's page; when it fails to load, the error view's reload loads it again. */
@RunWith(RobolectricTestRunner.class)
public class OpenAccountActivityTest {

    @Test
    public void loadsTheBrokersPageAndReloadsItAfterAnError() {
        String url = "https://broker-a.example/kaihu/index.html";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleProtocolUtils.getCommonModuleProtocol(host).turn2EssenceOpenAcctActivity(host, url);
        // The protocol call only starts an intent. The test takes that intent from the host and
        // builds the activity from it.
        Intent open = shadowOf(host).getNextStartedActivity();
        OpenAccountActivity activity = Robolectric.buildActivity(OpenAccountActivity.class, open).setup().get();
        FrameLayout web = activity.findViewById(R.id.frameLayout);
        WebView page = (WebView) web.getChildAt(0);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());

        // The failure is produced by calling the WebViewClient's error callback directly for the
        // same URL.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "net error", url);
        FrameLayout other = activity.findViewById(R.id.otherViewLayout);
        assertEquals(0, web.getChildCount());
        other.findViewById(R.id.web_reload_btn).performClick();
        // The same WebView instance is put back, not a new one, and its last loaded URL is still
        // the page.
        assertSame(page, web.getChildAt(0));
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // The error container is expected to still be visible after the reload click, so only the
        // WebView's return to the frame shows the reload took effect.
        assertEquals(View.VISIBLE, other.getVisibility());
    }
}
