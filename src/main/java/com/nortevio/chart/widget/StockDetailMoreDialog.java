/*
 * Shows a bottom sheet with four action items and a cancel item. Each action item dismisses the
 * dialog and then reports its 1-based number to the tab listener; cancel only dismisses. onStart
 * makes the window full width, as tall as its content and aligned to the bottom, on a transparent
 * background.
 */
package com.nortevio.chart.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.nortevio.chart.R;

/**
 * The stock page's "more" sheet at the bottom of the screen: edit (1), pin to top (2), remove (3)
 * and share (4) are told to the listener by their number; every item, cancel too, closes it.
 */
public class StockDetailMoreDialog extends DialogFragment {

    /**
     * pos runs from 1 to 4, matching the order of the ids array in onCreateView.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int pos);
    }

    private OnTabSelectedListener onTabSelectedListener;

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_stock_detail_more, container, false);
        // The order of this array sets each item's number, so reordering it changes what the
        // listener receives.
        int[] ids = {R.id.tv_more_edit, R.id.tv_more_top, R.id.tv_more_remove, R.id.tv_more_share};
        for (int i = 0; i < ids.length; i++) {
            final int pos = i + 1;
            root.findViewById(ids[i]).setOnClickListener(v -> {
                // Dismissal is requested before the callback runs. When no listener is set, the
                // items simply close the sheet.
                dismiss();
                if (onTabSelectedListener != null) {
                    onTabSelectedListener.onTabSelected(pos);
                }
            });
        }
        root.findViewById(R.id.tv_more_cancel).setOnClickListener(v -> dismiss());
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is null when there is no dialog, and then the default placement stays.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }
}
