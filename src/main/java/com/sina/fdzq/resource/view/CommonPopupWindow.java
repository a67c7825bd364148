/*
 * Builds focusable PopupWindows of a caller-chosen width and dims the host activity while they are
 * open. Every build overload creates the window, sets a background and width, and lowers the
 * activity window alpha at once, before the caller shows it. A dismiss listener then puts the
 * alpha back to 1. The two list overloads inflate layout_pop_list and fill its ListView from the
 * adapter; on an item click they report the index to OnActionListener and dismiss the window. The
 * context must be an Activity, since backgroundAlpha casts it.
 */
package com.sina.fdzq.resource.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.fdzq.resource.R;
import com.sina.fdzq.resource.adapter.BaseAdapter;

public class CommonPopupWindow {

    // 该 build 方法需要再看看，感觉应该优化的
    public static PopupWindow build(final Context context, int width, View view) {
        // MATCH_PARENT is only the starting width, replaced by the width argument below; height
        // wraps the content, and the last argument makes the window focusable so it receives key
        // events such as back.
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // An empty BitmapDrawable gives the window a non-null background, which older Android
        // versions need before an outside touch dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(width);
        //当PopupWindow获取焦点的时候，捕捉点击事件false 不会捕捉事件
        backgroundAlpha((Activity) context, 0.6f);
        // Dimming has already started here, at build time; this listener is the only place the
        // activity returns to full opacity, so the window has to be dismissed eventually.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) context, 1f);
            }
        });
        return popupWindow;
    }

    /**
     * Same as the first overload, but the caller picks the dim level: 0 makes the activity
     * invisible, 1 means no dimming, and 0.3f is darker than the default 0.6f.
     */
    public static PopupWindow build(final Context context, int width, View view, float alpha) {
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(width);
        //当PopupWindow获取焦点的时候，捕捉点击事件false 不会捕捉事件
        backgroundAlpha((Activity) context, alpha);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) context, 1f);
            }
        });
        return popupWindow;
    }

    public static PopupWindow build(final Context context, int width, android.widget.BaseAdapter adapter, final OnActionListener onActionListener) {
        View view = View.inflate(context, R.layout.layout_pop_list, null);
        ListView listView = view.findViewById(R.id.pop_listView);
        listView.setAdapter(adapter);
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(width);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // The Enter/Exit calls bracket the whole handler for event tracing; the listener
                // gets the clicked position (e.g. 2 for the third row) before dismiss restores the
                // activity alpha.
                NBSEventTraceEngine.onItemClickEnter(view, index, this);
                // A null listener is allowed; the click then only closes the window.
                if (onActionListener != null) {
                    onActionListener.onClick(index);
                }
                popupWindow.dismiss();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        //当PopupWindow获取焦点的时候，捕捉点击事件false 不会捕捉事件
        backgroundAlpha((Activity) context, 0.6f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) context, 1f);
            }
        });
        return popupWindow;
    }

    /**
     * Uses the module's own BaseAdapter and a drawable resource for the background; argument order
     * is (context, bgId, width, ...), unlike the platform-adapter overload where width follows
     * context.
     */
    public static PopupWindow build(final Context context, int bgId, int width, BaseAdapter adapter, final OnActionListener onActionListener) {
        View view = View.inflate(context, R.layout.layout_pop_list, null);
        ListView listView = view.findViewById(R.id.pop_listView);
        listView.setAdapter(adapter);
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(bgId));
        popupWindow.setWidth(width);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                NBSEventTraceEngine.onItemClickEnter(view, index, this);
                if (onActionListener != null) {
                    onActionListener.onClick(index);
                }
                popupWindow.dismiss();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        //当PopupWindow获取焦点的时候，捕捉点击事件false 不会捕捉事件
        backgroundAlpha((Activity) context, 0.6f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) context, 1f);
            }
        });
        return popupWindow;
    }

    /**
     * Told apart from the first overload by the extra int: with two ints the first is the
     * background resource id, with one it is the width.
     */
    public static PopupWindow build(final Context context, int bgId, int width, View view) {
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(bgId));
        popupWindow.setWidth(width);
        //当PopupWindow获取焦点的时候，捕捉点击事件false 不会捕捉事件
        backgroundAlpha((Activity) context, 0.6f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) context, 1f);
            }
        });
        return popupWindow;
    }

    /**
     * Reads the window attributes, sets alpha and writes them back, since only setAttributes
     * applies the change; the alpha covers the whole activity window, so every view in it fades
     * together.
     */
    private static void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = bgAlpha;
        activity.getWindow().setAttributes(layoutParams);
    }

    /**
     * Receives the zero-based position of the clicked list row.
     */
    public interface OnActionListener {
        void onClick(int position);
    }
}
