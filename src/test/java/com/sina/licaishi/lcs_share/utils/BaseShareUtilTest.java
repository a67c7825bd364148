/*
 * Calls BaseShareUtil's WeChat and Weibo share entry points with neither app installed and checks
 * the toast each one shows. It then renders a NestedScrollView through BitmapUtil.getBitMap and
 * compresses the resulting bitmap.
 */
package com.sina.licaishi.lcs_share.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.sina.licaishi.lcs_share.model.ShareModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseShareUtilTest {

    @Test
    public void shareWithoutWeChatOrWeiboTellsTheUserAndDrawsTheCardWhole() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareModel model = new ShareModel("标题", "摘要", "https://example.invalid/view/1");

        BaseShareUtil.shareByWechat(activity, false, null, model);
        assertEquals("请安装微信后重试", ShadowToast.getTextOfLatestToast());
        BaseShareUtil.sendMultiMessage(activity, true, false, model);
        assertEquals("请安装微博后重试", ShadowToast.getTextOfLatestToast());

        NestedScrollView scroll = new NestedScrollView(activity);
        TextView card = new TextView(activity);
        card.setText("card");
        scroll.addView(card);
        // The raw ints are used as measure specs, both in UNSPECIFIED mode. The scroll view is
        // then laid out 100 px tall while its child spans 1500 px, and the bitmap must take the
        // child's full 400 by 1500 rather than the visible 100.
        scroll.measure(400, 0);
        scroll.layout(0, 0, 400, 100);
        card.layout(0, 0, 400, 1500);
        Bitmap bitmap = BitmapUtil.getBitMap(scroll);
        assertEquals(400, bitmap.getWidth());
        assertEquals(1500, bitmap.getHeight());
        // compressImage must return a bitmap that has not been recycled.
        assertFalse(BitmapUtil.compressImage(bitmap).isRecycled());
    }
}
