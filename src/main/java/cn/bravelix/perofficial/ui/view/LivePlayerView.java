/*
 * A FrameLayout that hosts an AliyunVodPlayerView and, when asked, a gesture layer and a
 * BigLiveControlView overlay. init must be called before any other method, because it creates the
 * player and the optional overlay views. A single tap on the gesture layer toggles the overlay,
 * and a main-looper Handler hides the overlay again 3 seconds later if playback is still running.
 * Full screen works by switching the Activity's requested orientation based on
 * getScreenOrientation and reporting the result to OnScaleChangeListener. In full screen, back
 * returns to portrait before any back listener is told.
 */
package cn.bravelix.perofficial.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sina.lcs.playerlibrary.AlivcLiveRoom.AliyunVodPlayerView;
import com.sina.lcs.playerlibrary.AlivcLiveRoom.GestureDialogManager;
import com.sina.lcs.playerlibrary.AlivcLiveRoom.GestureView;

public class LivePlayerView extends FrameLayout {

    private static final String TAG = "LivePlayerView";
    private AliyunVodPlayerView aliyunVodPlayerView;
    private GestureView mGestureView;
    private BigLiveControlView controlView;
    private GestureDialogManager mGestureDialogManager;

    /**
     * Callback for an attention click, registered through setOnAttentionListener.
     */
    public interface onAttentionListener {
        void onAttentionClick();
    }
    private OnBackClickListener onBackClickListener;
    private onAttentionListener onAttentionListener;

    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }

    private OnScaleChangeListener onScaleChangeListener;

    public void setOnScaleChangeListener(OnScaleChangeListener onScaleChangeListener) {
        this.onScaleChangeListener = onScaleChangeListener;
    }

    public void setOnAttentionListener(cn.bravelix.perofficial.ui.view.LivePlayerView.onAttentionListener onAttentionListener) {
        this.onAttentionListener = onAttentionListener;
    }

    /**
     * Hides the player when false. It also enables or disables the whole control overlay tree,
     * which is skipped when no overlay was created. init must be called first.
     */
    public void setPermission(boolean isPermission){
        aliyunVodPlayerView.setVisibility(isPermission ? View.VISIBLE : View.GONE);
        setDisableStatus(controlView,isPermission);

    }

    public interface OnScaleChangeListener {
        /**
         * @param isLandscape 是否横屏
         */
        void onScaleChange(boolean isLandscape);
    }

    public interface OnBackClickListener {
        void onBack();
    }

    /**
     * Set only by toggleFullScreen and read by the overlay's back handler.
     */
    private boolean isScreenFull = false;//是否是横屏

    private boolean isNeedControl = false;

    public LivePlayerView(Context context) {
        super(context);
    }

    public LivePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Context context;

    /**
     * Each call creates and adds a new player view. The overlay views are added after it, so they
     * draw above it.
     */
    public void init(Context context, boolean isNeedControl) {
        this.context = context;
        this.isNeedControl = isNeedControl;
        aliyunVodPlayerView = new AliyunVodPlayerView(context);
        aliyunVodPlayerView.initVideoView();
        addView(aliyunVodPlayerView);
        if (isNeedControl) {
            initGestureView();
            initControlView();
        }
    }

    /**
     * The flag is passed straight to setEnabled, so true enables v and every descendant, walked
     * depth first.
     */
    private  void setDisableStatus(View v,boolean isDisable){
        if(null==v){
            return;
        }
        v.setEnabled(isDisable);
        if(v instanceof ViewGroup){
            ViewGroup parent = (ViewGroup)v;
            int number = parent.getChildCount();
            for(int i=0;i<number;i++){
                View child = parent.getChildAt(i);
                if (child!=null){
                    setDisableStatus(child,isDisable);
                }
            }
        }

    }

    public GestureView getGestureView() {
        return mGestureView;
    }

    public BigLiveControlView getControlView(){
        return controlView;
    }

    /**
     * The gesture layer sits inside the player's own sub-views. Only a single tap has an effect,
     * and it toggles the overlay.
     */
    private void initGestureView(){
        mGestureView = new GestureView(getContext());
        aliyunVodPlayerView.addSubView(mGestureView);
        mGestureView.setOnGestureListener(new GestureView.GestureListener() {
            @Override
            public void onSingleTap() {
                if (isNeedControl) {
                    hideOrShow();
                }
            }

            @Override
            public void onDoubleTap() {

            }

            @Override
            public void onHorizontalDistance(float downX, float moveX) {

            }

            @Override
            public void onLeftVerticalDistance(float downY, float moveY) {

            }

            @Override
            public void onRightVerticalDistance(float downY, float moveY) {

            }

            @Override
            public void onGestureEnd() {

            }
        });
    }

    /**
     * Creates the dialog manager only when the view's context is an Activity. Otherwise the field
     * stays null.
     */
    private void initGestureDialogManager(){
        Context context = getContext();
        if (context instanceof Activity){
            mGestureDialogManager = new GestureDialogManager((Activity) context);
        }
    }

    int change;

    private final int MSG_CODE_DELAY_HIDDEN_CONTROLLER = 888;

    /**
     * Requires the overlay, so init must have been called with isNeedControl true. Showing the
     * overlay cancels any pending hide and schedules a new one 3000 ms later, so each tap restarts
     * the countdown. Hiding happens at once.
     */
    public void hideOrShow(){
        if (controlView.getVisibility() != View.VISIBLE) {
            controlView.setVisibility(View.VISIBLE);
            mHandler.removeMessages(MSG_CODE_DELAY_HIDDEN_CONTROLLER);
            mHandler.sendEmptyMessageDelayed(MSG_CODE_DELAY_HIDDEN_CONTROLLER, 3000);
        } else {
            controlView.setVisibility(View.INVISIBLE);
        }
    }

    public AliyunVodPlayerView getPlayerView() {
        return aliyunVodPlayerView;
    }

    /**
     * Adds v on top of the existing children, filling the whole frame.
     */
    public void addSubView(View v){
        this.addView(v,new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void initControlView() {
        controlView = new BigLiveControlView(getContext(), false);
        controlView.setOnControlClickListener(new BigLiveControlView.OnControlClickListener() {
            @Override
            public void onScreen() {
                Context context = getContext();
                // toggleFullScreen casts the context to Activity, so it runs only when that cast
                // will succeed.
                if (context instanceof Activity) toggleFullScreen(context);
            }

            @Override
            public void onBack() {
                if(isScreenFull){
                    // In full screen, back first restores portrait and the listener is not called.
                    toggleFullScreen(context);
                }else if (onBackClickListener != null) {
                    onBackClickListener.onBack();
                }
            }

            @Override
            public void onPlay() {
                if(aliyunVodPlayerView != null) aliyunVodPlayerView.start();
            }
        });
        controlView.setTag(true);
        addView(controlView);
    }

    public void setBackVisibility(boolean visibility) {
        controlView.setBackVisibility(visibility);

    }

    public void setPauseVisible(boolean visible){
        controlView.setPauseVisible(visible);
    }
    public void setFullscreenVisibility(boolean visibility){
        controlView.setFullscreenVisibility(visibility);
    }

    /**
     * Only a result of 0 (landscape) counts as full screen and switches to portrait. Any other
     * value switches to landscape. For example, reverse landscape returns 8, so that press
     * requests landscape rather than portrait. Only the portrait branch forces the overlay
     * visible, but both branches restart the 3-second hide.
     */
    public void toggleFullScreen(Context context) {
        if (getScreenOrientation(context) == 0) {//横屏
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isScreenFull = false;
            if(onScaleChangeListener != null) onScaleChangeListener.onScaleChange(isScreenFull);
            controlView.setBtnScreen(true);
            controlView.setVisibility(View.VISIBLE);
            mHandler.removeMessages(MSG_CODE_DELAY_HIDDEN_CONTROLLER);
            mHandler.sendEmptyMessageDelayed(MSG_CODE_DELAY_HIDDEN_CONTROLLER, 3000);
        } else {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isScreenFull = true;
            if(onScaleChangeListener != null) onScaleChangeListener.onScaleChange(isScreenFull);
            controlView.setBtnScreen(false);
            mHandler.removeMessages(MSG_CODE_DELAY_HIDDEN_CONTROLLER);
            mHandler.sendEmptyMessageDelayed(MSG_CODE_DELAY_HIDDEN_CONTROLLER, 3000);
        }
    }

    /**
     * The context must be an Activity. The results equal ActivityInfo's SCREEN_ORIENTATION values:
     * 0 landscape, 1 portrait, 8 reverse landscape, 9 reverse portrait. The device's natural
     * orientation is inferred by comparing rotation with the display size. A portrait-natural
     * phone at ROTATION_90 has width > height and returns 0. A landscape-natural tablet at
     * ROTATION_0 has width > height, fails the first test and also returns 0.
     */
    public int getScreenOrientation(Context context) {
        Activity activity = (Activity) context;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // if the device's natural orientation is portrait:
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        if ((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) && height > width
                || (rotation == Surface.ROTATION_90
                || rotation == Surface.ROTATION_270) && width > height) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    return 1;
                case Surface.ROTATION_90:
                    return 0;
                case Surface.ROTATION_180:
                    return 9;
                case Surface.ROTATION_270:
                    return 8;
                default:
                    return 1;
            }
        }
        // if the device's natural orientation is landscape or if the device
        // is square:
        else {
            switch (rotation) {
                case Surface.ROTATION_0:
                    return 0;
                case Surface.ROTATION_90:
                    return 1;
                case Surface.ROTATION_180:
                    return 8;
                case Surface.ROTATION_270:
                    return 9;
                default:
                    return 0;
            }
        }
    }

    /**
     * Bound to the main looper so the delayed hide runs on the UI thread. The overlay is hidden
     * only while the player is playing, so a paused video keeps its controls on screen.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CODE_DELAY_HIDDEN_CONTROLLER://延时隐藏控制栏
                    if (aliyunVodPlayerView != null && aliyunVodPlayerView.isPlaying()) {//播放中，则隐藏
                        if (controlView != null) {
                            controlView.setVisibility(INVISIBLE);
                        }
                    }
                    break;
            }
        }
    };
}
