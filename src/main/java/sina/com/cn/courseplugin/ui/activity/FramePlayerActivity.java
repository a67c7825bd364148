/*
 * Plays one course video in a full-screen activity, resuming from a playback position saved per
 * video id. `onCreate` reads the title, id and URL from the intent. If the URL is empty it first
 * fetches it through `CourseRepository`; either way `startPlayback` then reads any saved position,
 * builds a receiver group and starts the view. The saved position is rewritten or deleted on a
 * player event and again in `onDestroy`. Orientation requests come from the view's event handler
 * or the back key, and `onConfigurationChanged` resizes the view and publishes `isLandscape` to
 * the receiver group. The nested `ControllerCover` listens for that value and draws the seek bar,
 * time labels, play button and auto-hiding bars.
 */
package sina.com.cn.courseplugin.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelStoreOwner;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.playerlibrary.AlivcLiveRoom.ScreenUtils;
import com.sina.lcs.playerlibrary.assist.OnVideoViewEventHandler;
import com.sina.lcs.playerlibrary.assist.ReceiverGroupManager;
import com.sina.lcs.playerlibrary.entity.DataSource;
import com.sina.lcs.playerlibrary.event.BundlePool;
import com.sina.lcs.playerlibrary.event.OnPlayerEventListener;
import com.sina.lcs.playerlibrary.log.PLog;
import com.sina.lcs.playerlibrary.player.OnTimerUpdateListener;
import com.sina.lcs.playerlibrary.receiver.BaseCover;
import com.sina.lcs.playerlibrary.receiver.GroupValue;
import com.sina.lcs.playerlibrary.receiver.IReceiverGroup;
import com.sina.lcs.playerlibrary.receiver.OnReceiverEventListener;
import com.sina.lcs.playerlibrary.receiver.PlayerStateGetter;
import com.sina.lcs.playerlibrary.receiver.ReceiverGroup;
import com.sina.lcs.playerlibrary.render.AspectRatio;
import com.sina.lcs.playerlibrary.touch.OnTouchGestureListener;
import com.sina.lcs.playerlibrary.utils.TimeUtil;
import com.sina.lcs.playerlibrary.widget.BaseVideoView;
import com.pelrezo.framework.network.volley.HttpCallback;

import sina.com.cn.courseplugin.CoursePlugin;
import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.api.CourseRepository;
import sina.com.cn.courseplugin.model.VideoModel;
import sina.com.cn.courseplugin.tools.AppHelper;
import sina.com.cn.courseplugin.tools.LocalFileUtils;

@NBSInstrumented
public class FramePlayerActivity extends AppCompatActivity implements OnPlayerEventListener {

    /**
     * Resolved in onCreate, before any lifecycle callback that uses it, so onResume, onPause and
     * onDestroy dereference it without null checks.
     */
    private BaseVideoView videoView;
    /**
     * Key for the locally saved playback position; when empty, no position is read, written or
     * deleted anywhere in this class.
     */
    private String videoId;
    /**
     * Taken from the intent, or overwritten by the fetch callback in onCreate before startPlayback
     * reads it.
     */
    private String videoUrl;
    private String videoTitle;
    /**
     * Mirrors the orientation of the last configuration change; it decides whether back and the
     * close event rotate to portrait or leave the page.
     */
    private boolean landscape;
    /**
     * Replaced by startPlayback, by onResume and by the replay event, so whichever assignment ran
     * last is the group that onConfigurationChanged writes into.
     */
    private ReceiverGroup receiverGroup;
    /**
     * Set true by handler event -66001 and cleared by player event -99006; onResume reads it so a
     * video the user paused is not resumed on return.
     */
    private boolean playbackPaused;

    /**
     * Milliseconds, captured only on player event -99015; until then it is 0, and the save logic
     * compares against it in whole seconds.
     */
    private int duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this precedes
        // layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_frame_player);

        TextView tvTitle = findViewById(R.id.tv_title);
        videoView = findViewById(R.id.vv_video);
        videoView.setAspectRatio(AspectRatio.AspectRatio_FILL_PARENT);
        videoView.setOnReceiverEventListener(new OnReceiverEventListener() {
            @Override
            public void onReceiverEvent(int eventCode, Bundle bundle) {
            }
        });

        videoTitle = getIntent().getStringExtra("videoTitle");
        tvTitle.setText(videoTitle);
        videoId = getIntent().getStringExtra("videoId");
        videoUrl = getIntent().getStringExtra("videoUrl");
        // With no URL in the intent, the URL is fetched by id and playback starts from the
        // callback, so onCreate returns before playback begins.
        if (TextUtils.isEmpty(videoUrl)) {
            CourseRepository.loadVideoUrl((ViewModelStoreOwner) this, videoId, getClass().getSimpleName(), new HttpCallback<VideoModel>() {
                @Override
                public void onSuccess(VideoModel videoModel) {
                    videoUrl = videoModel.getUrl();
                    startPlayback();
                }

                @Override
                public void onFailure(int code, String message) {
                    // On failure playback is still started, using whatever videoUrl holds at that
                    // moment.
                    startPlayback();
                }
            });
        } else {
            startPlayback();
        }

        // The page-level close button finishes immediately in either orientation, unlike back,
        // which rotates first in landscape.
        findViewById(R.id.img_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The enter/exit calls bracket the click for tracing and do not change behaviour.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = true;
            updateLayout(true);
        } else {
            landscape = false;
            updateLayout(false);
        }
        // Writing isLandscape notifies ControllerCover's group-value listener, which swaps the
        // fullscreen icon to match.
        if (receiverGroup != null && receiverGroup.getGroupValue() != null) {
            receiverGroup.getGroupValue().putBoolean("isLandscape", landscape);
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // When the view reports state 6 nothing is rebuilt. Otherwise a fresh small receiver group
        // with a new ControllerCover replaces the group that startPlayback attached.
        if (videoView.getState() != 6) {
            GroupValue groupValue = new GroupValue();
            groupValue.putBoolean("complete_show", false);
            groupValue.putBoolean("show_top_back", false);
            groupValue.putBoolean("complete_show", false);
            receiverGroup = ReceiverGroupManager.get().getLittleReceiverGroup(this, groupValue);
            receiverGroup.addReceiver("controller_cover", new ControllerCover(this, videoTitle));
            videoView.setReceiverGroup(receiverGroup);
            // A view still in playback state is resumed only if the user had not paused it. Any
            // other state restarts from position 0 rather than from the saved position.
            if (videoView.isInPlaybackState()) {
                if (!playbackPaused) {
                    videoView.resume();
                }
            } else {
                videoView.rePlay(0);
            }
        }
        // After every resume, the course service is asked to close its window, whether or not the
        // player was rebuilt.
        CoursePlugin.getInstance().getCourseService().closeWindow();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Landscape fills the parent with no margins. Portrait uses the screen width, 211dp height and
     * a 106dp top margin; on a density-3.0 screen that is 633px high with a 318px margin.
     */
    private void updateLayout(boolean full) {
        // 重写尺寸
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        if (full) {
            videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            layoutParams.width = ScreenUtils.getWidth(this);
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 211, getResources().getDisplayMetrics());
            layoutParams.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 106, getResources().getDisplayMetrics()), 0, 0);
        }
        videoView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing keeps the position so onResume can resume. A view not in playback state is
        // stopped instead.
        if (videoView.isInPlaybackState()) {
            videoView.pause();
        } else {
            videoView.stop();
        }
    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        // Positions are compared in whole seconds. With duration 125400 and position 125000, both
        // give 125, so the saved file is deleted. A position of 8000 is under the 10-second floor,
        // so nothing is written and any earlier saved value stays.
        if (!TextUtils.isEmpty(videoId)) {
            if (videoView.getCurrentPosition() / 1000 == duration / 1000) {
                LocalFileUtils.deleteFile(this, videoId);
            } else {
                if (videoView.getCurrentPosition() > 10 * 1000) {
                    LocalFileUtils.writeIntToFile(this, videoId, videoView.getCurrentPosition());
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only requests portrait; the next press, made in portrait, leaves the
        // activity.
        if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // Event codes come from the player library and are handled by value only; unlisted codes
        // are ignored.
        switch (eventCode) {
            case -99006:
                playbackPaused = false;
                break;
            case -99005:
                // 保存播放进度，已播完则清除
                if (!TextUtils.isEmpty(videoId)) {
                    // Same save-or-delete rule as onDestroy: a matching whole-second position
                    // clears the entry, and only positions past 10000 ms are written.
                    if (videoView.getCurrentPosition() / 1000 == duration / 1000) {
                        LocalFileUtils.deleteFile(this, videoId);
                    } else {
                        if (videoView.getCurrentPosition() > 10 * 1000) {
                            LocalFileUtils.writeIntToFile(this, videoId, videoView.getCurrentPosition());
                        }
                    }
                }
                break;
            case -99016:
                // Removes any saved position for this id, so the next startPlayback finds none.
                if (!TextUtils.isEmpty(videoId)) {
                    LocalFileUtils.deleteFile(this, videoId);
                }
                break;
            case -99015:
                // This is the only place duration is set; the save rule relies on it having fired.
                duration = videoView.getDuration();
                break;
            default:
                break;
        }
    }

    /**
     * Wraps the URL unchanged; a null or empty URL is passed through as-is.
     */
    private DataSource createDataSource(String videoUrl) {
        DataSource dataSource = new DataSource();
        dataSource.setData(videoUrl);
        return dataSource;
    }

    private void startPlayback() {
        String filePath;
        if (!TextUtils.isEmpty(videoId)) {
            // The saved value comes back as a string and is later parsed with Integer.parseInt, so
            // non-numeric content would throw NumberFormatException in startPlayback.
            filePath = LocalFileUtils.readFile(this, videoId);
        } else {
            filePath = null;
        }

        // Set true on every playback start; handler event -66013 turns it off again.
        AppHelper.loginEnabled = true;
        // Playback always starts in the portrait layout, whatever the current orientation.
        updateLayout(false);
        if (videoView != null) {
            videoView.setOnPlayerEventListener(this);
            videoView.setEventHandler(eventHandler);
            // The second argument is true only when a saved position exists for this video.
            receiverGroup = ReceiverGroupManager.get().getReceiverGroup(this, !TextUtils.isEmpty(filePath));
            receiverGroup.getGroupValue().putBoolean("network_resource", true);
            receiverGroup.getGroupValue().putBoolean("controller_top_enable", true);
            receiverGroup.getGroupValue().putBoolean("is_has_next", true);
            videoView.setReceiverGroup(receiverGroup);
            // videoUrl may still be null or empty here if loadVideoUrl failed.
            videoView.setDataSource(createDataSource(videoUrl));
            // A saved value starts playback at that millisecond offset; otherwise the view starts
            // from its default position.
            if(!TextUtils.isEmpty(filePath)) {
                videoView.start(Integer.parseInt(filePath));
            } else {
                videoView.start();
            }
        }
    }

    // 播放组件回调
    private OnVideoViewEventHandler eventHandler = new OnVideoViewEventHandler() {
        @Override
        public void onAssistHandle(BaseVideoView baseVideoView, int eventCode, Bundle bundle) {
            // The base handler runs first, then the activity-specific cases below.
            super.onAssistHandle(baseVideoView, eventCode, bundle);
            switch (eventCode) {
                case -66001:
                    // Recorded so onResume leaves a user-paused video paused.
                    playbackPaused = true;
                    break;
                case -100:
                    // 横屏时先切回竖屏，否则关闭页面
                    if (landscape) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        finish();
                    }
                    break;
                case -104:
                    // 切换横竖屏
                    setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case -111:
                    videoView.stop();
                    break;
                case -113:
                    // 重新播放
                    receiverGroup = ReceiverGroupManager.get().getReceiverGroup(FramePlayerActivity.this, false);
                    receiverGroup.getGroupValue().putBoolean("network_resource", true);
                    receiverGroup.getGroupValue().putBoolean("controller_top_enable", true);
                    receiverGroup.getGroupValue().putBoolean("is_has_next", true);
                    videoView.setReceiverGroup(receiverGroup);
                    // The group is rebuilt with no saved position and the same three values as
                    // startPlayback, then playback restarts at 0.
                    videoView.rePlay(0);
                    break;
                case -66013:
                    // Cleared here; only startPlayback sets it back to true.
                    AppHelper.loginEnabled = false;
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are only reported for tracing before default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        // Start and stop are reported to the app-state monitor around the normal lifecycle calls.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * Player cover that inflates the controller layout, keeps the seek bar and time labels in step
     * with timer updates, and toggles its bars on single taps with a 3-second auto-hide. Seek
     * drags are sent to the player after a 300 ms debounce. Its state is driven partly by player
     * events and partly by group-value updates from the activity.
     */
    public static class ControllerCover extends BaseCover implements OnTimerUpdateListener, OnTouchGestureListener {

        /**
         * Shown in the top bar once the cover is bound.
         */
        private String title;

        public ControllerCover(Activity activity, String title) {
            super(activity);
            // Kept for orientation queries and requests; the field is declared at the end of the
            // class.
            this.activity = activity;
            this.title = title;
        }

        private ImageView img_cancel;
        private ImageView img_fullscreen;
        private ImageView img_state;
        private LinearLayout ll_bottom;
        private SeekBar seek_bar;
        private TextView tv_played_time;
        private TextView tv_total_time;
        private RelativeLayout rl_top;

        private ObjectAnimator mTopAnimator;
        private ObjectAnimator mBottomAnimator;

        /**
         * Percentage from the latest timer update; scaled against the duration to set the seek
         * bar's secondary progress.
         */
        private int mBufferPercentage;
        /**
         * Starts as "mm:ss". Event -99001 nulls it, so the next timer update derives a format from
         * the duration through TimeUtil.getFormat.
         */
        private String mTimeFormat = "mm:ss";
        /**
         * Pending seek target in milliseconds; the seek runnable ignores negative values.
         */
        private int mSeekProgress = -1;
        /**
         * While false, timer updates no longer move the seek bar or labels. A seek turns it off,
         * and events -99015 and -99014 or the timer_update_enable group value turn it back on.
         */
        private boolean mTimerUpdateProgressEnable = true;

        private final int MSG_CODE_DELAY_HIDDEN_CONTROLLER = 101;
        /**
         * Bound to the main looper so the delayed hide touches views on the UI thread.
         */
        private Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_CODE_DELAY_HIDDEN_CONTROLLER) {
                    setControllerState(false);
                }
            }
        };
        /**
         * When false, single taps no longer toggle the controller; it is set from the
         * complete_show group value.
         */
        private boolean mGestureEnable = true;

        @Override
        public void onReceiverBind() {
            super.onReceiverBind();
            img_state = findViewById(R.id.img_state);
            tv_played_time = findViewById(R.id.tv_played_time);
            tv_total_time = findViewById(R.id.tv_total_time);
            img_fullscreen = findViewById(R.id.img_fullscreen);
            ll_bottom = findViewById(R.id.ll_bottom);
            seek_bar = findViewById(R.id.seek_bar);
            rl_top = findViewById(R.id.rl_top);
            img_cancel = findViewById(R.id.img_cancel);
            // The title view is looked up inside the top bar, not the whole cover layout.
            TextView tv_title = rl_top.findViewById(R.id.tv_title);
            tv_title.setText(title);

            img_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Delegates to the fullscreen button, so both buttons run exactly the same
                    // orientation logic.
                    img_fullscreen.performClick();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // The icon is initialised from the requested orientation before clicks are wired;
            // later changes arrive through the isLandscape group value.
            initScreen();
            img_fullscreen.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Uses the current configuration, not the activity's landscape flag.
                    int orientation = activity.getResources().getConfiguration().orientation;
                    // 竖屏
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        // In portrait the cover raises event -104, which the activity's handler
                        // turns into a landscape request. In landscape it requests portrait itself
                        // and hides the top bar at once.
                        notifyReceiverEvent(-104, null);
                    } else {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        rl_top.setVisibility(View.GONE);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            img_state.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    PlayerStateGetter playerStateGetter = getPlayerStateGetter();
                    // Toggles only when there is no state getter or its state is not 1. A selected
                    // button is treated as paused, so it requests resume, and vice versa.
                    if (playerStateGetter == null || playerStateGetter.getState() != 1) {
                        boolean isSelected = img_state.isSelected();
                        if (isSelected) {
                            requestResume(null);
                        } else {
                            requestPause(null);
                        }
                        img_state.setSelected(!isSelected);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            seek_bar.setOnSeekBarChangeListener(onSeekBarChangeListener);
            // Registered here and unregistered in onReceiverUnBind, keeping the listener's
            // lifetime equal to the binding.
            getGroupValue().registerOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
        }

        private void initScreen() {
            // Assumes the cover's context is an Activity; the cast fails otherwise.
            if (((Activity) getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setSwitchScreenIcon(true);
            } else {
                setSwitchScreenIcon(false);
            }
        }

        @Override
        protected void onCoverAttachedToWindow() {
            super.onCoverAttachedToWindow();
            // The fullscreen button stays visible unless the group value explicitly sets
            // screen_switch_enable to false.
            setScreenSwitchEnable(getGroupValue().getBoolean("screen_switch_enable", true));
        }

        @Override
        protected void onCoverDetachedToWindow() {
            super.onCoverDetachedToWindow();
            // On detach, all bars are hidden and any pending auto-hide is dropped, then the final
            // visibility is announced with event -114.
            ll_bottom.setVisibility(View.GONE);
            img_state.setVisibility(View.GONE);
            rl_top.setVisibility(View.GONE);
            removeDelayHiddenMessage();
            Bundle bundle = new Bundle();
            bundle.putBoolean("show_hide", isControllerShow());
            notifyReceiverEvent(-114, bundle);
        }

        @Override
        public void onReceiverUnBind() {
            super.onReceiverUnBind();
            // Cancels animators, the group listener, the delayed hide and the pending seek, so no
            // callback touches views after unbinding.
            cancelBottomAnimation();
            cancelTopAnimation();
            getGroupValue().unregisterOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
            removeDelayHiddenMessage();
            mHandler.removeCallbacks(mSeekEventRunnable);
        }

        private IReceiverGroup.OnGroupValueUpdateListener mOnGroupValueUpdateListener = new IReceiverGroup.OnGroupValueUpdateListener() {
            @Override
            public String[] filterKeys() {
                // Only updates for these keys reach onValueUpdate.
                return new String[]{
                        "complete_show",
                        "timer_update_enable",
                        "data_source",
                        "isLandscape",
                        "controller_top_enable"
                };
            }

            @Override
            public void onValueUpdate(String key, Object value) {
                if (key.equals("complete_show")) {
                    // 显示完成页时隐藏控制栏，并禁用手势。
                    boolean show = (boolean) value;
                    // Showing the completion state hides the controller and disables taps; hiding
                    // it only re-enables taps.
                    if (show) {
                        setControllerState(false);
                    }
                    setGestureEnable(!show);
                } else if (key.equals("isLandscape")) {
                    setSwitchScreenIcon((boolean) value);
                } else if (key.equals("timer_update_enable")) {
                    // Lets the receiver group pause or restore timer-driven progress from outside
                    // the cover.
                    mTimerUpdateProgressEnable = (boolean) value;
                } else if (key.equals("data_source")) {
                    DataSource dataSource = (DataSource) value;
                }
            }
        };

        private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags refresh the labels live; the actual seek waits for the touch to
                // be released.
                if (fromUser) {
                    updateUI(progress, seekBar.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                sendSeekEvent(seekBar.getProgress());
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        };

        private void sendSeekEvent(int position) {
            // Timer updates are suspended so the bar does not jump back to the old position before
            // the seek lands.
            mTimerUpdateProgressEnable = false;
            mSeekProgress = position;
            mHandler.removeCallbacks(mSeekEventRunnable);
            // Removing before posting debounces the seek: several releases within 300 ms send only
            // the last position.
            mHandler.postDelayed(mSeekEventRunnable, 300);
        }

        private Runnable mSeekEventRunnable = new Runnable() {
            @Override
            public void run() {
                if (mSeekProgress >= 0) {
                    // The bundle comes from the library's pool and is handed to requestSeek with
                    // the target position.
                    Bundle bundle = BundlePool.obtain();
                    bundle.putInt("int_data", mSeekProgress);
                    requestSeek(bundle);
                }
            }
        };

        private void setSwitchScreenIcon(boolean land) {
            img_fullscreen.setImageResource(land ? R.drawable.live_icon_exit_full_screen : R.drawable.live_icon_full_screen);
        }

        private boolean showScreen = true;

        private void setScreenSwitchEnable(boolean enable) {
            // Visibility only changes while showScreen is true.
            if (showScreen != false) {
                img_fullscreen.setVisibility(enable ? View.VISIBLE : View.GONE);
            }
        }

        private void setGestureEnable(boolean enable) {
            mGestureEnable = enable;
        }

        private void cancelBottomAnimation() {
            if (mBottomAnimator != null) {
                mBottomAnimator.cancel();
                mBottomAnimator.removeAllListeners();
                mBottomAnimator.removeAllUpdateListeners();
            }
        }

        private void cancelTopAnimation() {
            if (mTopAnimator != null) {
                mTopAnimator.cancel();
                mTopAnimator.removeAllListeners();
                mTopAnimator.removeAllUpdateListeners();
            }
        }

        private void setTopContainerState(final boolean show) {
            // The top bar is only animated in landscape; in portrait this returns and leaves
            // rl_top unchanged.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                return;
            }
            // Any running fade is cancelled before a new one is built, so rapid toggles never run
            // two animators on the same view.
            rl_top.clearAnimation();
            cancelTopAnimation();
            // Fades alpha 0→1 when showing or 1→0 when hiding, over 300 ms.
            mTopAnimator = ObjectAnimator.ofFloat(rl_top, "alpha", show ? 0f : 1f, show ? 1f : 0f).setDuration(300);
            mTopAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // When showing, the view is made visible at the start so the fade can be seen;
                    // when hiding, it becomes GONE only at the end.
                    if (show) {
                        if (showScreen != false) {
                            rl_top.setVisibility(View.VISIBLE);
                        }
                        // 发送控制栏状态变化事件。
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("show_hide", rl_top.getVisibility() == View.VISIBLE);
                        notifyReceiverEvent(-114, bundle);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!show) {
                        rl_top.setVisibility(View.GONE);
                        // 发送控制栏状态变化事件。
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("show_hide", rl_top.getVisibility() == View.VISIBLE);
                        notifyReceiverEvent(-114, bundle);
                    }
                }
            });
            mTopAnimator.start();
        }

        private void setBottomContainerState(final boolean show) {
            ll_bottom.clearAnimation();
            cancelBottomAnimation();
            // Same fade pattern as the top bar, but it runs in both orientations and also drives
            // the play button.
            mBottomAnimator = ObjectAnimator.ofFloat(ll_bottom, "alpha", show ? 0f : 1f, show ? 1f : 0f).setDuration(300);
            mBottomAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (show) {
                        ll_bottom.setVisibility(View.VISIBLE);
                        img_state.setVisibility(View.VISIBLE);
                        // 发送控制栏状态变化事件。
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("show_hide", isControllerShow());
                        notifyReceiverEvent(-114, bundle);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!show) {
                        ll_bottom.setVisibility(View.GONE);
                        img_state.setVisibility(View.GONE);
                        // 发送控制栏状态变化事件。
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("show_hide", isControllerShow());
                        notifyReceiverEvent(-114, bundle);
                    }
                }
            });
            mBottomAnimator.start();
            // Showing starts the progress timer and hiding stops it, so labels only update while
            // they are visible.
            if (show) {
                PLog.e("Player", "---requestNotifyTimer...");
                requestNotifyTimer();
            } else {
                PLog.e("Player", "---requestStopTimer...");
                requestStopTimer();
            }
        }

        /**
         * 控制容器是否显示隐藏
         *
         * @param show true为显示，false为隐藏。
         */
        private void setControllerState(boolean show) {
            // Showing schedules the 3-second auto-hide; hiding cancels any pending one before the
            // bars fade.
            if (show) {
                sendDelayHiddenMessage();
            } else {
                removeDelayHiddenMessage();
            }
            setBottomContainerState(show);
            setTopContainerState(show);
        }

        /**
         * 控制容器是否显示中
         *
         * @return true为显示中，false为隐藏中。
         */
        private boolean isControllerShow() {
            // Only the bottom bar's visibility counts; the top bar can differ in portrait, where
            // it is never animated.
            return ll_bottom.getVisibility() == View.VISIBLE;
        }

        /**
         * 设置显示或者隐藏控制容器的状态
         */
        private void toggleController() {
            if (isControllerShow()) {
                setControllerState(false);
            } else {
                setControllerState(true);
            }
        }

        private void sendDelayHiddenMessage() {
            // Removing first keeps at most one pending hide, so each show restarts the full 3
            // seconds.
            removeDelayHiddenMessage();
            mHandler.sendEmptyMessageDelayed(MSG_CODE_DELAY_HIDDEN_CONTROLLER, 3000);
        }

        private void removeDelayHiddenMessage() {
            mHandler.removeMessages(MSG_CODE_DELAY_HIDDEN_CONTROLLER);
        }

        private void setCurrTime(int curr) {
            tv_played_time.setText(TimeUtil.getTime(mTimeFormat, curr));
        }

        private void setTotalTime(int end) {
            tv_total_time.setText(TimeUtil.getTime(mTimeFormat, end));
        }

        private void setSeekProgress(int curr, int end) {
            seek_bar.setMax(end);
            seek_bar.setProgress(curr);
            // Buffered share scaled to the bar's range: 40% of an end of 200000 gives secondary
            // progress 80000.
            setSecondProgress((int) (mBufferPercentage * 1.0f / 100 * end));
        }

        private void setSecondProgress(int second) {
            seek_bar.setSecondaryProgress(second);
        }

        @Override
        public void onTimerUpdate(int curr, int end, int bufferPercentage) {
            if (mTimerUpdateProgressEnable) {
                // Null only after a data-source change, so the format is recomputed once per
                // source from its duration.
                if (mTimeFormat == null) {
                    mTimeFormat = TimeUtil.getFormat(end);
                }
                // The buffer percentage is stored only while updates are enabled, so it can be
                // stale during a pending seek.
                mBufferPercentage = bufferPercentage;
                updateUI(curr, end);
            }
        }

        private void updateUI(int curr, int end) {
            setSeekProgress(curr, end);
            setCurrTime(curr);
            setTotalTime(end);
        }

        @Override
        public void onPlayerEvent(int eventCode, Bundle bundle) {
            switch (eventCode) {
                case -99015:
                    // Both events restore timer-driven progress that sendSeekEvent switched off.
                    mTimerUpdateProgressEnable = true;
                    break;
                case -99014:
                    mTimerUpdateProgressEnable = true;
                    break;
                case -99001:
                    // 数据源变化时重置进度
                    mBufferPercentage = 0;
                    // Nulling the format makes the next timer update choose one from the new
                    // duration.
                    mTimeFormat = null;
                    updateUI(0, 0);
                    // Expects the event bundle to carry the new DataSource, which is then
                    // republished under data_source.
                    DataSource dataSource = (DataSource) bundle.getSerializable("serializable_data");
                    getGroupValue().putObject("data_source", dataSource);
                    break;
                case -99031:
                    // 播放状态变化时更新播放按钮
                    int status = bundle.getInt("int_data");
                    // Status 4 selects the button and status 3 clears it; any other status leaves
                    // it as it is.
                    if (status == 4) {
                        img_state.setSelected(true);
                    } else if (status == 3) {
                        img_state.setSelected(false);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onErrorEvent(int eventCode, Bundle bundle) {

        }

        @Override
        public void onReceiverEvent(int eventCode, Bundle bundle) {

        }

        @Override
        public Bundle onPrivateEvent(int eventCode, Bundle bundle) {
            // Private event -201 carries a current and end position pair that redraws the bar and
            // labels even while timer updates are off.
            if (eventCode == -201) {
                if (bundle != null) {
                    int arg1 = bundle.getInt("int_arg1");
                    int arg2 = bundle.getInt("int_arg2");
                    updateUI(arg1, arg2);
                }
            }
            return null;
        }

        @Override
        public View onCreateCoverView(Context context) {
            return View.inflate(context, R.layout.lcs_course_frame_player_controller, null);
        }

        @Override
        public int getCoverLevel() {
            // Places this cover on the low level at priority 1 of the library's cover stack.
            return levelLow(1);
        }

        @Override
        public void onDown(MotionEvent event) {

        }

        @Override
        public void onSingleTapUp(MotionEvent event) {
            // Taps toggle the bars and raise -115 only while gestures are enabled.
            if (mGestureEnable) {
                toggleController();
                notifyReceiverEvent(-115, null);
            }
        }

        @Override
        public void onDoubleTap(MotionEvent event) {
        }

        @Override
        public void onScroll(MotionEvent firstEvent, MotionEvent lastEvent, float distanceX, float distanceY) {
        }

        @Override
        public void onEndGesture() {
        }

        /**
         * Set from the constructor; used for configuration queries and orientation requests.
         */
        private Activity activity;
    }
}
