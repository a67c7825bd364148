/*
 * Hosts a player view and, when asked, a gesture layer and a BigLiveControlView overlay, and
 * handles full-screen switching by changing the hosting activity's requested orientation. The
 * constructors create nothing, so init must run before the other methods. With needControl false,
 * controlView stays null, and the control delegates and toggleFullScreen need it. A single tap
 * toggles the overlay. Whenever the overlay is shown by a tap or a screen switch, a main-thread
 * message hides it 3 seconds later if the player is still playing.
 */
package com.sina.licaishi.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sina.lcs.playerlibrary.AlivcLiveRoom.AliyunVodPlayerView;
import com.sina.lcs.playerlibrary.AlivcLiveRoom.GestureDialogManager;
import com.sina.lcs.playerlibrary.AlivcLiveRoom.GestureView;

import java.lang.reflect.Method;

public class LivePlayerView extends FrameLayout {
    private static final String TAG = LivePlayerView.class.getSimpleName();
    private AliyunVodPlayerView aliyunVodPlayerView;
    private GestureView mGestureView;
    private GestureDialogManager mGestureDialogManager;
    private BigLiveControlView controlView;
    private Context context;
    /**
     * Set only by toggleFullScreen: true after landscape is requested. The back handler reads it
     * to decide between leaving full screen and notifying the host.
     */
    private boolean isScreenFull=false;
    private OnBackClickListener onBackClickListener;
    private OnScaleChangeListener onScaleChangeListener;
    private onAttentionListener onAttentionListener;
    int change;
    private boolean isNeedControl=false;
    public LivePlayerView(Context context) {
        super(context);

    }

    public LivePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public LivePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }





    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }

    public void setOnScaleChangeListener(OnScaleChangeListener onScaleChangeListener) {
        this.onScaleChangeListener = onScaleChangeListener;
    }

    public void setOnAttentionListener(onAttentionListener onAttentionListener) {
        this.onAttentionListener = onAttentionListener;
    }

    /**
     * 设置权限,当无权限时不显示
     * @param permision
     */
    public void setPermission(boolean permision){
        // Hides the player with GONE and enables or disables the overlay and every view inside it.
        // Needs init to have run, because aliyunVodPlayerView is dereferenced.
        aliyunVodPlayerView.setVisibility(permision?VISIBLE:GONE);
        setDisableStatus(controlView,permision);
    }

    public void init(Context context, boolean needControl) {
        this.context = context;
        this.isNeedControl=needControl;
        aliyunVodPlayerView = new AliyunVodPlayerView(context);
        aliyunVodPlayerView.initVideoView(true);
        addView(aliyunVodPlayerView);
        // The gesture layer is added inside the player, and the overlay is added to this frame
        // after the player, so both sit above the video.
        if (needControl) {
            initGestureView();
            initControlView();
        }


    }
    /**
     * Recurses through the whole subtree, so child buttons also ignore clicks when disabled. A
     * null view, as when no controls were created, is skipped.
     */
    private void setDisableStatus(View view, boolean canClick){
        if(view!=null){
            view.setEnabled(canClick);
            if(view instanceof ViewGroup){
                int childCount=((ViewGroup) view).getChildCount();
                for (int i = 0; i<childCount; i++) {
                    View childView=((ViewGroup) view).getChildAt(i);
                    if(childView!=null){
                        setDisableStatus(childView,canClick);
                    }
                }
            }
        }
    }

    public GestureView getGestureView() {
        return mGestureView;
    }
    public BigLiveControlView getControlView() {
        return controlView;
    }
    private void initGestureView() {
        mGestureView = new GestureView(getContext());
        // Added to the player view rather than to this frame, so taps on the video reach the
        // gesture layer.
        aliyunVodPlayerView.addSubView(mGestureView);
        mGestureView.setOnGestureListener(new GestureView.GestureListener() {
            @Override
            public void onSingleTap() {
                if(isNeedControl){
                    hideOrShow();
                }


            }

            @Override
            public void onLeftVerticalDistance(float distance, float allDistance) {
            }

            @Override
            public void onRightVerticalDistance(float distance, float allDistance) {
            }

            @Override
            public void onHorizontalDistance(float distance, float allDistance) {

            }

            @Override
            public void onGestureEnd() {
            }

            @Override
            public void onDoubleTap() {

            }
        });
    }

    private void initGestureDialogManager() {
        Context context = getContext();
        // The manager is created only when the view's context is an Activity; otherwise the field
        // stays null.
        if (context instanceof Activity) {
            mGestureDialogManager = new GestureDialogManager(((Activity) context));
        }

    }
    private final int MSG_CODE_DELAY_HIDDEN_CONTROLLER = 888;
    /**
     * Bound to the main looper, so the delayed hide runs on the UI thread whichever thread
     * scheduled it.
     */
    private Handler mHandler =new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CODE_DELAY_HIDDEN_CONTROLLER:
                    // The overlay is hidden only while playback is running; when paused, the
                    // controls stay on screen.
                    if(aliyunVodPlayerView!=null&&aliyunVodPlayerView.isPlaying()){
                        if(controlView!=null) {
                            controlView.setVisibility(INVISIBLE);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };
    public void hideOrShow() {
        if (controlView.getVisibility() != VISIBLE) {
           controlView.setVisibility(VISIBLE);
            // Clearing pending messages before posting restarts the 3-second countdown on each
            // show instead of stacking several hides.
            mHandler.removeMessages(MSG_CODE_DELAY_HIDDEN_CONTROLLER);
            mHandler.sendEmptyMessageDelayed(MSG_CODE_DELAY_HIDDEN_CONTROLLER, 3 * 1000);
        } else {
            controlView.setVisibility(INVISIBLE);
        }
    }

    public AliyunVodPlayerView getPlayerView(){
        return aliyunVodPlayerView;
    }
    public void addSubView(View view){
        // Added after the existing children and sized to fill the frame, so the view covers the
        // player and the overlay added earlier.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(view, params);
    }

    private void initControlView() {
        controlView = new BigLiveControlView(getContext(),false);
        controlView.setOnControlClickListener(new BigLiveControlView.OnControlClickListener() {
            @Override
            public void onScreen() {
                Context context = getContext();
                // toggleFullScreen casts its context to Activity, so it is called only when the
                // view's context is one.
                if (context instanceof Activity) {
                    toggleFullScreen(context);
                }
            }

            @Override
            public void onBack() {
                if(isScreenFull){
                    // In full screen, back returns to portrait instead of notifying the host. This
                    // branch uses the context saved in init, which must also be an Activity.
                    toggleFullScreen(context);
                }else if(onBackClickListener!=null){
                    onBackClickListener.onBack();
                }
            }

            @Override
            public void onPlay() {
                if(aliyunVodPlayerView!=null){
                    aliyunVodPlayerView.start();
                }
            }
        });
        controlView.setTag(true);
        addView(controlView);
    }
    public void setBackVisibility(boolean is){
        controlView.setBackVisibility(is);
    }

    public void setPauseVisible(boolean is) {
        controlView.setPauseVisible(is);
    }

    public void setFullscreenVisibility(boolean is){
        controlView.setFullscreenVisibility(is);
    }
    public void toggleFullScreen(Context context ){
        // Only SCREEN_ORIENTATION_LANDSCAPE equals 0. Any other result, including reverse
        // landscape (8), takes the else branch and requests landscape again.
        if(getScreenOrientation(context)==0){
            ((Activity) context).setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
           isScreenFull=false;
            if(onScaleChangeListener!=null){
                onScaleChangeListener.onScaleChange(isScreenFull);
            }
            // After returning to portrait, the button shows the enter-full-screen icon and the
            // overlay is shown. The landscape branch below does not change visibility and only
            // restarts the hide timer.
            controlView.setBtnScreen(true);
            controlView.setVisibility(VISIBLE);

                mHandler.removeMessages(MSG_CODE_DELAY_HIDDEN_CONTROLLER);
                mHandler.sendEmptyMessageDelayed(MSG_CODE_DELAY_HIDDEN_CONTROLLER, 3 * 1000);

        }else{
            ((Activity) context).setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
           isScreenFull=true;
            if(onScaleChangeListener!=null){
                onScaleChangeListener.onScaleChange(true);
            }

            controlView.setBtnScreen(false);
                mHandler.removeMessages(MSG_CODE_DELAY_HIDDEN_CONTROLLER);
                mHandler.sendEmptyMessageDelayed(MSG_CODE_DELAY_HIDDEN_CONTROLLER, 3 * 1000);

        }
    }

    /**
     * Loads a vendor utility class by name and calls its static no-argument method through
     * reflection. If the class or method is missing, or the call fails, the error is logged and
     * false is returned. Because the return sits in finally, the method returns ret even when a
     * throwable not caught above occurs.
     */
    public boolean hasNotchInScreen(Context context) {
        boolean ret = false;

        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } finally {
            return ret;
        }
    }
    /**
     * The context must be an Activity. The result depends on whether the device's natural
     * orientation is portrait, which is judged from the rotation together with the current width
     * and height. Example: a phone at rotation 90 showing 1920x1080 takes the first branch and
     * gets LANDSCAPE (0). A tablet at rotation 90 showing 1200x1920 takes the second branch and
     * gets PORTRAIT.
     */
    public int getScreenOrientation(Context context) {
        int rotation = ((Activity)context).getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation = 0;
        // if the device's natural orientation is portrait:
        if ((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) && height > width ||
                (rotation == Surface.ROTATION_90
                        || rotation == Surface.ROTATION_270) && width > height) {
            switch(rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        }
        // if the device's natural orientation is landscape or if the device
        // is square:
        else {
            switch(rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }

        return  orientation;
    }

    /**
     * isLand is true when landscape has just been requested and false when portrait has.
     */
    public interface OnScaleChangeListener{
        void onScaleChange(boolean isLand);
    }

    public interface OnBackClickListener{
        void onBack();
    }
    public interface onAttentionListener{
        void onAttentionClick();
    }

}
