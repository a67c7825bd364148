/*
 * RecyclerView card that previews either a live stream or a recorded replay, both muted, and
 * reacts to the host's lifecycle. initPlayer stores the LiveInfo, registers the holder as a
 * lifecycle observer and branches on the live status. Status 1 goes to an Aliyun live player built
 * inside the container view. Status 2 fetches a playable URL and plays it through the shared
 * AssistPlayer singleton, and any other status starts no player. Off wifi, both paths show only a
 * cover image. withoutPlayer and the two release methods tear players down, and playStatus records
 * which kind last started so releaseVodPlayer knows whether the container holds its views.
 */
package com.sina.licaishi.havealook.viewholder;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.sina.financefund.util.DateUtils;
import com.sina.lcs.playerlibrary.AlivcLiveRoom.AliyunVodPlayerView;
import com.sina.lcs.playerlibrary.assist.AssistPlayer;
import com.sina.lcs.playerlibrary.assist.ReceiverGroupManager;
import com.sina.lcs.playerlibrary.entity.DataSource;
import com.sina.lcs.playerlibrary.event.OnPlayerEventListener;
import com.sina.lcs.playerlibrary.receiver.ReceiverGroup;
import com.sina.lcs.playerlibrary.utils.CommonUtil;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.havealook.entity.LiveInfo;
import cn.bravelix.perofficial.ui.view.LivePlayerView;
import com.sina.licaishi_library.stock.util.SinaUtils;
import com.sina.utils.LogUtils;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import sina.com.cn.courseplugin.api.VideoApi;
import sina.com.cn.courseplugin.model.VideoModel;

/**
 * Observes the host lifecycle to pause or release players, and listens to AssistPlayer events to
 * restart replay playback.
 */
public class LiveVH extends RecyclerView.ViewHolder implements GenericLifecycleObserver, OnPlayerEventListener {

    private String TAG = "bigLiveLog";

    public View view;
    public ImageView notLiveBG;
    public TextView tvAdvanceNotice;
    public TextView tvLookBack;
    public LivePlayerView mLivePlayerView;
    public TextView tvToLive;
    public GifImageView giftStatus;
    public AliyunVodPlayerView mAliyunVodPlayerView;
    public FrameLayout notLiveVG;
    public ConstraintLayout liveShade;
    public TextView tvLiveTitle;
    /**
     * Retry budgets for each kind of player failure. initLivePlayer resets the stop and error
     * budgets for each new live player.
     */
    private int stopexp = 0;
    private int errorexp = 0;
    private int timeoutexp = 0;
    private int urlexp = 0;
    /**
     * Timestamped startup milestones. The list is only appended to and never cleared, so each
     * print in onPrepared or firstFrameStart repeats every earlier entry.
     */
    private List<String> logStrs = new ArrayList<>();
    private SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SS");
    /**
     * URL of the live stream handed to play(), cleared when the live player is released.
     * playVideoOnLive compares against it to skip rebinding the same stream.
     */
    private String videoUrl = "";
    /**
     * Live status that last started playback, set by play() for live and by the replay success
     * callback; it is 0 until either runs. releaseVodPlayer clears the container only when it is
     * 2.
     */
    private int playStatus = 0;
    private GifDrawable gifDrawable;
    private LinearLayout llVodStatus;
    private TextView tvStatusPlayback;
    private TextView tvNextNotice;
    private TextView tvNextDesc;
    private ImageView ivCover;
    private ImageView ivPlay;
    /**
     * Replay source kept so onPlayerEvent can restart the same video.
     */
    private DataSource dataSource;
    /**
     * Info from the latest initPlayer; the replay callback compares against it by identity to drop
     * stale responses.
     */
    private LiveInfo liveInfo;
    /**
     * Set only by the public constructor.
     */
    private Context context;


    /**
     * Binds every child view once for each inflated item.
     */
    private LiveVH(@NonNull View itemView) {
        super(itemView);
        view = itemView;
        liveShade = itemView.findViewById(R.id.live_shade);
        giftStatus = itemView.findViewById(R.id.giftStatus);
        tvLiveTitle = itemView.findViewById(R.id.tvLiveTitle);
        notLiveVG = itemView.findViewById(R.id.notLiveVG);
        notLiveBG = itemView.findViewById(R.id.notLiveBG);
        tvAdvanceNotice = itemView.findViewById(R.id.tvAdvanceNotice);
        tvLookBack = itemView.findViewById(R.id.tvLookBack);
        mLivePlayerView = itemView.findViewById(R.id.video_container);
        tvToLive = itemView.findViewById(R.id.tv_to_live);

        llVodStatus = itemView.findViewById(R.id.ll_vod_status);
        tvStatusPlayback = itemView.findViewById(R.id.tv_status_playback);
        tvNextNotice = itemView.findViewById(R.id.tv_next_notice);
        tvNextDesc = itemView.findViewById(R.id.tv_next_desc);
        ivCover = itemView.findViewById(R.id.iv_cover_img);
        ivPlay = itemView.findViewById(R.id.iv_play);
    }

    public LiveVH(ViewGroup parent) {
        // Inflates without attaching, because RecyclerView attaches the item itself.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_layout, parent, false));
        context = parent.getContext();
    }

    public Context getContext() {
        return context;
    }

    private void setLiveStatus() {
        tvToLive.setVisibility(View.VISIBLE);
        tvStatusPlayback.setVisibility(View.GONE);
        llVodStatus.setVisibility(View.GONE);
        giftStatus.setVisibility(View.VISIBLE);
    }

    private void setVodStatus() {
        tvToLive.setVisibility(View.GONE);
        tvStatusPlayback.setVisibility(View.VISIBLE);
        llVodStatus.setVisibility(View.VISIBLE);
        // The field stays null until a live item has been shown, hence the check.
        if (gifDrawable != null) {
            gifDrawable.stop();
        }
        giftStatus.setVisibility(View.GONE);
        // formatWithFuture may throw on a bad next time; the fallback shows the preparing
        // placeholder. liveInfo must already be set by initPlayer.
        try {
            setVodDesc(DateUtils.formatWithFuture(liveInfo.getNext_time()));
        } catch (Exception e) {
            setVodDesc(null);
            e.printStackTrace();
        }
        tvLiveTitle.setText(TextUtils.isEmpty(liveInfo.getVideo_title()) ? "" : liveInfo.getVideo_title());
    }

    /**
     * Builds a fresh Aliyun player inside mLivePlayerView. play() needs this to have run, since it
     * uses mAliyunVodPlayerView directly.
     */
    private void initLivePlayer(Context context) {
        // An existing player is destroyed and its views are removed first, so the old player does
        // not stay in the container.
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
            mLivePlayerView.removeAllViews();
        }
        stopexp = 0;
        errorexp = 0;
        mLivePlayerView.init(context, false);
        mAliyunVodPlayerView = mLivePlayerView.getPlayerView();
        mAliyunVodPlayerView.setKeepScreenOn(true);
        mAliyunVodPlayerView.setControlBarCanShow(false);
        mAliyunVodPlayerView.setTitleBarCanShow(false);
        mAliyunVodPlayerView.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {

            @Override
            public void onPrepared() {

                Log.e(TAG, "--onPrepared silent");
                // the preview always plays muted
                mAliyunVodPlayerView.setMuteMode(true);
                logStrs.add(format.format(new Date()) + getString(R.string.alivc_log_prepare_success));
                for (String log : logStrs) {
                    Log.e(TAG, log);
                }
            }
        });
        mAliyunVodPlayerView.setOnFirstFrameStartListener(this::firstFrameStart);
        mAliyunVodPlayerView.setOnCompletionListener(() -> {
        });
        mAliyunVodPlayerView.setNetConnectedListener(new AliyunVodPlayerView.NetConnectedListener() {
            @Override
            public void onReNetConnected(boolean isReconnect) {
                // only resume playback automatically on wifi
                if (isReconnect && SinaUtils.isWifiMode(context)) {
                    mAliyunVodPlayerView.rePlay();
                }
            }

            @Override
            public void onNetUnConnected() {
            }
        });
        // With the check at <=10, a player replays after at most 11 stops (stopexp 0 through 10);
        // later stops leave it stopped.
        mAliyunVodPlayerView.setOnStoppedListener(() -> {
            Log.e(TAG, "--onStopped");
            // Each callback fires one replay and adds 1 to the counter until the budget is used.
            if (stopexp<=10){
                stopexp++;
                mAliyunVodPlayerView.rePlay();
            }

        });
        // urlexp is only zeroed by its initializer, so its 11 replays are shared by every player
        // this holder builds.
        mAliyunVodPlayerView.setOnUrlTimeExpiredListener(new IAliyunVodPlayer.OnUrlTimeExpiredListener() {
            @Override
            public void onUrlTimeExpired(String  videoId, String urlSource) {
                Log.e(TAG, "--onUrlTimeExpired" +videoId+"--"+urlSource);
                 if (urlexp<=10){
                    urlexp++;
                    mAliyunVodPlayerView.rePlay();
                }
            }
        });
        mAliyunVodPlayerView.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int i, int i1, String s) {
                Log.e(TAG, "--onError--" +i+"--"+i1+"--"+s);
                // Each error fires one replay and adds 1 to errorexp; once past 7, errors go to
                // the else branch.
                if (errorexp<=7){
                    errorexp++;
                    mAliyunVodPlayerView.rePlay();
                }else {
                    // Past the budget, only error code 4003 is handled: playback pauses and the
                    // item's image becomes the cover. Other codes are only logged.
                    if (i==4003){
                        Log.e(TAG, "i="+i);
                        mAliyunVodPlayerView.onPause();
                        mAliyunVodPlayerView.setCoverUri(liveInfo.getImage());

                    }
                }
            }
        });
        // Like urlexp, timeoutexp is not reset per player, so its 11 replays span the holder's
        // whole life.
        mAliyunVodPlayerView.setOnTimeExpiredErrorListener(new IAliyunVodPlayer.OnTimeExpiredErrorListener() {
            @Override
            public void onTimeExpiredError() {
                Log.e(TAG, "--onTimeExpiredError");
                if (timeoutexp<=10){
                    timeoutexp++;
                    mAliyunVodPlayerView.rePlay();
                }
            }
        });
        mAliyunVodPlayerView.enableNativeLog();
    }

    /**
     * Prepares the shared AssistPlayer for this card. It clears old listeners and container views,
     * registers this holder once (remove, then add), marks the source as network, disables the top
     * controller and mutes.
     */
    private void initVODPlayer() {
        AssistPlayer.get().clearListeners();
        mLivePlayerView.removeAllViews();
        ivCover.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);
        ReceiverGroup receiverGroup = ReceiverGroupManager.get().getLiteReceiverGroup(context);
        receiverGroup.removeReceiver("close_cover");
        AssistPlayer.get().removePlayerEventListener(this);
        receiverGroup.getGroupValue().putBoolean("network_resource", true);
        receiverGroup.getGroupValue().putBoolean("controller_top_enable", false);
        AssistPlayer.get().addOnPlayerEventListener(this);
        AssistPlayer.get().setReceiverGroup(receiverGroup);
        AssistPlayer.get().getRelationAssist().setVolume(0f, 0f);
    }

    /**
     * An empty or null nextTime shows a placeholder pair of texts. Otherwise it shows the preview
     * label, plus the time followed by a start suffix.
     */
    private void setVodDesc(String nextTime) {
        if (TextUtils.isEmpty(nextTime)) {
            tvNextNotice.setText("直播节目");
            tvNextDesc.setText("准备中...");
            return;
        }
        tvNextNotice.setText("下一场预告");
        tvNextDesc.setText(nextTime + "开始");
    }

    private String getString(int id) {
        return LCSApp.applicationContext.getString(id);
    }

    /**
     * Runs on the first rendered frame. Debug values are parsed as doubles: create_player as an
     * absolute millisecond time, and the others as offsets added to it. Example: create_player
     * 1000.0 and open-url 50.7 give 1000 + 50 = 1050. If create_player is missing, createPts stays
     * 0 and the offsets format as times near the epoch.
     */
    public void firstFrameStart() {
        Map<String, String> debugInfo = mAliyunVodPlayerView.getAllDebugInfo();
        long createPts = 0;
        if (debugInfo.get("create_player") != null) {
            String createSrt = debugInfo.get("create_player");
            createPts = (long) Double.parseDouble(createSrt);
            logStrs.add(format.format(new Date(createPts)) + getString(R.string.alivc_log_player_create_success));
        }
        if (debugInfo.get("open-url") != null) {
            String urlSrt = debugInfo.get("open-url");
            long urlPst = createPts + (long) Double.parseDouble(urlSrt);
            logStrs.add(format.format(new Date(urlPst)) + getString(R.string.alivc_log_open_url_success));
        }
        if (debugInfo.get("find-stream") != null) {
            String findSrt = debugInfo.get("find-stream");
            long findPst = createPts + (long) Double.parseDouble(findSrt);
            logStrs.add(format.format(new Date(findPst)) + getString(R.string.alivc_log_request_stream_success));
        }
        if (debugInfo.get("open-stream") != null) {
            String openSrt = debugInfo.get("open-stream");
            long openPst = createPts + (long) Double.parseDouble(openSrt);
            logStrs.add(format.format(new Date(openPst)) + getString(R.string.alivc_log_start_open_stream));
        }
        logStrs.add(format.format(new Date()) + getString(R.string.alivc_log_first_frame_played));
        for (String log : logStrs) {
            Log.e(TAG, log);
        }
    }


    /**
     * Points the live player at the model's URL, passes customerAutoPlay to its auto-play setting
     * and starts it. initLivePlayer must have run first. The stored status lets releaseVodPlayer
     * tell live from replay.
     */
    public void play(LiveInfo model, boolean customerAutoPlay) {
        videoUrl = model.getLive_url();
        CommonUtil.isNeedShowWiFiTips = false;
        AliyunLocalSource.AliyunLocalSourceBuilder asb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        asb.setSource(model.getLive_url());
        AliyunLocalSource mAliyunLocalSource = asb.build();
        mAliyunVodPlayerView.setLiveSource(mAliyunLocalSource);
        mAliyunVodPlayerView.setAutoPlay(customerAutoPlay);
        mAliyunVodPlayerView.start();
        playStatus = model.getLive_status();
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // ON_CREATE, ON_START and ON_RESUME only log or do nothing; the work happens on pause,
        // stop and destroy.
        if (event == Lifecycle.Event.ON_CREATE) {
        } else if (event == Lifecycle.Event.ON_START) {
        } else if (event == Lifecycle.Event.ON_RESUME) {
            LogUtils.d(TAG, "ON_RESUME ");
            switch (liveInfo.getLive_status()) {
                case 2:
                    if (liveInfo != null &&
                            liveInfo.getLive_status() == 2) {
                    }
                    break;
                default:
                    break;
            }

        } else if (event == Lifecycle.Event.ON_PAUSE) {
            // Pausing also destroys the shared AssistPlayer, so a replay is torn down rather than
            // paused.
            LogUtils.d(TAG, "onPause ");
            if (mAliyunVodPlayerView != null) mAliyunVodPlayerView.onPause();
            AssistPlayer.get().destroy();
        } else if (event == Lifecycle.Event.ON_STOP) {
            LogUtils.d(TAG, "onStop");
            if (mAliyunVodPlayerView != null) mAliyunVodPlayerView.onStop();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            // Status 1 releases the live player; every other status releases the replay player.
            if (liveInfo.getLive_status() == 1) {
                releaseLivePlayer();
            } else
                releaseVodPlayer();
        }
    }

    /**
     * Removing first keeps the observer registered once when the same holder is bound again to the
     * same owner.
     */
    private void addLifecycleObserve(WeakReference<LifecycleOwner> weakReference) {
        weakReference.get().getLifecycle().removeObserver(this);
        weakReference.get().getLifecycle().addObserver(this);
    }

    public void initPlayer(LiveInfo info, WeakReference<LifecycleOwner> weakReference) {
        // liveInfo is stored before observing, because the lifecycle callbacks read it.
        liveInfo = info;
        // Shows the player area in place of the not-live placeholder that withoutPlayer sets.
        notLiveVG.setVisibility(View.GONE);
        liveShade.setVisibility(View.VISIBLE);
        mLivePlayerView.setVisibility(View.VISIBLE);
        addLifecycleObserve(weakReference);
        Log.d("HaveALookFragment", "status is " + info.getLive_status());
        switch (info.getLive_status()) {
            case 1:
                playVideoOnLive(info);
                break;
            case 2:
                playVOD(info);
                break;
            default:
                break;
        }


    }

    private void playVideoOnLive(LiveInfo info) {
        Log.d("HaveALookFragment", "playVideoOnLive");
        if (!info.getLive_url().equals(getVideoUrl())) {
            // The drawable is read from giftStatus once and then reused; a loop count of 0 makes
            // the gif loop forever.
            if (gifDrawable == null) {
                gifDrawable = (GifDrawable) giftStatus.getDrawable();
            }
            gifDrawable.setLoopCount(0);
            gifDrawable.start();
            tvLiveTitle.setText(TextUtils.isEmpty(info.getLive_title()) ? "" : info.getLive_title());
            // Any replay on the shared AssistPlayer is stopped before the live badge and player
            // take over.
            releaseVodPlayer();
            setLiveStatus();
            // Off wifi only the cover shows and play() is not called, so videoUrl is not updated
            // and the next bind repeats this branch.
            if (!SinaUtils.isWifiMode(context)) {
                ivCover.setVisibility(View.VISIBLE);
                LcsImageLoader.loadImage(ivCover, info.getImage(), 3);
            } else {
                initLivePlayer(getContext());
                play(info, true);
            }
        }
    }

    /**
     * Shows the replay status, then either shows a cover with a play icon (off wifi) or fetches
     * the video's playable URL and plays it muted.
     */
    private void playVOD(LiveInfo liveInfo) {
        Log.d("HaveALookFragment", "playVOD");
        setVodStatus();
        if (!SinaUtils.isWifiMode(context)) {
            ivCover.setVisibility(View.VISIBLE);
            LcsImageLoader.loadImage(ivCover, liveInfo.getImage(), 3);
            ivPlay.setVisibility(View.VISIBLE);
        } else {
            VideoApi.getVideoInfo(liveInfo.getVideo_id(), getClass().getSimpleName(), new VolleyCallback<VideoModel>() {
                @Override
                public void onSuccess(VideoModel data) {
                    // Drops the response if the holder has since been bound to other info, as
                    // recycled holders are.
                    if (LiveVH.this.liveInfo != liveInfo) {
                        return;
                    }
                    dataSource = new DataSource(data.getUrl());
                    dataSource.setTitle(liveInfo.getLive_title());

                    // The live player is released before AssistPlayer takes the same container.
                    releaseLivePlayer();
                    initVODPlayer();
                    AssistPlayer.get().play(mLivePlayerView, dataSource);
                    AssistPlayer.get().getRelationAssist().setVolume(0f, 0f);
                    playStatus = liveInfo.getLive_status();
                }

                @Override
                public void onFailure(int errCode, String message) {
                    // Failure only shows the server message; the status views set earlier stay as
                    // they are.
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Hides the player area and shows the not-live placeholder.
     *
     * @param info live info, may be null
     */
    public void withoutPlayer(LiveInfo info) {
        // Reads the drawable locally, so this works even when the gifDrawable field was never
        // filled.
        GifDrawable gifDrawable = (GifDrawable) giftStatus.getDrawable();
        if (gifDrawable != null) {
            gifDrawable.stop();
        }
        liveShade.setVisibility(View.GONE);
        mLivePlayerView.setVisibility(View.GONE);
        notLiveVG.setVisibility(View.VISIBLE);
        tvLookBack.setText("看回放");
        // Both players are released, whichever one was active.
        releaseLivePlayer();
        releaseVodPlayer();
        if (info == null) {
            tvAdvanceNotice.setText("");
            notLiveBG.setImageResource(R.mipmap.def_live_bg);
        } else {
            tvAdvanceNotice.setText(TextUtils.isEmpty(info.getLive_title()) ? "" : info.getLive_title());
            // A missing or empty background image falls back to the default resource, as null info
            // does.
            if (info.getBackground_image() != null && !info.getBackground_image().isEmpty()) {
                LcsImageLoader.loadImage(notLiveBG, info.getBackground_image(), 3);
            } else
                notLiveBG.setImageResource(R.mipmap.def_live_bg);
        }
    }

    /**
     * Clearing videoUrl makes the next playVideoOnLive rebind, even for the same stream.
     */
    private void releaseLivePlayer() {
        Log.d("HaveALookFragment", "releaseLivePlayer=" + playStatus);
        videoUrl = "";
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onDestroy();
            mLivePlayerView.removeAllViews();
        }
        ivCover.setVisibility(View.GONE);
    }

    private void releaseVodPlayer() {
        // Container views are removed only when replay was the last playback, which leaves a live
        // player's views alone.
        if (playStatus == 2) {
            mLivePlayerView.removeAllViews();
        }
        Log.d("HaveALookFragment", "releaseVodPlayer playStatus=" + playStatus);
        // The shared AssistPlayer is destroyed whatever the status.
        AssistPlayer.get().destroy();
        ivPlay.setVisibility(View.GONE);
        ivCover.setVisibility(View.GONE);
        llVodStatus.setVisibility(View.GONE);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // On this AssistPlayer event, the stored replay source is played again and muted.
        if (eventCode == -99016) {
            AssistPlayer.get().play(mLivePlayerView, dataSource);
            AssistPlayer.get().getRelationAssist().setVolume(0f, 0f);
        }
    }
}
