/*
 * Plays, full screen, the video whose URL and title arrive as the "video_url" and "video_title"
 * extras, as sent by H5ControllerActivity's tab 18 route. onCreate builds a BaseVideoView, and
 * initVideo wires this activity as its player-event listener, attaches an assist event handler and
 * a receiver group with a gesture cover, sets the data source and starts playback before the view
 * is added to the layout. The flags isLandscape and userPause are shared by the assist handler,
 * onConfigurationChanged, onBackPressed and onPlayerEvent, and onResume reads them. In landscape,
 * back rotates to portrait instead of leaving, and onResume resumes only playback the user did not
 * pause.
 */
package cn.bravelix.perofficial.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;

import com.android.uilib.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.lcs.playerlibrary.assist.OnVideoViewEventHandler;
import com.sina.lcs.playerlibrary.assist.ReceiverGroupManager;
import com.sina.lcs.playerlibrary.cover.GestureCover;
import com.sina.lcs.playerlibrary.entity.DataSource;
import com.sina.lcs.playerlibrary.event.OnPlayerEventListener;
import com.sina.lcs.playerlibrary.receiver.ReceiverGroup;
import com.sina.lcs.playerlibrary.widget.BaseVideoView;

/**
 * H5跳转的视频播放页
 */

@NBSInstrumented
public class H5PlayerActivityV2 extends AppCompatActivity implements OnPlayerEventListener {
    public NBSTraceUnit _nbs_trace;

    private BaseVideoView videoView;
    private FrameLayout player_root;
    /**
     * Tracks the current orientation. It is set in onCreate and updated in onConfigurationChanged.
     */
    private boolean isLandscape;
    /**
     * Set by assist event -66001 and cleared by player event -99006. While true, onResume does not
     * resume playback.
     */
    private boolean userPause;

    private ReceiverGroup mReceiverGroup;
    private String test_url = "https://mov.bn.netease.com/open-movie/nos/mp4/2016/06/22/SBP8G92E3_hd.mp4";
    private String test_title = "他们都达不到我们的高度，妄想能copy到我们的招数";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Called before setContentView, since window features must be requested before content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.alivc_layout_webview);
        player_root = findViewById(R.id.video_view);
        player_root.setKeepScreenOn(true);

        // The view is built and started in initVideo before it is attached to player_root below.
        videoView = new BaseVideoView(getContext());
        initVideo();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;

        player_root.addView(videoView, params);
        // Seeds the flag from the current configuration, because onConfigurationChanged only
        // reports later changes.
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private OnVideoViewEventHandler mOnEventAssistHandler = new OnVideoViewEventHandler() {
        @Override
        public void onAssistHandle(BaseVideoView assist, int eventCode, Bundle bundle) {
            super.onAssistHandle(assist, eventCode, bundle);
            switch (eventCode) {
                case -104://切换横竖屏
                    // Requests the opposite of the current orientation. isLandscape itself is
                    // updated only when onConfigurationChanged reports the change.
                    setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case -100://返回
                    // In landscape the back event rotates to portrait; in portrait it closes the
                    // player.
                    if (isLandscape) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        finish();
                    }
                    break;
                case -66001://用户暂停
                    userPause = true;
                    break;
                case -106://重播
                    videoView.rePlay(0);
                    break;
                case -111://停止
                    videoView.stop();
                    break;
            }
        }
    };

    private void initVideo() {
        videoView.setOnPlayerEventListener(this);
        videoView.setEventHandler(mOnEventAssistHandler);

        // The receiver group comes from the library's manager, and the gesture cover is added to
        // it. The boolean flags are placed in its group value store, where onConfigurationChanged
        // also writes "isLandscape".
        mReceiverGroup = ReceiverGroupManager.get().getLiteReceiverGroup(H5PlayerActivityV2.this);
        mReceiverGroup.addReceiver("gesture_cover", new GestureCover(getContext()));
        mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
        mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", true);

        videoView.setReceiverGroup(mReceiverGroup);
        // The data source must be set before start().
        videoView.setDataSource(getDataSource());
        videoView.start();
    }

    /**
     * 获取播放源
     */
    private DataSource getDataSource() {
        // If the extras are absent, getStringExtra returns null for both, and the data source is
        // given null url and title.
        DataSource dataSource = new DataSource();
        if (getIntent() != null) {
            String url = getIntent().getStringExtra("video_url");
            String title = getIntent().getStringExtra("video_title");
            dataSource.setData(url);
            dataSource.setTitle(title);
        }

        return dataSource;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            isLandscape = true;
        } else {
            //竖屏
            isLandscape = false;
        }
        // Publishes the new orientation through the group value store under "isLandscape".
        mReceiverGroup.getGroupValue().putBoolean("isLandscape", isLandscape);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        // Every resume writes true to the "H5NativePlayer" preference.
        LcsSharedPreferenceUtil.saveBoolean(this, "H5NativePlayer", true);
        super.onResume();
        // A view still in a playback state resumes unless the user paused it. A view that is not,
        // for example one stopped in onPause, replays from position 0.
        if (videoView.isInPlaybackState()) {
            if (!userPause) {
                videoView.resume();
            }
        } else {
            videoView.rePlay(0);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Pauses a view in a playback state and stops any other. Exceptions are printed and
            // swallowed so onPause completes.
            if (videoView.isInPlaybackState()) {
                videoView.pause();
            } else {
                videoView.stop();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the -100 assist event: landscape rotates back to portrait first.
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the playback view when the activity is destroyed.
        videoView.stopPlayback();
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99006:
                // Event -99006 clears userPause, so a later onResume resumes playback again.
                userPause = false;
                break;
            default:
                break;
        }
    }

    private Context getContext() {
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
