/*
 * Runs a timed share prompt: after a start delay the view appears with a looping Lottie icon, then
 * it periodically swaps the icon animation and shows a bubble animation with a close button, and
 * later plays the bubble's dismiss animation and returns to the plain icon. One static Handler
 * drives this with three message codes: VIDEO_SHOW_DELAY queues the first VIDEO_SHOW_TURN_AROUND,
 * which queues a VIDEO_RETURN_NORMAL and its own repeat. Nothing runs until showLottieView is
 * called. The close button stores the time under a per-fromType preference key, blocking
 * showLottieView for the rest of that day, while icon or bubble clicks, stopHandler or detaching
 * cancel all pending messages.
 */
package com.sina.licaishi_discover.sections.view;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.sina.licaishi_discover.R;
import com.pelrezo.framework.util.PreferenceUtil;

import java.util.Calendar;
import java.util.Date;

public class VideoListShareView extends RelativeLayout {
    private View mMainView;
    private LottieAnimationView mShareLottieView;
    private LottieAnimationView mShareDialogLottieView;
    private ImageView mCloseImage;

    /**
     * Static, so every instance shares one handler: showLottieView on any instance cancels and
     * replaces a sequence started by another, and stopHandler or detaching any instance ends it.
     */
    private static Handler myHandler;
    private static final int VIDEO_SHOW_TURN_AROUND = 1;
    private static final int VIDEO_RETURN_NORMAL = 2;
    private static final int VIDEO_SHOW_DELAY = 3;

    private Context context;

    /**
     * All four timing values are seconds, multiplied by 1000 as int when a message is queued, so
     * values above 2147483 overflow; each is read at the moment its message is scheduled.
     */
    private int secondFirstToTurn=10;
    private int secondTurnAround=10;
    private int secondOnce=60;
    private int secondFirstShowWx=10;
    /**
     * Time in ms of the last bubble dismissal; a turn-around tick does nothing but reschedule
     * while fewer than 30000 ms have passed since it, and 0 means no tick is skipped.
     */
    private long lastShowTime=0;
    /**
     * Set by interaptShareTipsAnim so the VIDEO_RETURN_NORMAL already queued does not play the
     * dismissal a second time; that message clears it again.
     */
    private boolean hasBeenInterapt=false;

    private ShareLottieDissmissListener mShareListner;

    public static final String FROM_VIDEO_LIST = "from_video_list";
    /**
     * Combined as VIDEO_SHARE_NORMAL + "_" + fromType into the preference key holding the close
     * time, so each fromType keeps its own once-per-day state.
     */
    private static final String VIDEO_SHARE_NORMAL = "share_normal_type";
    /**
     * Set by showLottieView before the close button can appear, so the close click writes under
     * the same key that showLottieView checked.
     */
    private String mFromType=FROM_VIDEO_LIST;

    public VideoListShareView(Context context) {
        super(context);
        this.context=context;
        init();
    }
    public VideoListShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();
    }
    public VideoListShareView(Context context, AttributeSet attrs,
                       int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        init();
    }

    /**
     * Inflates the layout with attachToRoot true so its views become children of this layout, then
     * wires the three click handlers; nothing is animated or shown until showLottieView.
     */
    private void init() {
        mMainView= LayoutInflater.from(context).inflate(R.layout.lcs_share_cover_layout,this,true);
        mShareLottieView=(LottieAnimationView) mMainView.findViewById(R.id.lcs_share_cover_lottie);
        mShareDialogLottieView=(LottieAnimationView) mMainView.findViewById(R.id.lcs_share_cover_arround);
        mCloseImage=(ImageView) mMainView.findViewById(R.id.lcs_share_close_iv);
        mCloseImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                // Saving the current time makes isSameDay true for the rest of this calendar day,
                // so showLottieView with this fromType returns false until the date changes; this
                // click does not stop the handler.
                PreferenceUtil.put(context,VIDEO_SHARE_NORMAL+"_"+mFromType,System.currentTimeMillis());
                if (mShareListner!=null){
                    mShareListner.onDissmiss();
                }
            }
        });
        // A click on either the icon or the bubble restores the wx_big_small_lottie icon, hides
        // bubble and close button, and cancels the whole timed sequence; only the listener
        // callback differs. showLottieView replaces this listener with one doing the same steps.
        mShareLottieView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareLottieView!=null){
                    mShareLottieView.pauseAnimation();
                    mShareLottieView.clearAnimation();
                    mShareLottieView.setAnimation(R.raw.wx_big_small_lottie);
                    mShareLottieView.playAnimation();
                    mShareDialogLottieView.setVisibility(INVISIBLE);
                    mCloseImage.setVisibility(INVISIBLE);
                    mShareDialogLottieView.pauseAnimation();
                    mShareDialogLottieView.clearAnimation();
                }
                stopHandler();
                if (mShareListner!=null){
                    mShareListner.onShareClick();
                }
            }
        });
        mShareDialogLottieView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareLottieView!=null){
                    mShareLottieView.pauseAnimation();
                    mShareLottieView.clearAnimation();
                    mShareLottieView.setAnimation(R.raw.wx_big_small_lottie);
                    mShareLottieView.playAnimation();
                    mShareDialogLottieView.setVisibility(INVISIBLE);
                    mCloseImage.setVisibility(INVISIBLE);
                    mShareDialogLottieView.pauseAnimation();
                    mShareDialogLottieView.clearAnimation();
                }
                stopHandler();
                if (mShareListner!=null){
                    mShareListner.onPopShareClick();
                }
            }
        });
    }

    /**
     * Seconds from showLottieView until the view first appears; read when showLottieView queues
     * VIDEO_SHOW_DELAY.
     */
    public void setSecondFirstShowWx(int second) {
        secondFirstShowWx=second;
    }
    public void setSecondFirstToTurn(int second) {
        secondFirstToTurn=second;
    }

    public void setSecondTurnAround(int secondTurnAround) {
        this.secondTurnAround = secondTurnAround;
    }

    /**
     * showLottieView resets this to 0, so a value set here only matters if set after that call.
     */
    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public void setSecondOnce(int secondOnce) {
        this.secondOnce = secondOnce;
    }

    public void setShareListner(ShareLottieDissmissListener shareListner) {
        mShareListner = shareListner;
    }

    /**
     * Returns false and hides the view when the prompt was closed today for fromType or the icon
     * view is missing; otherwise restarts the sequence and returns true. The no-argument Handler
     * binds to the calling thread's Looper, so call this on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    public boolean showLottieView(String fromType){
        // The stored value is read with default 0L and cast to long; isSameDay treats 0 as not the
        // same day.
        if (PreferenceUtil.contains(context,VIDEO_SHARE_NORMAL+"_"+fromType) && isSameDay((long) PreferenceUtil.get(context, VIDEO_SHARE_NORMAL+"_"+fromType,0L))){
            setVisibility(GONE);
            return false;
        }
        mFromType=fromType;
        if (mShareLottieView==null){
            setVisibility(GONE);
            return false;
        }
        // Clearing the old handler first stops an earlier sequence from sending messages alongside
        // the new one; the two fields are then reset so the first turn-around is not skipped.
        if (myHandler!= null) {
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
        lastShowTime=0;
        hasBeenInterapt=false;
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    // Worked example with secondOnce set to 20 and other defaults: the view
                    // appears at 10 s, turns at 20 s, returns at 30 s setting lastShowTime; the
                    // tick at 40 s sees 10000 ms and reschedules, the 60 s tick sees exactly 30000
                    // ms, not above the limit, and reschedules, and the 80 s tick sees 50000 ms
                    // and turns again.
                    case VIDEO_SHOW_TURN_AROUND:
                        if (mShareLottieView==null){
                            return;
                        }
                        //旋转
                        if (System.currentTimeMillis()-lastShowTime>30000) {
                            mShareLottieView.pauseAnimation();
                            mShareLottieView.clearAnimation();
                            mShareLottieView.setAnimation(R.raw.wx_turn_around_lottie);
                            mShareLottieView.playAnimation();

                            mShareDialogLottieView.setVisibility(VISIBLE);
                            mCloseImage.setVisibility(VISIBLE);
                            mShareDialogLottieView.setAnimation(R.raw.wx_dialog_show);
                            mShareDialogLottieView.playAnimation();

                            // These checks keep a tick that runs after stopHandler cleared the
                            // field from scheduling anything on a null handler.
                            if (myHandler!=null) {
                                //secondTurnAround 秒后恢复
                                Message message = myHandler.obtainMessage();
                                message.what = VIDEO_RETURN_NORMAL;
                                // Both messages are queued from the same moment, so the bubble
                                // stays for secondTurnAround seconds while ticks recur every
                                // secondOnce seconds measured from turn to turn.
                                myHandler.sendMessageDelayed(message, secondTurnAround * 1000);
                                //secondOnce 秒后再次执行
                                Message message2 = myHandler.obtainMessage();
                                message2.what = VIDEO_SHOW_TURN_AROUND;
                                myHandler.sendMessageDelayed(message2, secondOnce * 1000);
                            }
                        }else {
                            // A skipped tick still reschedules itself, so the loop keeps running
                            // until the handler is stopped.
                            if (myHandler!=null) {
                                //secondOnce 秒后再次执行
                                Message message2 = myHandler.obtainMessage();
                                message2.what = VIDEO_SHOW_TURN_AROUND;
                                myHandler.sendMessageDelayed(message2, secondOnce * 1000);
                            }
                        }
                        break;
                    case VIDEO_RETURN_NORMAL:
                        // An interruption already played the dismissal and set lastShowTime, so
                        // this queued return only consumes the flag.
                        if (hasBeenInterapt){
                            hasBeenInterapt=false;
                            return;
                        }
                        if (mShareListner!=null){
                            mShareListner.setShowTime(System.currentTimeMillis());
                        }
                        // Recording the dismissal time here starts the 30000 ms quiet period
                        // checked by later turn-around ticks.
                        lastShowTime=System.currentTimeMillis();
                        if (mShareLottieView==null){
                            return;
                        }
                        //恢复
                        mCloseImage.setVisibility(INVISIBLE);
                        mShareDialogLottieView.pauseAnimation();
                        mShareDialogLottieView.clearAnimation();
                        mShareDialogLottieView.setAnimation(R.raw.wx_dialog_dissmiss);
                        mShareDialogLottieView.playAnimation();
                        // The listener removes itself when the dismiss animation ends, so
                        // listeners do not pile up across cycles; only then is the plain icon
                        // restored and the bubble and close button hidden.
                        mShareDialogLottieView.addAnimatorListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                mShareDialogLottieView.removeAnimatorListener(this);
                                if (mShareLottieView!=null){
                                    mShareLottieView.pauseAnimation();
                                    mShareLottieView.clearAnimation();
                                    mShareLottieView.setAnimation(R.raw.wx_big_small_lottie);
                                    mShareLottieView.playAnimation();
                                    mShareDialogLottieView.setVisibility(INVISIBLE);
                                    mCloseImage.setVisibility(INVISIBLE);
                                    mShareDialogLottieView.pauseAnimation();
                                    mShareDialogLottieView.clearAnimation();
                                }
                            }
                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });

                        break;
                    // First appearance: startShowShare is called before and onPopShow after the
                    // view becomes visible, then the first turn-around is queued secondFirstToTurn
                    // seconds later.
                    case VIDEO_SHOW_DELAY:
                        if (mShareLottieView==null){
                            return;
                        }
                        //延迟显示
                        if (mShareListner!=null){
                            mShareListner.startShowShare();
                        }
                        mShareLottieView.setAnimation(R.raw.wx_big_small_lottie);
                        mShareLottieView.playAnimation();
                        setVisibility(VISIBLE);
                        if (mShareListner!=null){
                            mShareListner.onPopShow();
                        }
                        if (myHandler!=null) {
                            Message message = myHandler.obtainMessage();
                            message.what = VIDEO_SHOW_TURN_AROUND;
                            myHandler.sendMessageDelayed(message, secondFirstToTurn * 1000);
                        }

                        break;
                }
            }
        };
        // Starts the sequence; the view stays as it is until this message is handled
        // secondFirstShowWx seconds later.
        if (myHandler!=null) {
            Message message = myHandler.obtainMessage();
            message.what = VIDEO_SHOW_DELAY;
            myHandler.sendMessageDelayed(message, secondFirstShowWx * 1000);
        }


        mShareLottieView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareLottieView!=null){
                    mShareLottieView.pauseAnimation();
                    mShareLottieView.clearAnimation();
                    mShareLottieView.setAnimation(R.raw.wx_big_small_lottie);
                    mShareLottieView.playAnimation();
                    mShareDialogLottieView.setVisibility(INVISIBLE);
                    mCloseImage.setVisibility(INVISIBLE);
                    mShareDialogLottieView.pauseAnimation();
                    mShareDialogLottieView.clearAnimation();
                }
                stopHandler();
                if (mShareListner!=null){
                    mShareListner.onShareClick();
                }
            }
        });
        return true;
    }
    /**
     * Ends the bubble early, only while the close button is visible, which is between a
     * turn-around and its return; otherwise it does nothing. It repeats the VIDEO_RETURN_NORMAL
     * steps and sets hasBeenInterapt so that still-queued message skips them.
     */
    public void interaptShareTipsAnim(){
        if (mCloseImage.getVisibility() == VISIBLE) {
            hasBeenInterapt=true;
            if (mShareListner!=null){
                mShareListner.setShowTime(System.currentTimeMillis());
            }
            lastShowTime=System.currentTimeMillis();
            if (mShareLottieView==null){
                return;
            }
            mCloseImage.setVisibility(INVISIBLE);
            mShareDialogLottieView.pauseAnimation();
            mShareDialogLottieView.clearAnimation();
            mShareDialogLottieView.setAnimation(R.raw.wx_dialog_dissmiss);
            mShareDialogLottieView.playAnimation();
            mShareDialogLottieView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mShareDialogLottieView.removeAnimatorListener(this);
                    if (mShareLottieView!=null){
                        mShareLottieView.pauseAnimation();
                        mShareLottieView.clearAnimation();
                        mShareLottieView.setAnimation(R.raw.wx_big_small_lottie);
                        mShareLottieView.playAnimation();
                        mShareDialogLottieView.setVisibility(INVISIBLE);
                        mCloseImage.setVisibility(INVISIBLE);
                        mShareDialogLottieView.pauseAnimation();
                        mShareDialogLottieView.clearAnimation();
                    }
                }
                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }
    /**
     * Removes every pending message and drops the shared handler; the sequence restarts only
     * through showLottieView.
     */
    public void stopHandler(){
        if (myHandler!= null) {
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }

    //移除尚未执行的延迟消息
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending steps are cancelled when the view leaves the window so none run against a
        // detached view; reattaching does not restart the sequence.
        if (myHandler!= null) {
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
    }
    /**
     * Compares year, month and day of month of the given time and of now in the default time zone;
     * returns false for 0, the default used when nothing was stored.
     */
    private boolean isSameDay(long timeMillis) {

        //当传入的参数为0时
        if (timeMillis==0) {
            return false;
        }

        Date day1 = new Date(timeMillis);
        Date day2 = new Date();

        Calendar cd1 = Calendar.getInstance();
        Calendar cd2 = Calendar.getInstance();

        cd1.setTime(day1);
        cd2.setTime(day2);
        //这里特别注意月份的表达：月分是从0-11,
        return cd2.get(Calendar.YEAR) == cd1.get(Calendar.YEAR)
                && cd2.get(Calendar.MONTH)==cd1.get(Calendar.MONTH)
                && cd2.get(Calendar.DATE)==cd1.get(Calendar.DATE);

    }
    /**
     * onDissmiss fires on close, onShareClick and onPopShareClick on icon and bubble clicks,
     * setShowTime with each bubble dismissal time, and startShowShare and onPopShow around the
     * first appearance.
     */
    public interface ShareLottieDissmissListener{
        void onDissmiss();
        void onShareClick();
        void onPopShareClick();
        void setShowTime(long time);
        void startShowShare();
        void onPopShow();
    }
}
