/*
 * Declares, without code, a list of items for swiping and moving. Data gives one item's id, view
 * type, payload, header flag, swipe reaction and left-pin state, and the provider counts, fetches,
 * removes, moves and undoes removal of items.
 */
package com.sina.licaishi.ui.data;

public abstract class AbstractDataProvider {

    public abstract static class Data {

        public abstract long getId();

        public abstract int getViewType();

        public abstract Object getViewData();

        public abstract boolean isSectionHeader();

        public abstract int getSwipeReactionType();

        public abstract void setPinnedToSwipeLeft(boolean isPinned);

        public abstract boolean isPinnedToSwipeLeft();
    }

    public abstract int getCount();

    public abstract Data getItem(int index);

    public abstract void removeItem(int position);

    public abstract void moveItem(int fromPosition, int toPosition);

    public abstract int undoLastRemoval();
}
