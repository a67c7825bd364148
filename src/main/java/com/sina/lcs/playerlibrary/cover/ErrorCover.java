/*
 * Shows an error panel with a retry button and remembers the last play position, so a retry can
 * resume there. mCurrPosition comes from timer ticks (int_arg1) and from the player state when an
 * error arrives; a new data source clears it to 0. The panel opens from onErrorEvent, or when a
 * network source is set with no connection. It closes on retry, on the next render start, or when
 * a new source is set while connected.
 */
package com.sina.lcs.playerlibrary.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sina.lcs.playerlibrary.R;
import com.sina.lcs.playerlibrary.event.BundlePool;
import com.sina.lcs.playerlibrary.event.EventKey;
import com.sina.lcs.playerlibrary.event.OnPlayerEventListener;
import com.sina.lcs.playerlibrary.receiver.BaseCover;
import com.sina.lcs.playerlibrary.receiver.PlayerStateGetter;
import com.sina.lcs.playerlibrary.utils.NetworkUtils;

/**
 * Shown when the player fails, or when a network source is to be played with no network. Showing
 * it sends EVENT_CODE_ERROR_SHOW so the page stops the player; "retry" plays again from where it
 * stopped.
 */
public class ErrorCover extends BaseCover {

    /** sent when the error cover shows */
    public static final int EVENT_CODE_ERROR_SHOW = -111;

    private TextView mInfo;
    /**
     * Mirrors the panel's visibility, so a hide is only done when the panel is showing.
     */
    private boolean mErrorShow;
    /**
     * Position passed to requestRetry; 0 after a new source until the first tick.
     */
    private int mCurrPosition;

    public ErrorCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.playerlib_error_cover, null);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        mInfo = findViewById(R.id.playerlib_error_info);
        // Hides the panel first, then passes the remembered position under int_data to
        // requestRetry.
        findViewById(R.id.playerlib_error_retry).setOnClickListener(v -> {
            setErrorState(false, 0);
            Bundle bundle = BundlePool.obtain();
            bundle.putInt(EventKey.INT_DATA, mCurrPosition);
            requestRetry(bundle);
        });
    }

    /**
     * textRes is read only when showing; callers pass 0 to hide.
     */
    private void setErrorState(boolean show, int textRes) {
        mErrorShow = show;
        if (show) {
            mInfo.setText(textRes);
        }
        setCoverVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            notifyReceiverEvent(EVENT_CODE_ERROR_SHOW, null);
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET:
                mCurrPosition = 0;
                // Shows the network message at once for a source marked "network_resource" when
                // there is no connection; otherwise it only closes a panel that is open.
                if (getGroupValue() != null && getGroupValue().getBoolean("network_resource")
                        && !NetworkUtils.isNetConnected(getContext())) {
                    setErrorState(true, R.string.playerlib_error_network);
                } else if (mErrorShow) {
                    setErrorState(false, 0);
                }
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_TIMER_UPDATE:
                if (bundle != null) {
                    mCurrPosition = bundle.getInt(EventKey.INT_ARG1);
                }
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_RENDER_START:
                if (mErrorShow) {
                    setErrorState(false, 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        PlayerStateGetter getter = getPlayerStateGetter();
        // A position of 0 or less keeps the last position taken from timer ticks.
        if (getter != null && getter.getCurrentPosition() > 0) {
            mCurrPosition = getter.getCurrentPosition();
        }
        // With a connection the common message shows, without one the network message.
        setErrorState(true, NetworkUtils.isNetConnected(getContext()) ? R.string.playerlib_error_common : R.string.playerlib_error_network);
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public int getCoverLevel() {
        return levelHigh(0);
    }
}
