/*
 * Sends the top card off without a touch. The card slides one list width left or right, then the
 * shared SwipeCallback's onSwiped runs as if the user had swiped it. A swiping flag lets only one
 * such animation run at a time, and nothing happens until a callback is set.
 */
package com.sina.licaishi.commonuilib.view.swipecard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView of a swipe-card stack: the top card can also be sent off left or right from code
 * (a button), which slides it out and then swipes it through the stack's SwipeCallback.
 */
public class SwipeCardRecycleView extends RecyclerView {
    private static final long SWIPE_DURATION = 300;
    private SwipeCallback swipeCallback;
    private boolean swiping;

    public SwipeCardRecycleView(Context context) {
        super(context);
    }

    public SwipeCardRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeCardRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeCallback(SwipeCallback swipeCallback) {
        this.swipeCallback = swipeCallback;
    }

    /** After each layout the laid-out cards start from rest. */
    public void layoutChildrenFinish() {
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder instanceof SwipeViewHolder) {
                holder.itemView.setTranslationX(0);
                ((SwipeViewHolder) holder).reset();
            }
        }
    }

    public void performSwipeToLeft() {
        performSwipe(ItemTouchHelper.LEFT);
    }

    public void performSwipeToRight() {
        performSwipe(ItemTouchHelper.RIGHT);
    }

    private void performSwipe(int direction) {
        // Adapter position 0 is the top card. The result is null when the list is empty or not
        // laid out yet.
        final ViewHolder holder = findViewHolderForAdapterPosition(0);
        if (holder == null || swipeCallback == null || swiping) {
            return;
        }
        swiping = true;
        View card = holder.itemView;
        // The list's width is used, or the card's own width before the list has been measured. For
        // example, a 1080 px list moves the card to -1080 for a left swipe.
        float distance = getWidth() > 0 ? getWidth() : card.getWidth();
        card.animate().translationX(direction == ItemTouchHelper.LEFT ? -distance : distance)
                .setDuration(SWIPE_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A ViewPropertyAnimator keeps its listener for later animations of the
                        // same view, so it is removed here.
                        card.animate().setListener(null);
                        // Cleared before the callback runs, so a new swipe can start even from
                        // code inside onSwiped.
                        swiping = false;
                        swipeCallback.onSwiped(holder, direction);
                    }
                }).start();
    }
}
