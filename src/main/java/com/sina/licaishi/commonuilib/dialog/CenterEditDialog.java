/*
 * A centred dialog with a title, a text box and cancel and confirm buttons. The text box is filled
 * from the hint and any starting text. Cancel always closes first and then tells the callback.
 * Confirm passes the dialog, box, button and text to the callback and leaves closing to it,
 * closing itself only when there is no callback.
 */
package com.sina.licaishi.commonuilib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.sina.licaishi.R;

/**
 * A centred text box with a title. Cancel closes it; confirm hands the text to the callback,
 * which closes the dialog when it accepts the text.
 */
public class CenterEditDialog extends Dialog {

    protected final TextView tvTitle;
    protected final EditText etContent;
    protected final TextView tvLimit;

    public CenterEditDialog(Context context, String title, String hint, String content,
                            final DialogUtil.EditDialogCallback callback) {
        super(context);
        // The no-title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.commonuilib_dialog_center_edit);
        Window window = getWindow();
        if (window != null) {
            // Clears the window's default background so only the layout's own shape shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        tvTitle = findViewById(R.id.tv_title);
        etContent = findViewById(R.id.et_content);
        tvLimit = findViewById(R.id.tv_limit);
        tvTitle.setText(title);
        // A null or empty title hides the title row.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        etContent.setHint(hint);
        if (!TextUtils.isEmpty(content)) {
            etContent.setText(content);
            // Puts the cursor after the starting text, ready for editing.
            etContent.setSelection(content.length());
        }
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.cancel(CenterEditDialog.this, v);
                }
            }
        });
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a callback the dialog stays open until the callback dismisses it, which
                // lets the callback reject the text and keep the box shown.
                if (callback != null) {
                    callback.sure(CenterEditDialog.this, etContent, v, etContent.getText().toString());
                } else {
                    dismiss();
                }
            }
        });
    }
}
