package cn.bravelix.perofficial.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishilibrary.constants.Constants;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiStandIn;

/** A web page opened with sharing: "分享" opens the share sheet, whose copy action copies the page's link. */
@RunWith(RobolectricTestRunner.class)
public class LinkDetailActivityTest {

    @After
    public void tearDown() {
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
        Constants.SHARE_URL = null;
        Constants.SHART_TITLE = null;
        Constants.SHARE_SUMMARY = null;
        Constants.SHARE_TYPE = 0;
        Constants.SHARE_BITMAP = null;
    }

    @Test
    public void shareOpensTheSheetWhoseCopyTakesThePageLink() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleProtocolUtils.getCommonModuleProtocol(host).turnToLinkDetailActivity(host, "http://topic.example/wap/hotTopic?topic_id=7");
        LinkDetailActivity page = Robolectric.buildActivity(LinkDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(page).clickMenuItem(com.sina.licaishi.R.id.action_share);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(com.sina.licaishi.R.id.iv_copy).performClick();

        assertFalse(sheet.isShowing());
        Uri copied = Uri.parse(((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
                .getItemAt(0).getText().toString());
        assertEquals("/wap/hotTopic", copied.getPath());
        assertEquals("7", copied.getQueryParameter("topic_id"));
    }
}
