/*
 * Handles Back for an activity. It hides the soft keyboard, then lets the fragment in
 * fragment_container, and after it the activity, consume the press through BackHandler. An
 * unhandled press pops the fragment back stack while it holds more than one entry; otherwise the
 * activity finishes.
 */
package com.calrinor.gmgquote.util;

import android.app.Activity;
import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 专门处理 Back
 */
public class BackPressHelper {
    private Activity activity;

    /**
     * 由实现它的 Fragment 或 Activity 自行处理 Back
     */
    public interface BackHandler {
        /**
         * @return 是否已经处理
         */
        boolean handleBack();
    }

    public BackPressHelper(Activity activity) {
        this.activity = activity;
    }

    public void handleBackPress() {
        hideKeyboard();
        if (activity instanceof FragmentActivity) {
            handleFragmentBack((FragmentActivity) activity);
        } else {
            handleActivityBack(activity);
        }
    }

    /**
     * 如果FragmentManager 没有更多的Fragment了，则finish
     * 否则popBackStack()
     */
    public static void popFragmentOrFinish(FragmentActivity fragmentActivity) {
        // With 2 entries the top one is popped. With 1 or 0 the stack is left alone, and the
        // activity's own BackHandler decides, finishing if it declines.
        if (fragmentActivity.getSupportFragmentManager().getBackStackEntryCount() > 1) {
            FragmentHelper.popBackStack(fragmentActivity.getSupportFragmentManager());
        } else {
            handleActivityBack(fragmentActivity);
        }
    }

    private void hideKeyboard() {
        // Only a focused view supplies the window token; with no focus nothing is hidden.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private static void handleFragmentBack(FragmentActivity fragmentActivity) {
        Fragment fragment = FragmentHelper.getContainerFragment(fragmentActivity.getSupportFragmentManager());
        // A missing fragment, or one that is not a BackHandler, goes straight to the pop-or-finish
        // path.
        if (fragment != null) {
            if (fragment instanceof BackHandler) {
                boolean handled = ((BackHandler) fragment).handleBack();
                if (!handled) {
                    popFragmentOrFinish(fragmentActivity);
                }
            } else {
                popFragmentOrFinish(fragmentActivity);
            }
        } else {
            popFragmentOrFinish(fragmentActivity);
        }
    }

    private static void handleActivityBack(Activity activity) {
        if (activity instanceof BackHandler) {
            boolean handled = ((BackHandler) activity).handleBack();
            if (!handled) {
                activity.finish();
            }
        } else {
            activity.finish();
        }
    }
}
