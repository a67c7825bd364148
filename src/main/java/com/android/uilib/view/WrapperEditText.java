package com.android.uilib.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A box around a multi-line input: hands out the text as a String and tells listeners of every
 * change.
 */
public class WrapperEditText extends LinearLayout {

    public interface EditTextListener {
        void onTextChanged(String text);
    }

    private final EditText editText;
    private final List<EditTextListener> listeners = new ArrayList<EditTextListener>();

    public WrapperEditText(Context context) {
        this(context, null);
    }

    public WrapperEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (EditTextListener listener : listeners) {
                    listener.onTextChanged(s.toString());
                }
            }
        });
    }

    public void addEditTextListener(EditTextListener listener) {
        listeners.add(listener);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public EditText getEditTextView() {
        return editText;
    }
}
