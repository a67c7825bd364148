/*
 * Starts a screen that reads a ShareTurnNewPageModel from a Serializable extra, sets the base
 * share layout and passes the activity and model to ImplShareNewPage. A null model closes the
 * screen at once. Unlike ShareActivity, the launcher adds no NEW_TASK flag and no enter
 * transition.
 */
package com.sina.licaishi.lcs_share.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sina.licaishi.lcs_share.R;
import com.sina.licaishi.lcs_share.model.ShareTurnNewPageModel;
import com.sina.licaishi.lcs_share.ui.impl.ImplShareNewPage;
import com.sina.licaishi.lcs_share.utils.BaseShareUtil;

/**
 *
 * 分享后转到新页面
 */

public class ShareNewPageActivity extends AppCompatActivity implements DialogInterface.OnDismissListener {

    public static void startNewPageShareActivity(Context mParentContext, ShareTurnNewPageModel value) {
        Intent mIntent = new Intent(mParentContext, ShareNewPageActivity.class);
        mIntent.putExtra("shareBaseModel", value);
        mParentContext.startActivity(mIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the null check, so it happens even when the screen closes straight away.
        BaseShareUtil.init(this);
        ShareTurnNewPageModel shareModel = (ShareTurnNewPageModel) getIntent().getSerializableExtra("shareBaseModel");
        // finish only schedules closing; the check below keeps the layout and share from running
        // on a null model.
        if (shareModel == null) {
            finish();
        }
        if (shareModel != null) {
            setContentView(R.layout.lcs_share_base_share_activity);
            new ImplShareNewPage().turnNewPageShare(this, shareModel);
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Same exit animation as ShareActivity.
        overridePendingTransition(R.anim.lcs_share_anim_silent, R.anim.lcs_share_anim_out);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        finish();
    }
}
