/*
 * Turns each drag into one of three actions, fixed by its first scroll: seek, volume or
 * brightness. onDown snapshots the play position, the music volume and the window brightness. Each
 * onScroll computes the new value from that snapshot plus the total offset since touch-down, not
 * from the step distances. Volume and brightness change during the drag. A seek happens only when
 * onEndGesture passes the target to requestSeek, after hiding the box.
 */
package com.sina.lcs.playerlibrary.cover;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sina.lcs.playerlibrary.R;
import com.sina.lcs.playerlibrary.event.BundlePool;
import com.sina.lcs.playerlibrary.event.EventKey;
import com.sina.lcs.playerlibrary.receiver.BaseCover;
import com.sina.lcs.playerlibrary.receiver.PlayerStateGetter;
import com.sina.lcs.playerlibrary.touch.OnTouchGestureListener;
import com.sina.lcs.playerlibrary.utils.TimeUtil;

/**
 * Gestures over the full-screen video: a sideways drag seeks (the target shows in a box and is sought
 * when the finger lifts), an upright drag on the right half sets the volume, on the left half the
 * screen brightness.
 */
public class GestureCover extends BaseCover implements OnTouchGestureListener {

    private static final int MODE_NONE = 0, MODE_SEEK = 1, MODE_VOLUME = 2, MODE_BRIGHTNESS = 3;

    private TextView mBox;
    private int mMode = MODE_NONE;
    /**
     * -1 means no seek target yet; onEndGesture seeks only when it is 0 or more.
     */
    private int mSeekTarget = -1;
    private int mStartPosition;
    private float mStartVolume;
    /**
     * Window brightness at touch-down, in 0..1.
     */
    private float mStartBrightness;
    /**
     * getSystemService may return null; volume drags then do nothing.
     */
    private final AudioManager mAudioManager;

    public GestureCover(Context context) {
        super(context);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.playerlib_gesture_cover, null);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        mBox = findViewById(R.id.playerlib_gesture_text);
    }

    @Override
    public void onDown(MotionEvent event) {
        mMode = MODE_NONE;
        mSeekTarget = -1;
        PlayerStateGetter getter = getPlayerStateGetter();
        // With no state getter, seeks start from 0.
        mStartPosition = getter == null ? 0 : getter.getCurrentPosition();
        if (mAudioManager != null) {
            mStartVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        mStartBrightness = currentBrightness();
    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Both events are needed, because offsets run from the touch-down point e1.
        if (e1 == null || e2 == null) {
            return;
        }
        int width = getView().getWidth();
        int height = getView().getHeight();
        // The size is 0 before layout; returning avoids dividing by it below.
        if (width == 0 || height == 0) {
            return;
        }
        float dx = e2.getX() - e1.getX();
        // Reversed so that a drag upward gives a positive dy and raises volume or brightness.
        float dy = e1.getY() - e2.getY();
        // The mode is chosen once per gesture. A mostly sideways drag seeks; otherwise the half
        // where the finger went down picks volume (right) or brightness (left).
        if (mMode == MODE_NONE) {
            if (Math.abs(dx) >= Math.abs(dy)) {
                mMode = MODE_SEEK;
            } else {
                mMode = e1.getX() > width / 2f ? MODE_VOLUME : MODE_BRIGHTNESS;
            }
        }
        switch (mMode) {
            case MODE_SEEK:
                PlayerStateGetter getter = getPlayerStateGetter();
                int duration = getter == null ? 0 : getter.getDuration();
                // There is nothing to seek before the duration is known.
                if (duration <= 0) {
                    return;
                }
                // A drag across the whole width moves by at most two minutes.
                int target = mStartPosition + (int) (dx / width * Math.min(duration, 120000));
                // Example: width 1080, dx 540, duration 600000 adds 60000 to the start; with a
                // duration of 60000 the same drag adds 30000. The target is clamped to
                // 0..duration.
                mSeekTarget = Math.max(0, Math.min(duration, target));
                String format = TimeUtil.getFormat(duration);
                showBox(TimeUtil.getTime(format, mSeekTarget) + " / " + TimeUtil.getTime(format, duration));
                break;
            case MODE_VOLUME:
                if (mAudioManager == null) {
                    return;
                }
                int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Example: max 15, start 5, a drag up half the height gives 5 + 7.5 = 12.5,
                // rounded to 13 and shown as 13 * 100 / 15 = 86%.
                int volume = Math.max(0, Math.min(max, Math.round(mStartVolume + dy / height * max)));
                // Flag 0 asks for no system volume panel, so only the box shows the level.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                // The max == 0 check avoids dividing by zero.
                showBox((max == 0 ? 0 : volume * 100 / max) + "%");
                break;
            case MODE_BRIGHTNESS:
                // Brightness is a window attribute, so it needs an Activity context; it changes
                // this window only, not the system setting.
                if (!(getContext() instanceof Activity)) {
                    return;
                }
                // Clamped to 0.01..1; a full-height drag up from 0.5 reaches 1.
                float brightness = Math.max(0.01f, Math.min(1f, mStartBrightness + dy / height));
                WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
                lp.screenBrightness = brightness;
                ((Activity) getContext()).getWindow().setAttributes(lp);
                showBox((int) (brightness * 100) + "%");
                break;
            default:
                break;
        }
    }

    private float currentBrightness() {
        if (getContext() instanceof Activity) {
            float value = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
            // A negative screenBrightness means the window follows the system level; 0.5 is then
            // used as the start.
            if (value >= 0) {
                return value;
            }
        }
        return 0.5f;
    }

    private void showBox(String text) {
        mBox.setText(text);
        mBox.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEndGesture() {
        mBox.setVisibility(View.GONE);
        // A drag that was not a seek, or that never got a target because the duration was unknown,
        // only hides the box.
        if (mMode == MODE_SEEK && mSeekTarget >= 0) {
            Bundle bundle = BundlePool.obtain();
            bundle.putInt(EventKey.INT_DATA, mSeekTarget);
            requestSeek(bundle);
        }
        mMode = MODE_NONE;
        mSeekTarget = -1;
    }

    @Override
    public void onSingleTapUp(MotionEvent event) {
    }

    @Override
    public void onDoubleTap(MotionEvent event) {
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public int getCoverLevel() {
        return levelHigh(1);
    }
}
