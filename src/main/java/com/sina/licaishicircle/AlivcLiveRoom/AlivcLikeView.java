/*
 * Shows floating hearts for likes in a live room, drawing each heart through a HeartHonorLayout
 * inflated into this view. The single-heart addPraise draws one heart at once. The model-based
 * addPraise queues models while a countdown timer is running and otherwise plays them straight
 * away. Playing a model spreads its number of hearts across a fixed time window. When the timer
 * finishes, the next model is taken from the front of the queue, so bursts play one after another
 * in arrival order. stop and detaching from the window both cancel the current timer.
 */
package com.sina.licaishicircle.AlivcLiveRoom;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.sina.licaishicircle.AlivcLiveRoom.heart.HeartHonorLayout;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.model.AlivcPraiseShowModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AlivcLikeView extends RelativeLayout {

    private HeartHonorLayout heartHonorLayout;
    /**
     * Models wait here while a burst is playing and are taken from index 0, first in first out,
     * either in onFinish or after a model with a non-positive count.
     */
    private List<AlivcPraiseShowModel> mLikeList = new ArrayList<>();
    private Random mRandom = new Random();
    public AlivcLikeView(Context context) {
        super(context);
        initView();
    }

    public AlivcLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AlivcLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext().getApplicationContext()).inflate(
                R.layout.alivc_room_like_view, this, true);
        heartHonorLayout= (HeartHonorLayout) view.findViewById(R.id.praise_layout);
    }


    /**
     * Draws a single heart immediately in a random colour, without touching the queue or the
     * timer.
     */
    public void addPraise(){
        heartHonorLayout.addHeartDrawable(randomColor());
    }

    public void addPraise(AlivcPraiseShowModel showModel) {
        // A non-null timer means a burst is playing, so the model waits its turn; the field
        // becomes null again only through stop, which onFinish calls once the queue is empty.
        if (countDownTimer != null) {
            mLikeList.add(showModel);
        } else {
            showPraise(showModel);
        }
    }

    public void showPraise(final AlivcPraiseShowModel showModel) {
        int tempNum = showModel.getNum();
        // A zero or negative count draws nothing: the timer is stopped and the next queued model,
        // if there is one, is played in its place.
        if (tempNum <= 0) {
            stop();
            if (!mLikeList.isEmpty()) {
                showPraise(mLikeList.remove(0));
            }
            return;
        }
        int count = tempNum;
        long time;
        // The window length depends on the count: fewer than 10 hearts take 2000 ms, 10 to 30 take
        // 5000 ms, and more take 8000 ms.
        if (tempNum < 10) {
            time = 2000;
        } else if (tempNum <= 30) {
            time = 5000;
        } else {
            time = 8000;
        }
        // The tick interval is the window divided by the count; for example, 20 hearts over 5000
        // ms give one tick every 250 ms, and each tick draws one heart.
        countDownTimer = new CountDownTimer(time, time / count) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Models with from equal to 0 use the alternate heart set; any other value uses
                // the orange, red and yellow set.
                if (showModel.getFrom() == 0) {
                    heartHonorLayout.addHeartDrawable(randomOtherColor());
                } else {
                    heartHonorLayout.addHeartDrawable(randomColor());
                }
            }

            @Override
            public void onFinish() {
                // showPraise replaces countDownTimer with a new non-null timer, so addPraise keeps
                // queueing until the list has been drained.
                if (mLikeList != null && mLikeList.size() > 0) {
                    AlivcPraiseShowModel showModel = mLikeList.get(0);
                    mLikeList.remove(0);
                    showPraise(showModel);
                } else {
                    // Clearing the timer here lets the next model-based addPraise play at once
                    // instead of queueing.
                    stop();
                }
            }
        };
        countDownTimer.start();
    }

    private CountDownTimer countDownTimer;

    /**
     * Cancels and clears the running timer only; models still in mLikeList stay queued.
     */
    public void stop(){
        if ( countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer=null;
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer from drawing more hearts after the view leaves the window; the queue is
        // left as it is.
        if ( countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer=null;
        }
    }


    private int randomColor(){
        // nextInt(3) returns 0, 1 or 2, so each value maps to one of the three drawables and the
        // default branch repeats the first one.
        int i = mRandom.nextInt(3);
        int resource;
        switch (i) {
            case 0:
                resource = R.drawable.live_praise_click_orange;
                break;
            case 1:
                resource = R.drawable.live_praise_click_red;
                break;
            case 2:
                resource = R.drawable.live_praise_click_yellow;
                break;
            default:
                resource = R.drawable.live_praise_click_orange;
                break;
        }
        return resource;
    }
    private int randomOtherColor(){
        // Works the same way as randomColor, but picks from the three alternate heart drawables.
        int i = mRandom.nextInt(3);
        int resource = 0;
        switch (i) {
            case 0:
                resource = R.drawable.live_praise_other_first;
                break;
            case 1:
                resource = R.drawable.live_praise_other_sec;
                break;
            case 2:
                resource = R.drawable.live_praise_other_third;
                break;
            default:
                resource = R.drawable.live_praise_other_first;
                break;
        }
        return resource;
    }

}
