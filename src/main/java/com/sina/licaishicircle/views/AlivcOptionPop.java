/*
 * A popup with three text options. Clear and small-window are forwarded to the listener, and
 * interapt closes the popup. dismiss is overridden so that every call to it, including the one
 * from interapt, also tells the listener through onDismiss.
 */
package com.sina.licaishicircle.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sina.licaishicircle.R;

public class AlivcOptionPop extends PopupWindow {
    private Context context;
    private View popview;
    private onAlivcOptionClick mAlivcOptionClick;
    public AlivcOptionPop(Context weakContext) {
        super(weakContext);
        context = weakContext;
        initData();
    }

    private void initData() {
        // Without a context or an inflater, the popup is left with no content view.
        if (context == null) return;
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) return;
        popview = inflater.inflate(R.layout.alivc_option_layout, null);
        TextView clear = (TextView)popview.findViewById(R.id.alivc_option_clear);
        TextView smlWin = (TextView)popview.findViewById(R.id.alivc_small_window);
        TextView interrupt = (TextView)popview.findViewById(R.id.interapt);
        setContentView(popview);
        interrupt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Clear and small-window clicks leave the popup open; closing it is up to the listener.
        // Each handler reads the listener at click time, so setListener may come after
        // construction.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAlivcOptionClick != null) {
                    mAlivcOptionClick.onClearClick();
                }
            }
        });
        smlWin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAlivcOptionClick != null) {
                    mAlivcOptionClick.onSmallClick();
                }
            }
        });

        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
    }

    /**
     * super.dismiss runs first, so onDismiss is called with the popup already closed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mAlivcOptionClick != null) {
            mAlivcOptionClick.onDismiss();
        }
    }

    public void setListener(onAlivcOptionClick listener) {
        mAlivcOptionClick = listener;
    }
    public interface onAlivcOptionClick {
        void onSmallClick();
        void onClearClick();
        void onDismiss();
    }
}
