/*
 * Builds a centred edit dialog entirely in its constructor: it inflates the layout, hides an empty
 * title, sets the hint and adds a length filter and counter when a limit is given. A TextWatcher
 * refreshes the counter on every change, and prefilled content goes through the same watcher.
 * Cancel dismisses the dialog before calling back. Confirm passes the still-open dialog, the
 * field, the button and the text to the callback, and dismisses on its own only when there is no
 * callback.
 */
package com.sina.licaishi.commonuilib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.sina.licaishi.R;

/**
 * A centred text box that takes at most {@code limit} characters and shows how many are used.
 * Cancel closes it; confirm hands the text to the callback, which closes the dialog.
 */
public class CenterEditLimitDialog extends Dialog {

    private final EditText etContent;
    private final TextView tvLimit;
    /**
     * The maximum number of characters; at 0 or below no filter is added and the counter's
     * visibility stays as the layout sets it, though showCount still writes e.g. "3/0".
     */
    private final int limit;

    public CenterEditLimitDialog(Context context, String title, String hint, String content, int limit,
                                 final DialogUtil.EditLimitDialogCallback callback) {
        super(context);
        this.limit = limit;
        // Must come before setContentView, since a window feature cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.commonuilib_dialog_center_edit);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView tvTitle = findViewById(R.id.tv_title);
        etContent = findViewById(R.id.et_content);
        tvLimit = findViewById(R.id.tv_limit);
        tvTitle.setText(title);
        // A null or empty title hides the title row completely.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        etContent.setHint(hint);
        if (limit > 0) {
            // The filter also applies to setText, so prefilled content longer than the limit is
            // cut too; e.g. with limit 20, 25 pasted characters keep the first 20.
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
            tvLimit.setVisibility(View.VISIBLE);
        }
        // Added before the prefill below, so setting the content already updates the counter.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCount(s.length());
            }
        });
        if (!TextUtils.isEmpty(content)) {
            etContent.setText(content);
            // Puts the caret after the prefilled text so typing continues at its end.
            etContent.setSelection(etContent.getText().length());
        }
        // Covers the case with no content, where the watcher never fired, showing e.g. "0/50".
        showCount(etContent.getText().length());
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.cancel(v);
                }
            }
        });
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open here, and the callback gets it so it can dismiss it or
                // keep it open to reject the input.
                if (callback != null) {
                    callback.sure(CenterEditLimitDialog.this, etContent, v, etContent.getText().toString());
                } else {
                    dismiss();
                }
            }
        });
    }

    private void showCount(int length) {
        // With 12 characters and a limit of 50 this shows "12/50".
        tvLimit.setText(length + "/" + limit);
    }
}
