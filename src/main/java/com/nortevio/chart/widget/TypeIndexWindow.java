/*
 * Shows a popup list of KeyValueCombine choices under an anchor view and reports the picked entry
 * through TypeIndexPopuplistener. The constructor inflates the layout, binds the list through
 * TypeIndexListAdapter and wires the click handlers. showAtLocation sizes the window to the
 * anchor's width and positions it. The window also dismisses itself when an index setting is
 * confirmed or cancelled.
 */
package com.nortevio.chart.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.nortevio.base.util.ScreenUtils;
import com.nortevio.chart.R;
import com.nortevio.chart.adapter.IndexSettingBaseAdapter;
import com.nortevio.chart.widget.adapter.TypeIndexListAdapter;
import com.nortevio.chart.widget.lineTypeNew.KeyValueCombine;
import com.nortevio.chart.widget.lineTypeNew.LineTypeTabNew;

import java.util.List;

public class TypeIndexWindow extends PopupWindow implements IndexSettingBaseAdapter.IndexSettingObserver {
    private static final String TAG = "IndexSettingWindow";
    /**
     * Used by showAtLocation to get the WindowManager; it stays null when the constructor gets a
     * null context.
     */
    private Context context;
    /**
     * Optional tab whose special icon is switched off when the outer layout is tapped.
     */
    private LineTypeTabNew tab;

    public void setTab(LineTypeTabNew tab) {
        this.tab = tab;
    }

    public interface TypeIndexPopuplistener{
        void onItemSelected(KeyValueCombine combine);
    }

    @Override
    public void onConfirmClicked(IndexSettingBaseAdapter data) {
        Log.d(TAG, "===click confirm in IndexSettingWindow===");
        dismiss();
    }

    @Override
    public void onCancelClicked(IndexSettingBaseAdapter data){
        dismiss();
    }

    public TypeIndexPopuplistener mTypeIndexlistener = null;

    public TypeIndexWindow(Context context, final List<KeyValueCombine> listData, boolean hasField) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A null context leaves the window without any content view.
        if (context == null) {
            return;
        }
        this.context = context;
        View layout = LayoutInflater.from(context).inflate(R.layout.popup_window_layout, null);
        setContentView(layout);
        LinearLayout llLayout = (LinearLayout)layout.findViewById(R.id.ll_layout);
        // Taps on the outer layout close the window only when a listener is set, then reset the
        // tab's icon if a tab is attached.
        llLayout.setOnClickListener(v->{
            if (mTypeIndexlistener == null) return;
            dismiss();
            if (tab != null){
                tab.switchSpecialIcon(false);
            }
        });
        ListView lvb = (ListView)layout.findViewById(R.id.listView);
        TypeIndexListAdapter adapter = new TypeIndexListAdapter(context,listData, hasField);
        lvb.setAdapter(adapter);
        // Dismisses first, then reports the entry at the clicked position of the same list the
        // adapter shows.
        lvb.setOnItemClickListener((parent, view, position,id)->{
            if (mTypeIndexlistener == null) return;
            dismiss();
            mTypeIndexlistener.onItemSelected(listData.get(position));
        });
        // Outside touches together with focus let the window close when the user taps elsewhere.
        setOutsideTouchable(true);
        setFocusable(true);
    }


    public void showAtLocation(View view) {
        /**
         * 获取屏幕rect
         */
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        int y = 0;
        int x = 0;
        // The popup takes the anchor's width.
        setWidth(view.getWidth());
        int[] positionViewDisplay = new int[2];
        view.getLocationOnScreen(positionViewDisplay);
        // The top edge goes 20dp above the anchor's bottom on screen, overlapping it, and the
        // compound assignment drops the fraction. Example: an anchor at y 400 with height 100 and
        // 20dp as 60px gives y 440.
        y += positionViewDisplay[1] + view.getHeight() - ScreenUtils.dpToPx(context, 20);


        x = positionViewDisplay[0];
        showAtLocation(view, Gravity.NO_GRAVITY, x, y);

        showAsDropDown(view);
    }

    public TypeIndexPopuplistener getTypeIndexlistener() {
        return mTypeIndexlistener;
    }

    public void setTypeIndexlistener(TypeIndexPopuplistener typeIndexlistener) {
        this.mTypeIndexlistener = typeIndexlistener;
    }


}
