/*
 * Adds to the pull-to-refresh layout only a switch for pulling. setRefreshEnabled sets the whole
 * view's enabled state, and while it is disabled a pull does not start a refresh.
 */
package lthj.exchangestock.common.view;

import android.content.Context;
import android.util.AttributeSet;

import lthj.exchangestock.common.ptr.PtrFrameLayout;

/**
 * The trading pages' pull-to-refresh layout; pulling can be switched off.
 */
public class XctRefreshLayout extends PtrFrameLayout {

    public XctRefreshLayout(Context context) {
        this(context, null);
    }

    public XctRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshEnabled(boolean enabled) {
        setEnabled(enabled);
    }
}
