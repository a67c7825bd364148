/*
 * A vertical LinearLayout that shows one of three states for a screen: hidden, a loading
 * indicator, or a tip with a top icon and an optional bottom link. It starts GONE and holds two
 * inflated children, the tips layout and the loading layout. showContent, showLoading and showTips
 * each set both children and the view itself, so after any of them at most one child is visible.
 * Clicks on the tip text and the bottom text go to listeners that may be left null.
 */
package com.sina.fdzq.resource.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.fdzq.resource.R;

public class PromptView extends LinearLayout {

    private TextView tipsText;
    private TextView loadingText;
    private TextView bottmJumpText;

    private View loadingLayout;
    private View tipsLayout;

    private OnPromptClickListener onPromptClickListener;
    private OnBottomClickListener onBottomClickListener;

    public PromptView(Context context) {
        super(context);
        init(context);
    }

    public PromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
        setOrientation(VERTICAL);

        // Both layouts are inflated with attachToRoot false, so they take layout params from this
        // view, and are then added explicitly; tips is added first and so sits above loading.
        loadingLayout = layoutInflater.inflate(R.layout.common_view_loading, this, false);
        tipsLayout = layoutInflater.inflate(R.layout.common_view_tips, this, false);
        tipsText = tipsLayout.findViewById(R.id.common_tips_text);
        bottmJumpText = tipsLayout.findViewById(R.id.text_bottom_click_jump);

        loadingText = loadingLayout.findViewById(R.id.common_loading_text);

        addView(tipsLayout);
        addView(loadingLayout);

        setGravity(Gravity.CENTER);

        // Must run after the text views are found, since it attaches handlers to them.
        initListeners();
    }

    /**
     * Calling this again only replaces the click handlers; they read the listener fields at click
     * time, so listeners set later still take effect.
     */
    public void initListeners() {
        tipsText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Null until setOnPromptClickListener is called; the click is then ignored.
                if (onPromptClickListener != null) {
                    onPromptClickListener.onClick(v);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        bottmJumpText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (onBottomClickListener != null) {
                    onBottomClickListener.onClick(v);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void setOnPromptClickListener(OnPromptClickListener onPromptClickListener) {
        this.onPromptClickListener = onPromptClickListener;
    }

    public void setOnBottomClickListener(OnBottomClickListener onBottomClickListener) {
        this.onBottomClickListener = onBottomClickListener;
    }

    //隐藏
    public void showContent() {
        tipsLayout.setVisibility(GONE);
        loadingLayout.setVisibility(GONE);
        setVisibility(GONE);
    }

    /**
     * Keeps any earlier loading text; the String and resource overloads change it.
     */
    public void showLoading() {
        tipsLayout.setVisibility(GONE);
        loadingLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    private void showTips() {
        tipsLayout.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        setVisibility(VISIBLE);
    }


    public void showLoading(String text) {
        showLoading();
        loadingText.setText(text);
    }

    /**
     * The bottom text lives inside the tips layout, so it only appears in the tips state, whatever
     * this flag says.
     */
    public void showBottomJump(boolean isShow) {
        if (isShow) {
            bottmJumpText.setVisibility(VISIBLE);
        } else {
            bottmJumpText.setVisibility(GONE);
        }
    }

    public void setBottomText(String textInfo) {
        bottmJumpText.setText(textInfo);
    }

    public void showLoading(int resId) {
        showLoading();
        loadingText.setText(resId);
    }

    /**
     * Uses ic_view_empty_for_trade as the icon, as every overload without a drawable argument
     * does.
     */
    public void showPrompt(String prompt) {
        showPrompt(prompt, getResources().getDrawable(R.mipmap.ic_view_empty_for_trade));
    }

    public void showPrompt(Spanned spanned) {
        showPrompt(spanned, getResources().getDrawable(R.mipmap.ic_view_empty_for_trade));
    }

    public void showPrompt(int resId) {
        showPrompt(getResources().getString(resId), getResources().getDrawable(R.mipmap.ic_view_empty_for_trade));
    }

    public void showPrompt(int resId, int drawableId) {
        showPrompt(getResources().getString(resId), getResources().getDrawable(drawableId));
    }

    /**
     * setCompoundDrawables draws at the drawable's current bounds, so they are first set to its
     * intrinsic size; otherwise it would have zero size. A null drawable throws here.
     */
    public void showPrompt(String prompt, Drawable drawable) {
        showTips();

        tipsText.setText(prompt);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Only the top slot is filled, placing the icon above the text and clearing any earlier
        // left, right or bottom drawable.
        tipsText.setCompoundDrawables(null, drawable, null, null);
    }

    public void showPrompt(Spanned prompt, Drawable drawable) {
        showTips();
        tipsText.setText(prompt);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tipsText.setCompoundDrawables(null, drawable, null, null);
    }

    public interface OnPromptClickListener {
        void onClick(View view);
    }

    public interface OnBottomClickListener {
        void onClick(View view);
    }
}
