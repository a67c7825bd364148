/*
 * Drives ShareProxy's bottom sheet in Robolectric. Each test builds a share through
 * ShareProxy.Builder, shows it on a FragmentActivity's fragment manager under the tag "SHARE", and
 * idles the main looper before looking anything up. The tests check which channel rows show when
 * no Weibo app is installed, and that Cancel removes the sheet without reporting an event. They
 * also check that tapping Weibo, with the Weibo package installed, starts WeiboCallBackActivity,
 * and that an image sheet is gone after the activity is recreated.
 */
package com.sina.lib.sdkproxy.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sina.licaishi.lcs_share.R;
import com.sina.licaishi.lcs_share.ui.activity.WeiboCallBackActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)

public class ShareProxyTest {
    @Test
    public void shareSheetOpensWithItsChannelsAndCancelCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Set before show(), so the sheet's views are inflated from an activity that already
        // carries AppTheme.
        activity.setTheme(com.sina.licaishi.R.style.AppTheme);
        // Collects every EnumShareEvent handed to the listener; the cancel path below must leave
        // it empty.
        List<EnumShareEvent> picked = new ArrayList<>();
        new ShareProxy.Builder()
                .setTitle("今日观点")
                .setDescription("大盘回顾")
                .setUrl("https://h5.example/view/1")
                .setOnShareListener(picked::add)
                .create(null)
                .show(activity.getSupportFragmentManager());
        // show() commits the fragment transaction without executing it, so the looper is idled
        // before findFragmentByTag can see the sheet.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("SHARE");
        assertNotNull(sheet);
        View view = sheet.requireView();
        for (String word : new String[]{"微信好友", "朋友圈", "微博"}) {
            ArrayList<View> shown = new ArrayList<>();
            // findViewsWithText fills shown with matching views. The assertion below needs exactly
            // one match that is shown and laid out with a width. That is expected for both WeChat
            // words but not for the Weibo word, whose row is hidden.
            view.findViewsWithText(shown, word, View.FIND_VIEWS_WITH_TEXT);
            // no weibo app here: weibo's row hides, its word with it
            assertEquals(word, !word.equals("微博"), shown.size() == 1 && shown.get(0).isShown() && shown.get(0).getWidth() > 0);
        }
        // Each icon's drawable resource id goes into a set, so a size of 3 proves the three
        // channels draw three different images.
        Set<Integer> icons = new HashSet<>();
        for (int id : new int[]{R.id.iv_wechat, R.id.iv_wechat_moment, R.id.iv_weibo}) {
            icons.add(shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId());
        }
        assertEquals(3, icons.size());
        View cancel = sheet.requireView().findViewById(R.id.btn_cancel);
        // The click must both remove the sheet and leave picked empty, so closing is not reported
        // as a share choice.
        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SHARE"));
        assertEquals(0, picked.size());
    }

    @Test
    public void weiboChannelHandsTheLinkToWeibo() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(com.sina.licaishi.R.style.AppTheme);
        // Registering a PackageInfo named com.sina.weibo with the shadow package manager makes
        // Weibo look installed, unlike in the first test.
        PackageInfo weiboApp = new PackageInfo();
        weiboApp.packageName = "com.sina.weibo";
        shadowOf(activity.getPackageManager()).installPackage(weiboApp);
        new ShareProxy.Builder()
                .setTitle("今日观点")
                .setDescription("大盘回顾")
                .setUrl("https://h5.example/view/1")
                .create("view")
                .show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();

        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("SHARE");
        sheet.requireView().findViewById(R.id.iv_weibo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity returns the intent that the Weibo click started, which must
        // target WeiboCallBackActivity.
        Intent toWeibo = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeiboCallBackActivity.class.getName(), toWeibo.getComponent().getClassName());
        // The callback activity is built from that same intent; it must not be finishing after
        // setup.
        WeiboCallBackActivity callback = Robolectric.buildActivity(WeiboCallBackActivity.class, toWeibo).setup().get();
        assertFalse(callback.isFinishing());
    }

    @Test
    public void imageSheetRecreatedAfterItsPictureWasTakenCloses() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        activity.setTheme(com.sina.licaishi.R.style.AppTheme);
        new ShareProxy.Builder()
                .setBigBitmap(Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888))
                .create("show_share_bitmap")
                .show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("SHARE"));

        // recreate saves state, destroys the activity and builds a new one, which restores saved
        // fragments; the sheet showing the bitmap must be gone once the looper has run.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        // Read from controller.get(), the new activity instance, rather than the destroyed one.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("SHARE"));
    }
}
