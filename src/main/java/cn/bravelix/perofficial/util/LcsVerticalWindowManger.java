/*
 * Keeps one app-wide floating overlay window that shows a live video player in a small
 * portrait-shaped box, with a cover, a caption label and a close button drawn over it. A caller
 * first hands over a player view plus the live room's ids, name, height and title through
 * setAliyunVodPlayerView, then calls show, which makes the window visible and starts two timers:
 * one sends a visit event every 3 seconds, the other posts a viewer-count report with count "1"
 * every 10 seconds. close destroys the player, stops both timers through disconnect, which posts a
 * final count of "0", and hides the window. Tapping the window body or one of four player tip
 * actions closes it and reopens the full live screen with the stored ids, while the close controls
 * only close it. An optional status listener is told each time the window becomes visible or
 * hidden.
 */
package cn.bravelix.perofficial.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.api.UserApi;
import cn.bravelix.perofficial.ui.activity.LcsLiveLoadingActivity;

import com.android.uilib.FlowLayout.UIUtils;
import com.android.uilib.util.ViewUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.pelredex.LiveVisitEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.playerlibrary.AlivcLiveRoom.AliyunVodPlayerView;
import com.sina.lcs.playerlibrary.AlivcLiveRoom.DensityUtil;
import com.sina.lcs.playerlibrary.AlivcLiveRoom.ScreenUtils;
import com.sina.lcs.playerlibrary.AlivcLiveRoom.TipsView;
import com.sina.lcs.playerlibrary.window.FloatWindow;
import com.sina.lcs.playerlibrary.window.FloatWindowParams;
import com.sina.licaishi.R;
import com.sina.licaishi_library.utils.LiveWindowUtil;
import com.pelrezo.framework.network.volley.HttpCallback;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Lazily created singleton, so every caller shares one window, one player slot and one pair of
 * timers; handing in a new player replaces the previous one.
 */
public class LcsVerticalWindowManger {
    private FloatWindow mFloatWindow;
    private static LcsVerticalWindowManger instance;
    /**
     * Read once when the class loads; if the application instance is still null then, the
     * constructor builds nothing, mFloatWindow stays null, and show does nothing while isVisible
     * returns false.
     */
    private static Context mcontext = LCSApp.getInstance();
    private FrameLayout mWindowVideoContainer;//窗口视频容器
    private FrameLayout videoRoot;//单一个视频容器
    private AliyunVodPlayerView aliyunVodPlayerView = null;
    private LcsWindowManger.OnStatusChangeListener visiableListener;
    private String circleId;
    private String plannerId;
    /**
     * Handles of the two running timers; each is null or disposed whenever its timer is not
     * running.
     */
    private Disposable mPollCount = null;
    private Disposable mRealCount = null;
    private String p_name;
    private ImageView iv_close;
    /**
     * Only passed on as the "height" extra when the full live screen is reopened.
     */
    private int height;//初始高度
    private String title;//初始标题

    /**
     * Builds the whole view tree once; the window size follows the screen's aspect ratio so the
     * box is portrait-shaped. Example, assuming 3 px per dp on a 1080x1920 screen: w = 354, width
     * = 354 + 12 = 366, height = (int)(354 * 1920 / 1080) + 12 = 629 + 12 = 641.
     */
    private LcsVerticalWindowManger() {
        if (mcontext != null) {
            int w = DensityUtil.dp2px(mcontext, 118);
            //兼容android8.0浮窗
            int WindowType;
            // On API 26 and later the old phone window type is no longer accepted for overlays
            // drawn by apps, so the application overlay type is chosen there.
            if (Build.VERSION.SDK_INT >= 26) {
                WindowType = 2038;
            } else {
                WindowType = 2002;
            }
            mWindowVideoContainer = new FrameLayout(mcontext);
            // X is the full screen width and Y is the screen height minus 330dp, so the window
            // starts at the right side, low on the screen; the extra 4dp on each size matches the
            // 2dp padding of videoRoot on both sides.
            mFloatWindow = new FloatWindow(mcontext, mWindowVideoContainer, new FloatWindowParams()
                    .setWindowType(WindowType)//TYPE_APPLICATION_OVERLAY / TYPE_PHONE
                    .setX(getScreenWidth(mcontext))
                    .setY(getScreenHeight(mcontext) - DensityUtil.dp2px(mcontext, 330))
                    .setWidth((w + UIUtils.dp2px(4, mcontext).intValue()))
                    .setHeight((int) (w * ((double)ScreenUtils.getHeight(mcontext)/ScreenUtils.getWidth(mcontext))) + UIUtils.dp2px(4, mcontext).intValue()));
            mFloatWindow.setBackgroundColor(Color.BLACK);
            TextView front = new TextView(mcontext);
            FrameLayout.LayoutParams frontLp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            front.setBackgroundResource(R.drawable.window_manager_bg_cover);
            // FrameLayout draws children in the order they are added, so the cover sits beneath
            // the video, the label and the close controls.
            mWindowVideoContainer.addView(front, frontLp);//先添加遮罩
            //单一个视频容器
            videoRoot = new FrameLayout(mcontext);
            FrameLayout.LayoutParams Playero = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // The 2dp padding leaves a thin border of the cover around the video, which the 4dp
            // added to the window size pays for.
            videoRoot.setPadding(DensityUtil.dp2px(mcontext, 2), DensityUtil.dp2px(mcontext, 2), DensityUtil.dp2px(mcontext, 2), DensityUtil.dp2px(mcontext, 2));
            mWindowVideoContainer.addView(videoRoot, Playero);

            //设置直播讲解字符串
            TextView tv = new TextView(mcontext);
            tv.setBackgroundResource(R.drawable.window_manager_tv_bg);
            FrameLayout.LayoutParams tvlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // Fixed 87x25dp label pinned to the bottom-left corner above the video.
            tvlp.gravity = Gravity.START | Gravity.BOTTOM;
            tvlp.width = DensityUtil.dp2px(mcontext, 87);
            tvlp.height = DensityUtil.dp2px(mcontext, 25);
            tv.setText("直播讲解");
            tv.setTextSize(12);
            tv.setTextColor(Color.WHITE);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setPadding(DensityUtil.dp2px(mcontext, 8), 0, 0, 0);
            mWindowVideoContainer.addView(tv, tvlp);

            //关闭按钮
            iv_close = new ImageView(mcontext);
            iv_close.setImageResource(R.drawable.icon_liveroom_small_close);
            FrameLayout.LayoutParams iv_close_tvlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // 20dp close icon at the top-right corner, 3dp in from both edges.
            iv_close_tvlp.gravity = Gravity.END | Gravity.TOP;
            iv_close_tvlp.width = DensityUtil.dp2px(mcontext, 20);
            iv_close_tvlp.height = DensityUtil.dp2px(mcontext, 20);
            iv_close_tvlp.topMargin = DensityUtil.dp2px(mcontext, 3);
            iv_close_tvlp.rightMargin = DensityUtil.dp2px(mcontext, 3);
            mWindowVideoContainer.addView(iv_close, iv_close_tvlp);

            // 覆盖关闭按钮的透明点击区域
            TextView mask_tv = new TextView(mcontext);
            FrameLayout.LayoutParams mask_tv_tvlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            mask_tv_tvlp.gravity = Gravity.END | Gravity.TOP;
            mask_tv_tvlp.width = DensityUtil.dp2px(mcontext, 25);
            mask_tv_tvlp.height = DensityUtil.dp2px(mcontext, 25);
            mWindowVideoContainer.addView(mask_tv, mask_tv_tvlp);
            mask_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Resets the app-wide live room id and timing fields before closing; the
                    // window-body tap below does not reset them.
                    LCSApp.getInstance().circleId = "";
                    LCSApp.getInstance().startTime = 0L;
                    LCSApp.getInstance().realDuration = 0L;
                    LcsVerticalWindowManger.this.close();//关闭循环
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Same handling as the transparent area, in case a tap reaches the icon itself.
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    LCSApp.getInstance().circleId = "";
                    LCSApp.getInstance().startTime = 0L;
                    LCSApp.getInstance().realDuration = 0L;
                    LcsVerticalWindowManger.this.close();//关闭循环
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            mFloatWindow.setOnViewClickListener(new FloatWindow.onViewClickListener() {
                @Override
                public void onclick() {
                    // Repeated quick taps are ignored so the live screen is not launched twice.
                    if (ViewUtil.isFastClick()) {
                        return;
                    }
                    EventSender.sendEvent(new AppClickEvent()
                            .setElementContent("理财师主页_视频直播入口")
                            .setLcsId(plannerId)
                            .setLcsName(p_name)
                            .setCustomParams("小窗入口"));
                    // close destroys the player, stops the timers and hides the window, but it
                    // does not clear circleId, plannerId, height or title, so the intent below
                    // still carries them.
                    LcsVerticalWindowManger.this.close();//关闭循环
                    Intent intent = new Intent(mcontext, LcsLiveLoadingActivity.class);
                    intent.putExtra("circle_id", circleId);
                    intent.putExtra("planner_id", plannerId);
                    // Only this path sets show_window; the tip actions below leave it out.
                    intent.putExtra("show_window", true);
                    intent.putExtra("vertical_or_portal", "2");
                    intent.putExtra("height", height);
                    intent.putExtra("live_title", title);
                    // mcontext is the application context, not an activity, and starting an
                    // activity from it needs a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mcontext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Takes no action; the context is read from the application instance when the class loads.
     */
    public static void init(Context mcontext) {
    }

    /**
     * Builds the single instance on the first call; the second null check inside the lock stops
     * two threads that both saw null from each creating one.
     */
    public static LcsVerticalWindowManger get() {
        if (instance == null) {
            synchronized (LcsVerticalWindowManger.class) {
                if (instance == null) {
                    instance = new LcsVerticalWindowManger();
                }
            }
        }
        return instance;
    }

    public String getCurrentCircleId() {
        return circleId;
    }

    public Context getMcontext() {
        return mcontext;
    }


    public AliyunVodPlayerView getPlayerView() {
        return aliyunVodPlayerView;
    }

    /**
     * Installs a player into the window and records the room data used by the timers and by the
     * reopen intents. Any exception is printed and swallowed; with a null player the field is
     * still set to null, then onResume throws and the rest is skipped. When isPortal is false the
     * player is added but hidden with GONE, leaving only the cover and controls visible.
     */
    public void setAliyunVodPlayerView(final AliyunVodPlayerView aliyunVodPlayerView, final String circleId, final String plannerId, final String p_name, boolean isPortal, final int height, final String title) {
        try {
            this.aliyunVodPlayerView = aliyunVodPlayerView;
            aliyunVodPlayerView.onResume();
            this.height = height;
            this.title = title;
            if(aliyunVodPlayerView.getTipsView()!=null){
                // Four tip actions close the window and reopen the full live screen; onRefreshSts,
                // onExit and onWait do nothing. height and title come from the captured
                // parameters, while circleId and plannerId are read from the fields at the moment
                // a tip fires.
                aliyunVodPlayerView.getTipsView().setOnTipClickListener(new TipsView.OnTipClickListener() {
                    @Override
                    public void onStopPlay() {
                        LcsVerticalWindowManger.this.close();//关闭循环
                        Intent intent = new Intent(mcontext, LcsLiveLoadingActivity.class);
                        intent.putExtra("circle_id", LcsVerticalWindowManger.this.circleId);
                        intent.putExtra("planner_id", LcsVerticalWindowManger.this.plannerId);
                        intent.putExtra("vertical_or_portal", "2");
                        intent.putExtra("height", height);
                        intent.putExtra("live_title", title);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mcontext.startActivity(intent);
                    }

                    @Override
                    public void onContinuePlay() {
                        LcsVerticalWindowManger.this.close();//关闭循环
                        Intent intent = new Intent(mcontext, LcsLiveLoadingActivity.class);
                        intent.putExtra("circle_id", LcsVerticalWindowManger.this.circleId);
                        intent.putExtra("planner_id", LcsVerticalWindowManger.this.plannerId);
                        intent.putExtra("vertical_or_portal", "2");
                        intent.putExtra("height", height);
                        intent.putExtra("live_title", title);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mcontext.startActivity(intent);
                    }

                    @Override
                    public void onRefreshSts() {

                    }

                    @Override
                    public void onRetryPlay(int code) {
                        LcsVerticalWindowManger.this.close();//关闭循环
                        Intent intent = new Intent(mcontext, LcsLiveLoadingActivity.class);
                        intent.putExtra("circle_id", LcsVerticalWindowManger.this.circleId);
                        intent.putExtra("planner_id", LcsVerticalWindowManger.this.plannerId);
                        intent.putExtra("vertical_or_portal", "2");
                        intent.putExtra("height", height);
                        intent.putExtra("live_title", title);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mcontext.startActivity(intent);
                    }

                    @Override
                    public void onExit() {

                    }

                    @Override
                    public void onWait() {

                    }

                    @Override
                    public void onReplay() {
                        LcsVerticalWindowManger.this.close();//关闭循环
                        Intent intent = new Intent(mcontext, LcsLiveLoadingActivity.class);
                        intent.putExtra("circle_id", LcsVerticalWindowManger.this.circleId);
                        intent.putExtra("planner_id", LcsVerticalWindowManger.this.plannerId);
                        intent.putExtra("vertical_or_portal", "2");
                        intent.putExtra("height", height);
                        intent.putExtra("live_title", title);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mcontext.startActivity(intent);
                    }
                });
            }
            // Set after the tip listener, which is fine because the callbacks read these fields
            // only when they fire.
            this.circleId = circleId;
            this.plannerId = plannerId;
            this.p_name = p_name;
            if (videoRoot != null) {
                // Drops the previous player view so only one player sits in the window; the new
                // player must have no other parent, else addView throws and the catch below
                // swallows it.
                videoRoot.removeAllViews();
                if (isPortal) {
                    aliyunVodPlayerView.setVisibility(View.VISIBLE);
                } else {
                    aliyunVodPlayerView.setVisibility(View.GONE);
                }
                videoRoot.addView(aliyunVodPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示FloatWindow
     */
    public void show() {
        // Acts only when the window exists and is hidden, so a second show while visible starts no
        // extra timers. A player must have been installed since the last close, because close sets
        // it to null and it is resumed here.
        if (mFloatWindow != null && !mFloatWindow.isWindowShow()) {
            mFloatWindow.setElevationShadow(20);
            mFloatWindow.show();
            LiveWindowUtil.getInstance().setFloatWindowPlaying(true);
            aliyunVodPlayerView.onResume();
            if (visiableListener != null) {
                visiableListener.onVisiableChanged(true, circleId);
            }
            // Observable.interval emits on a background scheduler, first after 3 seconds and then
            // every 3 seconds, until disposed in disconnect.
            mPollCount = Observable.interval(3, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            liveCountReport();
                        }
                    });
            // Any earlier viewer-count timer is stopped before a new one is made, so only one
            // posts reports.
            if (mRealCount != null && !mRealCount.isDisposed()) {
                mRealCount.dispose();
                mRealCount = null;
            }
            mRealCount = Observable.interval(10, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Reads circleId and plannerId on each tick, so a later
                            // setAliyunVodPlayerView changes what the running timer reports.
                            realTimeCount(circleId, plannerId, "1");
                        }
                    });
        }
    }

    /**
     * Posts a viewer-count report for the given room and user; count is "1" while the window plays
     * and "0" on disconnect. Both success and failure replies are ignored.
     */
    private void realTimeCount(String messageId, String userId, String count) {
        UserApi.realTimeCount("LcsLiveLoadingActivity", "圈子视频直播", messageId, userId, count, "", "", "1", "10", new HttpCallback<String>() {
            @Override
            public void onFailure(int i, String s) {

            }

            @Override
            public void onSuccess(String s) {

            }
        });
    }

    /**
     * Builds the visit event from whatever room fields are current at each 3-second tick.
     */
    private void liveCountReport() {
        EventSender.sendEvent(new LiveVisitEvent().setElementContent("视频直播播放")
                .setMessageId(circleId).setMessageTitle(title)
                .setLcsId(plannerId).setLcsName(p_name)
                .setCustomParams("开播").setCustomParams2("小窗"));
    }

    /**
     * 关闭FloatWindow
     */
    public void close() {
        // Runs in this order: the player is destroyed and dropped, disconnect always runs and
        // posts the "0" count, and only when the window was showing is it hidden and the listener
        // told.
        if (aliyunVodPlayerView != null) {
            aliyunVodPlayerView.onDestroy();
            aliyunVodPlayerView = null;
        }
        disconnect();
        if (mFloatWindow != null && mFloatWindow.isWindowShow()) {
            mFloatWindow.close();
            LiveWindowUtil.getInstance().setFloatWindowPlaying(false);
            if (visiableListener != null) {
                visiableListener.onVisiableChanged(false, circleId);
            }
        }
    }

    /**
     * Safe to call with no timers running; it still posts a "0" count for the stored room every
     * time it is called.
     */
    public void disconnect() {
        if (mPollCount != null && !mPollCount.isDisposed()) {
            mPollCount.dispose();
            mPollCount = null;
        }
        if (mRealCount != null && !mRealCount.isDisposed()) {
            mRealCount.dispose();
            mRealCount = null;
        }
        realTimeCount(circleId, plannerId, "0");
    }

    // 获得屏幕的宽度
    public int getScreenWidth(Context context) {
        // Pixel width of the current display metrics, which follows the orientation at the moment
        // of the call.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // 获得屏幕的高度
    public int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }


    /**
     * Holds one listener; setting another replaces the first.
     */
    public void setOnStatusChangeListener(LcsWindowManger.OnStatusChangeListener listener) {
        this.visiableListener = listener;
    }

    public void removeOnStatusChangeListener() {
        this.visiableListener = null;
    }

    /**
     * Gives the same answer as isVisible.
     */
    @Deprecated
    public boolean isVisiable() {
        if (null == mFloatWindow) {
            return false;
        }
        return mFloatWindow.isWindowShow();
    }


    /**
     * False when the window was never built, else whether it is currently showing.
     */
    public boolean isVisible() {
        if (null == mFloatWindow) {
            return false;
        }
        return mFloatWindow.isWindowShow();
    }

}
