package com.sina.ggt.trade.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import mobi.cangol.mobile.actionbar.ActionMenu;

/**
 * Base of the trade screens' fragments: keeps the activity it is attached to, and tells whether
 * the fragment may still touch its views and activity (an answer may arrive after it left); the
 * screen's title goes to that activity.
 */
public class BaseFragment extends Fragment {

    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    /**
     * True while the fragment is added, has its view and its activity is not finishing.
     */
    public boolean isEnable() {
        return isAdded() && !isDetached() && getView() != null && mActivity != null && !mActivity.isFinishing();
    }

    /**
     * The screen's title is the hosting activity's.
     */
    public void setTitle(CharSequence title) {
        if (mActivity != null) {
            mActivity.setTitle(title);
        }
    }

    public void setTitle(int titleId) {
        if (mActivity != null) {
            mActivity.setTitle(titleId);
        }
    }

    public void showToast(int resId) {
        if (mActivity != null) {
            Toast.makeText(mActivity, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(String message) {
        if (mActivity != null) {
            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The page's actions for the hosting screen's action bar; a page without actions adds none and
     * answers false.
     */
    public boolean onMenuActionCreated(ActionMenu menu) {
        return false;
    }

    /** True while the fragment is resumed (between onResume and onPause). */
    public boolean isResume() {
        return isResumed();
    }

    /** Runs the runnable on the main thread, after what is queued there. */
    protected void postRunnable(StaticInnerRunnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Reloads the page's data; pages with data to reload override it. */
    protected void onToolBarRefresh() {
    }

    /** A task for postRunnable. */
    protected static class StaticInnerRunnable implements Runnable {
        @Override
        public void run() {
        }
    }
}
