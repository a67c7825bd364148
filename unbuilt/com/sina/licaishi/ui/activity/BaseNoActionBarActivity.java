/*
 * Base activity that wraps each screen's layout in a shared frame of content, progress, empty and
 * reload layers and switches which one shows. setContentView(int) must run before the show
 * methods, because it sets the layer fields; the empty and reload layers are inflated from stubs
 * on first use. The navigation overrides add slide animations, and the NoAnim variants call the
 * superclass directly to skip them. NetworkEvent messages arrive through onMessageEvent and go to
 * dealLoginState, which reloads, shows dialogs, logs out or refreshes the token by error code. It
 * shows that UI only while the pause flag says the activity is resumed.
 */
package com.sina.licaishi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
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

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import cn.bravelix.perofficial.ui.activity.kotlin.FastLoginActivity;
import cn.bravelix.perofficial.util.LcsUtil;
import cn.bravelix.perofficial.util.UserUtil;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ScreenUtil;
import com.pelrezo.framework.util.ToastUtil;

import java.lang.reflect.Field;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public abstract class BaseNoActionBarActivity extends AppCompatActivity {
    /**
     * Display size in pixels, read once in onCreate and not updated later.
     */
    protected int screenWidth;
    protected int screenHeight;
    /**
     * True between onPause and onResume. It starts false, so the activity counts as visible even
     * before its first onResume.
     */
    private boolean isPause;

    public ImageLoader imageLoader;
    /**
     * Layer views are null until setContentView(int) runs. The empty and reload views also stay
     * null until their stub is first inflated.
     */
    protected View base_progress_layout;
    protected View base_content_layout;
    protected View base_empty_layout;
    protected View base_reload_layout;
    protected ViewStub base_empty_stub;
    protected ViewStub base_reload_stub;
    protected TextView tv_empty;
    protected FrameLayout mAllContentLayout;
    protected FrameworkApp mApplication;
    protected TextView tv_empty_jump;
    protected LayoutInflater mInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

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
        // The subclass layout is inflated into base_content_layout inside the shared frame rather
        // than set directly. mInflater comes from onCreate, so this must be called after
        // super.onCreate.
        super.setContentView(R.layout.base_noactionbaractivity_layout);
        mInflater.inflate(layoutResID, (ViewGroup) findViewById(R.id.base_content_layout));

        base_progress_layout = (View) findViewById(R.id.base_progress_layout);
        base_content_layout = (View) findViewById(R.id.base_content_layout);
        base_empty_stub = (ViewStub) findViewById(R.id.base_empty_layout);
        base_reload_stub = (ViewStub) findViewById(R.id.base_reload_layout);
        mAllContentLayout = (FrameLayout) findViewById(R.id.base_all_content_layout_id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isClickHomeIcon;
        // The home button hides the keyboard, finishes the activity and reports the item as
        // handled; any other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            hiddenKeyboard();
            finish();
            isClickHomeIcon = true;
        } else {
            isClickHomeIcon = super.onOptionsItemSelected(item);
        }
        return isClickHomeIcon;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every start through these overrides slides the new screen in from the right.
        overridePendingTransition(R.anim.activity_in_right_left_anim, R.anim.activity_none_anim);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.activity_in_right_left_anim, R.anim.activity_none_anim);
    }

    public void startActivityForResultNoAnim(Intent intent, int requestCode) {
        // Calls super directly so this class's own startActivityForResult override and its slide
        // animation are skipped, and 0, 0 turns off the transition.
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(0, 0);
    }

    public void startActivityNoAnim(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Exit animation to match the slide-in used when starting activities.
        overridePendingTransition(R.anim.activity_none_anim, R.anim.activity_out_left_right_anim);
    }

    public void showReloadLayout(View.OnClickListener listener) {
        // The first call inflates the reload stub and keeps the view; later calls only make it
        // visible again. base_reload_stub must already be set by setContentView(int).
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
        // The listener is set again on each call, replacing the one given before.
        base_reload_layout.findViewById(R.id.base_reload_button).setOnClickListener(listener);
    }

    public void showContentLayout() {
        // Acts only when content is GONE. If content is already visible, any other layer that is
        // showing stays as it is.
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

    public void showEmptyLayout(String text) {
        // The first call inflates the empty stub; later calls reuse the kept view. The other
        // layers are hidden.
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
        // The empty text view is looked up once and kept, so the next overload reuses it.
        if (tv_empty == null) {
            tv_empty = (TextView) base_empty_layout.findViewById(com.android.uilib.R.id.listview_empty_text);
        }

        // The text is parsed as HTML, and the refresh hint goes on a second line.
        tv_empty.setText(Html.fromHtml(text + "<br>点击图标刷新!"));
        tv_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty text brings the content back and asks the subclass to load
                // again.
                showContentLayout();
                reloadData();
            }
        });
    }

    /**
     * 将跳转到登录页面通用内容统一
     */

    public void turn2LoginActivity() {
        // Logs the user out, shows the expiry toast, and then opens the login screen with the
        // slide animation.
        UserUtil.logout(this);
        ToastUtil.showToast(LCSApp.getInstance(), "授权过期");
        Intent intent = new Intent(this, FastLoginActivity.class);
        startActivity(intent);
    }

    /**
     * Same layer switching as the text-only overload, adding a drawable above the text. It sets no
     * click listener, so a listener attached by an earlier showEmptyLayout call on the same view
     * stays active.
     */
    public void showEmptyLayout(int drawableId, String text) {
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
        if (tv_empty == null) {
            tv_empty = (TextView) base_empty_layout.findViewById(com.android.uilib.R.id.listview_empty_text);
        }

        Drawable drawable = getResources().getDrawable(drawableId);
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_empty.setCompoundDrawables(null, drawable, null, null);
        tv_empty.setCompoundDrawablePadding((int) ScreenUtil.dp2px(getApplicationContext(), 20));

        tv_empty.setText(Html.fromHtml(text));
        tv_empty.setTextSize(14f);
        tv_empty.setTextColor(getResources().getColor(R.color.color_lcs_grey));

        // The cast requires the empty text's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) tv_empty.getLayoutParams();
        llp.topMargin = (int) ScreenUtil.dp2px(getApplicationContext(), 160);
        tv_empty.setLayoutParams(llp);
    }

    /**
     * 显示列表空布局
     */
    public void showEmptyLayout(String text, String text2, int drawableId) {
        // Two-line variant: text and text2 are joined with a line break, with 8dp extra line
        // spacing, and tapping reloads.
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
        // Unlike the other overloads, this one always looks the view up again instead of reusing
        // the kept one.
        tv_empty = (TextView) base_empty_layout.findViewById(com.android.uilib.R.id.listview_empty_text);

        Drawable drawable = getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_empty.setCompoundDrawables(null, drawable, null, null);
        tv_empty.setCompoundDrawablePadding((int) ScreenUtil.dp2px(this, 20));

        tv_empty.setText(Html.fromHtml(text + "<br>" + text2));
        tv_empty.setTextSize(14f);
        tv_empty.setTextColor(getResources().getColor(R.color.color_lcs_grey));
        tv_empty.setLineSpacing((int) ScreenUtil.dp2px(this, 8), 1.0f);

        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) tv_empty.getLayoutParams();
        llp.topMargin = (int) ScreenUtil.dp2px(this, 160);
        tv_empty.setLayoutParams(llp);

        tv_empty.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showContentLayout();
                reloadData();
            }
        });
    }

    /**
     * Called when the empty text is tapped and when a network event carries code 9001.
     */
    public abstract void reloadData();

    public void showProgressBar() {
        ProgressDialogUtil.showLoading(this);
    }

    public void dismissProgressBar() {
        ProgressDialogUtil.dismiss(this);
    }

    /**
     * EventBus delivers NetworkEvent here on the main thread, but only while this instance is
     * registered with a bus; nothing in this class registers it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onMessageEvent(NetworkEvent event) {
        onReceiverMessageEvent(event);
    }

    /**
     * Hook for subclasses; an override that does not call super skips the login-state handling.
     */
    public void onReceiverMessageEvent(NetworkEvent event) {
        dealLoginState(event);
    }

    //几种类型登录失败的处理
    private void dealLoginState(NetworkEvent event) {
        int errorCode = event.getCode();
        // 9001 reloads the data. -2004 shows the phone verification dialog only while the activity
        // is resumed, passing the event data when it is a String.
        if (errorCode == 9001) {
            reloadData();
        } else if (errorCode == -2004) {
            if (isBaseActionBarActivityVisible()) {
                if (event.getData() != null && event.getData() instanceof String) {
                    LcsUtil.showVerifyPhoneDialog(BaseNoActionBarActivity.this, event.getData().toString());
                } else {
                    LcsUtil.showVerifyPhoneDialog(BaseNoActionBarActivity.this);
                }
            }
        } else {
            boolean isLogin = false;
            switch (errorCode) {
                case -1001:
                    // When UserUtil.isVisitor is true for the code, -1001 stops here. The visitor
                    // test below then also skips the expiry check.
                    if (UserUtil.isVisitor(errorCode)) {
                        break;
                    }
                    // logged-in users fall through to the logout handling
                case -1031:
                case -1030:
                    if (isBaseActionBarActivityVisible()) {
                        UserUtil.logout(BaseNoActionBarActivity.this);
                        LCSApp.showErrorTipDialog(BaseNoActionBarActivity.this);
                    }
                    // Marking the code as handled skips the token-expiry check after the switch.
                    isLogin = true;
                    break;
                case -1032:
                    // -1032 requests a new token without logging out.
                    getToken();
                    isLogin = true;
                    break;
                default:
                    break;
            }
            if (!isLogin && !UserUtil.isVisitor(errorCode) && LCSApp.getInstance().expire != null) {
                // timeCha is now minus the expiry time in ms, so only a time already past counts.
                // Expired 5 minutes ago gives 300000 ms, 5 < 10, so the token is refreshed;
                // expired 12 minutes ago, or expiring in the future (negative), does nothing.
                long timeCha = new Date().getTime() - LCSApp.getInstance().expire.getTime();
                if (timeCha >= 0 && timeCha / (1000 * 60) < 10) {//当前时间与过期时间的间隔小于10分钟时重新获取token
                    Log.d("tag", "认证信息快过期，已重新获取!" + UserUtil.isVisitor(errorCode));
                    getToken();
                }
            }

        }
    }

    public void getToken() {
        // Sends the simple name of ViewEvaluateDetailActivity and the device uid. A successful
        // result is ignored here, and a failure only shows a toast.
        CommenApi.getToken(ViewEvaluateDetailActivity.class.getSimpleName(), LcsUtil.getDeviceUid(BaseNoActionBarActivity.this), new VolleyCallback() {
            @Override
            public void onSuccess(Object t) {

            }

            @Override
            public void onFailure(int status, String result) {
                ToastUtil.showToast(LCSApp.getInstance(), "获取token失败,请刷新重试！");
            }
        });
    }

    public void hiddenKeyboard() {
        try {
            InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View localView = getCurrentFocus();
            // With no focused view there is nothing to hide, so the call is skipped; any exception
            // is printed, not thrown.
            if (localView != null)
                imm1.hideSoftInputFromWindow(localView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    public void showSoftInput(EditText inputView) {
        inputView.requestFocus();
        // 设置可获得焦点
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so if the keyboard is already open this call
        // can close it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            // Reads the platform's internal status_bar_height resource id by reflection and
            // converts it to pixels.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
            // Any reflection or lookup failure falls back to 75 pixels.
            statusBarHeight = 75;
        }
        return statusBarHeight;
    }

    public boolean isBaseActionBarActivityVisible() {
        // True from construction until onPause and again after each onResume; dealLoginState uses
        // it to decide whether to show dialogs.
        return !isPause;
    }
}
