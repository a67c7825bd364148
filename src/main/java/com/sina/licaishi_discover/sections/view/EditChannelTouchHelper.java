/*
 * ItemTouchHelper that keeps a reference to its TouchCallback, so drag and swipe can be switched
 * on or off at run time by forwarding to that callback. startDrag only passes through to the
 * parent.
 */
package com.sina.licaishi_discover.sections.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public class EditChannelTouchHelper extends ItemTouchHelper {

    private TouchCallback touchCallback;

    /**
     * The same callback goes to the parent for touch handling and is kept here for the enable
     * switches.
     */
    public EditChannelTouchHelper(@NonNull @NotNull TouchCallback mCallback) {
        super(mCallback);
        touchCallback = mCallback;
    }

    @Override
    public void startDrag(@NonNull @NotNull RecyclerView.ViewHolder viewHolder) {
        super.startDrag(viewHolder);
    }

    public void setEnableDrag(boolean enable){
        touchCallback.setEnableDrag(enable);
    }

    public void setEnableSwipe(boolean enable){
        touchCallback.setEnableSwipe(enable);
    }
}
