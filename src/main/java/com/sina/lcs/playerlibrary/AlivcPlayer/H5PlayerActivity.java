/*
 * Plays one video full screen from the "video_url" and "video_title" extras of the launching
 * Intent, using a BaseVideoView placed in the video_view container. initVideo connects the view to
 * three things: a lite receiver group with an added gesture cover, this activity as player event
 * listener, and an assist handler. The handler maps cover events to replay, finish, rotation, stop
 * and the user-pause flag. userPause is set by assist event -66001 and cleared by player event
 * -99006, and it stops onResume from resuming a video the user paused. Orientation is kept in
 * isLandscape and copied into the receiver group, and pressing back in landscape first rotates to
 * portrait.
 */
package com.sina.lcs.playerlibrary.AlivcPlayer;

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

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.lcs.playerlibrary.R;
import com.sina.lcs.playerlibrary.assist.OnVideoViewEventHandler;
import com.sina.lcs.playerlibrary.assist.ReceiverGroupManager;
import com.sina.lcs.playerlibrary.cover.GestureCover;
import com.sina.lcs.playerlibrary.entity.DataSource;
import com.sina.lcs.playerlibrary.event.OnPlayerEventListener;
import com.sina.lcs.playerlibrary.receiver.ReceiverGroup;
import com.sina.lcs.playerlibrary.widget.BaseVideoView;

@NBSInstrumented
public class H5PlayerActivity extends AppCompatActivity implements OnPlayerEventListener {
    public NBSTraceUnit _nbs_trace;
    private FrameLayout player_root;
    private BaseVideoView videoView;
    private boolean isLandscape;
    private boolean userPause;

    private ReceiverGroup mReceiverGroup;
    private String test_url = "https://mov.bn.netease.com/open-movie/nos/mp4/2016/06/22/SBP8G92E3_hd.mp4";
    private String test_title = "他们都达不到我们的高度，妄想能copy到我们的招数";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Android throws if window features are requested after setContentView, so this call stays
        // above the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.alivc_layout_webview);

        player_root = findViewById(R.id.video_view);
        player_root.setKeepScreenOn(true);
        // The view is configured and started in initVideo before it is attached to player_root
        // below.
        videoView = new BaseVideoView(getContext());
        initVideo();


        FrameLayout.LayoutParams videoRootParas = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        videoRootParas.height = FrameLayout.LayoutParams.MATCH_PARENT;
        videoRootParas.width = FrameLayout.LayoutParams.MATCH_PARENT;
        videoRootParas.gravity = Gravity.CENTER;

        player_root.addView(videoView,videoRootParas);

        // Read from the actual configuration, so back only requests portrait when in landscape.
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initVideo() {
        videoView.setOnPlayerEventListener(this);
        videoView.setEventHandler(mOnEventAssistHandler);


        // The gesture cover is added under the key "gesture_cover", and the two boolean flags are
        // put in the group value before the group is handed to the view.
        mReceiverGroup = ReceiverGroupManager.get().getLiteReceiverGroup(H5PlayerActivity.this);
        GestureCover gestureCover = new GestureCover(getContext());
        mReceiverGroup.addReceiver("gesture_cover", gestureCover);
        mReceiverGroup.getGroupValue().putBoolean("network_resource",true);
        mReceiverGroup.getGroupValue().putBoolean("controller_top_enable",true);
        videoView.setReceiverGroup(mReceiverGroup);
        videoView.setDataSource(getDataSource());
        videoView.start();

    }


    private DataSource getDataSource() {
        DataSource dataSource = new DataSource();
        // getStringExtra returns null for a missing extra, so the source can end up with null data
        // and title.
        if (getIntent() != null){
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
        Configuration mConfiguration = newConfig;
        int ori = mConfiguration.orientation ;
        // 2 is Configuration.ORIENTATION_LANDSCAPE; any other value, including undefined, counts
        // as portrait.
        if (ori == 2){
            isLandscape  = true;
        }else{
             isLandscape  = false;
        }

        // mReceiverGroup is non-null here because initVideo ran in onCreate.
        mReceiverGroup.getGroupValue().putBoolean("isLandscape",isLandscape);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Returning to the screen resumes only a video the user did not pause. If the view is not
        // in a playback state, for example after onPause stopped it, playback restarts from
        // position 0.
        if (videoView.isInPlaybackState()){
            if (!userPause)
            videoView.resume();
        }else{
            videoView.rePlay(0);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Mirror of onResume: a video in a playback state is paused so it can resume later, and
        // anything else is stopped.
        if (videoView.isInPlaybackState()){
            videoView.pause();
        }else{
            videoView.stop();
        }

    }


    @Override
    public void onBackPressed() {
        // In landscape, back only requests portrait and the activity stays open; a second press in
        // portrait leaves.
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode){
            // Event -99006 clears userPause, so a later onResume may resume the video again.
            case -99006:
                userPause = false;
                break;
        }
    }

    /**
     * Returns the activity itself, used wherever a Context is needed during setup.
     */
    private Context getContext(){
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }


    private OnVideoViewEventHandler mOnEventAssistHandler = new OnVideoViewEventHandler() {
        @Override
        public void onAssistHandle(BaseVideoView assist, int eventCode, Bundle bundle) {
            // The base handler runs first, then the cases below; other codes get no extra action.
            super.onAssistHandle(assist, eventCode, bundle);
            switch (eventCode){
                case -106:
                    videoView.rePlay(0);
                    break;
                case -100:
                    H5PlayerActivity.this.finish();
                    break;
                case -104:
                    // Requests the opposite of the current orientation; isLandscape is refreshed
                    // when the new configuration arrives.
                    H5PlayerActivity.this.setRequestedOrientation(isLandscape
                            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case -111:
                    videoView.stop();
                    break;
                case -66001:
                    // Marks a user pause so onResume will not resume the video.
                    userPause = true;
                    break;
            }
        }
    };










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
