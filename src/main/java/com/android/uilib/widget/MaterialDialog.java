/*
 * Wraps a title-less Dialog whose content is the uilib_material_dialog layout. The constructor
 * builds it, makes the window background transparent and keeps references to the title, message,
 * content frame and both button views. Each setter changes one of those views and returns this so
 * calls chain, and only show() puts the dialog on screen. Button listeners go straight onto the
 * button views, so the dialog stays open after a click unless the listener calls dismiss().
 */
package com.android.uilib.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sina.licaishi.R;

/**
 * A centred message box: title, message (simple HTML such as &lt;br&gt; allowed) or a custom view,
 * and up to two buttons. Setters chain; nothing shows before {@link #show()}.
 */
public class MaterialDialog {

    private final Context mContext;
    private final Dialog mDialog;
    private final TextView mTitle;
    private final TextView mMessage;
    private final FrameLayout mContent;
    private final TextView mPositive;
    private final TextView mNegative;

    public MaterialDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(context);
        // Window features must be requested before setContentView, or Android throws.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.uilib_material_dialog);
        Window window = mDialog.getWindow();
        if (window != null) {
            // With a transparent window background only the layout's own drawing shows, not the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mTitle = mDialog.findViewById(R.id.uilib_md_title);
        mMessage = mDialog.findViewById(R.id.uilib_md_message);
        mContent = mDialog.findViewById(R.id.uilib_md_content);
        mPositive = mDialog.findViewById(R.id.uilib_md_positive);
        mNegative = mDialog.findViewById(R.id.uilib_md_negative);
    }

    public MaterialDialog setTitle(int resId) {
        return setTitle(mContext.getString(resId));
    }

    public MaterialDialog setTitle(CharSequence title) {
        mTitle.setText(title);
        // A null or empty title collapses the title view to GONE.
        mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public MaterialDialog setMessage(int resId) {
        return setMessage(mContext.getString(resId));
    }

    public MaterialDialog setMessage(CharSequence message) {
        // Only a String is parsed as HTML, so "a<br>b" shows on two lines; any other CharSequence,
        // such as a Spanned, is set unchanged with its spans kept.
        mMessage.setText(message instanceof String ? Html.fromHtml((String) message) : message);
        mMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    /** Shows the view in place of the message. */
    public MaterialDialog setView(View view) {
        // Clearing the frame first makes repeated calls replace the view rather than stack views.
        mContent.removeAllViews();
        mContent.addView(view);
        mContent.setVisibility(View.VISIBLE);
        // A later setMessage with text makes the message visible again while the content frame
        // stays visible.
        mMessage.setVisibility(View.GONE);
        return this;
    }

    /** Shows the view in place of the message, under the title and above the buttons. */
    public MaterialDialog setContentView(View view) {
        return setView(view);
    }

    public MaterialDialog setPositiveButton(int resId, View.OnClickListener listener) {
        return setPositiveButton(mContext.getString(resId), listener);
    }

    public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
        mPositive.setText(text);
        // Calling a setter is what shows the button; a null listener still shows it.
        mPositive.setVisibility(View.VISIBLE);
        mPositive.setOnClickListener(listener);
        return this;
    }

    public MaterialDialog setNegativeButton(int resId, View.OnClickListener listener) {
        return setNegativeButton(mContext.getString(resId), listener);
    }

    public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
        mNegative.setText(text);
        mNegative.setVisibility(View.VISIBLE);
        mNegative.setOnClickListener(listener);
        return this;
    }

    public MaterialDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public MaterialDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public MaterialDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        // Calling dismiss on a dialog that is not showing does nothing.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowIng() {
        return mDialog.isShowing();
    }
}
