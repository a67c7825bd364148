/*
 * A centered dialog with an optional title, subtitle and content, and zero, one or two text
 * buttons. The values given to the constructor are applied once in onCreate, which hides each view
 * whose value is empty. The button setters store the listener and also attach it if the views
 * already exist, so they work before or after the dialog is first shown. The view getters return
 * null until onCreate has run.
 */
package com.sina.licaishi.commonuilib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sina.licaishi.commonuilib.R;

public class MonicaDialog extends Dialog {
    private TextView mTv_title;
    private TextView mTv_subtitle;
    private TextView mTv_content;
    private TextView mBtn_left;
    private TextView mBtn_right;
    private View mDivider_h;
    private View mDivider_v;


    private String title;
    private String subtitle;
    private CharSequence content;
    private String[] btnTexts;
    private View.OnClickListener onClickLeftBtnListener;
    private View.OnClickListener onClickRightBtnListener;

    /**
     * The first button text goes to the left button and the second to the right; any further texts
     * are ignored. Passing no texts hides both buttons and both dividers.
     */
    public MonicaDialog(@NonNull Context context, String title, String subtitle, CharSequence content, String... btnTexts) {
        super(context, R.style.lcs_MyDialog);
        this.content = content;
        this.title = title;
        this.subtitle = subtitle;
        this.btnTexts = btnTexts;
    }

    public void setOnClickLeftBtnListener(View.OnClickListener onClickLeftBtnListener) {
        this.onClickLeftBtnListener = onClickLeftBtnListener;
        // Before onCreate the view is null, so the listener is only stored, and onCreate attaches
        // it later.
        if (mBtn_left != null) mBtn_left.setOnClickListener(onClickLeftBtnListener);
    }

    public void setOnClickRightBtnListener(View.OnClickListener onClickRightBtnListener) {
        this.onClickRightBtnListener = onClickRightBtnListener;
        if (mBtn_right != null) mBtn_right.setOnClickListener(onClickRightBtnListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        // Only touches outside are ignored; the back key still cancels, since the dialog stays
        // cancelable by default.
        this.setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.dialog_monica);
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Integer math gives five sevenths of the screen width. For example, 1080 * 5 = 5400,
            // and 5400 / 7 = 771 px after truncation.
            lp.width = getContext().getResources().getDisplayMetrics().widthPixels * 5 / 7;
            getWindow().setAttributes(lp);
        }

        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
        mTv_content = (TextView) findViewById(R.id.tv_content);

        mDivider_h = findViewById(R.id.divider_h);
        mBtn_left = (TextView) findViewById(R.id.btn_left);
        mDivider_v = findViewById(R.id.divider_v);
        mBtn_right = (TextView) findViewById(R.id.btn_right);

        // 允许文本被选中和复制
        mTv_content.setTextIsSelectable(true);

        // Content is a CharSequence so spans survive. The link movement method is set even when
        // the content is hidden, which makes clickable spans respond to taps, and the transparent
        // highlight hides the tap flash.
        if (TextUtils.isEmpty(content)) {
            mTv_content.setVisibility(View.GONE);
        } else {
            mTv_content.setText(content);
        }
        mTv_content.setMovementMethod(LinkMovementMethod.getInstance());
        //设置点击后的颜色为透明
        mTv_content.setHighlightColor(Color.TRANSPARENT);
        // Adds no extra spacing and multiplies line height by 1.2.
        mTv_content.setLineSpacing(0, 1.2f);
        if (TextUtils.isEmpty(title)) mTv_title.setVisibility(View.GONE);
        else mTv_title.setText(title);

        if (TextUtils.isEmpty(subtitle)) mTv_subtitle.setVisibility(View.GONE);
        else mTv_subtitle.setText(subtitle);

        // With no texts, every button and divider is hidden, leaving the dialog with text only.
        if (btnTexts == null || btnTexts.length == 0) {
            mDivider_h.setVisibility(View.GONE);
            mDivider_v.setVisibility(View.GONE);
            mBtn_left.setVisibility(View.GONE);
            mBtn_right.setVisibility(View.GONE);
        } else if (btnTexts.length == 1) {
            // With one text, only the left button and the horizontal divider above it remain.
            mDivider_v.setVisibility(View.GONE);
            mBtn_right.setVisibility(View.GONE);
            mBtn_left.setText(btnTexts[0]);
            mBtn_left.setOnClickListener(onClickLeftBtnListener);
        } else {
            // With two or more texts, both buttons are shown, and the left and right listeners are
            // attached even if still null.
            mBtn_left.setText(btnTexts[0]);
            mBtn_right.setText(btnTexts[1]);
            mBtn_left.setOnClickListener(onClickLeftBtnListener);
            mBtn_right.setOnClickListener(onClickRightBtnListener);
        }
    }

    /**
     * These getters let callers restyle the views after the dialog is shown; before that they
     * return null.
     */
    public TextView getTvTitle() {
        return mTv_title;
    }

    public TextView getTvSubtitle() {
        return mTv_subtitle;
    }

    public TextView getTvContent() {
        return mTv_content;
    }

    public View getDivider_h() {
        return mDivider_h;
    }

    public TextView getBtnLeft() {
        return mBtn_left;
    }

    public View getDivider_v() {
        return mDivider_v;
    }

    public TextView getBtnRight() {
        return mBtn_right;
    }
}
