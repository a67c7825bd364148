/*
 * Linear layout manager whose vertical scrolling can be switched off at construction or later
 * through setScrollEnabled; scrolling is on by default.
 */
package sina.com.cn.courseplugin.ui.baseCommon;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class NoScrollLinerLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public NoScrollLinerLayoutManager(Context context) {
        super(context);
    }

    public NoScrollLinerLayoutManager(Context context,boolean scrollEnabled) {
        super(context);
        this.scrollEnabled=scrollEnabled;
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    /**
     * Returning false makes RecyclerView ignore vertical scrolling; when enabled it still defers
     * to the list's own orientation.
     */
    @Override
    public boolean canScrollVertically() {
        //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
        return scrollEnabled && super.canScrollVertically();
    }


}
