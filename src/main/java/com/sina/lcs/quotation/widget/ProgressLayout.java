package com.sina.lcs.quotation.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The loading / empty / error / content switcher of the quote screens; the same view as the
 * common UI library's, under the name the quotation layouts and screens use.
 */
public class ProgressLayout extends com.sina.licaishi.commonuilib.view.ProgressLayout {

    public ProgressLayout(Context context) {
        super(context);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
