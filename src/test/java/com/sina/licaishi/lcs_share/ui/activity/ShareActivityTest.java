/*
 * Starts ShareActivity with a ShareModel under the "shareModel" extra and finds its share dialog
 * fragment by the tag "BaseShareFragment". It then taps WeChat with no WeChat installed: a toast
 * asks for the install and the activity finishes. The second test adds an
 * LcsFadeTradeMedalFragment built by newInstance, recreates the activity, and checks that the
 * rebuilt fragment still shows the rank time.
 */
package com.sina.licaishi.lcs_share.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sina.licaishi.lcs_share.R;
import com.sina.licaishi.lcs_share.model.LcsFadeTradeMedalModel;
import com.sina.licaishi.lcs_share.model.ShareModel;
import com.sina.licaishi.lcs_share.ui.fragment.LcsFadeTradeMedalFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void shareSheetOffersWeChatAndClosesWhenItIsMissing() {
        ShareModel model = new ShareModel("一则观点", "摘要", "https://example.invalid/view/7");
        Intent intent = new Intent().putExtra("shareModel", model);
        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class, intent).setup();
        ShareActivity activity = controller.get();
        // Idled so the fragment shown during creation is attached and its dialog exists.
        ShadowLooper.idleMainLooper();

        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("BaseShareFragment");
        DialogFragment dialog = (DialogFragment) sheet;
        // The dialog's views live in its own window, so the lookup goes through the dialog's decor
        // view rather than the activity's.
        View wechat = dialog.getDialog().getWindow().getDecorView().findViewById(R.id.iv_wechat_user);
        wechat.performClick();

        // Robolectric's package manager has no WeChat app here, so this is the missing-app path: a
        // toast, then the activity finishes.
        assertEquals("请安装微信后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMedalPageRebuiltByTheSystemStillShowsTheRank() {
        LcsFadeTradeMedalModel model = new LcsFadeTradeMedalModel();
        model.setRankType(LcsFadeTradeMedalFragment.RANK_WEEK);
        model.setRankNumber(7);
        model.setRankTime("2026-12-18");
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, LcsFadeTradeMedalFragment.newInstance(model), "medal").commitNow();

        // recreate destroys the activity and restores the fragment into a new one from saved
        // state, so the rank time must survive that restore.
        controller.recreate();
        ShadowLooper.idleMainLooper();

        // Looked up on the recreated activity, whose fragment manager holds the restored fragment.
        Fragment medal = controller.get().getSupportFragmentManager().findFragmentByTag("medal");
        assertEquals("2026-12-18", ((TextView) medal.getView().findViewById(R.id.tv_rank_time)).getText().toString());
    }
}
