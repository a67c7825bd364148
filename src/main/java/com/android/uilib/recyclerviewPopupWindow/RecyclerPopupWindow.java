/*
 * Every showPopupWindow call builds a new RecyclerView and PopupWindow, with one fixed-height,
 * centred, single-line text row per item. The chosen flag links a row click to the dismiss
 * listener, which runs on every close. A click sets the flag before it reports the item and
 * dismisses, so the listener sends an empty id and title only when nothing was picked. The
 * constructor keeps the caller's list itself, and rows read it as they bind.
 */
package com.android.uilib.recyclerviewPopupWindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A drop-down list of {@link Item}s under an anchor. Choosing a row hands its id and title to the
 * call back and closes the list; closing it without a choice hands back an empty id and title.
 */
public class RecyclerPopupWindow {

    private final List<Item> items;
    private PopupWindow popupWindow;
    private CallBack callBack;
    /**
     * Cleared on each show and set by a row click before the window is dismissed.
     */
    private boolean chosen;

    public interface CallBack {
        void callback(String id, String name);
    }

    public RecyclerPopupWindow(List<Item> items) {
        this.items = items;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Shows the list below anchor, width pixels wide and at most maxRows rows high (it scrolls
     * beyond that), moved by xOff/yOff.
     */
    public void showPopupWindow(Context context, View anchor, int width, int maxRows, int xOff, int yOff) {
        // 44 dp per row (132 pixels at density 3.0); this is also the unit of the window height.
        final int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                context.getResources().getDisplayMetrics());
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
                row.setGravity(Gravity.CENTER);
                row.setTextColor(Color.parseColor("#333333"));
                row.setSingleLine(true);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
                final Item item = items.get(position);
                ((TextView) holder.itemView).setText(item.getTitle());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Must be set before dismiss, because dismissing runs the listener that
                        // would otherwise report an empty choice.
                        chosen = true;
                        if (callBack != null) {
                            callBack.callback(item.getId(), item.getTitle());
                        }
                        // Dismissing here also runs the dismiss listener, which skips its callback
                        // because chosen is set.
                        popupWindow.dismiss();
                    }
                });
            }

            @Override
            public int getItemCount() {
                return items == null ? 0 : items.size();
            }
        });
        chosen = false;
        // The window is as tall as the smaller of the item count and maxRows, and at least one
        // row, so an empty or null list, or a maxRows of 0 or less, still gets one row of height;
        // 10 items with maxRows 5 give 5 rows that scroll.
        int rows = items == null ? 0 : Math.min(items.size(), maxRows);
        // The last argument, true, makes the window focusable.
        popupWindow = new PopupWindow(list, width, rowHeight * Math.max(rows, 1), true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!chosen && callBack != null) {
                    callBack.callback("", "");
                }
            }
        });
        popupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    public void dismiss() {
        // Does nothing before the first show. Otherwise it closes the latest window, which reports
        // an empty choice if no row was picked.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
