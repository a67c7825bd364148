/*
 * Shows one dialog in one of two modes: a playback view made of a content panel and an icon, or a
 * single back-to-live view. showPlayBack and showBackToLiveDialog record the mode and show the
 * dialog, and the show override then picks which views are visible. The mode is a static field, so
 * it is shared by all instances, and a plain show() reuses whichever mode any instance set last.
 */
package cn.bravelix.perofficial.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sina.licaishi.R;

public class LcsPlayBackDialog extends Dialog {
    private static final int LCS_TO_PLAY_BACK = 1;
    private static final int LCS_TO_LIVE = 2;
    /**
     * Static and mutable; starts in playback mode.
     */
    private static int LCS_TYPE = LCS_TO_PLAY_BACK;
    private Context mContext;
    private View mContentView;
    private RelativeLayout mContentRl;
    private ImageView mIcon;
    private TextView mBackRl;

    public LcsPlayBackDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public LcsPlayBackDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected LcsPlayBackDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window setup comes before setContentView because requestWindowFeature must be called
        // before any content is added, or the platform throws.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.lcs_playback_dialog_bg, null);
        setContentView(mContentView);

        mContentRl = mContentView.findViewById(R.id.lcs_play_back_dialog_content_bg);
        mIcon = mContentView.findViewById(R.id.lcs_play_back_dialog_icon);
        mBackRl = mContentView.findViewById(R.id.lcs_play_back_to_live);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        setCancelable(true);
    }

    public void showPlayBack() {
        LCS_TYPE = LCS_TO_PLAY_BACK;
        show();
    }

    public void showBackToLiveDialog() {
        LCS_TYPE = LCS_TO_LIVE;
        show();
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first display, which assigns the three view fields;
        // the visibility switch has to follow it, or those fields would still be null.
        super.show();
        // Any mode other than playback falls through to the back-to-live branch.
        if (LCS_TYPE == LCS_TO_PLAY_BACK) {
            mContentRl.setVisibility(View.VISIBLE);
            mIcon.setVisibility(View.VISIBLE);
            mBackRl.setVisibility(View.GONE);
        } else {
            mContentRl.setVisibility(View.GONE);
            mIcon.setVisibility(View.GONE);
            mBackRl.setVisibility(View.VISIBLE);
        }
    }
}
