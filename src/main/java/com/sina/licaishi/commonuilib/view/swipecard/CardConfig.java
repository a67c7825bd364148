/*
 * An immutable bundle of stack settings built through Builder; the layout manager, the swipe
 * callback and the card holders all read the same instance.
 */
package com.sina.licaishi.commonuilib.view.swipecard;

/**
 * Settings of a swipe-card stack: how many cards show, how much each lower card shrinks and
 * drops, which directions drag and swipe, and the id of the card's overlay view.
 */
public class CardConfig {
    /**
     * Number of stack levels; the layout manager lays out one card more than this, hidden at the
     * last level.
     */
    public final int maxShowCount;
    /**
     * Shrink per level: with the default 0.05, level 2 is drawn at 1 - 0.05 * 2 = 0.90 of full
     * size.
     */
    public final float scale;
    /**
     * Downward offset per level in pixels: with the default 30, level 2 sits 60px lower.
     */
    public final float transY;
    /**
     * ItemTouchHelper direction flags; the default 0 means the top card cannot be dragged.
     */
    public final int dragDirs;
    /**
     * With the default 0, the top card cannot be swiped away.
     */
    public final int swipeDirs;
    public final int alphaBGViewResId;

    private CardConfig(Builder builder) {
        maxShowCount = builder.maxShowCount;
        scale = builder.scale;
        transY = builder.transY;
        dragDirs = builder.dragDirs;
        swipeDirs = builder.swipeDirs;
        alphaBGViewResId = builder.alphaBGViewResId;
    }

    /**
     * Defaults give three visible levels, 5% shrink and a 30px drop per level, and no movement
     * until directions are set.
     */
    public static class Builder {
        private int maxShowCount = 3;
        private float scale = 0.05f;
        private float transY = 30f;
        private int dragDirs;
        private int swipeDirs;
        private int alphaBGViewResId;

        public Builder setMaxShowCount(int maxShowCount) {
            this.maxShowCount = maxShowCount;
            return this;
        }

        public Builder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder setTransY(float transY) {
            this.transY = transY;
            return this;
        }

        public Builder setDragDirs(int dragDirs) {
            this.dragDirs = dragDirs;
            return this;
        }

        public Builder setSwipeDirs(int swipeDirs) {
            this.swipeDirs = swipeDirs;
            return this;
        }

        public Builder setAlphaBGViewResId(int alphaBGViewResId) {
            this.alphaBGViewResId = alphaBGViewResId;
            return this;
        }

        public CardConfig build() {
            return new CardConfig(this);
        }
    }
}
