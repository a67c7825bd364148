/*
 * Shows a popup list of sub-chart indicator names and reports the user's pick to a listener. The
 * constructor builds the list from the sub-chart index set minus the closed index set, caps its
 * height at seven rows, and sets dismissal to restore the window alpha and the down arrow.
 * showAtLocation(View) opens the popup above or below the anchor depending on which half of the
 * screen the anchor is in, then dims the window and turns the arrow up. setIndexName marks the
 * current entry in the adapter.
 */
package com.nortevio.chart.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.nortevio.base.util.DisplayUtils;
import com.nortevio.base.util.ListUtils;
import com.nortevio.base.util.ViewUtils;
import com.nortevio.chart.R;
import com.nortevio.chart.adapter.KlineIndexAdapter;
import com.nortevio.chart.index.IndexFactory;
import com.nortevio.chart.listener.IIndexChangedListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 副图线的弹框
 */
public class SubKlineIndexListPopup extends PopupWindow {

    private final Context context;
    /**
     * Pixel height of the list, set by setListViewHeight in the constructor; showAtLocation
     * subtracts it to place the popup above the anchor.
     */
    private int listViewHeight;
    private final ImageView arrowImageview;
    private final KlineIndexAdapter klineIndexAdapter;
    /**
     * Starts as the DEFAULT listener, so a click before setOnIndexChangedListener still has a
     * target.
     */
    private IIndexChangedListener listener = IIndexChangedListener.DEFAULT;

    public SubKlineIndexListPopup(Context context, ImageView arrowImageview) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        this.arrowImageview = arrowImageview;
        View itemView = LayoutInflater.from(context).inflate(R.layout.popup_kline_index_list, null);
        final List<String> indexList = IndexFactory.getSubKlineIndex(context);
        // Closed indices are removed in place from the list that getSubKlineIndex returned, so the
        // adapter and the click handler read the same filtered list and positions line up.
        if (!ListUtils.isEmpty(indexList)) {
            List<String> closeKlineIndex = IndexFactory.getCloseKlineIndex(context);
            if (!ListUtils.isEmpty(closeKlineIndex)) {
                indexList.removeAll(closeKlineIndex);
            }
        }

        klineIndexAdapter = new KlineIndexAdapter(context, indexList);
        ListView listView = itemView.findViewById(R.id.lv_kline_index);
        listView.setAdapter(klineIndexAdapter);
        // The popup is dismissed before the callback, which gets getKlineIndexName() from the
        // adapter together with the clicked entry of the filtered list.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                dismiss();
                listener.onIndexSwitched(klineIndexAdapter.getKlineIndexName(), indexList.get(position));
            }

            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        });
        // Must follow setAdapter, since the height is measured from the adapter's first row.
        setListViewHeight(listView);
        setContentView(itemView);
        // Width is fixed at 112 dp in pixels; height stays WRAP_CONTENT from the super call.
        setWidth((int) DisplayUtils.dpToPx(context, 112f));
        setOutsideTouchable(true);
        setFocusable(true);
        // Undoes what showAtLocation(View) does: alpha back to 1 and the arrow back down. The cast
        // requires context to be an Activity.
        setOnDismissListener(() -> {
            DisplayUtils.setWindowAlpha((Activity) context, 1f);
            ViewUtils.setImage(arrowImageview, R.drawable.ic_arrow_down);
        });

    }

    /**
     * 副图线的名称
     * @param indexName
     */
    public void setIndexName(String indexName) {
        if (null != klineIndexAdapter) {
            klineIndexAdapter.setSelectIndexName(indexName);
        }
    }

    public void setOnIndexChangedListener(IIndexChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 设置listiview高
     * @param listView
     */
    private void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Only the first row is measured, with unspecified width and height, and every row is
        // taken to share its height.
        View listItem = adapter.getView(0, null, listView);
        listItem.measure(0, 0);
        int dividerHeight = listView.getDividerHeight();
        int listItemHeight = listItem.getMeasuredHeight();
        int childCount = adapter.getCount();
        //设置listiview 显示的最大数量
        listViewHeight = dividerHeight * (Math.min(childCount, 7) - 1) + listItemHeight * Math.min(childCount, 7);
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listViewHeight);
        listView.setLayoutParams(params);
    }

    /**
     * 展示listiview
     * @param anchor
     */
    public void showAtLocation(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Drawable back;
        int y;
        // Anchor in the lower half: the popup goes above it with the down-pointing background.
        // With the anchor top at 1500 on a 2000 px screen, anchor height 100 and list height 286,
        // y = 1500 - 286 - 100 = 1114. Otherwise y = top + 1.5 * anchor height, below the anchor.
        if (location[1] > DisplayUtils.getScreenHeight(context) / 2) {
            back = ContextCompat.getDrawable(context, R.drawable.bg_popup_kline_index_down);
           y = location[1] - listViewHeight - anchor.getHeight();
        } else {
            back = ContextCompat.getDrawable(context, R.drawable.bg_popup_kline_index_up);
           y = (int) (location[1] + anchor.getHeight() * 1.5);
        }
        setBackgroundDrawable(back);
        // x is the anchor's left edge moved 5 dp to the right.
        showAtLocation(anchor, Gravity.NO_GRAVITY,  location[0] + (int) DisplayUtils.dpToPx(context, 5f), y);
        ViewUtils.setImage(arrowImageview, R.drawable.ic_arrow_up);
        // The 0.6 dimming is reversed by the dismiss listener.
        DisplayUtils.setWindowAlpha((Activity) context, 0.6f);
    }
}
