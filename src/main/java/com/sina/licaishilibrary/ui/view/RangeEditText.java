package com.sina.licaishilibrary.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * An input with a length limit and a "count/limit" counter beside it; listeners hear every
 * change.
 */
public class RangeEditText extends LinearLayout {

    public interface EditTextListener {
        void onTextChanged(String text);
    }

    private static final int DEFAULT_MAX_LENGTH = 20;

    private final EditText editText;
    private final TextView rangeView;
    private final int maxLength;
    private final List<EditTextListener> listeners = new ArrayList<EditTextListener>();

    public RangeEditText(Context context) {
        this(context, null);
    }

    public RangeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        maxLength = attrs == null ? DEFAULT_MAX_LENGTH
                : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", DEFAULT_MAX_LENGTH);
        editText = new EditText(context);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        addView(editText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        rangeView = new TextView(context);
        addView(rangeView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateRange(0);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateRange(s.length());
                for (EditTextListener listener : listeners) {
                    listener.onTextChanged(s.toString());
                }
            }
        });
    }

    private void updateRange(int length) {
        rangeView.setText(length + "/" + maxLength);
    }

    public void addEditTextListener(EditTextListener listener) {
        listeners.add(listener);
    }

    public void setSingleLine() {
        editText.setSingleLine();
    }

    /**
     * The text typed so far.
     */
    public String getEditText() {
        return editText.getText().toString();
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }
}
