/*
 * Base RecyclerView holder that binds one item of type T through the subclass's renderData and
 * offers chainable setters on child views found by id. getView searches the item view for each id
 * once and keeps the result in a SparseArray, so repeated binds of a recycled holder skip the tree
 * search. The setters all go through getView and return the holder.
 */
package com.android.uilib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView holder that inflates its own layout and shows one item of type T in renderData.
 * Views are looked up by id once and kept.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected Context mContext;
    protected View mItemView;
    private final android.util.SparseArray<View> mViews = new android.util.SparseArray<>();

    /**
     * Inflates with attachToRoot false, so the parent's layout params are applied but the view is
     * not attached; RecyclerView adds it itself.
     */
    public BaseViewHolder(Context context, int layoutId, ViewGroup parent) {
        this(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mItemView = itemView;
    }

    public abstract void renderData(T data);

    public Context getContext() {
        return mContext;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // A null result is stored too, but get then returns null again, so an id missing from the
        // layout is searched for on every call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mItemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // caller assigns the result, as in setText on a view that is not a TextView.
        return (V) view;
    }

    public BaseViewHolder<T> setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder<T> setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder<T> setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public BaseViewHolder<T> setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);
        return this;
    }

    /**
     * A holder that shows nothing, for rows of a type no holder is known for.
     */
    public static class EmptyViewHolder extends BaseViewHolder<Object> {

        public EmptyViewHolder(Context context, View itemView) {
            super(context, itemView);
        }

        @Override
        public void renderData(Object data) {
        }
    }
}
