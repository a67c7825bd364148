/*
 * Popup listing main-chart indicator names for the k-line view. The constructor starts from
 * IndexFactory.getMainKlineIndex, then removes and re-adds names by line type and flags, drops
 * A-share-only names for other markets and drops platform-closed indices. It then sizes the list
 * to fit. showAtLocation opens the popup above or below the anchor depending on which half of the
 * screen the anchor is in, and dims the window. Dismissal restores the window and calls
 * onShowArrowDown. A row tap switches the index only when onJumpVipIndex returns true.
 */
package com.nortevio.chart.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.nortevio.base.util.DisplayUtils;
import com.nortevio.base.util.ListUtils;
import com.nortevio.chart.R;
import com.nortevio.chart.adapter.KlineIndexAdapter;
import com.nortevio.chart.config.ChartConstants;
import com.nortevio.chart.index.IndexFactory;
import com.nortevio.chart.interfaces.IIndexListener;
import com.nortevio.chart.listener.IIndexChangedListener;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.util.IndexHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class MainKlineIndexListPopup extends PopupWindow {

    private final KlineIndexAdapter klineIndexAdapter;
    private final Context context;
    private IIndexChangedListener indexChangedListener = IIndexChangedListener.DEFAULT;
    private IIndexListener indexListener;
    private int listViewHeight;

    public MainKlineIndexListPopup(Context context, boolean isCnStock,
                                   boolean showLongShort, boolean showBothLongShortAndGoldenChannel, final LineType lineType,
                                   boolean showGoldenChannel) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_kline_index_list, null);
        // The returned list is changed in place by the remove and add calls below, then handed to
        // the adapter and read by the click handler.
        List<String> mainKlineIndex = IndexFactory.getMainKlineIndex(context);
        //dkk1d去掉"MA"和"BOLL"，其他类型去掉蓝粉彩带
        if (lineType == LineType.dkk1d) {
            mainKlineIndex.remove("MA");
            mainKlineIndex.remove("BOLL");
        } else {
            mainKlineIndex.remove("蓝粉彩带");
        }
        //多空
        mainKlineIndex.remove("多空");
        if (lineType == LineType.k1d && showLongShort && !(showBothLongShortAndGoldenChannel)) {
            mainKlineIndex.add(0, "多空");
        }

        //过滤黄金通道
        mainKlineIndex.remove("黄金通道");
        // "黄金通道" follows the same rule plus showGoldenChannel, and is appended at the end instead
        // of the top.
        if (showGoldenChannel && lineType == LineType.k1d && showLongShort && !(showBothLongShortAndGoldenChannel)) {
            mainKlineIndex.add("黄金通道");
        }

        if (!isCnStock) {
            //过滤掉只有A股的主图指标
            List<String> onlyCommonStockHave = ChartConstants.ONLY_COMMON_STOCK_HAVE;
            mainKlineIndex.removeAll(onlyCommonStockHave);
        }
        //进行主图指标平台的过滤
        if (!ListUtils.isEmpty(mainKlineIndex)) {
            List<String> indexList = IndexFactory.getCloseKlineIndex(context);
            if (!ListUtils.isEmpty(indexList)) {
                mainKlineIndex.removeAll(indexList);
            }
        }
        klineIndexAdapter = new KlineIndexAdapter(context, mainKlineIndex);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_kline_index);
        listView.setAdapter(klineIndexAdapter);
        // The row position indexes mainKlineIndex, the same list the adapter was built from, so
        // the positions line up.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            if (indexChangedListener == null) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                return;
            }
            String indexName = mainKlineIndex.get(position);
            // The adapter's current selection is passed as the old name. A false result from
            // onJumpVipIndex ends the tap with no switch.
            if (indexChangedListener.onJumpVipIndex(IndexHelper.getAllIndexIdByIndexName(indexName), indexName, IndexHelper.getFuncNameByIndexName(indexName))) {
                indexChangedListener.onIndexSwitched(klineIndexAdapter.getKlineIndexName(), indexName);
            } else {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                return;
            }
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        });
        // The height is measured now so that showAtLocation can place the popup above the anchor.
        setListViewHeight(listView);
        setContentView(contentView);
        setWidth((int) (DisplayUtils.dpToPx(context, 112)));
        setOutsideTouchable(true);
        setFocusable(true);
        //点击其他区域，消失的时候，隐藏仿dk界面的箭头向下
        setOnDismissListener(() -> {
            DisplayUtils.setWindowAlpha((Activity) context, 1f);
            if (indexListener != null) {
                indexListener.onShowArrowDown();
            }
        });
    }

    public void setIndexListener(IIndexListener indexListener) {
        this.indexListener = indexListener;
    }

    public void setIndexName(String indexName) {
        if (klineIndexAdapter != null) {
            klineIndexAdapter.setSelectIndexName(indexName);
        }
    }

    public void setOnIndexChangedListener(IIndexChangedListener OnIndexChangedListener) {
        this.indexChangedListener = OnIndexChangedListener;
    }

    private void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        View listItem = listAdapter.getView(0, null, listView);
        listItem.measure(0, 0);
        int dividerHeight = listView.getDividerHeight();
        int itemHeight = listItem.getMeasuredHeight();
        int totalCount = listAdapter.getCount();
        listViewHeight = itemHeight * totalCount + (totalCount - 1) * dividerHeight;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listViewHeight);
        listView.setLayoutParams(params);
    }

    public void showAtLocation(View view) {
        if (view == null) return;
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // The popup opens above an anchor whose top is in the lower half of the screen and below
        // it otherwise. For example, on a 2000px screen, an anchor at y=1500 that is 100px tall
        // with a 600px list gives y = 1500 - 600 - 100 = 800. An anchor at y=300 gives 300 + 150 =
        // 450.
        boolean isClickView = location[1] > DisplayUtils.getScreenHeight(context) / 2;
        Drawable drawable = ContextCompat.getDrawable(context, isClickView ? R.drawable.bg_popup_kline_index_down :
                R.drawable.bg_popup_kline_index_up);
        setBackgroundDrawable(drawable);
        int initialYOffset = 0;

        if (isClickView) {
            initialYOffset = location[1] - listViewHeight - view.getHeight();
        } else {
            initialYOffset = (int) (location[1] + view.getHeight() * 1.5);
        }
        // x is the anchor's left edge shifted 5dp right; the background chosen above matches the
        // up or down direction.
        showAtLocation(view, Gravity.NO_GRAVITY, location[0] + (int) (DisplayUtils.dpToPx(context, 5)), initialYOffset);
        DisplayUtils.setWindowAlpha((Activity) context, 0.6f);
    }
}
