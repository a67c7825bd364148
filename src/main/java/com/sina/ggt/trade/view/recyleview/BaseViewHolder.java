/*
 * Wraps one inflated row view and keeps the child views it has found in a cache keyed by id, so
 * rebinding a recycled row reuses the earlier lookups instead of searching the view tree again.
 * Each setter fetches its view through getView, applies one property and returns the holder, so a
 * bind can chain calls such as setText(...).setTextColorRes(...).setVisibility(...).
 */
package com.sina.ggt.trade.view.recyleview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of the trade lists: finds its views by id once and sets their text, colours,
 * backgrounds, visibility, enabled state and clicks.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Child views keyed by view id; getView fills it on the first request for each id.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.convertView = itemView;
    }

    /**
     * attachToRoot is false, so the row takes its layout params from parent while RecyclerView
     * adds the view itself.
     */
    public static BaseViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // The cast below is unchecked: the caller's target type must match the view's real class,
        // or a ClassCastException appears where the result is assigned.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public BaseViewHolder setTextColorRes(int viewId, int colorRes) {
        TextView view = getView(viewId);
        // The colour resource is resolved through the row's own context, so it follows that
        // context's theme and configuration.
        view.setTextColor(ContextCompat.getColor(convertView.getContext(), colorRes));
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * Lays the colour over the view (0: nothing over it).
     */
    public BaseViewHolder setForegroundColor(int viewId, int color) {
        // A colour of 0 removes any foreground rather than laying a transparent drawable over the
        // view.
        getView(viewId).setForeground(color == 0 ? null : new ColorDrawable(color));
        return this;
    }

    public BaseViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public BaseViewHolder setEnabled(int viewId, boolean enabled) {
        getView(viewId).setEnabled(enabled);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
