package com.sina.lcs.aquote.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.lcs.quotation.R;
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout;

/**
 * 科创板图集: the atlas card of the STAR market tab. It holds the tab's refresh layout, whose pull
 * refresh it ends when a request of its own is done; timed requests are skipped while the list
 * scrolls.
 */
public class KcTopAtlasViewHolder extends RecyclerView.ViewHolder {
    private final LcsRefreshLayout refreshLayout;
    private boolean isScrolling;

    public KcTopAtlasViewHolder(View contentView, LcsRefreshLayout refreshLayout) {
        super(LayoutInflater.from(contentView.getContext()).inflate(R.layout.kc_item_top_atlas, (ViewGroup) contentView, false));
        this.refreshLayout = refreshLayout;
    }

    public void setIsScrolling(boolean isScrolling) {
        this.isScrolling = isScrolling;
    }

    public void requestData(boolean isFirst) {
        if (!isFirst && isScrolling) {
            return;
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }
}
