/*
 * Shows at most one tip over the player, with a message, a positive button and an optional
 * negative button, and turns clicks into listener calls according to the tip showing. Each show
 * method sets the tip kind, text and buttons through show(). hideAll() goes back to no tip and
 * hides the view, and isShowing() reads the same kind. The code kept by the error tip is handed
 * back on retry.
 */
package com.sina.lcs.playerlibrary.AlivcLiveRoom;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sina.lcs.playerlibrary.R;

/**
 * The tips over the live player: the mobile-data tip (continue or stop), the no-network tip, the
 * error tip (retry) and the replay tip. One shows at a time; a click goes to the listener.
 */
public class TipsView extends FrameLayout {

    public interface OnTipClickListener {
        void onContinuePlay();

        void onStopPlay();

        void onRetryPlay(int errorCode);

        void onReplay();

        void onRefreshSts();

        void onWait();

        void onExit();
    }

    /**
     * The tip showing now; both click handlers branch on it, so show() sets it before making the
     * view visible.
     */
    private static final int TIP_NONE = 0, TIP_NET_CHANGE = 1, TIP_NET_LOST = 2, TIP_ERROR = 3, TIP_REPLAY = 4;

    private final View mContent;
    private final TextView mMsg, mPositive, mNegative;
    private OnTipClickListener mOnTipClickListener;
    private int mTip = TIP_NONE;
    /**
     * The net-lost tip sets this to 0 and the error tip to its code; a retry click passes it to
     * onRetryPlay.
     */
    private int mErrorCode;

    public TipsView(Context context) {
        super(context);
        mContent = View.inflate(context, R.layout.alivc_tips_view, null);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mMsg = mContent.findViewById(R.id.alivc_tip_msg);
        mPositive = mContent.findViewById(R.id.alivc_tip_positive);
        mNegative = mContent.findViewById(R.id.alivc_tip_negative);
        mPositive.setOnClickListener(v -> onPositive());
        mNegative.setOnClickListener(v -> {
            // A negative click means stop only for the mobile-data tip; for any other tip it does
            // nothing.
            if (mOnTipClickListener != null && mTip == TIP_NET_CHANGE) {
                mOnTipClickListener.onStopPlay();
            }
        });
        // The view starts with no tip and is gone.
        hideAll();
    }

    private void onPositive() {
        if (mOnTipClickListener == null) {
            return;
        }
        // TIP_NONE falls to default, so a click after hideAll calls nothing.
        switch (mTip) {
            case TIP_NET_CHANGE:
                mOnTipClickListener.onContinuePlay();
                break;
            case TIP_NET_LOST:
            case TIP_ERROR:
                mOnTipClickListener.onRetryPlay(mErrorCode);
                break;
            case TIP_REPLAY:
                mOnTipClickListener.onReplay();
                break;
            default:
                break;
        }
    }

    public void setOnTipClickListener(OnTipClickListener listener) {
        this.mOnTipClickListener = listener;
    }

    private void show(int tip, String msg, int positive, int negative) {
        mTip = tip;
        mMsg.setText(msg);
        mPositive.setText(positive);
        // A negative of 0 means no second button: it is set to GONE, so it takes no room.
        if (negative != 0) {
            mNegative.setText(negative);
            mNegative.setVisibility(VISIBLE);
        } else {
            mNegative.setVisibility(GONE);
        }
        setVisibility(VISIBLE);
    }

    public void showNetChangeTipView() {
        show(TIP_NET_CHANGE, getContext().getString(R.string.alivc_tip_net_mobile), R.string.alivc_tip_continue, R.string.alivc_tip_stop);
    }

    public void showNetLostTipView() {
        mErrorCode = 0;
        show(TIP_NET_LOST, getContext().getString(R.string.alivc_tip_net_lost), R.string.alivc_tip_retry, 0);
    }

    public void showErrorTipView(int errorCode, String msg) {
        mErrorCode = errorCode;
        // A null or empty message falls back to the error string with errorCode filled in as its
        // argument.
        String text = msg == null || msg.isEmpty() ? getContext().getString(R.string.alivc_tip_error, errorCode) : msg;
        show(TIP_ERROR, text, R.string.alivc_tip_retry, 0);
    }

    public void showReplayTipView() {
        show(TIP_REPLAY, getContext().getString(R.string.alivc_tip_replay_msg), R.string.alivc_tip_replay, 0);
    }

    public boolean isShowing() {
        return mTip != TIP_NONE;
    }

    public void hideAll() {
        mTip = TIP_NONE;
        setVisibility(GONE);
    }
}
