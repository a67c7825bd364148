/*
 * Hosts the share UI in its own activity. startShareActivity moves the model's bitmap and listener
 * into static fields, strips them from the model and sends the model as a Serializable extra.
 * onCreate reads it back and does one of two things: it shows a BaseShareFragment whose dismissal
 * finishes the activity, or, when hasHideViewAboveDialog is set, it calls ImplShareDialog
 * directly. The static fields are shared by every launch, so a second start before the first
 * onCreate replaces the bitmap and listener the first will read.
 */
package com.sina.licaishi.lcs_share.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sina.licaishi.lcs_share.R;
import com.sina.licaishilibrary.protocol.RefreshListener;
import com.sina.licaishi.lcs_share.model.ShareModel;
import com.sina.licaishi.lcs_share.ui.fragment.BaseShareFragment;
import com.sina.licaishi.lcs_share.ui.impl.ImplShareDialog;
import com.sina.licaishi.lcs_share.utils.BaseShareUtil;

public class ShareActivity extends AppCompatActivity implements DialogInterface.OnDismissListener {

    private static RefreshListener mRefreshListener;
    private static Bitmap mShareBitmap;
    private BaseShareFragment mBaseShareFragment;

    /**
     * Mutates the caller's model, leaving value.mShareBitmap and value.mRefreshListener null
     * afterwards. NEW_TASK lets a non-activity context start it. The transition override applies
     * only when the context is an activity.
     */
    public static void startShareActivity(Context mParentContext, ShareModel value) {
        Intent mIntent = new Intent(mParentContext, ShareActivity.class);
        mRefreshListener = value.mRefreshListener;
        mShareBitmap = value.mShareBitmap;

        // 不可序列化的对象通过静态字段传递
        value.mShareBitmap = null;
        value.mRefreshListener = null;
        mIntent.putExtra("shareModel", value);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mParentContext.startActivity(mIntent);

        if (mParentContext instanceof Activity) {
            ((Activity) mParentContext).overridePendingTransition(R.anim.lcs_share_anim_in, R.anim.lcs_share_anim_out);
        }
    }

    /**
     * Puts the listener on the model so the main overload moves it to the static field like any
     * other.
     */
    public static void startShareActivity(Context mParentContext, ShareModel value,
                                          RefreshListener mListener) {
        value.mRefreshListener = mListener;
        startShareActivity(mParentContext, value);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareModel shareModel = (ShareModel) getIntent().getSerializableExtra("shareModel");

        BaseShareUtil.init(this);


        // finish does not leave onCreate, so the null checks below are what stop the rest from
        // running.
        if (shareModel == null) {
            finish();
        }
        // Only this branch creates the fragment and registers the dismiss listener. In the hidden
        // branch, this method never finishes the activity itself.
        if (shareModel != null && !shareModel.hasHideViewAboveDialog) {
            mBaseShareFragment = BaseShareFragment.newInstance(shareModel, mShareBitmap,
                    mRefreshListener);
            mBaseShareFragment.setDismissListener(this);
            mBaseShareFragment.show(this);
        }

        if (shareModel != null && shareModel.hasHideViewAboveDialog) {
            // shareType is read only on this path, as the note on the field requires.
            if (shareModel.shareType != -1) {
                new ImplShareDialog().share(this, shareModel, shareModel.pageName, shareModel.shareType);
            } else {
                new ImplShareDialog().share(this, shareModel, shareModel.pageName);
            }
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every close, including the one from onDismiss, so the exit animation is always
        // the same.
        overridePendingTransition(R.anim.lcs_share_anim_silent, R.anim.lcs_share_anim_out);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        finish();
    }
}
