/*
 * Plays one video full screen in a BaseVideoView that is created in code and placed in the
 * layout's frame container. initVideo connects the view to this activity for player events and to
 * mOnEventAssistHandler for cover events. It also attaches a receiver group with a gesture cover
 * and starts playback from the URL and title in the intent extras. Two flags are shared across
 * callbacks. isLandscape drives the orientation toggle and back handling and is pushed into the
 * receiver group. userPause stops onResume from resuming a video the user paused. Leaving the
 * activity pauses or stops playback, and onDestroy stops it.
 */
package com.sina.licaishi.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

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
import com.sina.licaishi.R;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;

@NBSInstrumented
public class H5PlayerActivityV2 extends AppCompatActivity implements OnPlayerEventListener {
    public NBSTraceUnit _nbs_trace;
    private FrameLayout player_root;
    private BaseVideoView videoView;
    /**
     * Receiver group attached to the video view. Its group value also carries the orientation flag
     * set in onConfigurationChanged.
     */
    private ReceiverGroup mReceiverGroup;
    private String test_url = "https://mov.bn.netease.com/open-movie/nos/mp4/2016/06/22/SBP8G92E3_hd.mp4";
    private String test_title = "他们都达不到我们的高度，妄想能copy到我们的招数";

    private boolean isLandscape;
    /**
     * Set by the handler's pause event and cleared by one event in onPlayerEvent; onResume reads
     * it.
     */
    private boolean userPause;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keep-screen-on is set both on the window and, below, on the container view.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.alivc_layout_webview);

        player_root = (FrameLayout) findViewById(R.id.video_view);
        player_root.setKeepScreenOn(true);

        // initVideo runs before the view is added to the container, so playback has already been
        // started when the view is attached.
        videoView = new BaseVideoView(getContext());
        initVideo();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        player_root.addView(videoView, params);

        // Starts from the current orientation; onConfigurationChanged keeps it up to date.
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initVideo() {
        videoView.setOnPlayerEventListener(this);
        videoView.setEventHandler(mOnEventAssistHandler);

        //generate group
        mReceiverGroup = ReceiverGroupManager.get().getLiteReceiverGroup(this);
        mReceiverGroup.addReceiver("gesture_cover", new GestureCover(getContext()));

        // These flags go into the group value shared with the receivers, before the group is
        // attached to the view.
        mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
        mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", true);
        videoView.setReceiverGroup(mReceiverGroup);

        videoView.setDataSource(getDataSource());
        videoView.start();
    }

    private DataSource getDataSource() {
        DataSource data_source = new DataSource();
        // Without an intent, the data source is returned with nothing set. A missing extra passes
        // null to setData or setTitle.
        if (getIntent() != null) {
            String video_url = getIntent().getStringExtra("video_url");
            String video_title = getIntent().getStringExtra("video_title");
            data_source.setData(video_url);
            data_source.setTitle(video_title);
        }
        return data_source;
    }

    private Context getContext() {
        return this;
    }

    private OnVideoViewEventHandler mOnEventAssistHandler = new OnVideoViewEventHandler(){
        @Override
        public void onAssistHandle(BaseVideoView assist, int eventCode, Bundle bundle) {
            super.onAssistHandle(assist, eventCode, bundle);

            // Only these five event codes are acted on; any other code gets just the superclass
            // handling above.
            switch (eventCode) {
                case -66001:
                    // Remembered so that onResume keeps the video paused.
                    userPause = true;
                    break;
                case -104:
                    // toggle between landscape and portrait
                    setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case -106:
                    // Plays the current source again through rePlay(0).
                    videoView.rePlay(0);
                    break;
                case -100:
                    finish();
                    break;
                case -111:
                    videoView.stop();
                    break;
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps isLandscape in step with the real orientation, so the next toggle and back press
        // choose the right mode. The value is also shared with the receivers.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else {
            isLandscape = false;
        }
        mReceiverGroup.getGroupValue().putBoolean("isLandscape", isLandscape);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        // Stores a true H5NativePlayer flag in shared preferences on every resume.
        LcsSharedPreferenceUtil.saveBoolean(this, "H5NativePlayer", true);
        super.onResume();
        // Example: the user paused, left and came back. The view is still in a playback state and
        // userPause is true, so nothing resumes. If the view has left the playback state, playback
        // restarts through rePlay(0) whatever userPause holds.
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
        // Exceptions from the player are caught and printed, so a failing pause or stop does not
        // break onPause.
        try {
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
        // In landscape, back first returns to portrait; only a back press in portrait leaves the
        // activity.
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is fully stopped here; onPause keeps a video that is in a playback state paused
        // rather than stopped.
        videoView.stopPlayback();
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // This player event clears userPause, so the next onResume may resume playback again.
            case -99006:
                userPause = false;
                break;
        }
    }

    /**
     * This and the remaining overrides only wrap the superclass calls with the performance agent's
     * tracing hooks.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
