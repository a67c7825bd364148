package com.sina.licaishilibrary.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.sina.licaishilibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A planner's picture: its share button offers the share sheet, whose Weibo button shares the picture. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewFragmentTest {

    @Test
    public void theWeiboButtonSharesThePicture() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PhotoViewFragment fragment = PhotoViewFragment.newInstance("http://127.0.0.1:1/chart.png", "", "王老师",
                "2024-03-01 10:00:00", true, "某证券", "circle_img");
        fragment.show(activity.getSupportFragmentManager(), "photo");
        shadowOf(Looper.getMainLooper()).idle();

        // the share button sits above the photo, before the loading bar
        ViewGroup content = (ViewGroup) fragment.requireView();
        content.getChildAt(content.getChildCount() - 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.iv_weibo).performClick();

        // no Weibo client is here, so the share stops at the prompt to install it
        assertEquals("请安装微博后重试", ShadowToast.getTextOfLatestToast());
    }
}
