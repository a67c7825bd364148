/*
 * Abstract base screen that wraps each subclass layout in a shared frame with a custom toolbar and
 * swappable content, empty and reload views. onCreate registers the activity with
 * ActivityRegistry, which onDestroy undoes, and caches screen size, inflater, application and
 * image loader. setContentView(View) must run before any toolbar, title, right-button or show*
 * call, because it is where those views are found. The show* methods switch which of the content,
 * progress, empty and reload views is visible, inflating the empty and reload stubs on first use
 * and keeping the result. Subclasses supply reloadData, which empty-view taps call by default, and
 * onReceiverMessageEvent, which receives NetworkEvent posts on the main thread. Activity starts
 * and finish are overridden to add slide or fade transitions.
 */
package com.sina.licaishi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.sina.licaishi.util.ThemeManager;
import com.sina.licaishilibrary.BaseApp;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.ActivityRegistry;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.DimenUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Field;

@NBSInstrumented
public abstract class CommonActionBarActivity extends AppCompatActivity {
    public NBSTraceUnit _nbs_trace;
    public ImageLoader imageLoader;
    protected FrameLayout mAllContentLayout;
    protected FrameworkApp mApplication;
    protected LayoutInflater mInflater;
    /**
     * Found directly in setContentView(View); it is a plain view rather than a stub.
     */
    protected View base_progress_layout;
    /**
     * Stays null until the first showEmptyLayout call inflates base_empty_stub; later calls only
     * toggle its visibility, because a ViewStub can be inflated only once.
     */
    protected View base_empty_layout;
    protected ViewStub base_empty_stub;
    /**
     * Stays null until showReloadLayout first inflates base_reload_stub, then reused.
     */
    protected View base_reload_layout;
    protected ViewStub base_reload_stub;
    protected View base_content_layout;
    protected ImageView iv_empty;
    protected TextView tv_empty;
    protected TextView tv_empty_jump;
    protected Toolbar toolbar;
    /**
     * Pixel sizes of the default display, read once in onCreate and not refreshed on rotation.
     */
    protected int screenWidth;
    protected int screenHeight;
    private ImageView img_right;
    private TextView tv_right;
    private TextView tv_title;
    private View divider;
    private FrameLayout view_right;
    /**
     * Set true in onPause and false in onResume; read by isBaseActionBarActivityVisible.
     */
    private boolean isPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, which is why this precedes
        // every setContentView call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        ActivityRegistry.getInstance().register(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // setContentView(int) inflates with this, so subclasses must call super.onCreate before
        // setting their layout.
        mInflater = getLayoutInflater();
        mApplication = BaseApp.getInstance();
        imageLoader = ImageLoader.getInstance();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        // Cleared before super.onResume so the activity already counts as visible during resume
        // work.
        isPause = false;
        super.onResume();
        ModuleProtocolUtils.umengStatic(this, true);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        isPause = true;
        super.onPause();
        ModuleProtocolUtils.umengStatic(this, false);
    }

    /**
     * Inflated with no parent, then routed through setContentView(View) so the layout still ends
     * up inside the shared frame.
     */
    @Override
    public void setContentView(int layoutId) {
        setContentView(mInflater.inflate(layoutId, null));
    }

    /**
     * view_right is only assigned in setContentView(View); calling this earlier throws a
     * NullPointerException.
     */
    public void setOnClickToolbarRightViewListener(View.OnClickListener listener) {
        view_right.setOnClickListener(listener);
    }

    public void hideDivider() {
        divider.setVisibility(View.GONE);
    }

    @Override
    public void setContentView(View view) {
        // The shared frame becomes the window content, and the subclass view is added as a child
        // of base_content_layout below.
        super.setContentView(R.layout.activity_common_action_bar);
        base_empty_stub = (ViewStub) findViewById(R.id.base_empty_layout);
        base_reload_stub = (ViewStub) findViewById(R.id.base_reload_layout);

        mAllContentLayout = (FrameLayout) this.findViewById(R.id.base_all_content_layout_id);
        base_content_layout = this.findViewById(R.id.base_content_layout);
        ((ViewGroup) base_content_layout).addView(view);

        toolbar = (Toolbar) findViewById(com.sina.lib.sdkproxy.R.id.toolbar);
        divider = findViewById(R.id.divider);
        tv_title = (TextView) toolbar.findViewById(com.android.uilib.R.id.tv_title);
        tv_right = (TextView) toolbar.findViewById(R.id.tv_right);
        img_right = (ImageView) toolbar.findViewById(R.id.img_right);
        view_right = (FrameLayout) toolbar.findViewById(R.id.view_right);
        // Any existing action bar is hidden and replaced by the toolbar; the built-in title is
        // switched off because titles go into tv_title.
        if (null != getSupportActionBar()) {
            getSupportActionBar().hide();
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The navigation icon calls the overridden finish, so leaving this way also plays the exit
        // animation.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ThemeManager.common(this);

        base_progress_layout = (View) findViewById(R.id.base_progress_layout);
        base_empty_stub = (ViewStub) findViewById(R.id.base_empty_layout);
        base_reload_stub = (ViewStub) findViewById(R.id.base_reload_layout);

        mAllContentLayout = (FrameLayout) this.findViewById(R.id.base_all_content_layout_id);
    }

    /**
     * Called by onMessageEvent for every NetworkEvent received.
     */
    public abstract void onReceiverMessageEvent(NetworkEvent event);

    /**
     * 当重新获取数据时调用
     */
    public abstract void reloadData();

    /**
     * Writes to the toolbar's own title view, since the action bar's built-in title is disabled in
     * setContentView(View).
     */
    public void setTitle(String str) {
        tv_title.setText(str);
    }

    @Override
    public void setTitle(int resId) {
        tv_title.setText(getString(resId));
    }

    /**
     * Hides the image only; tv_right's own visibility is not changed, so text hidden by an earlier
     * setRightImg call stays hidden.
     */
    public void setRightDesc(String desc, int color) {
        tv_right.setText(desc);
        tv_right.setTextColor(color);
        img_right.setVisibility(View.GONE);
    }

    public void setRightImg(int resid) {
        img_right.setImageResource(resid);
        tv_right.setVisibility(View.GONE);
    }

    public void setRightImg(int resid, int color) {
        img_right.setImageResource(resid);
        img_right.setColorFilter(color);
        tv_right.setVisibility(View.GONE);
    }

    /**
     * Each plain start slides the new screen in from the right; the NoAnim variants below pass 0,0
     * to suppress any transition.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_in_right_left_anim, R.anim.activity_none_anim);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.activity_in_right_left_anim, R.anim.activity_none_anim);
    }

    public void startActivityForResultNoAnim(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(0, 0);
    }

    public void startActivityNoAnim(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void startActivityFadeAnim(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    /**
     * The transition is applied after super.finish, so every exit, including the toolbar back
     * button, slides out left to right.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_none_anim, R.anim.activity_out_left_right_anim);
    }

    /**
     * 展示网络错误界面，点击刷新按钮时回调传入的监听
     */
    public void showReloadLayout(View.OnClickListener onClickListener) {
        // The first call inflates the stub, which makes the new view visible; later calls only
        // make the cached view visible again.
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

        // The listener is replaced on every call, so only the most recent one reacts to the reload
        // button.
        View reloadButton = base_reload_layout.findViewById(R.id.base_reload_button);
        reloadButton.setOnClickListener(onClickListener);
    }

    /**
     * 展示正常界面
     */
    public void showContentLayout() {
        // The other views are hidden only when the content view exists; if it is null the method
        // changes nothing.
        if (base_content_layout != null) {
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
     * 展示没数据界面
     *
     * @param emptyText 要展示的提示信息
     */
    public void showEmptyLayout(String emptyText) {
        showEmptyLayout(emptyText, null);
    }

    /**
     * 展示没数据界面
     *
     * @param emptyText    要展示的提示信息
     * @param topMargin    空页面top到top偏移距离
     * @param clickListner 点击的监听事件，为空时默认回到网络请求数据界面
     */
    public void showEmptyLayout(String emptyText, int topMargin, View.OnClickListener clickListner) {
        // Shows the empty view first, then offsets the stub by topMargin and makes the content
        // view visible again, so content and empty view both show.
        showEmptyLayout(emptyText, clickListner);
        if (base_empty_layout != null) {
            ViewGroup.LayoutParams llp = base_empty_stub.getLayoutParams();
            // Margins are applied only when the stub sits in a FrameLayout; otherwise topMargin is
            // ignored and the content stays hidden.
            if (llp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) llp;
                lp.setMargins(0, topMargin, 0, 0);
                base_empty_stub.setLayoutParams(lp);
                if (base_content_layout != null) {
                    base_content_layout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 展示没数据界面
     *
     * @param emptyText    要展示的提示信息
     * @param clickListner 点击的监听事件，为空时默认回到网络请求数据界面
     */
    public void showEmptyLayout(String emptyText, final View.OnClickListener clickListner) {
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
        // tv_empty and iv_empty are looked up once and reused by later calls.
        if (tv_empty == null)
            tv_empty = (TextView) base_empty_layout.findViewById(com.android.uilib.R.id.listview_empty_text);

        if (iv_empty == null)
            iv_empty = (ImageView) base_empty_layout.findViewById(R.id.listview_empty_image);

        // emptyText must be non-null. Only this exact message switches the icon; any other text
        // leaves the icon as it was, including an error icon set by an earlier call.
        if (emptyText.equals("您的网络连接异常"))
            iv_empty.setImageResource(R.drawable.icon_network_error);

        // The text is parsed as HTML, so a message such as "无数据" becomes two lines: the message
        // and the fixed refresh prompt.
        tv_empty.setText(Html.fromHtml(emptyText + "<br>" + "点击图标刷新!"));
        // 这里设置一个默认的没有数据界面，点击重新加载请求接口
        tv_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	NBSActionInstrumentation.onClickEventEnter(v, this);
                // The content view is restored before the caller's listener runs; with no
                // listener, reloadData is called instead.
                showContentLayout();
                if (clickListner != null) {
                    clickListner.onClick(v);
                } else {
                    reloadData();
                }
                NBSActionInstrumentation.onClickEventExit();

            }
        });
    }

    /**
     * 展示没数据界面
     *
     * @param emptyIcon 要展示的空数据界面图标
     * @param emptyText 要展示的提示信息
     */
    public void showEmptyLayout(int emptyIcon, String emptyText) {
        // Icon variant without a tap handler, so any listener left on tv_empty by an earlier call
        // stays in place.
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
            tv_empty = (TextView) base_empty_layout.findViewById(com.android.uilib.R.id.listview_empty_text);

        tv_empty.setText(Html.fromHtml(emptyText));
        tv_empty.setTextSize(14.0f);
        tv_empty.setTextColor(getResources().getColor(R.color.color_lcs_grey));
        // -1 means no icon. Any other id draws the drawable above the text at its minimum size
        // with 20dp spacing and moves the text 160dp down; the cast assumes tv_empty sits in a
        // LinearLayout.
        if (emptyIcon != -1) {
            Drawable txLeft = getResources().getDrawable(emptyIcon);
            txLeft.setBounds(0, 0, txLeft.getMinimumWidth(), txLeft.getMinimumHeight());
            tv_empty.setCompoundDrawables(null, txLeft, null, null);
            tv_empty.setCompoundDrawablePadding((int) DimenUtil.dp2px(getApplicationContext(), 20.0f));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_empty.getLayoutParams();
            layoutParams.topMargin = (int) DimenUtil.dp2px(getApplicationContext(), 160.0f);
            tv_empty.setLayoutParams(layoutParams);
        }
    }

    /**
     * 展示没数据界面
     *
     * @param text1     要展示的提示信息
     * @param text2     要展示的提示信息第二行
     * @param emptyIcon 要展示的空数据界面图标
     */
    public void showEmptyLayout(String text1, String text2, int emptyIcon) {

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
        // Unlike the other variants, tv_empty is looked up again on every call.
        tv_empty = (TextView) base_empty_layout.findViewById(com.android.uilib.R.id.listview_empty_text);
        Drawable txLeft = getResources().getDrawable(emptyIcon);
        txLeft.setBounds(0, 0, txLeft.getMinimumWidth(), txLeft.getMinimumHeight());
        tv_empty.setCompoundDrawables(null, txLeft, null, null);
        tv_empty.setCompoundDrawablePadding((int) DimenUtil.dp2px(this, 20.0f));
        tv_empty.setText(Html.fromHtml(text1 + "<br>" + text2));
        tv_empty.setTextSize(14.0f);
        tv_empty.setTextColor(getResources().getColor(R.color.color_lcs_grey));
        // Adds 8dp of extra spacing between the two lines, with the multiplier left at 1.
        tv_empty.setLineSpacing((int) DimenUtil.dp2px(this, 8.0f), 1);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_empty.getLayoutParams();
        layoutParams.topMargin = (int) DimenUtil.dp2px(this, 160.0f);
        tv_empty.setLayoutParams(layoutParams);
        tv_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	NBSActionInstrumentation.onClickEventEnter(v, this);
                // A tap always restores content and calls reloadData; this variant takes no custom
                // listener.
                showContentLayout();
                reloadData();
                NBSActionInstrumentation.onClickEventExit();

            }
        });
    }

    /**
     * Uses a dialog from ProgressDialogUtil, not base_progress_layout, so the show* methods do not
     * hide it.
     */
    public void showProgressBar() {
    	ProgressDialogUtil.showLoading(this);
    }

    public void dismissProgressBar() {
    	ProgressDialogUtil.dismiss(this);
    }

    /**
     * Acts only when some view has focus; any exception from the input service is printed and
     * ignored.
     */
    public void hiddenKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示输入法键盘.
     *
     * @param view The currently focused view, which would like to receive soft keyboard input
     */
    public void showSoftInput(EditText view) {
        // The view is given focus before the toggle so the keyboard opens for it; toggleSoftInput
        // flips the current state, so a keyboard that is already open may close.
        view.requestFocus();
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 获得状态栏高度
     */
    private int getStatusBarHeight() {
        Class<?> c;

        Object obj;

        Field field;

        int x, statusBarHeight = 75;

        try {

            c = Class.forName("com.android.internal.R$dimen");

            obj = c.newInstance();

            field = c.getField("status_bar_height");

            // The field holds a resource id, not a size; getDimensionPixelSize below turns it into
            // pixels.
            x = Integer.parseInt(field.get(obj).toString());

            statusBarHeight = getResources().getDimensionPixelSize(x);

        } catch (Exception e1) {

            e1.printStackTrace();

        }

        return statusBarHeight;

    }

    /**
     * Returns the activity itself for code that needs a Context.
     */
    public android.content.Context getContext() {
        return this;
    }

    /**
     * EventBus delivers each NetworkEvent on the main thread, so subclass handlers can update
     * views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent event) {
        onReceiverMessageEvent(event);
    }

    /**
     * Before the first onResume the flag is still false, so this already returns true; it returns
     * false from onPause until the next onResume.
     */
    public boolean isBaseActionBarActivityVisible() {
        return !isPause;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate; it runs after super.onDestroy.
        ActivityRegistry.getInstance().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Records the key press for NBS before normal key handling runs.
    	NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onStart() {
		// The state monitor is told about the start before super.onStart runs, and the start trace
		// is closed after it.
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		// Reports the stop to the same monitor that onStart notified.
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}
}
