/*
 * Base for the app's activities: it forces portrait, registers each instance with the Abase
 * activity manager, and wraps every subclass layout in a shared frame with a toolbar. onCreate
 * registers on EventBus and then calls the subclass hooks initUI and initData in that order.
 * isPause and mActivityState follow the lifecycle; onResume and onPause report page start and end
 * to MobclickAgent. onStart may open LockActivity when the lock is enabled, the home key was
 * pressed, and at least three minutes have passed since the stored foreground time. NetworkEvents
 * arrive on the main thread and either call reloadData or show an error dialog.
 */
package com.sina.financefund;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financefund.log.Log;
import com.sina.financefund.statistic.PageNameConvertUtil;
import com.sina.financefund.ui.activity.LockActivity;
import com.sina.financefund.util.LockPatternPreferenceUtil;
import com.sina.financefund.util.ProgressDialogUtil;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity基类
 */
@NBSInstrumented
public abstract class FundBaseActivity extends AppCompatActivity {
    private static final int ACTIVITY_RESUME = 0;
    private static final int ACTIVITY_STOP = 1;
    private static final int ACTIVITY_PAUSE = 2;
    private static final int ACTIVITY_DESTROY = 3;

    /**
     * Holds one of the ACTIVITY_* values; its default 0 equals ACTIVITY_RESUME, so before the
     * first onResume it already reads as resumed.
     */
    public int mActivityState;
    protected LayoutInflater mInflater;

    /**
     * Container inside the shared base layout that receives each subclass layout in
     * setContentView.
     */
    public LinearLayout view_root;

    protected int screenWidth;
    protected int screenHeight;
    public Toolbar toolbar;
    protected ActionBar actionBar;
    public static final int ERROR = 0x11102;
    public static final int SUCCESS = 0x11101;
    /**
     * Set true in onPause and false in onResume; it starts false, so isBaseActivityVisible returns
     * true before the first onResume.
     */
    private boolean isPause;
    /**
     * Static, so all subclasses share it, and it holds the simple name of whichever activity ran
     * onCreate most recently.
     */
    public static String TAG;
    private int GROUP_ID = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TAG = getClass().getSimpleName();
        Log.i(TAG, "---------onCreate ");
        // Orientation is requested before super.onCreate so the window is created in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The matching finishActivity calls are in onDestroy and in the home-arrow handler.
        Abase.getActManager().addActivity(this);
        // Captured before initUI runs, because the overridden setContentView inflates through
        // mInflater.
        mInflater = getLayoutInflater();
        // Pixel size of the default display at creation; it is not refreshed later.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        super.onCreate(savedInstanceState);

        // Registered before initUI/initData. Unregistered in finish(), and in onDestroy if still registered.
        EventBus.getDefault().register(this);
        // initUI always runs before initData, and both receive the same savedInstanceState.
        initUI(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The passed layout id is not used as the content view; the shared base layout is
        // installed instead and the id is inflated as children of view_root.
        super.setContentView(R.layout.fund_base_activity_layout);
        view_root = (LinearLayout) findViewById(R.id.view_root);
        mInflater.inflate(layoutResID, view_root);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // actionBar is read only after setSupportActionBar, because getSupportActionBar depends on
        // that call.
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);          // 显示左侧箭头
    }

    private int getStatusBarHeight() {
        // 获得状态栏高度
        int statusBarHeight = 75;
        try {
            // Reads the hidden internal dimen class through reflection; the field value is a
            // resource id that is converted to pixels, and any exception keeps the 75 pixel
            // default.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            Log.d(TAG, "get status bar height failed");
            e1.printStackTrace();
        }

        return statusBarHeight;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.i(TAG, "onCreateOptionsMenu-----------------------------");
        // The default menu is inflated only into an empty menu, so items a subclass added before
        // calling super are kept.
        if (menu.size() == 0) {
            getMenuInflater().inflate(R.menu.fund_emp_item, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Log.i(TAG, "onPrepareOptionsMenu-----------------------------");

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every return path calls onOptionsItemSelectedExit, keeping each enter matched by an
        // exit.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        Log.i(TAG, "onOptionsItemSelected-----------------------------");
        switch (item.getItemId()) {
            case android.R.id.home:
                // The keyboard is hidden before finishing so it does not linger over the previous
                // screen.
                hiddenKeyboard();
                Abase.getActManager().finishActivity(this);
                NBSActionInstrumentation.onOptionsItemSelectedExit();
                return true;
            default:
                boolean handled = super.onOptionsItemSelected(item);
                NBSActionInstrumentation.onOptionsItemSelectedExit();
                return handled;
        }
    }

    /**
     * All three progress helpers pass this activity to ProgressDialogUtil, which owns the dialog.
     */
    public void showProgressBar() {
        ProgressDialogUtil.showLoading(this);
    }

    public void dismissProgressBar() {
        ProgressDialogUtil.dismiss(this);
    }

    public boolean isShowingProgressBar() {
        return ProgressDialogUtil.isShowing(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //App切换到后台被回收之后 恢复应用后显示手势密码
        Log.i(TAG, "---------onStart ");

        Boolean openLock = LockPatternPreferenceUtil.isOpenLockActivity(this);
        Boolean homeKeyClicked = LockPatternPreferenceUtil.getHomeKeyCliked(this);
        String currentActivity = Abase.getActManager().currentActivity().getClass().getSimpleName();
        // The home-key flag is cleared before the time check, so one home press leads to at most
        // one lock check.
        if (openLock && homeKeyClicked) {
            LockPatternPreferenceUtil.setHomeKeyCliked(this, false);
            // Skipped when LockActivity is already current, so no second lock screen is stacked on
            // it.
            if (!currentActivity.equals(LockActivity.class.getSimpleName())) {
                //程序启动时再次验证条件判断
                startLockPatternByTime();
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void startLockPatternByTime() {
        try {
            // The stored foreground time must use this same pattern; text in any other format
            // throws ParseException, which is caught, so no lock screen appears.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String curTimeStr = sdf.format(curDate);
            String lastTimeStr = LockPatternPreferenceUtil.getLastForegroundTime(this);

            Date startTime = sdf.parse(lastTimeStr);
            Log.i(TAG, "lastTimeStr......" + lastTimeStr);
            Log.i(TAG, "curTimeStr......" + curTimeStr);

            // 180000 ms is three minutes; with a stored time of 10:00:00, 10:02:59 gives 179000
            // and no lock, while 10:03:00 shows LockActivity.
            if (curDate.getTime() - startTime.getTime() >= 180000L) {
                //超过三分钟显示手势密码页面
                Intent intent = new Intent();
                intent.setClass(this, LockActivity.class);
                intent.putExtra("noactionbar", true);
                // Goes through the overridden startActivity, so the lock screen also slides in.
                startActivity(intent);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        mActivityState = ACTIVITY_RESUME;
        Log.i(TAG, "---------onResume ");
        // Paired with onPageEnd in onPause under the same page name, so every start has an end.
        MobclickAgent.onPageStart(PageNameConvertUtil.getActivityPageName(getClass().getSimpleName()));
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        mActivityState = ACTIVITY_PAUSE;
        Log.i(TAG, "---------onPause ");
        MobclickAgent.onPageEnd(PageNameConvertUtil.getActivityPageName(getClass().getSimpleName()));
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mActivityState = ACTIVITY_STOP;
        Log.i(TAG, "---------onStop ");
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(TAG, "---------onRestart ");
    }

    @Override
    protected void onDestroy() {
        // finish has normally already unregistered, so the isRegistered check avoids a second
        // unregister.
        super.onDestroy();
        mActivityState = ACTIVITY_DESTROY;
        Log.i(TAG, "---------onDestroy ");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Also removes the activity from the manager when the system destroys it without finish.
        Abase.getActManager().finishActivity(this);
    }

    /**
     * Called once from onCreate, after EventBus registration and before initData.
     */
    abstract public void initUI(Bundle savedInstanceState);

    abstract public void initData(Bundle savedInstanceState);

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 隐藏软键盘
     */
    public void hiddenKeyboard() {
        // Any failure, such as getCurrentFocus returning null, is swallowed, so calling this with
        // no focused view does nothing.
        try{
            // 隐藏软键盘
            ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }catch(Exception e){
        }
    }

    /**
     * 显示软键盘
     * @param editText  需要输入的参数
     */
    public void showSoftInput(EditText editText) {
        // Focus is requested first so the input method has a focused view to attach to.
        editText.requestFocus();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // showSoftInput only shows the keyboard, so one that is already showing stays visible.
        mInputMethodManager.showSoftInput(editText, 0);
    }

    @Override
    public void startActivity(Intent intent) {
        // Every launch from these activities, including the lock screen, uses the right-to-left
        // enter animation.
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_in_right_left_anim, R.anim.activity_none_anim);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.activity_in_right_left_anim, R.anim.activity_none_anim);
    }

    @Override
    public void finish() {
        super.finish();
        // Unregistering here stops delivery while the activity is finishing, before onDestroy
        // runs.
        EventBus.getDefault().unregister(this);
        overridePendingTransition(R.anim.activity_none_anim, R.anim.activity_out_left_right_anim);
    }

    /**
     * MAIN mode delivers on the UI thread, so dealLoginState can show dialogs; every activity
     * registered between onCreate and finish receives each event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent event) {
        dealLoginState(event);
    }


    private void dealLoginState(NetworkEvent result) {
        // Only codes 9001 and -1001 are handled; every other code is ignored.
        switch (result.getCode()) {
            case 9001:
                reloadData();
                break;
            case -1001:
                // Paused activities that are still registered skip the dialog, so only activities
                // that are not paused show it.
                if (isBaseActivityVisible()) {
                    AbaseApp.showErrorTipDialog(this);
                }
                break;
        }
    }

    /**
     * Called on the main thread whenever a NetworkEvent with code 9001 arrives.
     */
    public abstract void reloadData();

    public boolean isBaseActivityVisible() {
        return !isPause;
    }

}
