/*
 * Shows a simple dialog with a title, content text and up to two text buttons. Views are bound in
 * onCreate from the layout that getLayoutId returns. Each show() call re-applies the stored texts
 * and hides any view whose text is empty. Subclasses adjust it through getLayoutId, initViews,
 * onLeftClick and onRightClick. The left button carries the cancel text and the right button the
 * confirm text.
 */
package com.calrinor.gmgquote.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrinor.gmgquote.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * dialog基类.
 */
public class BaseDialog extends Dialog {
    TextView titleView;
    TextView contentView;
    TextView leftButton;
    TextView rightButton;
    ViewGroup bottomContainer;
    private View firstDivider;
    private View secondDivider;

    private String title;
    private String content;

    private String confirmText;
    private String cancelText;

    public BaseDialog(@NonNull Context context) {
        // Uses the BaseDialog style when no theme is given.
        this(context, R.style.BaseDialog);
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // Both button texts default to the confirm and cancel strings, so both buttons show unless
        // a text is empty.
        confirmText = context.getResources().getString(R.string.confirm);
        cancelText = context.getResources().getString(R.string.cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its children by id. An overriding
        // layout needs the left and right ids, or setting their listeners fails on a null view.
        setContentView(getLayoutId());
        initViews();
    }

    /**
     * @return 返回当前layout.
     */
    protected int getLayoutId() {
        return R.layout.dialog_simple;
    }

    /**
     * 初始化视图.
     */
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        leftButton = (TextView) findViewById(R.id.left);
        rightButton = (TextView) findViewById(R.id.right);
        bottomContainer = (ViewGroup) findViewById(R.id.ll_bottom_container);
        firstDivider = findViewById(R.id.line2);
        secondDivider = findViewById(R.id.line3);


        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trace engine's enter and exit calls bracket the hook, so added click work
                // belongs between them.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                onLeftClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                onRightClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void show() {
        // super.show() must run first because it triggers onCreate on the first show, and the
        // update calls below need the views bound there.
        super.show();
        updateTitle();
        updateContent();
        updateLeftButton();
        updateRightButton();
        // The divider between the buttons shows only when both are visible. For example, it is
        // hidden when the cancel text is empty.
        if (leftButton.getVisibility() == View.VISIBLE && rightButton.getVisibility() == View.VISIBLE) {
            secondDivider.setVisibility(View.VISIBLE);
        } else {
            secondDivider.setVisibility(View.GONE);
        }
        // The bottom row is hidden only when both button texts are empty.
        bottomContainer.setVisibility((!TextUtils.isEmpty(cancelText) || !TextUtils.isEmpty(confirmText))
                ? View.VISIBLE : View.GONE);
    }

    /**
     * Both hooks dismiss by default, so an override that skips super leaves the dialog open.
     */
    protected void onLeftClick() {
        dismiss();
    }

    protected void onRightClick() {
        dismiss();
    }

    /**
     * Each update method hides its view for null or empty text; otherwise it shows the view and
     * sets the text.
     */
    protected void updateTitle() {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    protected void updateContent() {
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }
    }

    public TextView getTitleView() {
        return titleView;
    }

    protected void updateLeftButton() {
        if (TextUtils.isEmpty(cancelText)) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(cancelText);
        }
    }

    protected void updateRightButton() {
        if (TextUtils.isEmpty(confirmText)) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(confirmText);
        }
    }
}
