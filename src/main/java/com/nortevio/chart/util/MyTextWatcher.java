/*
 * Keeps a RangeSeekBar's selected maximum and a TextView in step with an integer typed into an
 * EditText, clamped to mRangeMin..mRangeMax. The five-argument constructor also installs a focus
 * listener that, like MyEditTextFocusChangeListener, fills an empty field with the minimum or
 * raises a smaller value to it when focus leaves. The no-argument constructor sets no fields, so
 * text handling relies on the other constructor having been used.
 */
package com.nortevio.chart.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nortevio.chart.view.RangeSeekBar;

/**
 * 滑动控件和文本编辑框
 */
public class MyTextWatcher implements TextWatcher {


    private String mRangeStr;
    private int mRangeMax;
    private int mRangeMin;
    private RangeSeekBar mRangeSeekBar;
    private EditText mEditText;
    private TextView mTextView;

    public MyTextWatcher() {
    }

    public MyTextWatcher(int m_max, int m_min, RangeSeekBar range_seekbar, EditText editText, TextView textView) {
        this.mRangeMax = m_max;
        this.mRangeMin = m_min;
        this.mRangeSeekBar = range_seekbar;
        this.mEditText = editText;
        this.mTextView = textView;
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.isEmpty(mEditText.getText())) {
                        mEditText.setText(String.valueOf(mRangeMin));
                    } else {
                        int totalPrice = Integer.parseInt(mEditText.getText().toString());
                        if (totalPrice < mRangeMin) {
                            mEditText.setText(String.valueOf(mRangeMin));
                        }
                    }
                }
            }
        });


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mRangeStr = s.toString();
        System.out.println("rangeStr:" + s.toString());
        // Empty text and text longer than four characters are left alone. Text that is not an
        // integer makes Integer.parseInt throw NumberFormatException.
        if (mRangeStr == null || mRangeStr.length() > 4 || TextUtils.isEmpty(mRangeStr)) {
            return;
        } else {
            int range = Integer.parseInt(mRangeStr);
            System.out.println("range:" + range);
            // Above the maximum, the field itself is rewritten as well; e.g. with max 500, typing
            // 700 shows 500 in all three views.
            if (range > mRangeMax) {
                mRangeSeekBar.setSelectedMaxValue(Double.valueOf(mRangeMax).intValue());
                mEditText.setText(String.valueOf(mRangeMax));
                mTextView.setText(String.valueOf(mRangeMax));
            } else if (range < mRangeMin) {
                mRangeSeekBar.setSelectedMaxValue(Double.valueOf(mRangeMin).intValue());
                mTextView.setText(String.valueOf(mRangeMin));
            } else {
                mRangeSeekBar.setSelectedMaxValue(range);
                mTextView.setText(String.valueOf(range));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
