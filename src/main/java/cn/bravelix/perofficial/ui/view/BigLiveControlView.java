/*
 * Provides a live-video control overlay with a title, back button, fullscreen toggle and pause
 * button, inflated into this RelativeLayout. onClick forwards taps on the back, fullscreen and
 * pause buttons to the registered OnControlClickListener. The setters let the host change the
 * title text, button visibility and the fullscreen icon. The fullscreen button's activated flag
 * flips on every tap, while its icon changes only through setBtnScreen, so the host must keep the
 * two in step.
 */
package cn.bravelix.perofficial.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.R;

@NBSInstrumented
public class BigLiveControlView extends RelativeLayout implements View.OnClickListener {
    private OnControlClickListener onControlClickListener;
    private TextView mTvTitle;
    private ImageView mIvBack;
    private ImageView mBtnScreen;
    private ImageView mBtnPause;

    public BigLiveControlView(Context context, boolean isNormalLive) {
        super(context);
        this.initView(isNormalLive);
    }

    /**
     * Constructors used for XML inflation pass false through the no-argument initView.
     */
    public BigLiveControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public BigLiveControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView();
    }

    private void initView() {
        this.initView(false);
    }

    private void initView(boolean isNormalLive) {
        // With attachToRoot true the layout's children are added to this view, so the lookups
        // below search this control's own children.
        View root = LayoutInflater.from(this.getContext().getApplicationContext()).inflate(R.layout.layout_big_live_control, this, true);
        this.mTvTitle = root.findViewById(R.id.tv_live_title);
        this.mIvBack = root.findViewById(R.id.iv_live_back);
        this.mBtnScreen = root.findViewById(R.id.btn_live_screen);
        this.mBtnPause = root.findViewById(R.id.iv_video_pause);
        // The title is registered as well but has no case in onClick, so its taps fall to the
        // default branch and reach only the instrumentation calls.
        this.mTvTitle.setOnClickListener(this);
        this.mBtnScreen.setOnClickListener(this);
        this.mIvBack.setOnClickListener(this);
        this.mBtnPause.setOnClickListener(this);

    }

    /**
     * Exposes the fullscreen button so the host can read its activated state or change it
     * directly.
     */
    public ImageView getBtn_screen() {
        return this.mBtnScreen;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btn_live_screen:
                // The flag flips before the listener runs, so inside onScreen
                // getBtn_screen().isActivated() already shows the new state.
                if (this.mBtnScreen.isActivated()) {
                    this.mBtnScreen.setActivated(false);
                } else {
                    this.mBtnScreen.setActivated(true);
                }

                if (this.onControlClickListener != null) {
                    this.onControlClickListener.onScreen();
                }
                break;
            case R.id.iv_live_back:
                if (this.onControlClickListener != null) {
                    this.onControlClickListener.onBack();
                }
                break;
            case R.id.iv_video_pause:
                // The pause button is hidden only when a listener is set; with no listener a tap
                // leaves it on screen.
                if (this.onControlClickListener != null) {
                    this.onControlClickListener.onPlay();
                    this.setPauseVisible(false);
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    public void setLiveTitle(String title) {
        this.mTvTitle.setText(title);
    }

    public void setBackVisibility(boolean showBack) {
        if (showBack) {
            this.mIvBack.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the back icon's space in the layout, unlike the GONE used for the
            // pause button.
            this.mIvBack.setVisibility(View.INVISIBLE);
        }
    }

    public void setPauseVisible(boolean visible) {
        if (visible) {
            this.mBtnPause.setVisibility(View.VISIBLE);
        } else {
            // GONE takes the pause button out of the layout, so neighbouring views can move into
            // its space.
            this.mBtnPause.setVisibility(View.GONE);
        }
    }

    public void setFullscreenVisibility(boolean isShow) {
        if (isShow) {
            this.mBtnScreen.setVisibility(View.VISIBLE);
        } else {
            this.mBtnScreen.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * True selects live_icon_full_screen and false selects live_icon_exit_full_screen; the
     * drawable is set as the background, and the activated flag is not touched.
     */
    public void setBtnScreen(boolean isFullScreen) {
        if (isFullScreen) {
            this.mBtnScreen.setBackground(ContextCompat.getDrawable(this.getContext(), com.android.uilib.R.drawable.live_icon_full_screen));
        } else {
            this.mBtnScreen.setBackground(ContextCompat.getDrawable(this.getContext(), com.android.uilib.R.drawable.live_icon_exit_full_screen));
        }

    }

    public void setOnControlClickListener(OnControlClickListener onControlClickListener) {
        this.onControlClickListener = onControlClickListener;
    }

    /**
     * onClick calls these on the UI thread: onScreen after the activated flag flips, and onPlay
     * before the pause button is hidden.
     */
    public interface OnControlClickListener {
        void onBack();

        void onScreen();

        void onPlay();

    }

}
