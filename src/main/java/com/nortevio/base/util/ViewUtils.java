/*
 * Null-tolerant wrappers around View calls. Each one returns quietly, or returns a default, when
 * given null, so callers can bind views a layout may lack. A null view counts as not visible, gone
 * and not selected.
 */
package com.nortevio.base.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

public class ViewUtils {

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void setVisibility(View view, int isVisible) {
        // setVisibility is called only when the state actually changes.
        if (view != null && view.getVisibility() != isVisible) view.setVisibility(isVisible);
    }

    public static void performClick(View view) {
        if (view == null) return;
        view.performClick();
    }

    public static void setOnClick(View view, View.OnClickListener onClickListener) {
        if (view == null) return;
        view.setOnClickListener(onClickListener);
    }

    public static void addItemTouchListener(RecyclerView view, RecyclerView.OnItemTouchListener onItemTouchListener) {
        if (view == null) return;
        view.addOnItemTouchListener(onItemTouchListener);
    }

    public static void setImage(ImageView view, int resId) {
        if (view == null) return;
        // A resource id of 0 clears the image instead of loading a resource.
        if (resId == 0) view.setImageBitmap(null);
        else view.setImageResource(resId);
    }

    public static void setSelectedState(View view, boolean isSelected) {
        if (view == null) return;
        view.setSelected(isSelected);
    }

    /**
     * INVISIBLE counts as not gone, so it is neither gone here nor visible in isVisible.
     */
    public static boolean isGone(View view) {
        if (null == view) return true;
        return View.GONE == view.getVisibility();
    }

    public static boolean isSelectedView(View view) {
        return view != null && view.isSelected();
    }

    public static void setBackgroundRes(View view, @DrawableRes int id) {
        if (view == null) return;
        view.setBackgroundResource(id);
    }
    public static void setBackgroundColorRes(View view, @ColorRes int id) {
        if (view == null) return;
        // Resolves the color through Resources.getColor on every call, unlike
        // TextFormatter.getColor, which uses ContextCompat and caches the result.
        view.setBackgroundColor(view.getContext().getResources().getColor(id));
    }

    public static void setBackgroundColorValue(View view, @ColorInt int color) {
        if (view == null) return;
        view.setBackgroundColor(color);
    }

    public static void dismissPopup(PopupWindow popupWindow) {
        if (popupWindow == null) return;
        popupWindow.dismiss();
    }

}
