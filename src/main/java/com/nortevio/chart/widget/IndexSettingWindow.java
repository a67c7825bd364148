/*
 * A full-width popup that shows an index-settings adapter's view. The constructor loads current
 * values from config into the adapter, uses its view as content and registers the window as its
 * observer. A confirm or cancel callback unregisters the window and dismisses it. showAtLocation
 * places the popup at the parent's top-left on screen and can grow it down to the screen bottom.
 */
package com.nortevio.chart.widget;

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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.nortevio.chart.adapter.IndexSettingBaseAdapter;

public class IndexSettingWindow extends PopupWindow implements IndexSettingBaseAdapter.IndexSettingObserver {
    private static final String TAG = "IndexSettingWindow";
    private Context context;

    @Override
    public void onConfirmClicked(IndexSettingBaseAdapter instance) {
        Log.d(TAG, "===click confirm in IndexSettingWindow===");
        instance.unregisterObserver(this);
        dismiss();
    }

    @Override
    public void onCancelClicked(IndexSettingBaseAdapter instance) {
        instance.unregisterObserver(this);
        dismiss();
    }

    public IndexSettingWindow(Context context, IndexSettingBaseAdapter instance) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        instance.updateIndexValuesFromConfig();
        setContentView(instance.getView());
        // The transparent background drawable together with outside-touchable lets a touch outside
        // close the popup; focusable routes key events to it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        instance.registerObserver(this);
    }

    public void showAtLocation(View parent) {
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
        // When the device lacks either a hardware back key or a home key, the content's padding is
        // cleared.
        if (!(hasBackKey && hasHomeKey)) {//判断是否存在虚拟按键
            getContentView().setPadding(0, 0, 0, 0);
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenheight = size.y;
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // Example: screen height 1920 and parent top at 600 set the height to 1320 when the
        // current height is smaller.
        if (getHeight() < screenheight - location[1]) {
            setHeight((screenheight - location[1]));
        }
        showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1]);
    }
}
