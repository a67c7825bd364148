package com.sina.licaishi.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sina.licaishi.R;
import cn.bravelix.perofficial.model.LotteryModel;

import java.util.List;

/**
 * The lottery's cards: six face-down cards in two rows of three. While draws are left, tapping a
 * face-down card asks the listener to draw it (once; the view waits for renderCard). renderCard
 * turns every card over to show the prize behind it, the picked one (select_position 1) marked;
 * a turned card's tap asks for its detail, with the card's centre on the screen. renderCard(null)
 * (no result) leaves the cards face down to be picked again; resetCard turns them back for a new
 * draw.
 */
public class LotteryView extends LinearLayout implements View.OnClickListener {

    public interface OnCardClickListener {
        /** A face-down card was picked: draw it. */
        void onCardClick(View v, int index);

        /** A turned card was tapped; location is its centre on the screen, [x, y]. */
        void onCardDetailClick(int index, int[] location);

        /** The play button's caption for the cards' state. */
        void onClickTextChanged(int resId);

        /** Whether the play button may be pressed in the cards' state. */
        void onPlayClickable(boolean clickable);
    }

    private static final int CARD_COUNT = 6;
    private static final int COLUMNS = 3;

    private final TextView[] cards = new TextView[CARD_COUNT];
    private OnCardClickListener listener;
    private int leftCount;
    private boolean drawing;
    private boolean turned;

    public LotteryView(Context context) {
        this(context, null);
    }

    public LotteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int margin = (int) (6 * getResources().getDisplayMetrics().density);
        int height = (int) (120 * getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < CARD_COUNT; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            TextView card = new TextView(context);
            card.setGravity(Gravity.CENTER);
            card.setTag(i);
            card.setOnClickListener(this);
            LayoutParams params = new LayoutParams(0, height, 1);
            params.setMargins(margin, margin, margin, margin);
            row.addView(card, params);
            cards[i] = card;
        }
        showBacks();
    }

    public void setOnCardClickListener(OnCardClickListener listener) {
        this.listener = listener;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        if (listener == null) {
            return;
        }
        if (turned) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            location[0] += v.getWidth() / 2;
            location[1] += v.getHeight() / 2;
            listener.onCardDetailClick(index, location);
        } else if (leftCount <= 0) {
            listener.onClickTextChanged(R.string.tv_lottery_no_chance);
        } else if (!drawing) {
            drawing = true;
            listener.onCardClick(v, index);
        }
    }

    /** Turns the cards over to the prizes behind them; null: no result, the cards stay face down. */
    public void renderCard(List<LotteryModel> prizes) {
        drawing = false;
        if (prizes == null) {
            showBacks();
            return;
        }
        turned = true;
        for (int i = 0; i < CARD_COUNT; i++) {
            TextView card = cards[i];
            LotteryModel prize = i < prizes.size() ? prizes.get(i) : null;
            card.setText(prize == null ? "" : prize.getName());
            boolean picked = prize != null && prize.getSelect_position() == 1;
            card.setBackgroundColor(ContextCompat.getColor(getContext(),
                    picked ? R.color.lottery_card_picked : R.color.lottery_card_face));
            card.setTextColor(ContextCompat.getColor(getContext(), picked ? R.color.white : R.color.lottery_card_text));
        }
    }

    /** Turns the cards face down for a new draw; the play button waits until a card is picked. */
    public void resetCard() {
        drawing = false;
        showBacks();
        if (listener != null) {
            listener.onClickTextChanged(R.string.tv_lottery_pick_card);
            listener.onPlayClickable(false);
        }
    }

    private void showBacks() {
        turned = false;
        for (TextView card : cards) {
            card.setText(R.string.tv_lottery_card_back);
            card.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            card.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.lottery_card_back));
        }
    }
}
