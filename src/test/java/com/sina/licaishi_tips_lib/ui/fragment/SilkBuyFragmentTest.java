/*
 * Replaces bag s1 in the ApiStandIn store with a copy whose service period has ended, then opens
 * SilkDetailActivity through the common module protocol. It waits for the buy fragment to show the
 * period line. It then taps share and takes the dialog that Shown recorded. Each target in the
 * sheet must show an icon and a word, no two icons may come from the same resource, and the talk
 * row must be hidden.
 */
package com.sina.licaishi_tips_lib.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi_tips_lib.R;
import com.sina.licaishi_tips_lib.ui.activity.SilkDetailActivity;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import cn.bravelix.perofficial.Shown;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

/**
 * The buy page of a silk bag whose service time is over shows the bag as ended: its service period and no buy button;
 * its share sheet shows each target's word under an icon of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class SilkBuyFragmentTest {
    private ApiStandIn server;
    /**
     * The store's original bag, kept so tearDown can restore it after the test changes it.
     */
    private JsonElement silk;

    @After
    public void tearDown() {
        server.store().set("silk_infos.s1", silk);
        System.clearProperty(HostConfig.TEST_HOST_PROPERTY);
        RetrofitUtil.setScheme(null);
    }

    @Test
    public void anEndedBagShowsItsPeriodAndNoBuyButton() throws Exception {
        server = ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        // the store's bag, with its service time over
        silk = server.store().get("silk_infos.s1");
        // deepCopy leaves the stored original untouched, so silk still holds the value to put
        // back.
        JsonObject ended = silk.deepCopy().getAsJsonObject();
        ended.addProperty("start_time", "2025-01-01 09:00:00");
        ended.addProperty("end_time", "2025-06-30 15:00:00");
        server.store().set("silk_infos.s1", ended);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleProtocolUtils.getCommonModuleProtocol(host).turntoSilkInfoActivity(host, "s1");
        Intent open = shadowOf(host).getNextStartedActivity();
        SilkDetailActivity activity = Robolectric.buildActivity(SilkDetailActivity.class, open).setup().get();
        Fragment shown = null;
        String period = "";
        long end = System.currentTimeMillis() + 10000;
        // The loop stops on a non-empty period text, not on the fragment alone, because the
        // fragment may be found before the server's data fills its text. Each step guards against
        // a missing fragment or view.
        while (period.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            shown = activity.getSupportFragmentManager().findFragmentById(R.id.ll_container);
            period = shown == null || shown.getView() == null ? "" : ((TextView) shown.getView().findViewById(R.id.tv_discription)).getText().toString();
        }
        // Only the date part of the start and end times appears in the period line; the times of
        // day are dropped.
        assertEquals("服务时间2025-01-01至2025-06-30", period);
        assertEquals(View.GONE, shown.getView().findViewById(R.id.buy_buttn).getVisibility());

        // Shown.before is called ahead of the tap so that the dialog the tap opens can be read
        // from it afterwards.
        Shown tap = Shown.before();
        shown.getView().findViewById(R.id.img_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = tap.dialog().getWindow().getDecorView();
        int[] ids = {R.id.iv_wechat, R.id.iv_wechat_user, R.id.iv_weibo, R.id.iv_jietu, R.id.iv_browser, R.id.iv_copy_link, R.id.iv_copy, R.id.iv_share_refresh};
        String[] words = {"微信好友", "朋友圈", "微博", "截图分享", "浏览器打开", "复制链接", "复制链接", "刷新"};
        Set<Integer> drawn = new HashSet<>();
        for (int i = 0; i < ids.length; i++) {
            ImageView icon = sheet.findViewById(ids[i]);
            // Each word is taken as the second child of its icon's parent, so every target's
            // layout must pair an icon with its word in one group.
            TextView word = (TextView) ((ViewGroup) icon.getParent()).getChildAt(1);
            assertEquals(words[i], word.getText().toString());
            assertTrue(words[i], icon.isShown() && word.isShown() && word.getWidth() > 0 && word.getHeight() > 0);
            drawn.add(shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // Collecting the resource ids in a set and comparing its size with the number of targets
        // proves no two icons share a drawable, even where two words match.
        assertEquals(ids.length, drawn.size());
        // this page shares no position: the talk row hides with its word
        assertFalse(sheet.findViewById(R.id.ll_talk_center).isShown());
        sheet.findViewById(R.id.btn_cancel).performClick();
    }
}
