package lthj.exchangestock.common.ptr;

import android.view.View;

/**
 * A PtrHandler that lets the pull start only while the content is scrolled to its top; a page
 * may add its own conditions in checkCanDoRefresh.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }
}
