/*
 * Robolectric tests for the web page activity, opened through the module protocol from a host
 * activity whose recorded intent builds the page. They cover the share menu and the standard share
 * sheet copying the link, and a weibo share link filling the static share fields. They also drive
 * the web client with an order confirm link and the JS prompt bridge that opens the comment box.
 * Sheets and toasts are read through `Shown` markers, which are taken before the action being
 * checked. The sharing tests write static fields in `Constants`, so `tearDown` clears those fields
 * along with sign-in and the network settings.
 */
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
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishilibrary.constants.Constants;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import cn.bravelix.perofficial.Shown;
import cn.bravelix.perofficial.SignedIn;
import standin.ApiStandIn;

/**
 * A web page opened with sharing: "分享" opens the share sheet, whose copy action copies the page's
 * link, as does the standard sheet's copy link. A dynamic's page: the comment box its page opens sends the text as the comment's content,
 * and an empty one is refused with 评论内容不能为空！. An order confirm link leaves the page open.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkDetailActivityTest {

    /**
     * The share fields in `Constants` are static and outlive the activity, so any left over would
     * leak into the next test's share.
     */
    @After
    public void tearDown() {
        SignedIn.signOut();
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
        // Idling runs the setup work the page posts after `setup`, such as loading its web view.
        shadowOf(Looper.getMainLooper()).idle();

        // The marker is taken before the menu tap, so the dialog read from it is the one that tap
        // opened.
        Shown share = Shown.before();
        // Simulates choosing the toolbar's share action without a real menu view.
        shadowOf(page).clickMenuItem(com.sina.licaishi.R.id.action_share);
        Dialog sheet = share.dialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(com.sina.licaishi.R.id.iv_copy).performClick();

        assertFalse(sheet.isShowing());
        // The clip is compared by path and query rather than as the whole string, so the check
        // holds whatever scheme and host the copied link carries.
        Uri copied = Uri.parse(((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
                .getItemAt(0).getText().toString());
        assertEquals("/wap/hotTopic", copied.getPath());
        assertEquals("7", copied.getQueryParameter("topic_id"));
    }

    @Test
    public void theStandardSheetsCopyLinkCopiesThePageLink() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleProtocolUtils.getCommonModuleProtocol(host).turnToLinkDetailActivity(host, "http://topic.example/wap/hotTopic?topic_id=7");
        LinkDetailActivity page = Robolectric.buildActivity(LinkDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The page's weibo share link gives the link to share, then opens the standard sheet.
        Constants.SHARE_URL = "http://topic.example/wap/hotTopic?topic_id=7";
        Shown share = Shown.before();
        // Opens the standard sheet directly with both flags false. The sheet reads the link from
        // `Constants.SHARE_URL`, which is set above.
        page.createShareDialog(false, false);
        Dialog sheet = share.dialog();
        // A second marker is taken so that `toastText` reports only the toast raised by the copy
        // tap.
        Shown copy = Shown.before();
        sheet.findViewById(com.sina.licaishi.R.id.iv_copy_link).performClick();

        assertFalse(sheet.isShowing());
        assertEquals("已复制到剪切板", copy.toastText());
        assertEquals("http://topic.example/wap/hotTopic?topic_id=7", ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aWeiboShareLinkSharesItsTitleAndLink() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        SignedIn.asStoreUser(server);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleProtocolUtils.getCommonModuleProtocol(host).turnToLinkDetailActivity(host, "http://topic.example/wap/hotTopic?topic_id=7");
        LinkDetailActivity page = Robolectric.buildActivity(LinkDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The X5 `WebView` wraps a platform `android.webkit.WebView`, returned by `getView`.
        // Robolectric's shadow of that platform view exposes the `WebViewClient` the page
        // installed.
        android.webkit.WebView web = (android.webkit.WebView) ((WebView) page.findViewById(com.sina.licaishi.R.id.wb_linkdetail)).getView();

        Shown share = Shown.before();
        // Calling `shouldOverrideUrlLoading` stands for the page navigating to a weibo share URL.
        // The page takes the `title` and `url` query parameters into `Constants` and opens the
        // share sheet, as the assertions below check.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://service.weibo.com/share/share.php?title="
                + "%E5%B9%B4%E6%8A%A5%E8%A1%8C%E6%83%85&url=http%3A%2F%2Ftopic.example%2Fwap%2FhotTopic%3Ftopic_id%3D7");

        assertTrue(share.dialog().isShowing());
        assertEquals("年报行情", Constants.SHART_TITLE);
        assertEquals("http://topic.example/wap/hotTopic?topic_id=7", Constants.SHARE_URL);
    }

    @Test
    public void anOrderConfirmLinkLeavesThePageOpen() throws Exception {
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleProtocolUtils.getCommonModuleProtocol(host).turnToLinkDetailActivity(host, "http://topic.example/wap/hotTopic?topic_id=7");
        LinkDetailActivity page = Robolectric.buildActivity(LinkDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.webkit.WebView web = (android.webkit.WebView) ((WebView) page.findViewById(com.sina.licaishi.R.id.wb_linkdetail)).getView();

        // A true result means the page handled the order confirm URL itself instead of letting the
        // web view load it. It must also stay open afterwards.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://portal.example/wap/orderConfirm?order_no=20261219001"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
    }

    @Test
    public void aCommentGoesOutWithItsTextAsContentAndAnEmptyOneIsRefused() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        SignedIn.asStoreUser(server);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The map form of the link carries the comment settings. The assertions at the end show
        // `comment_type` going out as `cmn_type`, and `relation_id` going out unchanged.
        Map<String, Object> dynamic = new HashMap<>();
        dynamic.put("title", "动态");
        dynamic.put("base_url", "https://web.example/FE_vue_wap/dynamicInfo.html#/dynamicInfo?did=201");
        dynamic.put("comment_type", 91);
        dynamic.put("relation_id", "201");
        ModuleProtocolUtils.getCommonModuleProtocol(host).turnToLinkDetailActivity(host, dynamic);
        LinkDetailActivity page = Robolectric.buildActivity(LinkDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = page.findViewById(com.sina.licaishi.R.id.wb_linkdetail);
        // `JsPromptResult` is an interface, so a dynamic proxy that answers every call with null
        // serves as the result passed to `onJsPrompt`.
        JsPromptResult result = (JsPromptResult) Proxy.newProxyInstance(JsPromptResult.class.getClassLoader(),
                new Class<?>[]{JsPromptResult.class}, (p, m, a) -> null);
        // The prompt message is the bridge's JSON request, named `view_comment_box`, and it makes
        // the page show its comment input.
        web.getWebChromeClient().onJsPrompt(web, "", "{\"token\":1,\"name\":\"view_comment_box\",\"param\":{}}", "", result);
        EditText box = page.findViewById(com.sina.licaishi.R.id.et_talk_content);
        assertTrue(box.isShown());

        Shown empty = Shown.before();
        page.findViewById(com.sina.licaishi.R.id.btn_talk_commit).performClick();
        assertEquals("评论内容不能为空！", empty.toastText());
        assertEquals(0, server.seen("users." + SignedIn.PHONE, "comments").getAsJsonArray().size());

        box.requestFocus();
        box.setText("年报行情可以期待");
        page.findViewById(com.sina.licaishi.R.id.btn_talk_commit).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (server.seen("users." + SignedIn.PHONE, "comments").getAsJsonArray().size() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        JsonArray sent = server.seen("users." + SignedIn.PHONE, "comments").getAsJsonArray();
        // The last recorded comment is the one this tap sent.
        JsonObject comment = sent.get(sent.size() - 1).getAsJsonObject();
        assertEquals("年报行情可以期待", comment.get("content").getAsString());
        assertEquals("201", comment.get("relation_id").getAsString());
        assertEquals("91", comment.get("cmn_type").getAsString());
    }
}
