package com.sina.lcs.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.lcs.aquote.home.entity.ResponseStockStauts;
import com.sina.lcs.quotation.R;
import com.sina.lcs.stock_chart.model.CategoryInfo;

import java.util.List;

/**
 * The index block above a my-stocks group: the group's chosen indexes as tabs with their quote
 * and intraday line (an IndexesAvgLineViewHolder, rebuilt when the group's indexes change), and
 * under them the state of the my-stocks list when it cannot be used now (the message of the last
 * ResponseStockStauts whose state is not 1), shown while the group has stocks.
 */
public class NewIndexesAvgLineViewHolder extends RecyclerView.ViewHolder {
    private final Context context;
    private final String groupId;
    private final ViewGroup indexContainer;
    private final TextView statusView;
    private IndexesAvgLineViewHolder indexesHolder;
    private int avgLineVisibility = View.VISIBLE;
    private boolean showing;
    private boolean empty;
    private String statusMessage;

    public NewIndexesAvgLineViewHolder(Context context, List<CategoryInfo> categoryInfos, String groupId) {
        super(LayoutInflater.from(context).inflate(R.layout.layout_new_indexes_avg_line, null, false));
        this.context = context;
        this.groupId = groupId;
        indexContainer = itemView.findViewById(R.id.fl_indexes);
        statusView = itemView.findViewById(R.id.tv_stock_status);
        buildIndexes(categoryInfos);
    }

    public String getGroupId() {
        return groupId;
    }

    private void buildIndexes(List<CategoryInfo> categoryInfos) {
        if (indexesHolder != null) {
            indexesHolder.onDestroyView();
            indexContainer.removeAllViews();
        }
        int size = categoryInfos == null ? 0 : categoryInfos.size();
        String[] names = new String[size];
        CategoryInfo[] infos = new CategoryInfo[size];
        for (int i = 0; i < size; i++) {
            infos[i] = categoryInfos.get(i);
            names[i] = infos[i] == null ? "" : infos[i].name;
        }
        indexesHolder = new IndexesAvgLineViewHolder(context, names, infos, null);
        indexContainer.addView(indexesHolder.itemView);
        if (showing) {
            onShow();
        }
    }

    /** The group's indexes changed: the tabs and lines are built anew for them. */
    public void updateTabIndexs(List<CategoryInfo> categoryInfos) {
        buildIndexes(categoryInfos);
    }

    /** Shows the indexes, subscribing the selected one's quotes and intraday line. */
    public void onShow() {
        showing = true;
        indexesHolder.onShow();
        applyAvgLineVisibility();
    }

    /** Subscribes the selected index again (after the quotes were dropped while away). */
    public void reSubscribeStock() {
        if (showing) {
            indexesHolder.onDismiss();
            indexesHolder.onShow();
        }
    }

    public void onDestroyView() {
        showing = false;
        indexesHolder.onDestroyView();
    }

    /** Shows or hides the intraday lines under the index tabs (View.VISIBLE/GONE). */
    public void showStockAvgLine(int visibility) {
        avgLineVisibility = visibility;
        applyAvgLineVisibility();
    }

    private void applyAvgLineVisibility() {
        View lines = indexesHolder.itemView.findViewById(R.id.vp);
        if (lines != null) {
            lines.setVisibility(avgLineVisibility);
        }
    }

    /** Whether the group has no stocks; the list state is not shown for an empty group. */
    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    /** The latest state of the my-stocks list: its message is shown while the list cannot be used. */
    public void refreshAnimNewView(ResponseStockStauts status) {
        statusMessage = status == null || status.getState() == 1 ? null : status.getMsg();
        showAnimNewView();
    }

    /** Fades the list state in when there is one to show, hides it otherwise. */
    public void showAnimNewView() {
        if (empty || TextUtils.isEmpty(statusMessage)) {
            statusView.clearAnimation();
            statusView.setVisibility(View.GONE);
            return;
        }
        statusView.setText(statusMessage);
        if (statusView.getVisibility() != View.VISIBLE) {
            statusView.setVisibility(View.VISIBLE);
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(300);
            statusView.startAnimation(fadeIn);
        }
    }
}
