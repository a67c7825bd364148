/*
 * Base activity for the mock trade screens. It sends content setting through the status bar
 * utility and hides the soft keyboard when a touch lands outside a focused EditText. On each
 * ACTION_DOWN, dispatchTouchEvent takes the focused view's window bounds and estimates whether the
 * keyboard is showing. It does this by comparing the visible frame with the decor height and the
 * navigation bar height. It then hides the keyboard if needed before normal dispatch.
 */
package com.sina.licaishi.mock_trade;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sina.licaishi.commonuilib.utils.StatusBarUtil;

/**
 * Activity基础类 TradeBaseActivity
 */
public class TradeBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void setContentView(int layoutResID) {
        // super.setContentView is never called, so installing the layout depends entirely on
        // StatusBarUtil.setContentAndStatusBar.
        StatusBarUtil.setContentAndStatusBar(this, layoutResID);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard can be hidden at most once per gesture, at
        // its start.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                // isShouldHideKeyboard returns true only for a non-null EditText, so v is non-null
                // here.
                hideKeyboard(v.getWindowToken());
            }
        }
        // An IllegalArgumentException thrown during dispatch is caught and the event reported as
        // unhandled, instead of ending the activity.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }

    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // If the keyboard is visible, hide it unless the touch is inside the EditText. Otherwise
            // hide only when the touch is not below and right of the EditText's top-left corner.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // Example: an EditText at window position (40, 200) sized 300 by 60 gives the box 40 <
            // x < 340 and 200 < y < 260.
            int left = l[0], top = l[1],
                    bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (isSoftShowing(this)) {
                return !(event.getX() > left && event.getX() < right
                        && event.getY() > top && event.getY() < bottom);
            }
            return !(event.getX() > left && event.getY() > top);
        }
        return false;
    }


    /**
     * 调起键盘直接返回true
     *
     * @param mActivity
     * @return
     */
    private boolean isSoftShowing(Activity mActivity) {
        int screenHeight = mActivity.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The keyboard counts as showing when the visible frame's bottom plus the navigation bar
        // height is below two thirds of the decor height. Example: a height of 1920 gives a
        // threshold of 1280. A bottom of 1000 plus a bar of 120 gives 1120, so the keyboard counts
        // as showing; a bottom of 1800 does not.
        return screenHeight * 2 / 3 > rect.bottom + getSoftButtonsBarHeight(mActivity);
    }

    /**
     * 底部虚拟按键栏的高度
     *
     * @return
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight(Activity mActivity) {
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The gap between real and usable display height is taken as the navigation bar height.
        // For example, 2160 real and 2040 usable gives 120, and the method returns 0 when there is
        // no gap. getRealMetrics needs API 17, which the TargetApi annotation declares.
        int usableHeight = metrics.heightPixels;
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    protected void hideKeyboard(IBinder token) {
        // A null token is ignored. HIDE_NOT_ALWAYS hides the keyboard unless it was shown with
        // SHOW_FORCED.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
