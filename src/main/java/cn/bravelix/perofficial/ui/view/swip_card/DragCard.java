/*
 * Keeps the visible stack in step with mIndex by rebuilding it from the adapter on every change
 * (new adapter, data change, swipe end, preCard). Touches pass through onInterceptTouchEvent,
 * which takes over a sideways drag, to onTouchEvent, which moves the top card and on release picks
 * swipeOut or a spring back. Both go through animate, whose animating flag shuts out touches and
 * preCard until the animation ends.
 */
package cn.bravelix.perofficial.ui.view.swip_card;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.sina.licaishi.ui.view.swip_card.utils.CardUtils;

import cn.bravelix.perofficial.ui.view.swip_card.utils.AnimUtils;
import cn.bravelix.perofficial.ui.view.swip_card.utils.CardListener;

/**
 * A stack of cards from an adapter: the card at the current index on top, the next two below it,
 * each smaller and lower. The top card follows a drag; let go past a quarter of the width it flies
 * off to that side and the next card comes up (startSwip before, endSwip after, with the index);
 * let go sooner it springs back. After the last card loadEnd is told the count. A new adapter list
 * starts again at its first card; preCard brings the previous card back.
 */
public class DragCard extends FrameLayout {

    /** A card's place: translation x/y, scale x/y, alpha and rotation. */
    public static class ViewPropertity {
        public float x, y, s_x, s_y, alpha, rotate;

        public static ViewPropertity createProperties(float x, float y, float s_x, float s_y, float alpha, float rotate) {
            ViewPropertity p = new ViewPropertity();
            p.x = x;
            p.y = y;
            p.s_x = s_x;
            p.s_y = s_y;
            p.alpha = alpha;
            p.rotate = rotate;
            return p;
        }
    }

    /**
     * At most this many cards are built and shown, the top one included.
     */
    private static final int SHOWN = 3;
    /**
     * Length of every card animation in milliseconds.
     */
    private static final long DURATION = 300;

    private BaseAdapter adapter;
    private CardListener cardListener;
    /**
     * Adapter position of the top card; it equals the count once the last card has gone.
     */
    private int mIndex;
    private View topView;
    /**
     * Raw screen coordinates of the last down, shared by interception and the drag, so offsets
     * stay right while the card itself moves.
     */
    private float downX, downY;
    /**
     * Set while an animation runs; touches and preCard are ignored meanwhile.
     */
    private boolean animating;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A changed list starts again at its first card, wherever the stack was.
            mIndex = 0;
            layoutCards();
        }
    };

    public DragCard(Context context) {
        super(context);
    }

    public DragCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseAdapter adapter) {
        // The old adapter stops reporting here before the new one is observed.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        mIndex = 0;
        layoutCards();
    }

    public void setCardListener(CardListener cardListener) {
        this.cardListener = cardListener;
    }

    public int getmIndex() {
        return mIndex;
    }

    public View getTopView() {
        return topView;
    }

    /** Brings the previous card back on top, from the left (direction 0) or the right. */
    public void preCard(int direction) {
        if (animating || mIndex <= 0) {
            return;
        }
        // The index steps back before the rebuild so the returned card becomes topView.
        mIndex--;
        layoutCards();
        if (topView != null) {
            // Starts one and a half widths off the chosen side, e.g. width 1080 with direction 0
            // gives -1620, then slides to rest.
            float from = (direction == 0 ? -1 : 1) * getWidth() * 1.5f;
            CardUtils.setProperties(topView, ViewPropertity.createProperties(from, 0, 1, 1, 1, 0));
            animate(topView, ViewPropertity.createProperties(0, 0, 1, 1, 1, 0), null);
        }
        if (cardListener != null) {
            cardListener.endSwip(mIndex);
        }
    }

    private void layoutCards() {
        // Every call drops all cards and asks the adapter for new views, passing no view to reuse.
        removeAllViews();
        topView = null;
        if (adapter == null) {
            return;
        }
        // Last position to show: with 4 items and mIndex 2, min(4, 5) - 1 = 3, so only positions 3
        // and 2 are built; with no items left it falls below mIndex and the stack stays empty.
        int last = Math.min(adapter.getCount(), mIndex + SHOWN) - 1;
        // The deepest card is added first so the top card, added last, draws above the others.
        for (int i = last; i >= mIndex; i--) {
            View card = adapter.getView(i, null, this);
            addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            int depth = i - mIndex;
            // Each level down shrinks by 5% and sits 24 pixels lower: depth 2 gives scale 0.9 at y
            // 48.
            float scale = 1 - 0.05f * depth;
            CardUtils.setProperties(card, ViewPropertity.createProperties(0, 24 * depth, scale, scale, 1, 0));
            if (depth == 0) {
                topView = card;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
            downY = ev.getRawY();
            // The down is never taken, so children still get taps; only its position is kept.
            return false;
        }
        // A move is taken from the children as a drag once it strays more than 16 pixels sideways.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getRawX() - downX) > 16;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no card, or during an animation, the gesture is refused.
        if (topView == null || animating) {
            return false;
        }
        float dx = ev.getRawX() - downX;
        float dy = ev.getRawY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The card follows the finger and tilts with it: dx 200 gives a rotation of 10.
                CardUtils.setProperties(topView, ViewPropertity.createProperties(dx, dy, 1, 1, 1, dx / 20));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release past a quarter of the width, e.g. 270 pixels on a 1080-wide stack,
                // throws the card; a cancel is judged the same way.
                if (Math.abs(dx) > getWidth() / 4f) {
                    swipeOut(dx > 0);
                } else {
                    animate(topView, ViewPropertity.createProperties(0, 0, 1, 1, 1, 0), null);
                }
                return true;
        }
        return false;
    }

    private void swipeOut(boolean toRight) {
        if (cardListener != null) {
            cardListener.startSwip(mIndex);
        }
        // The card flies one and a half widths to that side, fading out and turning 30 degrees.
        float to = (toRight ? 1 : -1) * getWidth() * 1.5f;
        animate(topView, ViewPropertity.createProperties(to, 0, 1, 1, 0, toRight ? 30 : -30), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The index moves on only after the fly-out, so the rebuilt stack starts at the
                // next card.
                mIndex++;
                if (mIndex >= adapter.getCount()) {
                    // Past the last card the rebuild leaves an empty stack, and loadEnd is called
                    // instead of endSwip.
                    layoutCards();
                    if (cardListener != null) {
                        cardListener.loadEnd(adapter.getCount());
                    }
                } else {
                    layoutCards();
                    if (cardListener != null) {
                        cardListener.endSwip(mIndex);
                    }
                }
            }
        });
    }

    private void animate(View view, ViewPropertity target, AnimatorListenerAdapter end) {
        ValueAnimator animator = AnimUtils.getValueAnimator(CardUtils.getAllProperties(view), target, view);
        animator.setDuration(DURATION);
        // Raised here and lowered by the listener added next when the animation ends.
        animating = true;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        });
        if (end != null) {
            animator.addListener(end);
        }
        animator.start();
    }
}
