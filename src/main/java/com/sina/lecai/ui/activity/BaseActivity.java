/*
 * Base activity that gives each instance a request tag, a weakly held message handler and shared
 * progress and toast helpers. onCreate sets these up. onDestroy cancels the tagged requests and
 * drops the handler, after which message sends do nothing.
 */
package com.sina.lecai.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.api.ApiUtil;
import com.sina.financefund.util.ProgressDialogUtil;
import com.sina.financefund.util.ToastUtil;

import java.lang.ref.WeakReference;

public abstract class BaseActivity extends FundBaseActivity{
	
	protected String TAG; //TAG是api请求时startRequest方法的参数
	protected BaseActivity activity;

	protected ActivityHandler activityHandler;
	protected String NETWORK_ERROR_MSG;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These fields are assigned before super.onCreate, so they already hold values while the
		// parent's onCreate runs.
		NETWORK_ERROR_MSG = "无法连接到网络，请检查网络配置";
		// Each instance gets its own tag, so destroying one closes only the requests it tagged.
		TAG = getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(this));
		activity = this;

		activityHandler = new ActivityHandler(this);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		destroyActivity();
		super.onDestroy();
	}

	/**
	 * Clearing the queue and then nulling activityHandler turns sendMessage and
	 * sendEmptyMessageDelayed into silent no-ops for the rest of the instance's life.
	 */
	private void destroyActivity() {
		ApiUtil.closeApiByTag(TAG);
		if (activityHandler != null) {
			activityHandler.removeCallbacksAndMessages(null);
			activityHandler = null;
		}
	}


	@Override
	public void showProgressBar() {
		ProgressDialogUtil.showLoadingWithoutTimer(this);
	}

	@Override
	public void dismissProgressBar() {
		ProgressDialogUtil.dismiss(this);
	}

	protected void showToast(String text) {
		ToastUtil.makeToast(getApplicationContext(), text);
	}

	protected void showToast(int resId) {
		ToastUtil.makeToast(getApplicationContext(), resId);
	}
	
	protected void sendMessage(Message msg) {
		if (activityHandler != null) {
			activityHandler.sendMessage(msg);
		}
	}
	
	protected void sendEmptyMessageDelayed(Message msg, long delayMillis) {
		if (activityHandler != null) {
			activityHandler.sendMessageDelayed(msg, delayMillis);
		}
	}

	/**
	 * Subclasses override this to handle messages sent through the helpers above. ActivityHandler
	 * ignores the returned flag.
	 */
	protected boolean handleMessage(Message msg) {
		return false;
	}


	/**
	 * Holds the activity only weakly, so queued or delayed messages do not keep a destroyed
	 * activity reachable. Once the activity is collected, arriving messages are dropped.
	 */
	static protected class ActivityHandler extends Handler {
		private final WeakReference<BaseActivity> activityWeakReference;

		public ActivityHandler(BaseActivity activity) {
			activityWeakReference = new WeakReference<BaseActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (activityWeakReference.get() != null) {
				activityWeakReference.get().handleMessage(msg);
			}
		}
	}
	
}
