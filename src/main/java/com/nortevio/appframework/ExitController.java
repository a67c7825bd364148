/*
 * Decides what the back action does. It hides the keyboard, then offers back to the top fragment
 * or the activity through BackHandler. If neither takes it, it pops a fragment or finishes the
 * activity. For a main activity it requires two back presses within 5 seconds, showing a centred
 * toast after the first. The only state is the time of the last press.
 */
package com.nortevio.appframework;

import android.app.Activity;
import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public class ExitController {

    /**
     * Returning true means back was handled and the default pop or finish must not run.
     */
    public interface BackHandler {
        boolean onHandleBack();
    }

    private long lastBackTime;
    private Activity activity;

    public ExitController(Activity activity) {
        this.activity = activity;
    }

    private boolean shouldExit() {
        long current = System.currentTimeMillis();
        // A first press, a clock that moved backwards, or a gap of 5000 ms or more restarts the
        // window. Example: presses at 1000 and 4000 exit, since the gap of 3000 is under 5000; a
        // press at 7000 instead toasts again.
        if (lastBackTime == 0 || current <= lastBackTime || current - lastBackTime >= 5000) {
            lastBackTime = current;
            showToast(activity, activity.getString(R.string.exit));
            return false;
        } else {
            // Reset to 0 so a third press right after starts a new window instead of exiting
            // again.
            lastBackTime = 0;
            return true;
        }
    }

    private void showToast(Context context, String message) {
        if (message != null) {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public void confirmExit(Activity activity) {
        if (shouldExit()) {
            activity.finish();
        }
    }

    public void handleBack() {
        hideSoftKeyboard();
        if (activity instanceof FragmentActivity) {
            handleFragmentBack((FragmentActivity)activity);
        } else {
            handleActivityBack(activity);
        }
    }

    public static void exitOrPopFragment(FragmentActivity activity) {
        // The last entry is never popped: with one or zero entries, the activity's back handling
        // runs instead, which may finish the activity.
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 1) {
            FragmentStackUtils.popFragment(activity.getSupportFragmentManager());
        } else {
            handleActivityBack(activity);
        }
    }

    private void hideSoftKeyboard() {
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 2);
        }
    }

    /**
     * The top fragment gets the first chance; if it is absent, is not a BackHandler or returns
     * false, the default pop-or-finish runs.
     */
    private static void handleFragmentBack(FragmentActivity activity) {
        Fragment fragment = FragmentStackUtils.getCurrentFragment(activity.getSupportFragmentManager());
        if (fragment != null) {
            if (fragment instanceof BackHandler) {
                if (!((BackHandler) fragment).onHandleBack()) {
                    exitOrPopFragment(activity);
                }
            } else {
                exitOrPopFragment(activity);
            }
        } else {
            exitOrPopFragment(activity);
        }
    }

    /**
     * A BackHandler activity can stop the finish by returning true, as a main BaseActivity does
     * while waiting for the second press.
     */
    private static void handleActivityBack(Activity activity) {
        if (activity instanceof BackHandler) {
            if (!((BackHandler) activity).onHandleBack()) {
                activity.finish();
            }
        } else {
            activity.finish();
        }
    }
}
