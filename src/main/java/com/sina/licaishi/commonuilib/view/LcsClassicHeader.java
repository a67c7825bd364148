package com.sina.licaishi.commonuilib.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.header.ClassicsHeader;

/**
 * The app's classic pull-down header: arrow, state text and last update time, on SmartRefresh's
 * classic header (arrow and background set by the screen).
 */
public class LcsClassicHeader extends ClassicsHeader {

    public LcsClassicHeader(Context context) {
        super(context);
    }

    public LcsClassicHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
