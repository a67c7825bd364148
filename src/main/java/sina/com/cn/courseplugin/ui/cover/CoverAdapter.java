/*
 * Base adapter for CoverView that can present its data as an effectively endless loop. With
 * canLoop set and data present, the RecyclerView sees Integer.MAX_VALUE rows, and each position is
 * folded onto the real data by modulo before it reaches the subclass's onCreateHolder and
 * onBindHolder. Otherwise positions pass through unchanged.
 */
package sina.com.cn.courseplugin.ui.cover;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CoverAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private boolean canLoop; //下标是否循环

    public CoverAdapter(boolean canLoop) {

        this.canLoop = canLoop;
    }

    public void with(CoverView view) {

        view.scrollToPosition(0);
    }

    @Override
    @NonNull

    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return onCreateHolder(parent, canLoop && viewType >= getDataSize() ? viewType % getDataSize() : viewType);
    }

    @Override

    public void onBindViewHolder(@NonNull VH holder, int position) {

        onBindHolder(holder, canLoop && position >= getDataSize() ? position % getDataSize() : position);
    }

    @Override

    public int getItemCount() {

        // Empty data gives zero rows even when looping, so no bind call reaches the modulo with a
        // zero divisor.
        return canLoop && getDataSize() > 0 ? Integer.MAX_VALUE : getDataSize();

    }

    //返回初始位置

    private int getStartPosition() {

        if (!canLoop) return 0;

        // Gives a multiple of the data size near the middle of the loop; with 3 items, 2147483647
        // / 3 / 2 * 3 = 1073741823, which maps to item 0.
        return Integer.MAX_VALUE / getDataSize() / 2 * getDataSize();

    }

    public abstract int getDataSize();

    public abstract VH onCreateHolder(@NonNull ViewGroup parent, int viewType);

    public abstract void onBindHolder(@NonNull VH holder, int position);

}
