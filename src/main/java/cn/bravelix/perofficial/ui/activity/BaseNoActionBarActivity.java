/*
 * Base activity for screens without an action bar: it wraps each subclass layout in a shared frame
 * that also holds a progress view and two lazily inflated stubs, one for an empty state and one
 * for a reload state, and switches which of these is visible. It sets the slide animations for
 * ordinary starts and finishes, hides or shows the soft keyboard, and handles network events
 * posted on the main thread. Depending on the event code it reloads data, asks for phone
 * verification, logs the user out or requests a new token. Subclasses must call super.onCreate
 * before setContentView, because setContentView uses the inflater set there. They must also
 * implement reloadData, which the empty views and one event code call.
 */
package cn.bravelix.perofficial.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.common.login.LoginHandler;
import cn.bravelix.perofficial.util.LcsUtil;
import cn.bravelix.perofficial.util.UserUtil;
import cn.bravelix.perofficial.util.login.LoginStatusUtil;
import cn.bravelix.perofficial.util.login.SylToken;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;
import com.pelrezo.framework.util.ScreenUtil;

import java.lang.reflect.Field;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseNoActionBarActivity extends AppCompatActivity {

    /**
     * Display size in pixels, read once in onCreate from the default display's metrics.
     */
    protected int screenWidth;
    protected int screenHeight;
    public ImageLoader imageLoader;
    protected LayoutInflater mInflater;
    protected FrameLayout mAllContentLayout;
    protected FrameworkApp mApplication;
    protected View base_progress_layout; // 进度条layout
    protected View base_content_layout; // 内容layout
    /**
     * Each stub is inflated at most once. The show methods inflate it only while the matching
     * layout field is still null, and afterwards toggle that stored layout's visibility, since a
     * ViewStub cannot be inflated a second time.
     */
    protected ViewStub base_empty_stub; // 数据为空空布局占位符,懒加载,加快初始化
    protected View base_empty_layout; // 数据为空布layout
    protected ViewStub base_reload_stub; // 重新加载占位符,懒加载,加快初始化
    protected View base_reload_layout;//异常重新加载layout
    protected TextView tv_empty;
    protected TextView tv_empty_jump;
    /**
     * True between onPause and the next onResume. It starts false, so the activity counts as
     * visible before its first onResume; isBaseActionBarActivityVisible reads it to skip dialogs
     * while paused.
     */
    private boolean isPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // setContentView needs mInflater, so it works only after this onCreate has run.
        mInflater = getLayoutInflater();
        mApplication = FrameworkApp.getInstance();
    }
    @Override
    protected void onResume() {
        isPause = false;
        super.onResume();
    }
    @Override
    protected void onPause() {
        isPause = true;
        super.onPause();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The base frame becomes the window content and the caller's layout is inflated as a child
        // of its base_content_layout container, so vgroup and base_content_layout are the same
        // view.
        super.setContentView(R.layout.base_noactionbaractivity_layout);

        ViewGroup vgroup = (ViewGroup) findViewById(R.id.base_content_layout);
        mInflater.inflate(layoutResID, vgroup);
        base_progress_layout = findViewById(R.id.base_progress_layout);
        base_content_layout = findViewById(R.id.base_content_layout);
        // These ids name ViewStub placeholders; base_empty_layout and base_reload_layout stay null
        // until the stubs are inflated.
        base_empty_stub = (ViewStub) findViewById(R.id.base_empty_layout);
        base_reload_stub = (ViewStub) findViewById(R.id.base_reload_layout);
        mAllContentLayout = (FrameLayout) findViewById(R.id.base_all_content_layout_id);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up button hides the keyboard and closes the screen, consuming the event; every
        // other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            hiddenKeyboard();
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // overridePendingTransition must follow the start call to apply to that transition: the
        // new screen slides in while the current one stays still.
        overridePendingTransition(R.anim.activity_in_right_left_anim, R.anim.activity_none_anim);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.activity_in_right_left_anim, R.anim.activity_none_anim);
    }

    public void startActivityForResultNoAnim(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // Passing 0 for both animations disables the transition for this start only.
        overridePendingTransition(0, 0);
    }

    public void startActivityNoAnim(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Mirror of the start animation: the closing screen slides out while the one below stays
        // still.
        overridePendingTransition(R.anim.activity_none_anim,
                R.anim.activity_out_left_right_anim);
    }



    /**
     * 显示正在重新加载布局
     */
    public void showReloadLayout(View.OnClickListener click) {
        // The first call inflates the stub, and inflate adds the layout already visible, so only
        // later calls need setVisibility. setContentView must have run first, otherwise the stub
        // field is null.
        if (base_reload_layout != null) {
            base_reload_layout.setVisibility(View.VISIBLE);
        } else {
            base_reload_layout = base_reload_stub.inflate();
        }
        if (base_content_layout != null) {
            base_content_layout.setVisibility(View.GONE);

        }
        if (base_progress_layout != null) {
            base_progress_layout.setVisibility(View.GONE);

        }
        if (base_empty_layout != null) {
            base_empty_layout.setVisibility(View.GONE);
        }

        // The listener is set again on every call, replacing the previous one.
        base_reload_layout.findViewById(R.id.base_reload_button).setOnClickListener(click);
    }

    /**
     * 显示中间内容布局
     */
    public void showContentLayout() {
        // This acts only when content is GONE. If content is already visible, the other layers
        // keep their current visibility.
        if (base_content_layout != null && base_content_layout.getVisibility() == View.GONE) {
            base_content_layout.setVisibility(View.VISIBLE);
            if (base_progress_layout != null) {
                base_progress_layout.setVisibility(View.GONE);
            }
            if (base_empty_layout != null) {
                base_empty_layout.setVisibility(View.GONE);
            }
            if (base_reload_layout != null) {
                base_reload_layout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 显示数据为空布局
     *
     * @param message
     */
    public void showEmptyLayout(String message) {
        if (base_empty_layout != null) {
            base_empty_layout.setVisibility(View.VISIBLE);
        } else {
            base_empty_layout = base_empty_stub.inflate();
        }
        if (base_progress_layout != null) {
            base_progress_layout.setVisibility(View.GONE);

        }
        if (base_content_layout != null) {
            base_content_layout.setVisibility(View.GONE);
        }
        if (base_reload_layout != null) {
            base_reload_layout.setVisibility(View.GONE);
        }
        // tv_empty is looked up once and then shared with the icon overload, so a click listener
        // set here stays attached when that overload later updates the same view.
        if (tv_empty == null)
            tv_empty = (TextView) base_empty_layout.findViewById(R.id.listview_empty_text);
        // The message is parsed as HTML with a fixed refresh hint on a second line; a null message
        // renders as the text "null".
        tv_empty.setText(Html.fromHtml(message + "<br>点击图标刷新!"));
        tv_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing content first hides the empty view before reloadData starts loading.
                showContentLayout();
                reloadData();
            }
        });
    }

    /**
     * 跳转到登录界面
     */
    public void turn2LoginActivity() {
        // Clears the login state, shows the authorization-expired toast, then opens the login
        // screen.
        UserUtil.logout(this);
        ToastUtil.showToast(LCSApp.getInstance(), "授权过期");
        LoginHandler.startLoginActivity(this);
    }

    /**
     * 显示数据为空布局
     */
    public void showEmptyLayout(int resid, String text) {
        if (base_empty_layout != null) {
            base_empty_layout.setVisibility(View.VISIBLE);
        } else {
            base_empty_layout = base_empty_stub.inflate();
        }
        if (base_progress_layout != null) {
            base_progress_layout.setVisibility(View.GONE);

        }
        if (base_content_layout != null) {
            base_content_layout.setVisibility(View.GONE);
        }
        if (base_reload_layout != null) {
            base_reload_layout.setVisibility(View.GONE);
        }
        if (tv_empty == null)
            tv_empty = (TextView) base_empty_layout.findViewById(R.id.listview_empty_text);

        // Bounds must be set by hand because setCompoundDrawables, unlike
        // setCompoundDrawablesWithIntrinsicBounds, does not size the drawable itself; the
        // drawable's minimum size is used.
        Drawable drawable = getResources().getDrawable(resid);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_empty.setCompoundDrawables(null, drawable, null, null);
        tv_empty.setCompoundDrawablePadding((int) ScreenUtil.dp2px(getApplicationContext(), 20.0F));

        tv_empty.setText(Html.fromHtml(text));
        tv_empty.setTextSize(14);
        tv_empty.setTextColor(getResources().getColor(R.color.color_lcs_grey));
        // The cast requires the text view's parent to be a LinearLayout; any other parent throws
        // ClassCastException here.
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) tv_empty.getLayoutParams();
        layoutParams1.topMargin = (int) ScreenUtil.dp2px(getApplicationContext(), 160.0F);

        tv_empty.setLayoutParams(layoutParams1);
    }


    /**
     * @param errormsg
     * @param tipsmsg
     */
    public void showEmptyLayout(String errormsg, String tipsmsg, int resid) {
        if (base_empty_layout != null) {
            base_empty_layout.setVisibility(View.VISIBLE);
        } else {
            base_empty_layout = base_empty_stub.inflate();
        }
        if (base_progress_layout != null) {
            base_progress_layout.setVisibility(View.GONE);

        }
        if (base_content_layout != null) {
            base_content_layout.setVisibility(View.GONE);
        }
        if (base_reload_layout != null) {
            base_reload_layout.setVisibility(View.GONE);
        }
        // Unlike the other overloads, this one always looks the text view up again instead of
        // reusing the cached field.
        tv_empty = (TextView) base_empty_layout.findViewById(R.id.listview_empty_text);

        Drawable drawable = getResources().getDrawable(resid);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_empty.setCompoundDrawables(null, drawable, null, null);
        tv_empty.setCompoundDrawablePadding((int) ScreenUtil.dp2px(this, 20.0F));

        tv_empty.setText(Html.fromHtml(errormsg + "<br>" + tipsmsg));
        tv_empty.setTextSize(14);
        tv_empty.setTextColor(getResources().getColor(R.color.color_lcs_grey));

        // Adds 8 dp of extra space between lines with a multiplier of 1, so normal line height
        // plus that extra.
        tv_empty.setLineSpacing((int) ScreenUtil.dp2px(this, 8.0F), 1);

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) tv_empty.getLayoutParams();
        layoutParams1.topMargin = (int) ScreenUtil.dp2px(this, 160.0F);

        tv_empty.setLayoutParams(layoutParams1);
        tv_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContentLayout();
                reloadData();
            }
        });
    }

    /**
     * 重新加载数据
     */
    public abstract void reloadData();


    public void showProgressBar() {
        // This shows a dialog, not base_progress_layout, so the layout visibility set by the show
        // methods is unchanged.
        ProgressDialogUtil.showLoading(this);
    }

    public void dismissProgressBar() {
        ProgressDialogUtil.dismiss(this);
    }

    /**
     * A subclass overriding this hook without calling super skips the login handling in
     * dealLoginState.
     */
    public void onReceiverMessageEvent(NetworkEvent event) {
        dealLoginState(event);
    }

    /**
     * 登录状态处理
     *
     * @param event
     */
    private void dealLoginState(NetworkEvent event) {
        // Order of handling: 9001 reloads and -2004 prompts phone verification, each returning at
        // once. -1032 requests a token and returns, while -1031 and -1030 force logout. -1001
        // forces logout unless UserUtil.isVisitor says otherwise. Any other code, and -1001 in the
        // visitor case, goes on to the expiry check.
        int code = event.getCode();
        boolean isLogout = false;
        if(code == 9001){
            reloadData();
            return;
        }
        if(code == -2004){
            if(!isBaseActionBarActivityVisible()) return;
            // A String payload is passed to the dialog; any other or null payload shows the dialog
            // without it.
            if(event.getData() != null && event.getData() instanceof String){
                LcsUtil.showVerifyPhoneDialog(this,event.getData().toString());
            }else {
                LcsUtil.showVerifyPhoneDialog(this);
            }
            return;
        }
        switch (code) {
            case -1032:
                getToken();
                return;
            case -1031:
            case -1030:
                isLogout = true;
                break;
            case -1001:
                // isVisitor receives the event code, so its answer here depends only on that code.
                if (UserUtil.isVisitor(code)) {
                    break;
                }
                isLogout = true;
                break;
        }
        if (isLogout) {
            // While the activity is paused, the logout and error dialog are skipped, not deferred.
            if (!isBaseActionBarActivityVisible()) return;
            UserUtil.logout(this);
            LoginStatusUtil.showErrorTipDialog(this);
        }
        // time is the number of milliseconds since SylToken.expire; a negative value means the
        // expiry is still ahead and nothing happens.
        if (!isLogout && !UserUtil.isVisitor(code) && SylToken.expire != null) {
            Date now = new Date();
            long time = now.getTime() - SylToken.expire.getTime();
            if (time < 0) return;
            long loginstampm = time / 60000;
            // The refresh fires only within ten minutes after the expiry time. Expiry 5 minutes
            // ago gives 300000 ms, so 5, and getToken runs; 15 minutes ago gives 15 and no
            // refresh. Integer division truncates, so 9 min 59 s counts as 9.
            if (loginstampm < 10) {
                Log.d("tag", "认证信息快过期，已重新获取!" + UserUtil.isVisitor(code));
                getToken();
            }
        }
    }

    /**
     * 获取token
     */
    public void getToken() {

        // The request is tagged with the calling activity's simple class name and the device uid.
        // Success is ignored, and failure only shows a toast through the application context.
        CommenApi.getToken(this.getClass().getSimpleName(), LcsUtil.getDeviceUid(this), new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                //直接调用，不显示token
            }

            @Override
            public void onFailure(int responseCode, String errorMsg) {
                ToastUtil.showToast(LCSApp.getInstance(), "获取token失败,请刷新重试！");
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    public void hiddenKeyboard() {

        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            if (view != null) {
                // With no focused view there is no window token, so nothing is hidden.
                // HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly on screen.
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
        editText.requestFocus();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // showSoftInput only shows the keyboard, so one that is already showing stays visible.
        inputManager.showSoftInput(editText, 0);
    }

    /**
     * 得到状态庄高度
     *
     * @return
     */
    private int getStatusBarHeight() {
        // 75 px is returned when the reflective lookup fails for any reason.
        int statusBarHeight = 75;
        try {
            // Reads the internal status_bar_height dimension id by reflection, then resolves it to
            // pixels through this activity's resources.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }


    /**
     * EventBus calls this on the main thread, so the dialogs, toasts and reloads in dealLoginState
     * run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent event) {
        onReceiverMessageEvent(event);
    }

    /**
     * True whenever the activity is not paused, including before its first onResume.
     */
    public boolean isBaseActionBarActivityVisible() {
        return !isPause;
    }
}
