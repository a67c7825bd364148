package com.sina.licaishi.commonuilib.cardviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * A pager of cards: the current card at full size, its neighbours a little smaller at the sides.
 * Pages come from a {@link CardPagerAdapter} whose {@link CardViewHolderCreator} makes each card.
 */
public class CardViewPager extends ViewPager {

    /** How large a card beside the current one is drawn. */
    public static final float SIDE_SCALE = 0.9f;

    public interface CardViewHolderCreator {
        CardViewHolder createViewHolder(int position);
    }

    public interface CardViewHolder<T> {
        View createView(Context context);

        void onBind(Context context, int position, T data);
    }

    public CardViewPager(@NonNull Context context) {
        this(context, null);
    }

    public CardViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToPadding(false);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                float offset = Math.min(Math.abs(position - (float) getPaddingLeft() / Math.max(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), 1)), 1f);
                float scale = 1f - (1f - SIDE_SCALE) * offset;
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
    }
}
