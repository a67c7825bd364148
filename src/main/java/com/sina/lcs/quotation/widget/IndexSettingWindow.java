/*
 * Shows the view that an IndexSettingBaseAdapter builds as a full-width popup, and closes it when
 * the adapter reports confirm or cancel. The constructor first refreshes the adapter's values from
 * config, then uses the adapter's view as content and registers this window as the adapter's
 * observer. showAtLocation(View) is called after construction to open the popup at the parent's
 * screen position. Either callback unregisters the window and dismisses it, the reverse of what
 * the constructor set up.
 */
package com.sina.lcs.quotation.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.sina.lcs.quotation.adapter.IndexSettingBaseAdapter;

/**
 * K线指标设置弹窗
 */

public class IndexSettingWindow extends PopupWindow implements IndexSettingBaseAdapter.IndexSettingObserver{

    /**
     * Used only by showAtLocation(View) to reach the WindowManager.
     */
    private Context context;
    private static final String TAG = "IndexSettingWindow";

    @Override
    public void onConfirmClicked(IndexSettingBaseAdapter adapter) {
        Log.d(TAG,"===click confirm in IndexSettingWindow===");
        // Removes this window from the adapter's observers before closing, which undoes the
        // registration made in the constructor.
        adapter.unregisterObserver(this);
        dismiss();
    }

    @Override
    public void onCancelClicked(IndexSettingBaseAdapter adapter) {
        adapter.unregisterObserver(this);
        dismiss();
    }

    public IndexSettingWindow(Context context, IndexSettingBaseAdapter adapter){
        super(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.context = context;
        // Runs before getView(), so the view is taken after the values are refreshed.
        adapter.updateIndexValuesFromConfig();
        setContentView(adapter.getView());
        setOutsideTouchable(true);
        // A non-null background, with outside-touchable and focusable set, lets touches outside
        // the popup and the Back key dismiss it on older Android versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        adapter.registerObserver(this);
    }


    /**
     * Stretches the popup from the parent's top edge to the bottom of the usable screen. For
     * example, with a screen height of 1920 and the parent at y=600, the room is 1320. The initial
     * height is WRAP_CONTENT (-2), which is below 1320, so the height becomes 1320.
     */
    public void showAtLocation(View parent) {
        boolean backKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean homeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);

        // 无实体返回键或主页键时去掉内边距
        if (!backKey || !homeKey) {
            getContentView().setPadding(0, 0, 0, 0);
        }

        int screenHeight = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        // 可用显示大小的尺寸。
        display.getSize(point);
        screenHeight = point.y;
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        if (getHeight() < (screenHeight-location[1]))
            setHeight(screenHeight-location[1]);

        // With NO_GRAVITY, the x and y values are screen coordinates for the popup's top-left
        // corner, which is placed on the parent's top-left corner.
        showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1]);
    }
}
