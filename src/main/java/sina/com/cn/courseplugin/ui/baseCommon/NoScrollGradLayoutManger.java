/*
 * Grid layout manager whose vertical scrolling can be switched off at construction or later
 * through setScrollEnabled; scrolling is on by default.
 */
package sina.com.cn.courseplugin.ui.baseCommon;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class NoScrollGradLayoutManger extends GridLayoutManager {

    private boolean scrollEnabled = true;

    public NoScrollGradLayoutManger(Context context, int spanCount) {
        super(context, spanCount);
    }

    public NoScrollGradLayoutManger(Context context, int spanCount, boolean scrollEnabled) {
        super(context, spanCount);
        this.scrollEnabled = scrollEnabled;
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    /**
     * Returning false makes RecyclerView ignore vertical scrolling; when enabled it still defers
     * to the grid's own orientation.
     */
    @Override
    public boolean canScrollVertically() {
        //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
        return scrollEnabled && super.canScrollVertically();
    }

}
