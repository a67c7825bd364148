/*
 * Holds the settings that SwipeMenuRecyclerViewAdapter reads from its list. The menu creator is
 * read each time a row view is created, so setting it later affects only rows created afterwards.
 * The click listener is looked up at tap time, so a listener set later still gets taps on existing
 * rows. The open and close interpolators are only stored and returned here.
 */
package com.android.uilib.listview.swipeRecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose rows (built by a SwipeMenuRecyclerViewAdapter) open a menu of buttons when
 * swiped left; a tap on a button is told to the menu item click listener with the row's position.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    public interface OnMenuItemClickListener {
        /**
         * position is the row's adapter position at tap time, and index is the button's place in
         * the menu. The adapter ignores the returned boolean.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private Interpolator openInterpolator;
    private Interpolator closeInterpolator;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public SwipeMenuCreator getMenuCreator() {
        return menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public OnMenuItemClickListener getOnMenuItemClickListener() {
        return onMenuItemClickListener;
    }

    public void setOpenInterpolator(Interpolator interpolator) {
        this.openInterpolator = interpolator;
    }

    public Interpolator getOpenInterpolator() {
        return openInterpolator;
    }

    public void setCloseInterpolator(Interpolator interpolator) {
        this.closeInterpolator = interpolator;
    }

    public Interpolator getCloseInterpolator() {
        return closeInterpolator;
    }
}
