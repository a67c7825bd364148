/*
 * A RelativeLayout that inflates a heart layout and, once showPraise starts it, periodically emits
 * random icons into its CourseHeartLayout. A message with what 1 repeats every 2000 ms. Whenever
 * the course service reports that the top activity matches source, it emits one icon and starts a
 * burst of what 2 messages that add more icons 100 ms apart. The cycle ends on detach, when all
 * pending messages are removed and the handler is dropped.
 */
package sina.com.cn.courseplugin.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Random;

import sina.com.cn.courseplugin.CoursePlugin;
import sina.com.cn.courseplugin.R;

public class LikeHeartView extends RelativeLayout {
	public static final int TYPE_ONCE = 1;
	public static final int TYPE_ONLY_ONE = 2;

	/* 发射心形的 source */
	public static final int SOURCE_LIVE_TAB = 3;
	public static final int SOURCE_MAIN_TAB = 4;
	/**
	 * Passed to getTopActivityIsMainActivity to decide whether icons are emitted. The default 4
	 * equals SOURCE_MAIN_TAB.
	 */
	private int source = 4;//默认是主如果是其他个的要重新设置

	private CourseHeartLayout courseHeartLayout;

	/**
	 * One static generator is shared by all instances for icon choice.
	 */
	private static Random mRandom = new Random();

	public LikeHeartView(Context context) {
		super(context);
		initView();
	}

	public LikeHeartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public LikeHeartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private Handler myHandler;

	/**
	 * Creates myHandler when it is null and returns it. showPraise posts to myHandler, so
	 * this must have been called first.
	 */
	@Override
	@SuppressLint("HandlerLeak")
	public Handler getHandler() {
		if (myHandler == null) {
			myHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
						case 1:
							if (courseHeartLayout == null) {
							    // Returning here schedules nothing further, so the 2000 ms cycle
							    // stops.
							    return;
							}
							Message message;
							//当是指定的tab的时候才发射心形
							if (CoursePlugin.getInstance().getCourseService().getTopActivityIsMainActivity(source)) {
								courseHeartLayout.addHeartDrawable(randomColor());
								message = LikeHeartView.this.myHandler.obtainMessage();
								message.what = 2;
								// The burst counter starts at 1. Steps 1 to 5 each add an icon and
								// step 6 stops, so one cycle emits 6 icons in total.
								message.obj = 1;
								LikeHeartView.this.myHandler.sendMessageDelayed(message, 250);
							}

							// This reschedule happens whether or not the source check passed, so
							// the cycle keeps polling every 2000 ms.
							message = LikeHeartView.this.myHandler.obtainMessage();
							message.what = 1;
							LikeHeartView.this.myHandler.sendMessageDelayed(message, 2000);
							break;
						case 2:
							if (courseHeartLayout == null) {
								return;
							}
							//当不是指定的tab的时候返回return
							if(!CoursePlugin.getInstance().getCourseService().getTopActivityIsMainActivity(source)){
								return;
							}
							int t = (int) msg.obj;
							if (t < 6) {
								message = LikeHeartView.this.myHandler.obtainMessage();
								message.what = 2;
								message.obj = t + 1;
								LikeHeartView.this.myHandler.sendMessageDelayed(message, 100);
								courseHeartLayout.addHeartDrawable(randomColor());
							}
							break;
					}
				}
			};
		}
		return myHandler;
	}
	public void setSource(int source){
		this.source = source;
	}


	private void initView() {
		// Inflates through the application context and attaches the result to this view.
		LayoutInflater inflater = LayoutInflater.from(getContext().getApplicationContext());
		View rootView = inflater.inflate(R.layout.lcs_course_heart_layout, this, true);
		courseHeartLayout = (CourseHeartLayout) rootView.findViewById(R.id.praise_layout);
	}



	/**
	 * 发射心形
	 */
	public void showPraise() {
		// Each call posts its own what 1 message, and each message reschedules itself, so every
		// call starts a separate 2000 ms cycle.
		Message m = myHandler.obtainMessage();
		m.what = 1;
		myHandler.sendMessage(m);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (myHandler != null) {
			// Clearing every pending message ends all cycles and bursts. After reattaching,
			// getHandler must run again before showPraise.
			myHandler.removeCallbacksAndMessages(null);
			myHandler = null;
		}
		if (courseHeartLayout != null) {
			courseHeartLayout.clearAnimation();
		}
	}

	public void start() {
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		start();
	}

	private static int randomColor() {
		// nextInt(6) returns 0 to 5, so each of the six drawables is equally likely and the
		// default branch is not reached. The value returned is a drawable resource id.
		int index = mRandom.nextInt(6);
		switch (index) {
			case 0:
				index = R.drawable.icon_live_tab_star;
				break;
			case 1:
				index = R.drawable.icon_live_tab_stock;
				break;
			case 2:
				index = R.drawable.icon_live_tab_wind;
				break;
			case 3:
				index = R.drawable.icon_live_tab_heart;
				break;
			case 4:
				index =  R.drawable.icon_live_tab_fire;
				break;
			case 5:
				index = R.drawable.icon_live_tab_com;
				break;
			default:
				index =  R.drawable.icon_live_tab_heart;
				break;
		}
		return index;
	}



}
