/*
 * Adds spacing around each list item: full spacing above and below, half on the right, and on the
 * left full spacing for adapter position 0 and half for the rest, so neighbouring items end up one
 * spacing apart.
 */
package sina.com.cn.courseplugin.ui.baseCommon;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecycleviewItemDecoration is a Decoration that controls the spaces around list items.
 */
public class RecycleviewItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public RecycleviewItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = spacing / 2;
        outRect.bottom = spacing;
        outRect.top = spacing;

        if (parent.getChildPosition(view) == 0) {
            outRect.left = spacing;
        } else {
            outRect.left = spacing / 2;
        }
    }
}
