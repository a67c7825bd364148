/*
 * Base for action-bar screens. It puts a Toolbar above each content view, switches the inherited
 * progress, content, reload and empty panels to show empty-state messages, and runs runtime
 * permission requests. Both setContentView overloads end in addToolbar, which has to run after the
 * superclass has placed the page in the content frame. requestRunTimePermission keeps one listener
 * in mlistener and asks with request code 1; onRequestPermissionsResult checks that code before
 * reporting back, so only the latest request's listener is called. onResume and onPause together
 * turn the time spent on screen into whole seconds in mStayInterval.
 */
package cn.bravelix.perofficial.ui.activity;

import android.content.pm.PackageManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.bravelix.perofficial.common.login.LoginHandler;
import cn.bravelix.perofficial.util.UserUtil;
import cn.bravelix.perofficial.util.kotlin.PermissionListener;

import com.android.uilib.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishilibrary.ui.activity.SinaBaseActionBarActivity;
import com.pelrezo.framework.network.volley.NetworkEvent;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActionBarActivity extends SinaBaseActionBarActivity {


    /**
     * Listener from the latest requestRunTimePermission call; onRequestPermissionsResult reports
     * to it, so a second request made before the first answer replaces it.
     */
    private PermissionListener mlistener;

    /**
     * The bar above the screen's layout, made the support action bar by setContentView unless the
     * theme supplies one, in which case it stays hidden; screens that draw their own bar hide it.
     */
    protected Toolbar toolbar;

    /**
     * Shared ImageLoader singleton, fetched in onCreate and null before it.
     */
    public ImageLoader imageLoader;

    /**
     * Wall-clock milliseconds of the latest onResume, the start point that onPause measures from.
     */
    protected long mResumeTime = 0;

    /**
     * Seconds between the latest onResume and onPause, as a decimal string; empty until the first
     * pause.
     */
    protected String mStayInterval = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance();
        // getSupportActionBar can be null here, for example when the theme gives no action bar and
        // no Toolbar has been set yet; then no background is applied.
        ActionBar actionBar = getSupportActionBar();
        if(null != actionBar){
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.lcs_rectanle_red_bg));
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Both overloads end here, so the Toolbar wraps whatever layout the superclass just put
        // into the content frame.
        addToolbar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        addToolbar();
    }

    /**
     * Puts the toolbar above the content that setContentView set and makes it the action bar,
     * or hides it when the theme already supplies a window action bar.
     */
    private void addToolbar() {
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        // The first child is the page the superclass just set; it is detached so it can be
        // re-added below the Toolbar.
        View page = content.getChildAt(0);
        content.removeView(page);
        LinearLayout frame = new LinearLayout(this);
        frame.setOrientation(LinearLayout.VERTICAL);
        toolbar = new Toolbar(this);
        toolbar.setBackgroundResource(R.drawable.lcs_rectanle_red_bg);
        frame.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Zero height with weight 1 lets the page take all the height that the wrap-content
        // Toolbar leaves.
        frame.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        content.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // AppCompat refuses setSupportActionBar when the window already has its own action bar, so
        // in that case the Toolbar stays in the layout but is hidden.
        if (getDelegate().hasWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR)) {
            toolbar.setVisibility(View.GONE);
        } else {
            setSupportActionBar(toolbar);
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hiddenKeyboard() {
        // Errors from the input service are printed and ignored; with no focused view nothing is
        // hidden.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示软键盘
     */
    public void showSoftInput(EditText editText) {
        // Focus is set first because the keyboard attaches to the focused view; flag 0 asks for
        // the keyboard with neither the implicit nor the forced flag.
        editText.requestFocus();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    /**
     * 隐藏actionbar
     */
    protected void hideActionBar(){
        ActionBar actionBar = getSupportActionBar();
        if(null != actionBar){
            actionBar.hide();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Starts for a result with no transition override, so the default system transition plays.
     */
    public void startActivityForResultNoAnim(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }


    /**
     * Does nothing unless a subclass overrides it.
     */
    @Override
    public void reloadData() {

    }

    /**
     * 显示无内容的提醒界面
     */
    public void showEmptyLayout(final int type) {
        // A ViewStub can be inflated only once, so the first call keeps the inflated view and
        // later calls just make it visible again.
        if (null == base_empty_layout) {
            base_empty_layout = base_empty_stub.inflate();
        } else {
            base_empty_layout.setVisibility(View.VISIBLE);
        }

        // The other panels are inherited and may be null if never created; each is hidden only
        // when present, so the empty panel is the one shown.
        if (null != base_progress_layout) {
            base_progress_layout.setVisibility(View.GONE);
        }
        if (null != base_content_layout) {
            base_content_layout.setVisibility(View.GONE);
        }
        if (null != base_reload_layout) {
            base_reload_layout.setVisibility(View.GONE);
        }
        // Both text views are looked up once inside the empty panel and cached in the inherited
        // fields.
        if (null == tv_empty) {
            tv_empty = (TextView) base_empty_layout.findViewById(com.nortevio.chart.R.id.listview_empty_text);
        }
        if (null == tv_empty_jump) {
            tv_empty_jump = (TextView) base_empty_layout.findViewById(com.nortevio.chart.R.id.tv_empty_jump);
        }
        tv_empty_jump.setVisibility(View.VISIBLE);
        // Types 1, 2, 3 and 5 set both texts; any other value, such as 4, keeps whatever texts the
        // views already had while the jump button still shows.
        switch (type){
            case 1:
                tv_empty.setText(com.sina.licaishi.R.string.tv_plan_empty);
                tv_empty_jump.setText(com.nortevio.chart.R.string.tv_follow_plan);
                break;
            case 2:
                tv_empty.setText(com.sina.licaishi.R.string.tv_observed_plan_empty);
                tv_empty_jump.setText(com.nortevio.chart.R.string.tv_follow_plan);
                break;
            case 3:
                tv_empty.setText(com.sina.licaishi.R.string.tv_viewpoint_empty);
                tv_empty_jump.setText(com.sina.licaishi.R.string.tv_follow_viewpoint);
                break;
            case 5:
                tv_empty.setText(com.nortevio.chart.R.string.tv_question_empty);
                tv_empty_jump.setText(com.nortevio.chart.R.string.tv_question);
                break;
        }

        // A new listener replaces the previous one on each call; its body only reports the click
        // to the two analytics hooks.
        tv_empty_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }


        });
    }

    /**
     * Shows the empty layout with the given message and no jump button.
     */
    public void showEmptyLayout(String message) {
        // Same lazy inflation and panel hiding as the int overload; only the text handling
        // differs.
        if (null == base_empty_layout) {
            base_empty_layout = base_empty_stub.inflate();
        } else {
            base_empty_layout.setVisibility(View.VISIBLE);
        }
        if (null != base_progress_layout) {
            base_progress_layout.setVisibility(View.GONE);
        }
        if (null != base_content_layout) {
            base_content_layout.setVisibility(View.GONE);
        }
        if (null != base_reload_layout) {
            base_reload_layout.setVisibility(View.GONE);
        }
        if (null == tv_empty) {
            tv_empty = (TextView) base_empty_layout.findViewById(com.nortevio.chart.R.id.listview_empty_text);
        }
        if (null == tv_empty_jump) {
            tv_empty_jump = (TextView) base_empty_layout.findViewById(com.nortevio.chart.R.id.tv_empty_jump);
        }
        tv_empty.setText(message);
        // GONE rather than INVISIBLE, so the hidden button takes no space below the message.
        tv_empty_jump.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start time for the stay that onPause measures.
        mResumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Elapsed milliseconds truncated to seconds: 12345 ms gives "12".
        mStayInterval = String.valueOf((System.currentTimeMillis() - mResumeTime) / 1000);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    public void turn2LoginActivity() {
        // Logs out through UserUtil before the login screen is started.
        UserUtil.logout(this);
        LoginHandler.startLoginActivity(this);
    }

    @Override
    public void onReceiverMessageEvent(NetworkEvent messageEvent) {
        // UserUtil receives the event, whether this screen is visible, and the screen itself, and
        // decides the response.
        UserUtil.dealLoginState(messageEvent, isBaseActionBarActivityVisible(), this);
    }

    /*申请运行时权限*/
    public void requestRunTimePermission(String[] permissions, PermissionListener listener) {
        // Stored first, so the result callback can reach the listener after the system dialog
        // closes.
        mlistener = listener;
        List<String> permissionList = new ArrayList<>();
        // Only permissions not yet granted are asked for; for example, of {CAMERA, RECORD_AUDIO}
        // with CAMERA already held, only RECORD_AUDIO goes to the system.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }

        // When nothing is missing, including an empty input array, onSuccess runs at once and no
        // dialog or result callback follows.
        if (!permissionList.isEmpty()) {
            // Request code 1 is what onRequestPermissionsResult checks to recognise this request.
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 1);
        } else {
            listener.onSuccess();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are ignored, as is an empty result array, which Android delivers
        // when the request is interrupted; no listener is called then.
        if (requestCode == 1 && grantResults.length > 0) {
            List<String> deniedPermissions = new ArrayList<>();
            List<String> grantedPermissions = new ArrayList<>();
            // The arrays are parallel: grantResults[i] answers permissions[i]. They cover only
            // what was requested, so permissions held beforehand are in neither list.
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                } else {
                    grantedPermissions.add(permissions[i]);
                }
            }
            if (deniedPermissions.isEmpty()) {
                if (null != mlistener) {
                    mlistener.onSuccess();
                }

            } else {
                // With any denial, onDenied gets the denied ones and then onGranted the rest; for
                // example, CAMERA granted and RECORD_AUDIO denied gives onDenied([RECORD_AUDIO])
                // followed by onGranted([CAMERA]), and onSuccess is not called.
                if (null != mlistener) {
                    mlistener.onDenied(deniedPermissions);
                }
                if (null != mlistener) {
                    mlistener.onGranted(grantedPermissions);
                }
            }
        }
    }

    /**
     * Network events for the screens on this base; a screen that reacts to codes subscribes its
     * override (a subscribed method here as well would make the event bus refuse a screen that
     * subscribes two methods, as LinkDetailActivity does).
     */
    public void onMessageEvent(NetworkEvent event) {
    }
}
