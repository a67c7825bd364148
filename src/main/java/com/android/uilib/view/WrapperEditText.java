package com.android.uilib.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
    private final TextView countText;
    private final List<EditTextListener> listeners = new ArrayList<EditTextListener>();

    public WrapperEditText(Context context) {
        this(context, null);
    }

    public WrapperEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        countText = new TextView(context);
        countText.setText("0");
        addView(countText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                countText.setText(String.valueOf(calculateLength(s)));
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

    public EditText getEditText() {
        return editText;
    }

    /**
     * Shows or hides the length count under the input.
     */
    public void setCountTextVisibility(int visibility) {
        countText.setVisibility(visibility);
    }

    /**
     * The length of a text as the inputs count it: a character outside ASCII counts 1, an ASCII
     * character half, rounded to the nearest whole (so "ab" is 1 and "a" rounds up to 1).
     */
    public static long calculateLength(CharSequence text) {
        double len = 0;
        for (int i = 0; i < text.length(); i++) {
            len += text.charAt(i) < 128 ? 0.5 : 1;
        }
        return Math.round(len);
    }
}
