package lthj.exchangestock.common.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A layout whose content refreshes when pulled down: the handler starts the refresh (a
 * PtrDefaultHandler also decides whether the pull may start), and refreshComplete ends it.
 */
public class PtrFrameLayout extends SwipeRefreshLayout {

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPtrHandler(final PtrHandler handler) {
        setOnRefreshListener(handler == null ? null : new OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.onRefreshBegin(PtrFrameLayout.this);
            }
        });
        setOnChildScrollUpCallback(!(handler instanceof PtrDefaultHandler) ? null : new OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                return !((PtrDefaultHandler) handler).checkCanDoRefresh(PtrFrameLayout.this, child, null);
            }
        });
    }

    public void refreshComplete() {
        setRefreshing(false);
    }
}
