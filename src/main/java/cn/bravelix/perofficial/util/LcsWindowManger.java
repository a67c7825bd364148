/*
 * Keeps one app-wide floating mini video window for a live room, built over the application
 * context, into which a caller moves an existing player view with setAliyunVodPlayerView and then
 * calls show. While it is shown, two timers report viewing: a visit event every 3 seconds, and a
 * real-time count with state "1" every 10 seconds. close destroys the player, stops both timers
 * through disconnect, sends state "0" and hides the window. Tapping the window, or certain player
 * tips, closes it and reopens the full live loading screen with the stored circle, planner, height
 * and title. A single listener hears show and hide changes.
 */
package cn.bravelix.perofficial.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.sina.lcs.playerlibrary.AlivcLiveRoom.TipsView;
import com.sina.lcs.playerlibrary.window.FloatWindow;
import com.sina.lcs.playerlibrary.window.FloatWindowParams;
import com.sina.licaishi.R;
import com.sina.licaishi_library.utils.LiveWindowUtil;
import com.pelrezo.framework.network.volley.HttpCallback;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class LcsWindowManger {
    /**
     * Created lazily by get. The window and its views are built once, in the constructor, and
     * reused across every show and close.
     */
    private static LcsWindowManger instance;
    /**
     * Taken from the application object when the class loads. If it is null, the constructor
     * builds nothing, so mFloatWindow stays null, show returns at once and isVisible reports
     * false.
     */
    private static Context mcontext = LCSApp.getInstance();
    private FloatWindow mFloatWindow;
    private AliyunVodPlayerView aliyunVodPlayerView;
    /**
     * Handles for the 3-second and 10-second timers. Each is non-null only after show has started
     * it and before disconnect disposes it.
     */
    private Disposable mPollCount = null;
    private Disposable mRealCount = null;
    /**
     * circleId, plannerId and p_name are set by setAliyunVodPlayerView, which also sets height and
     * title. They are read when reports are sent or the full screen is reopened.
     */
    private String circleId;
    private String plannerId;
    private String p_name;
    private int height;
    private String title;
    private FrameLayout mWindowVideoContainer;
    private FrameLayout videoRoot;
    private ImageView iv_close;

    private LcsWindowManger() {
        if (mcontext != null) {
            // Video width of 195dp. The window adds 4dp to width and height to hold the 2dp
            // padding on each side of videoRoot, and the height keeps a 16:9 ratio. At density 2,
            // h is 390px, so the window is 390 + 8 = 398px wide and 390*9/16 = 219 (integer
            // division drops .375) plus 8 = 227px tall.
            int h = DensityUtil.dp2px(mcontext, 195);
            // Overlay windows need TYPE_APPLICATION_OVERLAY from Android 8.0 on; older versions
            // use TYPE_PHONE.
            int AlertWindowType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            mWindowVideoContainer = new FrameLayout(mcontext);
            // Places the window's origin 170dp from the right edge and 165dp from the bottom of
            // the screen, near the lower right corner.
            mFloatWindow = new FloatWindow(mcontext, mWindowVideoContainer, new FloatWindowParams()
                    .setWindowType(AlertWindowType)
                    .setX(getScreenWidth(mcontext) - DensityUtil.dp2px(mcontext, 170))
                    .setY(getScreenHeight(mcontext) - DensityUtil.dp2px(mcontext, 165))
                    .setWidth(h + UIUtils.dp2px(4, mcontext).intValue())
                    .setHeight(h * 9 / 16 + UIUtils.dp2px(4, mcontext).intValue()));
            mFloatWindow.setBackgroundColor(0xFF000000);
            // Children stack in the order they are added: a full-size background cover, the padded
            // video host, the bottom-left label, the close icon, and last a 25dp tap area on top
            // of the icon.
            TextView cover = new TextView(mcontext);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            cover.setBackgroundResource(R.drawable.window_manager_bg_cover);
            mWindowVideoContainer.addView(cover, lp);

            // The only child that holds the player. setAliyunVodPlayerView empties it and adds the
            // new player view on each call.
            videoRoot = new FrameLayout(mcontext);
            FrameLayout.LayoutParams lpp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoRoot.setPadding(DensityUtil.dp2px(mcontext, 2), DensityUtil.dp2px(mcontext, 2), DensityUtil.dp2px(mcontext, 2), DensityUtil.dp2px(mcontext, 2));
            mWindowVideoContainer.addView(videoRoot, lpp);
            TextView textView = new TextView(mcontext);
            textView.setBackgroundResource(R.drawable.window_manager_tv_bg);
            FrameLayout.LayoutParams ly = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ly.gravity = Gravity.BOTTOM | Gravity.START;
            ly.width = DensityUtil.dp2px(mcontext, 87);
            ly.height = DensityUtil.dp2px(mcontext, 25);
            textView.setText("直播讲解");
            textView.setTextSize(12);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(DensityUtil.dp2px(mcontext, 8), 0, 0, 0);
            mWindowVideoContainer.addView(textView, ly);

            iv_close = new ImageView(mcontext);
            iv_close.setImageResource(R.drawable.icon_liveroom_small_close);
            FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.gravity = Gravity.TOP | Gravity.END;
            lp2.width = DensityUtil.dp2px(mcontext, 20);
            lp2.height = DensityUtil.dp2px(mcontext, 20);
            lp2.topMargin = DensityUtil.dp2px(mcontext, 3);
            lp2.rightMargin = DensityUtil.dp2px(mcontext, 3);
            mWindowVideoContainer.addView(iv_close, lp2);

            // Empty view added last over the 20dp icon in the same top-end corner. It gives a
            // larger touch target that runs the same close action as the icon.
            TextView close = new TextView(mcontext);
            FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp3.gravity = Gravity.TOP | Gravity.END;
            lp3.width = DensityUtil.dp2px(mcontext, 25);
            lp3.height = DensityUtil.dp2px(mcontext, 25);
            mWindowVideoContainer.addView(close, lp3);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Both close handlers clear these shared app fields before closing. The
                    // window-tap path below does not clear them, because it goes on to the full
                    // screen.
                    LCSApp.getInstance().circleId = "";
                    LCSApp.getInstance().startTime = 0;
                    LCSApp.getInstance().realDuration = 0;
                    close();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    LCSApp.getInstance().circleId = "";
                    LCSApp.getInstance().startTime = 0;
                    LCSApp.getInstance().realDuration = 0;
                    close();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            mFloatWindow.setOnViewClickListener(new FloatWindow.onViewClickListener() {
                @Override
                public void onclick() {
                    // A quick repeated tap is ignored, so the full screen is not started twice.
                    if (ViewUtil.isFastClick()) {
                        return;
                    }
                    EventSender.sendEvent(new AppClickEvent().setElementContent("理财师主页_视频直播入口").setLcsId(plannerId).setLcsName(p_name).setCustomParams("小窗入口"));
                    // Closing first destroys the current player and sends the state "0" report,
                    // before the full screen is started.
                    close();
                    Intent intent = new Intent(mcontext, LcsLiveLoadingActivity.class);
                    intent.putExtra("circle_id", circleId);
                    intent.putExtra("planner_id", plannerId);
                    // show_window is put only on this path. The tip handlers in
                    // setAliyunVodPlayerView reopen the same screen without it.
                    intent.putExtra("show_window", true);
                    intent.putExtra("vertical_or_portal", "1");
                    intent.putExtra("height", height);
                    intent.putExtra("live_title", title);
                    // The context is the application context, not an activity, so the new-task
                    // flag is needed to start an activity from it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mcontext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Creates the instance on the first call, re-checking under the class lock so that two racing
     * threads build only one.
     */
    public static LcsWindowManger get() {
        if (instance == null) {
            synchronized (LcsWindowManger.class) {
                if (instance == null) {
                    instance = new LcsWindowManger();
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

    public static void init(Context context) {

    }

    /**
     * The player must be non-null, since it is resumed at once. The continue, stop, retry and
     * replay tips each close this window and reopen the full live screen. Those handlers read
     * circleId and plannerId from the fields when a tip is clicked, so they see the values
     * assigned further down. They take height and title from this call's parameters.
     */
    public void setAliyunVodPlayerView(final AliyunVodPlayerView aliyunVodPlayerView, final String circleId, final String plannerId, final String p_name, boolean visiable, final int height, final String title) {
        this.aliyunVodPlayerView = aliyunVodPlayerView;
        this.aliyunVodPlayerView.onResume();
        this.height = height;
        this.title = title;
        if (aliyunVodPlayerView.getTipsView() != null) {
            aliyunVodPlayerView.getTipsView().setOnTipClickListener(new TipsView.OnTipClickListener() {
                @Override
                public void onWait() {

                }

                @Override
                public void onRefreshSts() {

                }

                @Override
                public void onContinuePlay() {
                    LcsWindowManger.this.close();
                    Intent intent = new Intent(mcontext, LcsLiveLoadingActivity.class);
                    intent.putExtra("circle_id", LcsWindowManger.this.circleId);
                    intent.putExtra("planner_id", LcsWindowManger.this.plannerId);
                    intent.putExtra("vertical_or_portal", "1");
                    intent.putExtra("height", height);
                    intent.putExtra("live_title", title);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mcontext.startActivity(intent);
                }

                @Override
                public void onStopPlay() {
                    LcsWindowManger.this.close();
                    Intent intent = new Intent(mcontext, LcsLiveLoadingActivity.class);
                    intent.putExtra("circle_id", LcsWindowManger.this.circleId);
                    intent.putExtra("planner_id", LcsWindowManger.this.plannerId);
                    intent.putExtra("vertical_or_portal", "1");
                    intent.putExtra("height", height);
                    intent.putExtra("live_title", title);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mcontext.startActivity(intent);
                }

                @Override
                public void onRetryPlay(int retryPlayTimes) {
                    LcsWindowManger.this.close();
                    Intent intent = new Intent(mcontext, LcsLiveLoadingActivity.class);
                    intent.putExtra("circle_id", LcsWindowManger.this.circleId);
                    intent.putExtra("planner_id", LcsWindowManger.this.plannerId);
                    intent.putExtra("vertical_or_portal", "1");
                    intent.putExtra("height", height);
                    intent.putExtra("live_title", title);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mcontext.startActivity(intent);
                }

                @Override
                public void onReplay() {
                    LcsWindowManger.this.close();
                    Intent intent = new Intent(mcontext, LcsLiveLoadingActivity.class);
                    intent.putExtra("circle_id", LcsWindowManger.this.circleId);
                    intent.putExtra("planner_id", LcsWindowManger.this.plannerId);
                    intent.putExtra("vertical_or_portal", "1");
                    intent.putExtra("height", height);
                    intent.putExtra("live_title", title);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mcontext.startActivity(intent);
                }

                @Override
                public void onExit() {

                }
            });
        }
        this.circleId = circleId;
        this.plannerId = plannerId;
        this.p_name = p_name;
        if (videoRoot != null) {
            // Earlier children are removed first, so only one player sits in the window when this
            // is called again.
            videoRoot.removeAllViews();
            // visiable sets only the player view's own visibility; it does not show or hide the
            // floating window.
            if (visiable) {
                aliyunVodPlayerView.setVisibility(View.VISIBLE);
            } else {
                aliyunVodPlayerView.setVisibility(View.GONE);
            }
            // The view is added even when set to GONE, so its visibility can later be changed
            // without adding it again.
            videoRoot.addView(aliyunVodPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public AliyunVodPlayerView getPlayerView() {
        return aliyunVodPlayerView;
    }

    public void show() {
        // Returns early if construction was skipped or the window is already up, so timers are
        // never restarted for a visible window.
        if (mFloatWindow == null || mFloatWindow.isWindowShow()) {
            return;
        }
        mFloatWindow.setElevationShadow(20f);
        mFloatWindow.show();
        if (visiableListener != null) {
            visiableListener.onVisiableChanged(true, circleId);
        }

        // Shared flag in a library helper that marks a floating player as running; close clears
        // it.
        LiveWindowUtil.getInstance().setFloatWindowPlaying(true);
        // setAliyunVodPlayerView must have been called since the last close, because close sets
        // the player to null.
        aliyunVodPlayerView.onResume();
        // Any earlier timer is disposed before a new one starts, so at most one 3-second stream
        // and one 10-second stream run at a time.
        if (mPollCount != null && !mPollCount.isDisposed()) {
            mPollCount.dispose();
            mPollCount = null;
        }
        // Observable.interval emits on RxJava's computation scheduler by default, so both reports
        // run off the main thread. The first tick comes after one full period, not at once.
        mPollCount = Observable.interval(3, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                liveCountReport();
            }
        });
        if (mRealCount != null && !mRealCount.isDisposed()) {
            mRealCount.dispose();
            mRealCount = null;
        }
        mRealCount = Observable.interval(10, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // Reads the id fields at each tick, so a later setAliyunVodPlayerView changes what
                // is reported.
                realTimeCount(circleId, plannerId, "1");
            }
        });
    }

    private void realTimeCount(String circleId, String planId, String state) {
        // Fire-and-forget: both callbacks ignore the outcome, so a failed report is neither
        // retried nor logged. The state is "1" from the 10-second timer and "0" from disconnect.
        UserApi.realTimeCount("LcsLiveLoadingActivity", "圈子视频直播", circleId, planId,
                state, "", "", "1", "10", new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String response) {

                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {

                    }
                });
    }

    /**
     * Sent every 3 seconds while the window is shown. It is tagged as a live play from the small
     * window and uses the stored circle, title, planner and name fields.
     */
    private void liveCountReport() {
        EventSender.sendEvent(new LiveVisitEvent().setElementContent("视频直播播放").setMessageId(circleId).setMessageTitle(title).setLcsId(plannerId)
                .setLcsName(p_name).setCustomParams("开播").setCustomParams2("小窗"));
    }

    /**
     * Each step checks its own state, so a second call destroys nothing more and only repeats the
     * stop report from disconnect.
     */
    public void close() {
        // The player is destroyed, not just detached, so show cannot run again until a new player
        // is supplied.
        if (aliyunVodPlayerView != null) {
            aliyunVodPlayerView.onDestroy();
            aliyunVodPlayerView = null;
        }
        // Runs even when the window was not shown, so every close sends a state "0" report.
        disconnect();
        // The flag and the listener are updated only when the window was actually open, so the
        // listener hears false once for each shown session.
        if (mFloatWindow != null && mFloatWindow.isWindowShow()) {
            mFloatWindow.close();
            LiveWindowUtil.getInstance().setFloatWindowPlaying(false);
            if (visiableListener != null) {
                visiableListener.onVisiableChanged(false, circleId);
            }
        }
    }

    public void disconnect() {
        if (mPollCount != null && !mPollCount.isDisposed()) {
            mPollCount.dispose();
            mPollCount = null;
        }
        if (mRealCount != null && !mRealCount.isDisposed()) {
            mRealCount.dispose();
            mRealCount = null;
        }
        // Sent on every call, whether or not timers were running, with whatever ids were last set.
        // Before any player has been set, those ids are null.
        realTimeCount(circleId, plannerId, "0");
    }

    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * One listener slot: setOnStatusChangeListener replaces any earlier listener, and
     * removeOnStatusChangeListener clears it.
     */
    private OnStatusChangeListener visiableListener;

    public void setOnStatusChangeListener(OnStatusChangeListener listener) {
        this.visiableListener = listener;
    }

    public void removeOnStatusChangeListener() {
        this.visiableListener = null;
    }

    public interface OnStatusChangeListener {
        /**
         * Called with true after the window is shown and false after it is closed, along with the
         * circle id held at that moment.
         */
        void onVisiableChanged(boolean visiable, String circleId);
    }

    /**
     * Returns the same result as isVisible.
     */
    @Deprecated
    public boolean isVisiable() {
        if (mFloatWindow == null) {
            return false;
        }
        return mFloatWindow.isWindowShow();
    }

    /**
     * 返回值描述：悬浮窗是否打开
     */
    public boolean isVisible() {
        if (mFloatWindow == null) {
            return false;
        }
        return mFloatWindow.isWindowShow();
    }
}
