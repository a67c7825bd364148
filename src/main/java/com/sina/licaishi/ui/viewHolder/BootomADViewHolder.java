/*
 * Renders a two-column grid of bottom banners inside a parent list. Each rendView call builds a
 * fresh non-scrolling grid manager and adapter, replaces the spacing decoration, then hands the
 * banner list to the adapter.
 */
package com.sina.licaishi.ui.viewHolder;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.sina.lcs.aquote.utils.DensityUtil;
import com.sina.licaishi.R;
import com.sina.licaishi.model.CourseBaseModel;
import com.sina.licaishi.ui.adapter.Lcs_GridBannerAdapter;
import sina.com.cn.courseplugin.ui.baseCommon.NoScrollGradLayoutManger;
import sina.com.cn.courseplugin.ui.baseCommon.RecycleviewItemDecoration;

import java.util.List;

public class BootomADViewHolder extends RecyclerView.ViewHolder {
    private Context mcontext;
    private RecyclerView recyclerView;
    private Lcs_GridBannerAdapter gridAdapter;
    private NoScrollGradLayoutManger noScrollGradLayoutManger;
    private RecycleviewItemDecoration itemDecoration;

    public BootomADViewHolder(Context context, View itemView) {
        super(itemView);
        this.mcontext = context;
        recyclerView = (RecyclerView) itemView.findViewById(R.id.bootomad_recyclerview);

    }

    /**
     * Everything is rebuilt on each call, so repeated binds do not reuse the previous adapter or
     * manager.
     */
    public void rendView(final List<CourseBaseModel.BottomBannerBean> bottomBanner) {
        noScrollGradLayoutManger = new NoScrollGradLayoutManger(mcontext, 2);
        noScrollGradLayoutManger.setOrientation(GridLayoutManager.VERTICAL);      //默认
        // Scrolling is disabled, so the grid is laid out in full and the parent list does the
        // scrolling.
        noScrollGradLayoutManger.setScrollEnabled(false);
        recyclerView.setLayoutManager(noScrollGradLayoutManger);
        gridAdapter = new Lcs_GridBannerAdapter(mcontext, true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        // The old decoration must be removed first. Each added decoration adds its offsets again,
        // so rebinding without this would widen the gaps every time.
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        // The 6dp spacing is converted to pixels for the current screen density.
        int itemOffsets = DensityUtil.convertDpToPx(mcontext, 6);
        itemDecoration = new RecycleviewItemDecoration(itemOffsets);  //Item分割线，均匀间隔
        recyclerView.addItemDecoration(itemDecoration);      //添加Item分割线

        recyclerView.setAdapter(gridAdapter);

        gridAdapter.refreshData(bottomBanner);

    }
}
