package com.android.uilib.widget.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * uilib's pull-to-refresh grid: a GridView whose pull mode says from which ends it may be pulled
 * (the start only, once every row is shown; both ends while more rows wait).
 */
public class PullToRefreshGridView extends GridView {

    public enum Mode {
        PULL_FROM_START, BOTH
    }

    private Mode mode = Mode.PULL_FROM_START;

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }
}
