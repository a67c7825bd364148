/*
 * Popup listing the line types behind a popup tab. The constructor highlights the tab's shown
 * name, sizes the list to fit every row and sets the background by orientation. showAtLocation
 * places it next to the tab. Tapping the root area dismisses it; tapping a row dismisses it and
 * hands the tab and the chosen item to the listener. setTypeIndexlistener must be called before a
 * row tap, or the tap is only tracked.
 */
package com.nortevio.chart.widget.popup;

import android.content.Context;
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
import com.nortevio.base.util.ViewUtils;
import com.nortevio.chart.R;
import com.nortevio.chart.adapter.TypeIndexListAdapter;
import com.nortevio.chart.widget.lineType.KeyLineValueCombine;
import com.nortevio.chart.widget.lineType.LineTypeTab;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class LineTypeListPopup extends PopupWindow {

    public interface TypeIndexPopuplistener {
        void onItemSelected(LineTypeTab currentTab, KeyLineValueCombine typeIndex);
    }

    private TypeIndexPopuplistener mTypeIndexlistener = null;
    /**
     * Set by setListViewHeight in the constructor; showAtLocation uses it to lift the landscape
     * popup above the tab.
     */
    private int listViewHeight;

    public LineTypeListPopup(Context context, LineTypeTab currentTab,
                             final List<KeyLineValueCombine> typeIndexs, boolean isPortrait) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_line_type_list, null);
        setContentView(contentView);
        ViewUtils.setOnClick(contentView.findViewById(R.id.rl_root), view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        TypeIndexListAdapter mAdapter = new TypeIndexListAdapter(context, typeIndexs);
        mAdapter.setSelect(currentTab.getShowTypeName());
        ListView lv = (ListView) contentView.findViewById(R.id.listView);
        lv.setAdapter(mAdapter);
        setListViewHeight(lv);
        lv.setOnItemClickListener((parent, view, position, id) -> {
            if (mTypeIndexlistener != null) {
                // Dismissal runs before the callback, so the caller's dismiss listener has already
                // restored the window before the new type is applied.
                dismiss();
                mTypeIndexlistener.onItemSelected(currentTab, typeIndexs.get(position));
            }
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        });
        setBackgroundDrawable(ContextCompat.getDrawable(context, isPortrait ? R.drawable.bg_popup_linetype_right_up : R.drawable.bg_popup_linetype_center_down));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * The first row is measured unconstrained and every row is assumed to have that height. For
     * example, 4 rows of 120px with a 2px divider give 4*120 + 3*2 = 486px.
     */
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
        listViewHeight = totalCount * itemHeight + (totalCount - 1) * dividerHeight;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listViewHeight);
        listView.setLayoutParams(params);
    }

    /**
     * The width is fixed at 112dp. Portrait places the popup right-aligned, 16dp from the screen
     * edge, just below the tab. Landscape centres it on the tab and places it above the tab. For
     * example, a 336px popup over a tab at x=400 that is 135px wide starts at 400 - (336-135)/2 =
     * 300.
     */
    public void showAtLocation(View parent, boolean isPortrait) {
        int width = (int) (DisplayUtils.dpToPx(parent.getContext(), 112));
        setWidth(width);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        int popupX = isPortrait ? (int) (DisplayUtils.getScreenWidth(parent.getContext()) - width - DisplayUtils.dpToPx(parent.getContext(), 16)) : location[0]
                - ((width - parent.getWidth()) / 2);
        int popupY = isPortrait ? location[1] + parent.getHeight() : location[1] - listViewHeight;
        showAtLocation(parent, Gravity.NO_GRAVITY, popupX, popupY);
    }

    public void setTypeIndexlistener(TypeIndexPopuplistener typeIndexlistener) {
        this.mTypeIndexlistener = typeIndexlistener;
    }
}
