/*
 * Drops a list of held positions under an anchor view and reports the one tapped, by the same
 * steps as the search dropdown. getInstance hands out one shared object that owns the current
 * popup and the current callback. A new show closes the old popup first, and setCallBack replaces
 * any earlier listener. A tap dismisses, then calls the listener if one is set.
 */
package com.sina.licaishi.mock_trade.view.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sina.licaishi.mock_trade.model.MAccountData;

import java.util.ArrayList;
import java.util.List;

/**
 * The stocks held that can be sold, in a list dropped under the stock field ("symbol name"
 * rows, at most maxRows high). A tap hands the stock to the callback and closes the list.
 */
public class StockSellPopupWindow {

    public interface OnItemClickListener {
        void onItemClick(MAccountData.HoldInfoBean bean);
    }

    private static StockSellPopupWindow instance;
    private PopupWindow popupWindow;
    private OnItemClickListener callBack;

    public static synchronized StockSellPopupWindow getInstance() {
        if (instance == null) {
            instance = new StockSellPopupWindow();
        }
        return instance;
    }

    public void setCallBack(OnItemClickListener callBack) {
        this.callBack = callBack;
    }

    public void showPopupWindow(Context context, final List<MAccountData.HoldInfoBean> list, View anchor, int width,
                                int maxRows, int xOff, int yOff) {
        dismiss();
        // null becomes an empty list, giving a zero-row popup rather than an exception.
        final List<MAccountData.HoldInfoBean> items = list == null ? new ArrayList<MAccountData.HoldInfoBean>() : list;
        List<String> rows = new ArrayList<>();
        for (MAccountData.HoldInfoBean m : items) {
            rows.add(m.getSymbol() + " " + m.getName());
        }
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
        int rowHeight = (int) (44 * context.getResources().getDisplayMetrics().density);
        // rowHeight is 44 dp in pixels. With density 3 and maxRows 4, ten holdings give 528 px,
        // and four or fewer wrap. A non-positive maxRows never caps.
        int height = items.size() > maxRows && maxRows > 0 ? rowHeight * maxRows : ViewGroup.LayoutParams.WRAP_CONTENT;
        // The last argument makes the popup focusable, so it takes key and touch input while it
        // shows.
        popupWindow = new PopupWindow(listView, width, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing first closes the list before the listener runs, even if that listener
                // opens another popup.
                dismiss();
                if (callBack != null) {
                    // Same index as the row, since rows and items share one order.
                    callBack.onItemClick(items.get(position));
                }
            }
        });
        popupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Nulled in every case, so dismiss can be called with nothing open.
        popupWindow = null;
    }
}
