/*
 * Builds a centred question dialog whose constructor fills the title and content, hiding each when
 * empty. It overrides button labels and colours only when they are non-empty or non-zero, so the
 * layout's defaults stand otherwise. The listener is set afterwards through a setter and read at
 * click time, so it can be attached even after the dialog is shown. Both buttons dismiss first and
 * then notify the listener. setWindowAlpa toggles dimming of the screen behind.
 */
package com.sina.licaishi.commonuilib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sina.licaishi.R;

/**
 * A centred question with a cancel and a confirm button. Either button closes the dialog, then
 * tells the listener.
 */
public class CenterTitleDialog extends Dialog {

    /**
     * Both methods receive the dialog, already dismissed, and the tapped button.
     */
    public interface OnCenterTitleItemCliclListener {
        void sure(CenterTitleDialog dialog, View view);

        void cancel(CenterTitleDialog dialog, View view);
    }

    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView tvCancel;
    private final TextView tvSure;
    /**
     * Not final because it is set after construction; while null the buttons only close the
     * dialog.
     */
    private OnCenterTitleItemCliclListener listener;

    /** A confirm button labelled {@code sureText} under the {@code content}. */
    public CenterTitleDialog(Context context, String sureText, String content) {
        // Null cancel text and zero colours keep the layout defaults, and the null title hides the
        // title row.
        this(context, null, 0, sureText, 0, null, content);
    }

    public CenterTitleDialog(Context context, String cancelText, int cancelTextColor, String sureText, int sureTextColor,
                             String title, String content) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.commonuilib_dialog_center_title);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvCancel = findViewById(R.id.tv_cancel);
        tvSure = findViewById(R.id.tv_sure);
        setText(tvTitle, title);
        setText(tvContent, content);
        if (!TextUtils.isEmpty(cancelText)) {
            tvCancel.setText(cancelText);
        }
        // 0 means "keep the layout colour", so fully transparent (value 0) cannot be chosen
        // through this parameter.
        if (cancelTextColor != 0) {
            tvCancel.setTextColor(cancelTextColor);
        }
        if (!TextUtils.isEmpty(sureText)) {
            tvSure.setText(sureText);
        }
        if (sureTextColor != 0) {
            tvSure.setTextColor(sureTextColor);
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before notifying lets the listener open another dialog without
                // stacking on this one.
                dismiss();
                if (listener != null) {
                    listener.cancel(CenterTitleDialog.this, v);
                }
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.sure(CenterTitleDialog.this, v);
                }
            }
        });
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        // Hides the view for null or empty text, so an absent title or content takes no space.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setOnCenterTitleItemClickListener(OnCenterTitleItemCliclListener listener) {
        this.listener = listener;
    }

    /** Dims what lies behind the dialog ({@code true}) or leaves it clear. */
    public void setWindowAlpa(boolean dim) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        if (dim) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Dims what lies behind halfway on the 0..1 dim scale.
            window.setDimAmount(0.5f);
        } else {
            // Clearing the flag turns dimming off whatever dim amount was set earlier.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}
