package com.sina.licaishi.commonuilib.view.swipecard;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one card in a swipe-card stack. The stack calls it while its card is dragged, for each
 * card below it, when the drag ends (reset) and when the card has been swiped away.
 */
public abstract class SwipeViewHolder extends RecyclerView.ViewHolder {

    public SwipeViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Top card dragged by dX: tilts it up to 15 degrees as dX reaches xMax.
     */
    public void onChildDraw(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, float xMax, CardConfig cardConfig, int position) {
        float ratio = Math.max(-1f, Math.min(1f, dX / xMax));
        itemView.setRotation(ratio * 15f);
    }

    /**
     * A lower card at stack level childPosition (top is 0) moves up toward the next level as the
     * top card leaves; childDifX/childDifY are the top card's offsets.
     */
    public void onDrawChild(CardConfig cardConfig, View child, float childDifX, float childDifY, int position, int childPosition) {
        float xMax = child.getWidth() > 0 ? child.getWidth() / 2f : 1f;
        float fraction = Math.min(1f, Math.abs(childDifX) / xMax);
        int level = Math.min(childPosition, cardConfig.maxShowCount - 1);
        float toLevel = level - (childPosition < cardConfig.maxShowCount ? fraction : 0);
        child.setScaleX(1 - cardConfig.scale * toLevel);
        child.setScaleY(1 - cardConfig.scale * toLevel);
        child.setTranslationY(cardConfig.transY * toLevel);
    }

    /** Brings the card back to rest after a cancelled or finished drag. */
    public void reset() {
        itemView.setRotation(0);
    }

    /** The card has been swiped away in direction (ItemTouchHelper.LEFT or RIGHT). */
    public abstract void onSwiped(int direction);
}
