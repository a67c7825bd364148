/*
 * Drives a vertically paged full-screen video list in a RecyclerView, binding each video model to
 * a row with a player view, progress bars, a horizontal stock timeline, a speed picker, follow
 * state and a share tip. Player events reach each row's onPlayerEvent, which converts milliseconds
 * to seconds and calls updateProgress; that method updates whichever bar is visible, preloads
 * video info and marks the stock whose time has passed. Rows that startPlay puts into mMap under
 * their position are the ones stop, pause and their Except/All forms act on, so a row that starts
 * playing can stop all others. A scroll listener reports the settled page to the activity, which
 * is held weakly. Several fields (mIsPlaying, mCurSpeed, mLastSelected and the last progress
 * values) are shared by the whole adapter and describe only the current video.
 */
package com.sina.licaishi_discover.sections.ui.adatper.fullvideoadapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.pelredex.ReportEvent;
import com.sina.lcs.aquote.quote.QuoteUtil;
import com.sina.lcs.playerlibrary.entity.DataSource;
import com.sina.lcs.playerlibrary.event.OnPlayerEventListener;
import com.sina.lcs.playerlibrary.receiver.ReceiverGroup;
import com.sina.lcs.playerlibrary.widget.BaseVideoView;
import com.sina.lcs.quotation.util.StockDetailNavHelper;
import com.sina.lib.sdkproxy.share.EnumShareEvent;
import com.sina.lib.sdkproxy.share.OnShareListener;
import com.sina.lib.sdkproxy.share.ShareProxy;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.constant.DiscoverConstant;
import com.sina.licaishi_discover.model.NStockModel;
import com.sina.licaishi_discover.model.NVideoPageModel;
import com.sina.licaishi_discover.sections.ui.activity.VideoListActivity;
import com.sina.licaishi_discover.sections.ui.dialog.ShareGuideView;
import com.sina.licaishi_discover.sections.ui.dialog.SpeedPlayPopWindow;
import com.sina.licaishi_discover.sections.utils.TimeUtil;
import com.sina.licaishi_discover.sections.view.CoverControlHelper;
import com.sina.licaishi_discover.sections.view.CoverControlView;
import com.sina.licaishi_library.utils.VideoUtils;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.model.Questions;
import com.pelrezo.framework.util.ScreenUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VideoListAdapter extends RecyclerView.Adapter {

    public final String TAG = "VideoListAdapter";

    /**
     * Held weakly so the adapter and its timers do not keep a finished activity alive; each use
     * calls get(), and most uses check the result for null.
     */
    private WeakReference<VideoListActivity> mVideoListActivity;
    /**
     * Application context, used to inflate rows and to build the speed popup.
     */
    private Context mContext;
    /**
     * The adapter's own list; the constructor and setDataList copy into it, so later changes to
     * the caller's list do not reach the adapter.
     */
    private List<NVideoPageModel> mDataList = new ArrayList<>();
    /**
     * Question list handed to every row's cover view on bind; replaced through setAnswerList.
     */
    private ArrayList<Questions> ansList = new ArrayList<>();
    /**
     * One flag for the whole adapter rather than per row: it is reset to true on each bind and
     * gates pausePlay and startPlay.
     */
    private boolean mIsPlaying = true;
    /**
     * Last values from updateProgress: position and duration in seconds, buffer in percent.
     * toggleProgressVisibility reads them to fill the seek layout without waiting for the next
     * tick.
     */
    private int mCurrentPosition = 0;
    private int mDuration = 0;
    private int mBuffPercent = 0;
    /**
     * Index of the stock last marked selected, -1 for none; updateStockSelected compares against
     * it so the stock list is redrawn only when the index changes.
     */
    private int mLastSelected = -1;
    private boolean mIsUserSeeking = false; //用户拖动SeekBar标记
    /**
     * Set when a seek is issued and cleared on the audio-seek-rendering event; while set, a
     * buffering start is not treated as a stall after a speed change.
     */
    private boolean mIsPlayerSeeking = false; //播放器Seek标记
    private onVideoPlayListner mVideoPlayListner;
    private SpeedPlayPopWindow speedPlayPopWindow;  // 倍速选择弹窗
    private boolean isFromMain = false;

    /**
     * Concurrent map because stopExcept, stopAll, pauseExcept and pauseAll iterate it while stop
     * and pause remove entries. Its weakly consistent iterators allow that without a
     * ConcurrentModificationException.
     */
    public Map<Integer, VideoViewHolder> mMap = new ConcurrentHashMap<>(); //播放中的ItemView，按位置记录

    /**
     * Passed to each row's CoverControlHelper at bind time, so a change affects only rows bound
     * afterwards.
     */
    private boolean plannerEnabled = true;
    /**
     * Uids of followed planners; the is_attention flag written into the models is derived from
     * this set.
     */
    public Set<String> mFollowedPlanners = new HashSet<>();

    /**
     * Static so the static isAvaliableArea can read it without an instance; it is 0 until
     * setScreenHeight runs, and while it is 0 every touch falls outside the usable area.
     */
    public static int mScreenHeight;
    /**
     * The constructor sets this to 42dp in pixels, e.g. 126 px at density 3.
     */
    public static float mSeekViewHeight; //底部播放录进度条的高度
    /**
     * 0 means no tip time is recorded; showShareGuideDialog skips a new tip while a nonzero value
     * is less than 30 s old.
     */
    private long lastShareShowTime; //上次显示分享提示条的时间

    private RecyclerView recyclerView;
    /**
     * One hide timer for the whole adapter; startHideTimer replaces it and cancelHideTimer clears
     * it.
     */
    public Timer mHideTimer = null;
    public HideTask mHideTask = null;

    /**
     * Index chosen in SpeedPlayPopWindow, not the speed itself; 0 is normal speed and anything
     * above counts as speed play.
     */
    private int mCurSpeed = 0;
    /**
     * Delay in milliseconds before HideTask hides the play button.
     */
    private static final int HIDE_TIME_COUNTDOWN = 3000;

    /**
     * Previous scroll state, kept so the listener can detect the change from SETTLING to IDLE.
     */
    private int mLastState;

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Only a fling that settles fires page selection; a drag that stops and goes straight
            // to IDLE leaves mLastState at DRAGGING, so it does not.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mLastState == RecyclerView.SCROLL_STATE_SETTLING) {
                VideoListActivity videoListActivity = mVideoListActivity.get();
                if (videoListActivity != null) {
                    // The first fully visible row is taken as the selected page; it is -1 when no
                    // row is completely shown, and the range check below rejects that.
                    int curIndex = videoListActivity.mLayoutManager.findFirstCompletelyVisibleItemPosition();

                    // isShowNode stays true after the cover helper has read the player progress
                    // until it is dismissed or seeks, and page selection is held back during that
                    // time.
                    if (curIndex >= 0 && curIndex < getItemCount() && !isShowNode) {

                        // The second argument tells the activity whether the last row was reached.
                        videoListActivity.onPageSelected(curIndex, curIndex == getItemCount() - 1);
                    }

                }
            }

            // Stored after the check so the next call compares against this state.
            mLastState = newState;
        }
    };


    public void setmVideoPlayListner(onVideoPlayListner videoPlayListner) {
        this.mVideoPlayListner = videoPlayListner;
    }

    /**
     * Runs on the Timer's background thread, so the view change is posted with runOnUiThread; the
     * activity is held weakly, and the holder is held strongly until the task is dropped.
     */
    public static class HideTask extends TimerTask {

        WeakReference<VideoListActivity> mActivity;

        VideoViewHolder mHolder;

        public HideTask(WeakReference<VideoListActivity> activity, VideoViewHolder holder) {
            mActivity = activity;
            mHolder = holder;
        }

        @Override
        public void run() {

            try {
                if (mActivity == null || mHolder == null) {
                    return;
                }

                VideoListActivity act = mActivity.get();

                if (act == null) {
                    return;
                }

                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the play button is hidden; the seek layout stays as
                        // toggleProgressVisibility left it.
                        if (mHolder != null && mHolder.playPauseBtn != null) {
                            mHolder.playPauseBtn.setVisibility(View.INVISIBLE);
                        }
                    }
                });

            } catch (Exception e) {
                // The exception is caught and printed, because an uncaught exception in a
                // TimerTask ends the Timer's thread.
                e.printStackTrace();
            }


        }
    }


    /**
     * Callback to the owning screen: setTime relays share-tip times from the cover view, and
     * onVideoStart fires on the render-start event.
     */
    public interface onVideoPlayListner {
        void setTime(long time); //显示分享提示的时间
        void onVideoStart();//视频开始渲染
    }

    /**
     * Copies the models, registers the page-selection scroll listener when a RecyclerView is given
     * and computes the seek bar height; clear() removes the listener again.
     */
    public VideoListAdapter(VideoListActivity videoListActivity, RecyclerView recyclerview, List<NVideoPageModel> models, boolean isFromMain) {
        mVideoListActivity = new WeakReference<>(videoListActivity);
        mContext = videoListActivity.getApplicationContext();
        mDataList.addAll(models);

        recyclerView = recyclerview;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(mOnScrollListener);
        }

        // The field is static, so the most recently constructed adapter sets it for all instances.
        mSeekViewHeight = ScreenUtil.dp2px(mContext, 42f);
        this.isFromMain = isFromMain;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is ignored.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_video, parent, false);
        return new VideoViewHolder(itemView);
    }

    public void setIsPlaying(boolean isPlaying) {
        mIsPlaying = isPlaying;
    }

    public boolean getIsPlaying() {
        return mIsPlaying;
    }

    public void setPlannerEnabled(boolean plannerEnabled) {
        this.plannerEnabled = plannerEnabled;
    }

    /**
     * Adds the uid and marks only the matching models as followed; other models keep their flag,
     * unlike setPlannerFollowed, which rewrites every model.
     */
    public void addPlannerFollowed(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        mFollowedPlanners.add(uid);

        // Several videos can share a planner, so every matching model is updated; an empty uid has
        // already returned above.
        for (NVideoPageModel model : mDataList) {
            if (model != null && model.getPlanner_info() != null && uid.equals(model.getPlanner_info().getP_uid())) {
                model.getPlanner_info().setIs_attention("1");
            }
        }
    }

    /**
     * Rebuilds the followed set from scratch: clearPlannerFollowed empties it, each non-empty uid
     * is added, and then each model gets "1" or "0" by membership. Duplicate uids collapse in the
     * set.
     */
    public void setPlannerFollowed(List<MUserModel> plannerList) {
        clearPlannerFollowed();
        for (MUserModel item : plannerList) {
            if (item != null && !TextUtils.isEmpty(item.getP_uid())) {
                mFollowedPlanners.add(item.getP_uid());
            }
        }

        // Models with no planner info are skipped and keep their flag.
        for (NVideoPageModel model : mDataList) {
            if (model != null && model.getPlanner_info() != null) {
                if (mFollowedPlanners.contains(model.getPlanner_info().getP_uid())) {
                    model.getPlanner_info().setIs_attention("1");
                } else {
                    model.getPlanner_info().setIs_attention("0");
                }
            }
        }
    }

    /**
     * Empties the set and sets every model with planner info to "0"; setPlannerFollowed then sets
     * the final flags.
     */
    private void clearPlannerFollowed() {
        mFollowedPlanners.clear();
        for (NVideoPageModel model : mDataList) {
            if (model != null && model.getPlanner_info() != null) {
                model.getPlanner_info().setIs_attention("0");
            }
        }
    }


    //更改当前视频UI的关注状态
    public void updateCurPlannerFollowed() {
        // Reads the current index and holder from the activity; nothing happens once the activity
        // is gone or finishing.
        VideoListActivity act = mVideoListActivity.get();
        if (act != null && !act.isFinishing()) {
            int position = act.mCurIndex;
            VideoViewHolder holder = act.getCurHolder();
            updatePlannerFollowed(position, holder);
        }
    }


    /**
     * Only updates the follow button of the given holder from the model's flag, so the flag has to
     * be set first, e.g. by addPlannerFollowed. An out-of-range position, a missing cover view or
     * missing planner info leaves the UI as it is.
     */
    public void updatePlannerFollowed(int position, VideoViewHolder holder) {
        if (position < 0 || position >= mDataList.size()) {
            return;
        }

        if (holder == null || holder.coverControlView == null) {
            return;
        }

        NVideoPageModel video = getDataByPosition(position);
        if (video == null || video.getPlanner_info() == null) {
            return;
        }

        // Only the exact string "1" counts as followed; null or any other value shows the
        // not-followed state.
        if (TextUtils.equals(video.getPlanner_info().getIs_attention(), "1")) {
            holder.coverControlView.updateFollowState(true);
        } else {
            holder.coverControlView.updateFollowState(false);
        }
    }

    private boolean isSpeedPlay() {
        return mCurSpeed > 0;
    }

    /**
     * Example: with a screen height of 2000 and a 126 px bar, a touch at y 1800 returns true and
     * one at y 1900 returns false; a height of 0 always gives false.
     */
    public static boolean isAvaliableArea(MotionEvent event) { //在底部播放进度条范围之外
        int height = mScreenHeight;
        return height > 0 && (event.getY() < (height - mSeekViewHeight));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Log.i(TAG, "===onBindViewHolder==" + position + "=====");

        VideoListActivity act = mVideoListActivity.get();

        // Rows whose position is past the end of the data are left unbound.
        if (act == null || act.isFinishing() || position >= mDataList.size()) {
            return;
        }

        NVideoPageModel videoModel = mDataList.get(position);

        if (videoModel == null) {
            return;
        }

        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        // Holders are recycled, so the cover image, loading spinner, progress bars and control
        // visibility are reset here before the new video's values are applied.
        videoViewHolder.vCoverImage.setImageResource(0);
        videoViewHolder.vCoverImage.setVisibility(View.VISIBLE);
        videoViewHolder.vdLoadingPb.setVisibility(View.GONE);

        // Duration fallback: getVideo's video_duration overrides videoInfo.duration when both are
        // set, and "00:00" is written only when neither is present. Both are parsed as seconds
        // with Double.valueOf.
        if (videoModel.getVideoInfo() != null && !TextUtils.isEmpty(videoModel.getVideoInfo().duration)) {
            videoViewHolder.durTv.setText(TimeUtil.formatTime(Double.valueOf(videoModel.getVideoInfo().duration)));
        }

        if (videoModel.getVideo() != null && !TextUtils.isEmpty(videoModel.getVideo().getVideo_duration())) {
            videoViewHolder.durTv.setText(TimeUtil.formatTime(Double.valueOf(videoModel.getVideo().getVideo_duration())));
        } else if (videoModel.getVideoInfo() == null || TextUtils.isEmpty(videoModel.getVideoInfo().duration)) {
            videoViewHolder.durTv.setText("00:00");
        }


        videoViewHolder.prgsPb.setProgress(0);
        videoViewHolder.prgsPb.setSecondaryProgress(0);
        videoViewHolder.skPrgsPb.setProgress(0);
        videoViewHolder.skPrgsPb.setSecondaryProgress(0);

        // The holder is its own player listener, so this row's progress and state events arrive at
        // its onPlayerEvent.
        videoViewHolder.videoView.setOnPlayerEventListener(videoViewHolder);

        videoViewHolder.coverControlView.setViewData(mVideoListActivity.get(), videoModel, ansList);
        videoViewHolder.coverControlView.toggleCoverControlView(true);

        // Each row starts in thin-bar mode; a tap through toggleProgressVisibility switches it to
        // the seek layout.
        videoViewHolder.prgsPb.setVisibility(View.VISIBLE);
        videoViewHolder.skPrgsLayout.setVisibility(View.GONE);
        videoViewHolder.playPauseBtn.setVisibility(View.INVISIBLE);

        // The timeline line and the stock list below use the same test: they are shown only when
        // the video has at least one symbol.
        if (videoModel.getVideo() == null || videoModel.getVideo().getSymbols() == null || videoModel.getVideo().getSymbols().size() == 0) {
            videoViewHolder.videoLine.setVisibility(View.GONE);
        } else {
            videoViewHolder.videoLine.setVisibility(View.VISIBLE);
        }
        // Every bind marks the adapter as playing again, whichever row was bound.
        mIsPlaying = true;

        videoViewHolder.skPrgsPb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress here is in seconds, because updateProgress sets the seek bar's max to
                // the duration in seconds.
                videoViewHolder.curTv.setText(TimeUtil.formatTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While this is true, updateProgress stops moving the thumb so it does not fight
                // the drag.
                mIsUserSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mIsUserSeeking = false;

                int progress = seekBar.getProgress();
                // Set before seekTo so any buffering caused by the seek is not mistaken in
                // onPlayerEvent for a stall after a speed change.
                mIsPlayerSeeking = true;
                // Seconds to milliseconds: releasing the thumb at 30 seeks to 30000.
                videoViewHolder.videoView.seekTo(progress * 1000);
                // Shows the pause icon after a seek; mIsPlaying is not changed here.
                videoViewHolder.playPauseBtn.setImageResource(R.drawable.btn_pause);
            }
        });

        // The helper runs the cover's progress-node feature; its callbacks also switch isShowNode,
        // which the scroll listener checks before it reports a page.
        CoverControlHelper helper = new CoverControlHelper(act, videoViewHolder.coverControlView, new CoverControlHelper.CoverControlListener() {
            @Override
            public void onDismiss() {
                isShowNode = false;
            }

            @Override
            public long getProgress() {
                isShowNode = true;
                return videoViewHolder.videoView.getCurrentPosition();
            }

            @Override
            public void setProgress(int progress) {
                // Takes seconds and converts them to milliseconds for seekTo, as the seek bar
                // does, and ends the node state.
                isShowNode = false;
                videoViewHolder.videoView.seekTo(progress * 1000);
            }
        });
        helper.setPlannerEnabled(plannerEnabled);
        videoViewHolder.coverControlView.setCoverControlListener(helper);

        videoViewHolder.coverControlView.setCoverTouchListener(new CoverControlView.OnCoverTouchListener() {
            @Override
            public void setTime(long time) {
                // The cover view reports when a share tip was shown; the time is stored for the 30
                // s check in showShareGuideDialog and passed on to the owning screen.
                lastShareShowTime = time;
                Log.d("showShareGuideDialog", "setTime time=" + time);
                if (mVideoPlayListner != null) {
                    mVideoPlayListner.setTime(time);
                }
            }

            @Override
            public void onSingleTap(MotionEvent ev, boolean isVisible) {
                // isVisible true switches to the seek layout with the play button; false goes back
                // to the thin bar.
                toggleProgressVisibility(videoViewHolder, isVisible);
            }

            @Override
            public void onPause() {
                // Pausing from the cover toggles this row between pausePlay and startPlay.
                togglePlayState(videoViewHolder);
            }

            @Override
            public void onToggleScreen() {
                VideoListActivity act = mVideoListActivity.get();
                if (act != null) {
                    // Screen orientation changes are handed to the activity together with this
                    // row's holder.
                    act.toggleScreen(videoViewHolder);
                }
            }
        });

        videoViewHolder.coverControlView.setOnFollowListener(new CoverControlView.OnFollowListener() {
            @Override
            public void onFollow(@Nullable String plannerId) {
                // A follow updates the set and every model of that planner; other rows already on
                // screen are not redrawn here.
                if (!TextUtils.isEmpty(plannerId)) {
                    addPlannerFollowed(plannerId);
                }
            }
        });

        if (videoModel.getVideo() == null || videoModel.getVideo().getSymbols() == null || videoModel.getVideo().getSymbols().size() == 0) {
            videoViewHolder.stocksRv.setVisibility(View.GONE);
        } else {

            // The nested stock adapter is created once per holder; later binds of a recycled
            // holder only swap its list, keeping the horizontal layout manager and its scroller.
            if (videoViewHolder.mStockAdapter == null) {
                LinearLayoutManager stocksLayoutManager = new LinearLayoutManager(mContext);
                stocksLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                videoViewHolder.stocksRv.setLayoutManager(stocksLayoutManager);
                videoViewHolder.mStockAdapter = new StockListAdapter(videoViewHolder, mVideoListActivity.get(), videoViewHolder.stocksRv, stocksLayoutManager, videoModel.getVideo().getSymbols());
                videoViewHolder.stocksRv.setAdapter(videoViewHolder.mStockAdapter);
                videoViewHolder.mStockAdapter.notifyDataSetChanged();
            } else {
                videoViewHolder.mStockAdapter.setDataList(videoModel.getVideo().getSymbols());
            }

            videoViewHolder.stocksRv.setVisibility(View.VISIBLE);
        }

        // Shows the default label when no speed has been chosen.
        if(mCurSpeed == 0) {
            videoViewHolder.tvSpeed.setText("倍速");
        }
        videoViewHolder.tvSpeed.setOnClickListener(new View.OnClickListener() { // 倍速选择弹窗
            @Override
            public void onClick(View v) {
                // The click is logged only when both video and planner info are present.
                if (videoModel.getVideo() != null && videoModel.getPlanner_info() != null) {
                    EventSender.sendAppClick(new ReportEvent()
                            .setElementContent("视频_倍速")
                            .setContentId(videoModel.getVideo().getVideo_id())
                            .setTitle(videoModel.getVideo().getTitle())
                            .setLcsName(videoModel.getPlanner_info().getName())
                            .setLcsId(videoModel.getPlanner_info().getP_uid()));
                }

                // Tapping the label while the popup is open only closes it.
                if (speedPlayPopWindow != null && speedPlayPopWindow.isShowing()) {
                    speedPlayPopWindow.dismiss();
                    return;
                }
                if (speedPlayPopWindow == null) {
                    // One popup serves every row and is built with the application context.
                    speedPlayPopWindow = new SpeedPlayPopWindow(mContext);
                }
                // The callback is set again on each open, so the choice applies to the row whose
                // label was tapped.
                speedPlayPopWindow.setCallBack(new SpeedPlayPopWindow.CallBack() {
                    @Override
                    public void onItemClick(int position, float speed) {
                        EventSender.sendAppClick(new ReportEvent()
                                .setElementContent("视频_倍速_速率选择")
                                .setContentId(videoModel.getVideo().getVideo_id())
                                .setTitle(videoModel.getVideo().getTitle())
                                .setLcsName(videoModel.getPlanner_info().getName())
                                .setLcsId(videoModel.getPlanner_info().getP_uid())
                                .setExtra("" + speed));

                        videoViewHolder.tvSpeed.setText(speed + "X");
                        videoViewHolder.videoView.setSpeed(speed);

                        // Stores the popup index, not the rate: choosing the item at index 2 makes
                        // mCurSpeed 2, and isSpeedPlay then returns true.
                        mCurSpeed = position;
                    }
                });
                // Pre-selects the item chosen last.
                speedPlayPopWindow.setSelected(mCurSpeed);
                speedPlayPopWindow.showPopupWindow(videoViewHolder.tvSpeed);
            }
        });

        if (videoModel.getPlanner_info() != null) {
            // The planner's image is shown in the share tip.
            videoViewHolder.shareGuideView.setLcsImg(videoModel.getPlanner_info().getImage());
        }
        videoViewHolder.shareGuideView.setOnShareListener(new ShareGuideView.OnShareListener() {
            @Override
            public void onShareClick() {
                EventSender.sendAppClick(new ReportEvent()
                        .setElementContent("视频播放页面_分享提示条")
                        .setTitle(videoModel.getVideo().getTitle())
                        .setContentId(videoModel.getVideo().getVideo_id())
                        .setLcsId(videoModel.getPlanner_info().getP_uid())
                        .setLcsName(videoModel.getPlanner_info().getName()));

                // Builds a share with the planner name and video title, a url from
                // DiscoverConstant, and a listener that logs the chosen channel; it is sent
                // through the proxy's chat-session share.
                new ShareProxy.Builder()
                        .setTitle(videoModel.getPlanner_info().getName() + "的动态：" + videoModel.getVideo().getTitle())
                        .setDescription("陪伴，让股民生活更美好。")
                        .setUrl(DiscoverConstant.getShareVideoUrl(videoModel.getPlanner_info().getP_uid(), videoModel.getVideo().getVideo_id(), videoModel.getVideo().getUnique_value()))
                        .setOnShareListener(new OnShareListener() {
                            @Override
                            public void onShare(@NotNull EnumShareEvent enumShareEvent) {
                                new AppClickEvent().setElementContent("视频_分享_渠道").setChannel(enumShareEvent.getChannel() + "").send();
                            }
                        })
                        .create(null)
                        .shareByWechatSession(mContext);
            }

            @Override
            public void onDismiss() {
                // Closing the tip records the time on the cover view through hideShareGuideDialog
                // with callBack true.
                hideShareGuideDialog(videoViewHolder, true);
            }

            @Override
            public void onCloseClick() {

            }
        });

        Log.i(TAG, "===onBindViewHolder==" + position + "=====END=====");
    }

    /**
     * Inner class with access to the outer adapter; it lists the stocks of one video with their
     * time points and scrolls to keep the selected stock in view.
     */
    public class StockListAdapter extends RecyclerView.Adapter {

        public LinearLayoutManager mLayoutManager;

        public Activity mContext;
        public RecyclerView mStocksRv;
        public VideoViewHolder videoViewHolder;

        public List<NStockModel> mStockList = new ArrayList<>();

        /**
         * Scroller used by smoothMoveHeadTo.
         */
        public LinearSmoothScroller mScroller;


        public StockListAdapter(VideoViewHolder holder, Activity context, RecyclerView rv, LinearLayoutManager layoutManager, List<NStockModel> dataList) {
            videoViewHolder = holder;
            mContext = context;
            mStocksRv = rv;
            mLayoutManager = layoutManager;
            mStockList.clear();
            mStockList.addAll(dataList);

            // Snaps the target to the start of the list instead of the nearest edge, so the
            // selected stock lands at the left.
            mScroller = new LinearSmoothScroller(mContext) {

                @Override
                protected int getHorizontalSnapPreference() {
                    return SNAP_TO_START;
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // Milliseconds per pixel: at 480 dpi this is 40/480, about 0.083, so a 1200 px
                    // scroll takes about 100 ms.
                    return 40f / displayMetrics.densityDpi;
                }
            };
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_video_stock, parent, false);
            return new VideoStockHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            NStockModel model = mStockList.get(position);
            if (model == null) {
                return;
            }

            VideoStockHolder videoStockHolder = (VideoStockHolder) holder;

            videoStockHolder.nameTv.setText(model.getName());
            // video_time is a string of seconds that may carry a fraction, so it is parsed with
            // Double.valueOf.
            if (!TextUtils.isEmpty(model.getVideo_time())) {
                videoStockHolder.timeTv.setText(TimeUtil.formatTime(Double.valueOf(model.getVideo_time())));
            } else {
                videoStockHolder.timeTv.setText("");
            }


            // Only 1 counts as selected; setSelected writes 1 or 0.
            if (model.getSelected() == 1) {
                videoStockHolder.timeTv.setSelected(true);
                videoStockHolder.dotV.setSelected(true);
            } else {
                videoStockHolder.timeTv.setSelected(false);
                videoStockHolder.dotV.setSelected(false);
            }

            videoStockHolder.timeTv.setOnClickListener(new View.OnClickListener() { // 股票时间点
                @Override
                public void onClick(View view) {
                    if (model == null || TextUtils.isEmpty(model.getVideo_time())) {
                        return;
                    }
                    // Truncates to whole seconds: "12.7" seeks to 12000 ms and puts the seek bar
                    // at 12, while the label is formatted from 12.7.
                    int seekTime = Double.valueOf(model.getVideo_time()).intValue();
                    videoViewHolder.videoView.seekTo(seekTime * 1000);
                    videoViewHolder.curTv.setText(TimeUtil.formatTime(Double.valueOf(model.getVideo_time())));
                    videoViewHolder.skPrgsPb.setProgress(seekTime);
                }
            });

            videoStockHolder.nameTv.setOnClickListener(new View.OnClickListener() { // 股票详情
                @Override
                public void onClick(View view) {
                    if (model == null) {
                        return;
                    }
                    StockDetailNavHelper.startStockDetailActivity(mContext, model.getSymbol());

                    new AppClickEvent().setElementContent("视频_股票轴_股票").setSymbol(model.getSymbol()).setStockName(model.getName()).send();
                }
            });

            videoStockHolder.growthTv.setOnClickListener(new View.OnClickListener() { // 股票详情
                @Override
                public void onClick(View view) {
                    StockDetailNavHelper.startStockDetailActivity(mContext, model.getSymbol());
                }
            });

            // The change string is passed as is to QuoteUtil, which styles growthTv from it.
            String growth = model.getChg();

            QuoteUtil.setStockColor(videoStockHolder.growthTv, growth);
        }


        @Override
        public int getItemCount() {
            return mStockList.size();
        }


        /**
         * Replaces the list and redraws; used when a recycled row is bound to another video.
         */
        public void setDataList(List<NStockModel> dataList) {
            mStockList.clear();
            mStockList.addAll(dataList);
            notifyDataSetChanged();
        }

        /**
         * Appends without clearing and redraws.
         */
        public void addData(List<NStockModel> dataList) {
            mStockList.addAll(dataList);
            notifyDataSetChanged();
        }

        /**
         * Marks index as selected and every other non-null model as unselected, then redraws. An
         * index of -1 selects nothing and causes no scroll.
         */
        public void setSelected(int index) {

            for (int i = 0; i < mStockList.size(); i++) {
                NStockModel model = mStockList.get(i);
                if (model != null) {
                    if (i == index) {
                        model.setSelected(1);

                        // Scrolls only if the row is not fully visible: with rows 1 to 3 fully
                        // shown, index 5 scrolls and index 2 does not.
                        if (i < mLayoutManager.findFirstCompletelyVisibleItemPosition() || i > mLayoutManager.findLastCompletelyVisibleItemPosition()) {
                            smoothMoveHeadTo(i);
                        }
                    } else {
                        model.setSelected(0);
                    }
                }
            }

            notifyDataSetChanged();
        }

        /**
         * Scrolls only to a position before the last one; the last position and out-of-range
         * values do nothing.
         */
        public void smoothMoveTo(int pos) {
            if (mStocksRv == null) {
                return;
            }

            if (pos < 0 || pos >= getItemCount() || pos == getItemCount() - 1) {
            } else {
                mStocksRv.smoothScrollToPosition(pos);
            }
        }

        /**
         * Jumps without animation and puts pos at the left edge (offset 0). The range rule matches
         * smoothMoveTo, so with a single stock even 0 does nothing.
         */
        public void moveHeadTo(int pos) {
            if (mLayoutManager == null) {
                return;
            }

            if (pos < 0 || pos >= getItemCount() || pos == getItemCount() - 1) {
            } else {
                mLayoutManager.scrollToPositionWithOffset(pos, 0);
            }
        }

        /**
         * Unlike the two methods above, this one accepts the last position.
         */
        public void smoothMoveHeadTo(int position) {
            if (mStocksRv == null) {
                return;
            }
            if (position < 0 || position >= getItemCount()) {
            } else {
                mScroller.setTargetPosition(position);
                mLayoutManager.startSmoothScroll(mScroller);
            }
        }

        /**
         * No range check here; callers must pass a position from 0 to size-1, or the list throws
         * IndexOutOfBoundsException.
         */
        public NStockModel getDataModel(int position) {
            return mStockList.get(position);
        }

        public class VideoStockHolder extends RecyclerView.ViewHolder {

            public TextView nameTv;//股票名称
            public TextView growthTv;//股票增长
            public TextView timeTv;//股票在视频中的时间
            public View dotV;//时间点

            public VideoStockHolder(View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.tv_name);
                growthTv = itemView.findViewById(R.id.tv_growth);
                timeTv = itemView.findViewById(R.id.tv_time);
                dotV = itemView.findViewById(R.id.v_dot);
            }
        }
    }

    /**
     * Stops the player, stops the cover's share animation and drops the row from mMap; a null
     * holder or video view leaves the map unchanged.
     */
    public void stop(int curIndex, VideoViewHolder holder) {
        if (holder != null && holder.videoView != null) {
            holder.videoView.stop();
            holder.coverControlView.releaseShareAnim();
            mMap.remove(curIndex);
        }

    }

    /**
     * Stops every tracked row except curIndex; the Integer key is unboxed, so == compares values.
     * An out-of-range curIndex stops nothing.
     */
    public void stopExcept(int curIndex) {
        if (curIndex < 0 || curIndex >= getItemCount()) {
            return;
        }

        for (Map.Entry<Integer, VideoViewHolder> entry : mMap.entrySet()) {
            if (entry.getKey() == curIndex) {
                continue;
            }
            stop(entry.getKey(), entry.getValue());
        }
    }

    /**
     * After this loop, every entry whose holder has a video view has been removed from mMap.
     */
    public void stopAll() {
        for (Map.Entry<Integer, VideoViewHolder> entry : mMap.entrySet()) {
            stop(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Like stop but pauses, so the row can resume; it is also removed from mMap, and only
     * startPlay adds it back.
     */
    public void pause(int curIndex, VideoViewHolder holder) {
        if (holder != null && holder.videoView != null) {
            holder.videoView.pause();
            holder.coverControlView.releaseShareAnim();
            mMap.remove(curIndex);
        }
    }

    public void pauseExcept(int curIndex) {
        // Also returns when curIndex equals the activity's current index, so pausing happens only
        // for a different index.
        if (curIndex < 0 || curIndex >= getItemCount() || curIndex == mVideoListActivity.get().mCurIndex) {
            return;
        }

        for (Map.Entry<Integer, VideoViewHolder> entry : mMap.entrySet()) {
            if (entry.getKey() == curIndex) {
                continue;
            }
            pause(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Pauses and removes every tracked row; onPlayerEvent calls it when the activity is gone or in
     * the background.
     */
    public void pauseAll() {
        for (Map.Entry<Integer, VideoViewHolder> entry : mMap.entrySet()) {
            pause(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Iterates the caller's map, but stop entries are still removed from mMap by key; passing mMap
     * itself behaves like pauseAll().
     */
    public void pauseAll(Map<Integer, VideoViewHolder> map) {
        for (Map.Entry<Integer, VideoViewHolder> entry : map.entrySet()) {
            pause(entry.getKey(), entry.getValue());
        }
    }

    /*****
     * 隐藏分享Tips，callBack为true时记录显示时间，否则重置上次显示时间
     */
    public void hideShareGuideDialog(VideoViewHolder holder, boolean callBack) {
        // Only hides the view; a pending shareTipsDisposable is left running.
        holder.shareGuideView.setVisibility(View.GONE);
        if (callBack) {
            // true hands the current time to the cover view as its show time.
            holder.coverControlView.setShowTime(System.currentTimeMillis());
        } else {
            // Zero turns off the 30 s suppression, so the next row can show its tip at once.
            lastShareShowTime = 0;
        }
    }

    /*****
     * 显示分享Tips
     */
    public void showShareGuideDialog(VideoViewHolder holder, NVideoPageModel model) {
        // Example: a tip shown 12 s ago gives temp 12000, which is at most 30000, so nothing is
        // shown; after 40 s the tip appears again.
        long temp = System.currentTimeMillis() - lastShareShowTime;

        Log.d("showShareGuideDialog", "======showShareGuideDialog temp=====" + temp);

        if (lastShareShowTime > 0 && temp <= 30000) {
            return;
        }

        holder.shareGuideView.setVisibility(View.VISIBLE);
        holder.coverControlView.interaptShareTipsAnim();

        EventSender.sendAppVisit(new ReportEvent()
                .setElementContent("视频播放页面_分享提示条")
                .setTitle(model.getVideo().getTitle())
                .setContentId(model.getVideo().getVideo_id())
                .setLcsId(model.getPlanner_info().getP_uid())
                .setLcsName(model.getPlanner_info().getName()).build());
        // Any earlier timer on this holder is disposed first, so only one auto-hide is pending.
        if (holder.shareTipsDisposable != null) {
            holder.shareTipsDisposable.dispose();
        }
        // Auto-hides after 10 s on the main thread and records the show time, just as a dismissal
        // by the user does.
        holder.shareTipsDisposable = Observable
                .timer(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        hideShareGuideDialog(holder, true);
                    }
                });
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // A row coming on screen goes back to cover-visible, thin-bar mode; the shared speed index
        // returns to normal and an open speed popup is closed.
        super.onViewAttachedToWindow(holder);
        try {

            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            if (viewHolder != null) {
                viewHolder.coverControlView.toggleCoverControlView(true);
                viewHolder.showProgressLayout(false);
                viewHolder.vCoverImage.setVisibility(View.VISIBLE);
            }

            mCurSpeed = 0;
            if (speedPlayPopWindow != null && speedPlayPopWindow.isShowing()) {
                speedPlayPopWindow.dismiss();
            }

            Log.i(TAG, "===onViewAttachedToWindow==" + viewHolder.getAdapterPosition() + "=====");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {

        try {
            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            int adapterPosition = viewHolder.getAdapterPosition();

            Log.i(TAG, "===onViewDetachedFromWindow==" + adapterPosition + "=====");

            // The auto-hide timer is disposed so it cannot act on a row that is off screen.
            if (viewHolder.shareTipsDisposable != null) {
                viewHolder.shareTipsDisposable.dispose();
                viewHolder.shareTipsDisposable = null;
            }
            // Passing false resets lastShareShowTime, so the suppression window does not carry
            // over to the next row.
            hideShareGuideDialog(viewHolder, false);

            VideoListActivity acticityView = mVideoListActivity.get();
            if (acticityView != null) {
                // Lets the activity release this page, passing false and the detached position.
                acticityView.onPageRelease(false,adapterPosition);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    /**
     * Replaces all rows and redraws the whole list.
     */
    public void setDataList(List<NVideoPageModel> dataList) {
        mDataList.clear();
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Replaces the shared answer list and rebinds every row so each cover view receives it.
     */
    public void setAnswerList(ArrayList<Questions> data) {
        this.ansList.clear();
        this.ansList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Empties all lists and removes the scroll listener; after this, scrolling no longer reports
     * pages, even if data is added again.
     */
    public void clear() {
        ansList.clear();
        mFollowedPlanners.clear();
        mDataList.clear();
        if (recyclerView != null && mOnScrollListener != null) {
            recyclerView.removeOnScrollListener(mOnScrollListener);
        }
        notifyDataSetChanged();
    }

    /**
     * No change notification is sent here, so new rows appear only after a later notify call.
     */
    public void addData(List<NVideoPageModel> dataList) {
        mDataList.addAll(dataList);
    }

    /**
     * Returns null for an out-of-range position instead of throwing.
     */
    public NVideoPageModel getDataByPosition(int position) {

        if (position < 0 || position >= mDataList.size()) {
            return null;
        }
        return mDataList.get(position);
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    public void setScreenHeight(int height) {
        mScreenHeight = height;
    }

    /**
     * Called on every progress event with position and duration in seconds and the buffer in
     * percent; the values are stored before the activity check, so toggleProgressVisibility can
     * use them later.
     */
    public void updateProgress(VideoViewHolder holder, int currentPosition, int duration, int buffPercent) {
        mCurrentPosition = currentPosition;
        mDuration = duration;
        mBuffPercent = buffPercent;

        VideoListActivity act = mVideoListActivity.get();

        if (act == null || act.isFinishing() || act.isDestroyed()) {
            return;
        }

        if (holder == null) {
            return;
        }

        //普通模式
        if (holder.prgsPb.getVisibility() == View.VISIBLE) {
            holder.prgsPb.setMax(duration);
            holder.prgsPb.setProgress(currentPosition);
            holder.prgsPb.setSecondaryProgress(buffPercent * duration / 100);
        } else if (holder.skPrgsLayout.getVisibility() == View.VISIBLE) { //拖动条模式
            holder.skPrgsPb.setMax(duration);
            if (!mIsUserSeeking) { //没拖动
                holder.skPrgsPb.setProgress(currentPosition);
                holder.curTv.setText(TimeUtil.formatTime(currentPosition));
            }
            holder.skPrgsPb.setSecondaryProgress(buffPercent * duration / 100);
            holder.durTv.setText(TimeUtil.formatTime(duration));
        }

        // The cover view looks up stocks by the current second, passed as a string such as "42".
        holder.coverControlView.queryStockToShow(String.valueOf(currentPosition));

        //预加载
        if (currentPosition > 3 && currentPosition < 6) {
            int curIndex = holder.getAdapterPosition();

            // An unbound holder has position -1, so the method returns here and the stock update
            // below is skipped for this call.
            if (curIndex < 0 || curIndex >= getItemCount()) {
                return;
            }

            int preLoadIndex = curIndex + currentPosition % 2; //第4秒加载当前位置，第5秒加载下一个

            // On the last row the next index equals the item count, so nothing is preloaded and
            // the stock update below is skipped for that tick.
            if (preLoadIndex < 0 || preLoadIndex >= getItemCount()) {
                return;
            }
            NVideoPageModel video = getDataByPosition(preLoadIndex);
            VideoListActivity activity = mVideoListActivity.get();

            if (activity != null && video != null && video.getVideo() != null && !TextUtils.isEmpty(video.getVideo().getVideo_id())) {
                VideoUtils.getVideoInfo(getDataByPosition(preLoadIndex).getVideo().getVideo_id(), activity, null);
            }
        }

        updateStockSelected(currentPosition, holder);
    }

    /**
     * Uses the adapter-wide mLastSelected, so the stock list is redrawn only when the computed
     * index changes, e.g. from 1 to 2.
     */
    public void updateStockSelected(int currentPosition, VideoViewHolder holder) {
        if (holder.mStockAdapter == null || holder.mStockAdapter.mStockList == null || holder.mStockAdapter.mStockList.isEmpty()) {
            return;
        }

        int slecetd = calcSelectedIndex(currentPosition, holder.mStockAdapter.mStockList);
        if (slecetd != mLastSelected) {
            holder.mStockAdapter.setSelected(slecetd);
            mLastSelected = slecetd;
        }
    }

    public void clearStockSelected(VideoViewHolder holder) {
        // Reset first, so the next updateStockSelected always redraws; then every stock is
        // unselected and the list jumps back to its head.
        mLastSelected = -1;
        if (holder.mStockAdapter == null || holder.mStockAdapter.mStockList == null || holder.mStockAdapter.mStockList.isEmpty()) {
            return;
        }

        for (NStockModel model : holder.mStockAdapter.mStockList) {
            model.setSelected(0);
        }

        // moveHeadTo ignores position 0 when there is only one stock.
        holder.mStockAdapter.moveHeadTo(0);

        holder.mStockAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the last index whose time is at or before currentPosition, scanning the whole list.
     * With times "10", "30", "60", position 45 gives 1 and position 5 gives -1; an empty list
     * gives -1. Times are parsed as integers, so "12.5" throws, and that item is skipped after the
     * trace is printed.
     */
    public int calcSelectedIndex(int currentPosition, List<NStockModel> stockList) {
        int select = -1;
        for (int i = 0; i < stockList.size(); i++) {
            try {
                int time = Integer.parseInt(stockList.get(i).getVideo_time());
                if (currentPosition >= time) {
                    select = i;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return select;
    }

    /*****
     * 显示/隐藏拖动条和播放按键
     */
    public final void toggleProgressVisibility(VideoViewHolder holder, boolean isVisible) {

        // The activity's right-side button is shown when the seek layout hides and hidden when it
        // shows.
        if(mVideoListActivity != null && mVideoListActivity.get() != null) {
            mVideoListActivity.get().toggleRightButton(!isVisible);
        }

        if (isVisible) {
            holder.prgsPb.setVisibility(View.INVISIBLE);
            holder.skPrgsLayout.setVisibility(View.VISIBLE);
            holder.playPauseBtn.setVisibility(View.VISIBLE);
            // Filled from the last updateProgress values, so the seek layout shows the right
            // numbers at once.
            holder.curTv.setText(TimeUtil.formatTime(mCurrentPosition));
            holder.durTv.setText(TimeUtil.formatTime(mDuration));
            holder.skPrgsPb.setProgress(mCurrentPosition);
            holder.skPrgsPb.setSecondaryProgress(mBuffPercent * mDuration / 100);
            holder.playPauseBtn.setVisibility(View.VISIBLE);
            // Only the play button hides after 3 s; the seek layout stays until the next tap.
            startHideTimer(holder);
            new AppClickEvent().setElementContent("视频_唤起进度条").send();
        } else {
            holder.prgsPb.setVisibility(View.VISIBLE);
            holder.skPrgsLayout.setVisibility(View.GONE);
            holder.playPauseBtn.setVisibility(View.INVISIBLE);
            // Cancelling here keeps a pending HideTask from acting after the layout has been
            // closed.
            cancelHideTimer();
        }
    }


    public void startHideTimer(VideoViewHolder holder) {
        try {

            // The old task and timer are cancelled first so only one hide is pending; a new Timer
            // is made each time because a cancelled Timer cannot schedule tasks.
            if (mHideTask != null) {
                mHideTask.cancel();
                mHideTask = null;
            }

            if (mHideTimer != null) {
                mHideTimer.cancel();
                mHideTimer.purge();
                mHideTimer = null;
            }

            mHideTimer = new Timer();

            mHideTask = new HideTask(mVideoListActivity, holder);

            mHideTimer.schedule(mHideTask, HIDE_TIME_COUNTDOWN);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void cancelHideTimer() {
        try {
            if (mHideTask != null) {
                mHideTask.cancel();
                mHideTask = null;
            }

            if (mHideTimer != null) {
                mHideTimer.cancel();
                mHideTimer.purge();
                mHideTimer = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*****
     * 暂停播放
     */
    private void pausePlay(VideoViewHolder holder) {
        if (holder == null) {
            return;
        }

        // The mIsPlaying guard makes repeated calls do nothing; unlike pause(), the row stays in
        // mMap.
        if (mIsPlaying) {
            holder.videoView.pause();
            holder.coverControlView.releaseShareAnim();
            updatePauseButton(holder, false);
            mIsPlaying = false;
        }
    }

    /*****
     * 开始播放
     */
    private void startPlay(VideoViewHolder holder) {

        if (holder == null) {
            return;
        }

        // Acts only when paused, and not once the activity is gone or finishing.
        if (!mIsPlaying) {

            VideoListActivity act = mVideoListActivity.get();

            if (act == null || act.isFinishing() || act.isDestroyed()) {
                return;
            }

            // The holder goes back into mMap under its adapter position, so stopExcept and
            // pauseAll can reach it again.
            int isCurPosition = holder.getAdapterPosition();
            holder.videoView.start();
            holder.coverControlView.startShareAnim();

            mMap.put(isCurPosition, holder);

            updatePauseButton(holder, true);
            mIsPlaying = true;
        }
    }

    /*****
     * 切换播放/暂停状态
     */
    public final void togglePlayState(VideoViewHolder holder) {
        // Picks the action from the shared mIsPlaying flag and logs a pause or play click.
        if (mIsPlaying) {
            pausePlay(holder);

            new AppClickEvent().setElementContent("视频_暂停").send();
        } else {
            startPlay(holder);

            new AppClickEvent().setElementContent("视频_播放").send();
        }
    }


    /**
     * Pause icon while playing, play icon while paused.
     */
    public void updatePauseButton(VideoViewHolder holder, boolean isPlaying) {
        if (isPlaying) {
            holder.playPauseBtn.setImageResource(R.drawable.btn_pause);
        } else {
            holder.playPauseBtn.setImageResource(R.drawable.icon_video_play);
        }
    }

    /**
     * Shared by all rows; the cover helper callbacks set and clear it, and the scroll listener
     * reads it.
     */
    private boolean isShowNode = false;

    /**
     * Holds a row's views and is also the listener for its player's events.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder implements OnPlayerEventListener {


        public BaseVideoView videoView;
        public ImageView vCoverImage;
        public ViewGroup skPrgsLayout;
        public TextView curTv;
        public TextView durTv;
        public RecyclerView stocksRv;
        public ProgressBar vdLoadingPb;
        public ProgressBar prgsPb;
        public SeekBar skPrgsPb;
        public CoverControlView coverControlView;
        public ImageView playPauseBtn;
        public View videoLine;
        public RelativeLayout rlFather;
        public RelativeLayout videoRl;
        public TextView tvSpeed;
        public ShareGuideView shareGuideView;
        public StockListAdapter mStockAdapter;
        public Disposable shareTipsDisposable;

        /**
         * Raw player position in milliseconds from the last progress event; the speed-reset path
         * restarts playback from it.
         */
        public int currentPosition = 0;

        /**
         * Source that the speed-reset path in onPlayerEvent loads again.
         */
        public String url;

        public VideoViewHolder(View itemView) {
            super(itemView);

            videoRl = itemView.findViewById(R.id.rl_video);
            videoView = itemView.findViewById(R.id.vv_video);
            vCoverImage = itemView.findViewById(R.id.iv_cover);
            vdLoadingPb = itemView.findViewById(R.id.pb_vd_loading);
            prgsPb = itemView.findViewById(R.id.pb_prgs);
            skPrgsLayout = itemView.findViewById(R.id.cl_sk_prgs);
            stocksRv = itemView.findViewById(R.id.rc_stocks);
            curTv = itemView.findViewById(R.id.tv_cur);
            durTv = itemView.findViewById(R.id.tv_dur);
            skPrgsPb = itemView.findViewById(R.id.pb_sk_prgs);
            coverControlView = itemView.findViewById(R.id.cover_view);
            playPauseBtn = itemView.findViewById(R.id.iv_play_pause);
            videoLine = itemView.findViewById(R.id.video_line);
            rlFather = itemView.findViewById(R.id.rl_father);
            tvSpeed = itemView.findViewById(R.id.tv_speed);
            shareGuideView = itemView.findViewById(R.id.share_guide_view);

            // Each video view gets its own empty receiver group.
            ReceiverGroup receiverGroup = new ReceiverGroup(null);
            videoView.setReceiverGroup(receiverGroup);
        }

        /**
         * Same visibility switch as toggleProgressVisibility without text, timer or event logging;
         * here the thin bar is hidden with GONE, whereas toggleProgressVisibility uses INVISIBLE.
         */
        public void showProgressLayout(boolean isShow) {
            if (isShow) {
                prgsPb.setVisibility(View.GONE);
                skPrgsLayout.setVisibility(View.VISIBLE);
                playPauseBtn.setVisibility(View.VISIBLE);
            } else {
                prgsPb.setVisibility(View.VISIBLE);
                skPrgsLayout.setVisibility(View.GONE);
                playPauseBtn.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onPlayerEvent(int eventCode, Bundle bundle) {

            // May be null; most cases check it before use.
            VideoListActivity act = mVideoListActivity.get();

            switch (eventCode) {

                // Event codes are matched as raw numbers; each case logs its name.
                case -99018:
                    Log.d(TAG, "===PLAYER_EVENT_ON_PREPARED");
                    break;
                case -99004:
                    Log.d(TAG, "===PLAYER_EVENT_ON_START");
                    vCoverImage.setVisibility(View.GONE);
                    vdLoadingPb.setVisibility(View.GONE);

                    // A start while the activity is gone or in the background pauses every tracked
                    // row.
                    if (act == null || act.mIsActBackground) {
                        pauseAll();
                    }

                    if (act != null) {
                        // Then every other tracked row is stopped, leaving only the activity's
                        // current index playing.
                        stopExcept(act.mCurIndex);
                    }

                    break;
                case -99006:
                    Log.d(TAG, "===PLAYER_EVENT_ON_RESUME");
                    break;
                case -99015:
                    Log.d(TAG, "===PLAYER_EVENT_ON_VIDEO_RENDER_START");
                    if (mVideoPlayListner != null) {
                        mVideoPlayListner.onVideoStart();
                    }
                    break;
                case -99010:
                    Log.d(TAG, "===PLAYER_EVENT_ON_BUFFERING_START");
                    vdLoadingPb.setVisibility(View.VISIBLE);

                    // A stall while not seeking and at a changed speed resets the speed to normal
                    // and reloads the source at currentPosition, e.g. 65400 ms into the video.
                    if (!mIsPlayerSeeking && isSpeedPlay()) { //调速后要重新播放
                        Log.d(TAG, "===PLAYER_EVENT_ON_BUFFERING_START=======RESET==");
                        mCurSpeed = 0;
                        tvSpeed.setText("倍速");


                        videoView.reset();
                        videoView.setDataSource(new DataSource(url));
                        videoView.start(currentPosition);
                    }
                    break;
                case -99011:
                    Log.d(TAG, "===PLAYER_EVENT_ON_BUFFERING_END");
                    vdLoadingPb.setVisibility(View.GONE);
                    break;
                case -99023:
                    Log.d(TAG, "===PLAYER_EVENT_ON_AUDIO_SEEK_RENDERING_START");
                    // Clears the flag that a seek from the seek bar sets.
                    mIsPlayerSeeking = false;
                    break;
                case -99016:
                    // Requested orientation 0 is landscape in ActivityInfo, so finishing in
                    // landscape does not advance the list.
                    if (act != null && act.getRequestedOrientation() == 0) {
                        return;
                    }
                    Log.d(TAG, "===PLAYER_EVENT_ON_PLAY_COMPLETE");
                    skPrgsPb.setMax(skPrgsPb.getMax());
                    prgsPb.setMax(prgsPb.getMax());

                    if (act != null) {
                        // In portrait, a finished video moves the list on to the next one.
                        act.smoothMoveToNext();
                    }
                    break;
                case -99019: //播放进度更新
                    if (vCoverImage.getVisibility() == View.VISIBLE) {
                        vCoverImage.setVisibility(View.GONE);
                    }

                    if (vdLoadingPb.getVisibility() == View.VISIBLE) {
                        vdLoadingPb.setVisibility(View.GONE);
                    }

                    // Bundle values are in milliseconds: 65400 and 180000 become 65 s of 180 s.
                    currentPosition = bundle.getInt("int_arg1");
                    int current = currentPosition / 1000;
                    int duration = bundle.getInt("int_arg2") / 1000;

                    int buffPercent = bundle.getInt("int_arg3");

                    // Anything above 95 % counts as fully buffered, so the secondary bar fills to
                    // the end.
                    if (buffPercent > 95) {
                        buffPercent = 100;
                    }

                    updateProgress(this, current, duration, buffPercent);

                    //切后台直接停播(不需要等前台监听事件)
                    if (act == null || act.mIsActBackground) {
                        pauseAll();
                    }
                    break;
            }
        }
    }
}
