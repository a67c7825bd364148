/*
 * Caches child views in a SparseArray kept as the parent view's tag, so repeated get calls for an
 * id skip findViewById; any other object already in the tag fails the cast.
 */
package com.sina.lcs.aquote.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            view.setTag(holder);
        }
        View childView = holder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            holder.put(id, childView);
        }
        return (T) childView;
    }
}
