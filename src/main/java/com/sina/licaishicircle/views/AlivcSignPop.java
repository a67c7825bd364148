/*
 * Shows a short guide bubble whose text and pointing arrow are chosen by one of five type codes
 * given at construction. showAtLocationByAnim grows the bubble in over 500 ms, and then a 5-second
 * timer calls close. close shrinks it over 500 ms and only then dismisses, so the bubble stays
 * about 6 seconds unless closed sooner. The shared mCloseTimer field ties each scheduled close to
 * the showing that created it.
 */
package com.sina.licaishicircle.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.licaishicircle.R;

import java.util.Timer;
import java.util.TimerTask;

public class AlivcSignPop extends PopupWindow {
    /**
     * Type codes for the constructor's type argument; any other value leaves text and arrows as
     * the layout defines them.
     */
    public  static  final  int ALIVC_SIGN_OPEN = 1;
    public  static  final  int ALIVC_SIGN_ALREADY_OPEN = 2;
    public  static  final  int ALIVC_TASK_FIRST = 3;
    public  static  final  int ALIVC_TASK_DONE = 4;
    public  static  final  int ALIVC_BOX_GUIDE = 5;

    private View popview;
    private Context mContext;
    private onAlivcControlPopListener mListener;
    private  int nowType = ALIVC_SIGN_OPEN;
    /**
     * Read only by ALIVC_TASK_FIRST, to choose between its two task arrows.
     */
    private Boolean isShown = false;
    private RelativeLayout mCover;
    private ImageView mTaskArrow;
    private ImageView mTaskArrowShow;
    private ImageView mTaskDoneArrow;
    private ImageView mBoxArrow;
    private ImageView mSignArrow;
    /**
     * Timer of the current showing; it is replaced or nulled so that a close scheduled by an
     * earlier showing is ignored.
     */
    private Timer mCloseTimer;
    public AlivcSignPop(Context context, int type, boolean isShow) {
        super(context);
        mContext = context;
        nowType = type;
        isShown = isShow;
        init();
    }
    public void setListener(onAlivcControlPopListener listener) {
        mListener = listener;
    }

    private void init() {
        if (mContext == null) return;
        LayoutInflater inflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) return;
        popview = inflater.inflate(R.layout.alivc_sign_pop, null);
        TextView contentTv = popview.findViewById(R.id.control_pop_content);
        ImageView close = (ImageView)popview.findViewById(R.id.close_iv);
        mCover = (RelativeLayout)popview.findViewById(R.id.cover);
        mTaskArrow =  (ImageView)popview.findViewById(R.id.arrow_task);
        mTaskArrowShow =  (ImageView)popview.findViewById(R.id.arrow_task_show);
        mTaskDoneArrow =  (ImageView)popview.findViewById(R.id.arrow_task_done);
        mSignArrow = (ImageView)popview.findViewById(R.id.arrow_other);
        mBoxArrow = (ImageView)popview.findViewById(R.id.arrow_box);
        setContentView(popview);
        // Each known type makes exactly one of the five arrows visible, and only ALIVC_BOX_GUIDE
        // hides the close icon.
        switch (nowType) {
            case ALIVC_SIGN_OPEN:
                contentTv.setText("勋章已点亮");
                mTaskArrow.setVisibility(View.GONE);
                mTaskArrowShow.setVisibility(View.GONE);
                mSignArrow.setVisibility(View.VISIBLE);
                mBoxArrow.setVisibility(View.GONE);
                mTaskDoneArrow.setVisibility(View.GONE);
                close.setVisibility(View.VISIBLE);
                break;
            case ALIVC_SIGN_ALREADY_OPEN:
                contentTv.setText("每日观看点亮勋章");
                mTaskArrowShow.setVisibility(View.GONE);
                mTaskArrow.setVisibility(View.GONE);
                mSignArrow.setVisibility(View.VISIBLE);
                mBoxArrow.setVisibility(View.GONE);
                mTaskDoneArrow.setVisibility(View.GONE);
                close.setVisibility(View.VISIBLE);
                break;
            case ALIVC_TASK_FIRST:
                contentTv.setText("今日任务已更新，完成任务赚盈币");
                if (isShown) {
                    mTaskArrowShow.setVisibility(View.GONE);
                    mTaskArrow.setVisibility(View.VISIBLE);
                } else {
                    mTaskArrowShow.setVisibility(View.VISIBLE);
                    mTaskArrow.setVisibility(View.GONE);
                }
                mSignArrow.setVisibility(View.GONE);
                mBoxArrow.setVisibility(View.GONE);
                mTaskDoneArrow.setVisibility(View.GONE);
                close.setVisibility(View.VISIBLE);
                break;
            case ALIVC_TASK_DONE:
                contentTv.setText("任务完成，立即领盈币");
                mTaskArrowShow.setVisibility(View.GONE);
                mTaskArrow.setVisibility(View.GONE);
                mSignArrow.setVisibility(View.GONE);
                mBoxArrow.setVisibility(View.GONE);
                mTaskDoneArrow.setVisibility(View.VISIBLE);
                close.setVisibility(View.VISIBLE);
                break;
            case ALIVC_BOX_GUIDE:
                contentTv.setText("送你一个宝箱，开启领取奖励");
                mTaskArrow.setVisibility(View.GONE);
                mTaskArrowShow.setVisibility(View.GONE);
                mSignArrow.setVisibility(View.GONE);
                mBoxArrow.setVisibility(View.VISIBLE);
                mTaskDoneArrow.setVisibility(View.GONE);
                close.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Does nothing when no listener is set; otherwise starts the animated close, then calls
        // onCloseClick.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    close();
                    mListener.onCloseClick();
                }
            }
        });
        // Neither outside-touchable nor focusable, so touches outside pass to the window below and
        // the bubble takes no key focus.
        setOutsideTouchable(false);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setBackgroundDrawable(null);
        // Calls onTaskContentClick when a listener is set, then dismisses at once without the
        // shrink animation, whether or not a listener exists.
        mCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTaskContentClick();
                }
                dismiss();
            }
        });
    }

    public  void showAtLocationByAnim(View parent, int gravity, int x, int y) {
        // Ignored while already showing, or when init found no context or inflater.
        if (isShowing() || popview == null) {
            return;
        }
        // A timer left from an earlier showing is cancelled so it cannot close this one.
        cancelCloseTimer();
        popview.clearAnimation();

        // Scales from 20% width and 30% height up to full size, pivoting at 8% of the width on the
        // bottom edge, so the bubble grows out of a point near its lower left.
        ScaleAnimation scaleX = new ScaleAnimation(0.2f, 1.0f, 0.3f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.08f, Animation.RELATIVE_TO_SELF, 1.0f);
        scaleX.setDuration(500);
        popview.setAnimation(scaleX);

        scaleX.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 显示 5 秒后自动收起
                cancelCloseTimer();
                final Timer timer = new Timer();
                mCloseTimer = timer;
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The task runs on the Timer's own thread. cancel ends that thread after
                        // this one-shot task, and the close is posted to the view so it runs on
                        // the UI thread.
                        timer.cancel();
                        if (isShowing() && popview != null) {
                            popview.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Skips the close if this timer was cancelled or replaced
                                    // between scheduling and running, for example by a new
                                    // showing.
                                    if (timer == mCloseTimer) {
                                        close();
                                    }
                                }
                            });
                        }
                    }
                }, 5000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        showAtLocation(parent, gravity, x, y);
        scaleX.start();
    }

    /**
     * Acts only while showing; a second call during the shrink restarts it. mCloseTimer is left in
     * place, but if it fires after dismissal, the posted close sees isShowing false and does
     * nothing.
     */
    public void close() {
        if (isShowing() && popview != null) {
            popview.clearAnimation();
            // The grow animation in reverse, around the same pivot and over 500 ms.
            ScaleAnimation scaleX = new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.3f,
                    Animation.RELATIVE_TO_SELF, 0.08f, Animation.RELATIVE_TO_SELF, 1.0f);
            scaleX.setDuration(500);
            popview.setAnimation(scaleX);
            scaleX.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Dismissal waits for the shrink to finish, so isShowing stays true during
                    // those 500 ms.
                    dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            scaleX.start();
        }
    }
    /**
     * Nulling the field makes the identity check in an already posted close fail.
     */
    private void cancelCloseTimer() {
        if (mCloseTimer != null) {
            mCloseTimer.cancel();
            mCloseTimer = null;
        }
    }

    /**
     * onCloseClick comes after the animated close starts; onTaskContentClick comes before the
     * cover dismisses the bubble.
     */
    public interface onAlivcControlPopListener {
        void onCloseClick();
        void onTaskContentClick();
    }
}
