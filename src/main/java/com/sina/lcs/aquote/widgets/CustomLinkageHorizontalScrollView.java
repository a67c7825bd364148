package com.sina.lcs.aquote.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The data-column side of a linked pair: it sits right of the name column and scrolls sideways
 * together with the title row it is linked to.
 */
public class CustomLinkageHorizontalScrollView extends LinkageHorizontalScrollView {

    public CustomLinkageHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomLinkageHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLinkageHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
