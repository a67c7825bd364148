/*
 * Provides a base activity that wraps a subclass's layout in a shared shell holding a toolbar, a
 * content area, a progress view and lazily inflated empty and reload views. onCreate captures the
 * screen size and shared singletons. setContentView(View) must run before any toolbar or
 * state-layout method, because it inflates the shell and resolves the views those methods use. The
 * show* methods switch which of the content, progress, empty and reload views is visible, and
 * tapping an empty-state message falls back to the abstract reloadData. Activity launches and
 * finish apply paired transition animations, and network events reaching onMessageEvent are handed
 * to the abstract onReceiverMessageEvent.
 */
package cn.bravelix.perofficial.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.bravelix.perofficial.util.ThemeManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.sina.licaishilibrary.BaseApp;
import com.pelrezo.framework.ActivityStack2;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ScreenUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Field;

public abstract class CommonActionBarActivity extends AppCompatActivity {
    /**
     * Foundation
     */
    protected int screenWidth;
    protected int screenHeight;
    /**
     * Set in onCreate from BaseApp.getInstance(), so it is null until the base onCreate has run.
     */
    protected FrameworkApp mApplication;
    protected LayoutInflater mInflater;
    public ImageLoader imageLoader;
    /**
     * The toolbar and the title, right-side and divider views below are all resolved in
     * setContentView(View); until then they are null and the setters that use them fail.
     */
    protected Toolbar toolbar;
    private TextView tv_title;
    private TextView tv_right;
    private ImageView img_right;
    private FrameLayout view_right;
    private View divider;
    private boolean isPause; // Activity是否Pause

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before any content is set, which holds as long as subclasses call
        // super.onCreate before their own setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 添加到Activity栈管理器
        ActivityStack2.getInstance().pushActivity(this);
        // 获取屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Pixel size of the default display, read once here and not refreshed later in this
        // instance.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        mInflater = getLayoutInflater();
        mApplication = BaseApp.getInstance();// 得到全局application
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    protected void onResume() {
        // Cleared before super.onResume and set before super.onPause, so
        // isBaseActionBarActivityVisible reports true from resume until pause.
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
        // Routes layout IDs through the View overload so the inflated layout also ends up inside
        // the shared shell rather than replacing it.
        setContentView(mInflater.inflate(layoutResID, null));
    }


    public void setOnClickToolbarRightViewListener(View.OnClickListener listener){
        // Only the right-side container gets this listener; the text set by setRightDesc(title,
        // color, listener) carries its own.
        view_right.setOnClickListener(listener);
    }

    public void hideDivider(){
        divider.setVisibility(View.GONE);
    }

    @Override
    public void setContentView(View view) {
        // The shell layout becomes the real content view and the caller's view is added into
        // base_content_layout, so the toolbar and state views sit around it.
        super.setContentView(R.layout.activity_common_action_bar);
        /******************** 基础界面布局 ********************/
        base_empty_stub = (ViewStub) findViewById(com.nortevio.chart.R.id.base_empty_layout);
        base_reload_stub = (ViewStub) findViewById(com.nortevio.chart.R.id.base_reload_layout);
        mAllContentLayout = (FrameLayout) findViewById(com.nortevio.chart.R.id.base_all_content_layout_id);// 全部内容的容器，包括 Error、内容和Loading布局
        base_content_layout = findViewById(com.nortevio.chart.R.id.base_content_layout);
        ((ViewGroup) base_content_layout).addView(view);

        toolbar = (Toolbar) findViewById(org.devio.takephoto.R.id.toolbar);
        divider = (View) findViewById(com.android.uilib.R.id.divider);
        tv_title = (TextView) toolbar.findViewById(com.nortevio.chart.R.id.tv_title);
        tv_right = (TextView) toolbar.findViewById(com.android.uilib.R.id.tv_right);
        img_right = (ImageView) toolbar.findViewById(com.android.uilib.R.id.img_right);
        view_right = (FrameLayout) toolbar.findViewById(R.id.view_right);
        // Any existing action bar is hidden before the toolbar takes its place, and the built-in
        // title is turned off because tv_title shows the title instead.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Navigation taps call finish, which this class overrides to play the slide-out animation.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Applied after the toolbar is installed, since the shell views must already exist.
        ThemeManager.common(this);

        // 设置界面布局
        base_progress_layout = findViewById(com.nortevio.chart.R.id.base_progress_layout);
        base_empty_stub = (ViewStub) findViewById(com.nortevio.chart.R.id.base_empty_layout);
        base_reload_stub = (ViewStub) findViewById(com.nortevio.chart.R.id.base_reload_layout);
        mAllContentLayout = (FrameLayout) findViewById(com.nortevio.chart.R.id.base_all_content_layout_id);// 全部内容的容器，包括 Error、内容和Loading布局
    }

    public void setTitle(String title) {
        // Writes into the custom toolbar title view, not the activity title, and needs
        // setContentView(View) to have run first.
        tv_title.setText(title);
    }

    /************************
     *** Google标题栏相关方法
     **************************/
    @Override
    public void setTitle(int titleId) {
        tv_title.setText(getString(titleId));
    }

    public void setRightDesc(String title, int color) {
        // Text and image share the right slot: showing the text hides the image, and setRightImg
        // does the reverse.
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(title);
        tv_right.setTextColor(color);
        img_right.setVisibility(View.GONE);
    }

    public void setRightDesc(String title, int color, View.OnClickListener listener) {
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(title);
        tv_right.setTextColor(color);
        tv_right.setOnClickListener(listener);
        img_right.setVisibility(View.GONE);
    }

    public void setRightImg(int drawable_id) {
        img_right.setVisibility(View.VISIBLE);
        img_right.setImageResource(drawable_id);
        tv_right.setVisibility(View.GONE);
    }

    public void setRightImg(int drawable_id, int colorId) {
        img_right.setVisibility(View.VISIBLE);
        img_right.setImageResource(drawable_id);
        // The second argument is passed to setColorFilter as a color value, not resolved as a
        // resource ID.
        img_right.setColorFilter(colorId);
        tv_right.setVisibility(View.GONE);
    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The transition is set right after the launch so it applies to this start; the new screen
        // slides in while this one stays still.
        overridePendingTransition(com.nortevio.chart.R.anim.activity_in_right_left_anim, com.nortevio.chart.R.anim.activity_none_anim);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(com.nortevio.chart.R.anim.activity_in_right_left_anim, com.nortevio.chart.R.anim.activity_none_anim);
    }

    public void startActivityForResultNoAnim(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // Passing 0 for both animations turns the transition off for this launch only.
        overridePendingTransition(0, 0);
    }

    public void startActivityNoAnim(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void startActivityFadeAnim(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(com.nortevio.chart.R.anim.activity_fade_in, com.nortevio.chart.R.anim.activity_fade_out);
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the closing transition is the slide-out one; it also runs for
        // the toolbar back button.
        overridePendingTransition(com.nortevio.chart.R.anim.activity_none_anim, com.nortevio.chart.R.anim.activity_out_left_right_anim);
    }

    // 封装重新加载界面参数
    protected View base_content_layout;
    /**
     * Null until the first empty-state call inflates base_empty_stub; a ViewStub can be inflated
     * once, so later calls reuse this view.
     */
    protected View base_empty_layout;
    protected View base_progress_layout;
    protected View base_reload_layout;
    protected ViewStub base_empty_stub;
    protected ViewStub base_reload_stub;
    protected FrameLayout mAllContentLayout;
    protected TextView tv_empty;
    protected ImageView iv_empty;
    protected TextView tv_empty_jump;

    public void showReloadLayout(View.OnClickListener reLoadListener) {
        // The first call inflates the stub, which makes the new view visible; later calls only
        // unhide it.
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
        // The listener is set again on every call, so the latest one replaces any earlier one.
        base_reload_layout.findViewById(com.nortevio.chart.R.id.base_reload_button).setOnClickListener(reLoadListener);
    }

    public void showContentLayout() {
        // Does nothing when there is no content layout, so the other state views keep their
        // visibility.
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

    public void showEmptyLayout(String message) {
        // With a null listener, tapping the message runs reloadData.
        showEmptyLayout(message, null);
    }

    public void showEmptyLayout(String message, int topMargin, View.OnClickListener reLoadListener) {
        showEmptyLayout(message, reLoadListener);
        // Guards the case where the inflated view is missing, so no margin is applied.
        if (base_empty_layout == null)
            return;

        ViewGroup.LayoutParams layoutParams = base_empty_stub.getLayoutParams();

        // Only a FrameLayout.LayoutParams gets the margin: left, right and bottom become 0 and top
        // becomes topMargin, e.g. topMargin 100 gives (0, 100, 0, 0).
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) layoutParams;
            layoutParams1.setMargins(0, topMargin, 0, 0);

            base_empty_stub.setLayoutParams(layoutParams1);

            if (base_content_layout != null) {
                // Content is made visible again after the delegate hid it, so both content and
                // empty views end up visible.
                base_content_layout.setVisibility(View.VISIBLE);//本质上ViewStub已经Inflate过，不起作用
            }
        }
    }

    public void showEmptyLayout(String message, final View.OnClickListener onClickListener) {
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
        // The text and image views are looked up once and cached; showEmptyLayout(message,
        // subMessage, drawableId) overwrites tv_empty with a fresh lookup.
        if (tv_empty == null) {
            tv_empty = (TextView) base_empty_layout.findViewById(com.nortevio.chart.R.id.listview_empty_text);
        }
        if (iv_empty == null) {
            iv_empty = (ImageView) base_empty_layout.findViewById(com.nortevio.chart.R.id.listview_empty_image);
        }
        // message must not be null. Only this exact text switches the icon to the network-error
        // image; other messages leave whatever icon was last set.
        if (message.equals("您的网络连接异常")) {
            iv_empty.setImageResource(com.nortevio.chart.R.drawable.icon_network_error);
        }
        // fromHtml turns the break tag into a new line, so the refresh prompt appears under the
        // message.
        tv_empty.setText(Html.fromHtml(message + "<br>点击图标刷新!"));//NON-NLS
        tv_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Content is shown before the callback runs; the caller's listener replaces
                // reloadData rather than adding to it.
                showContentLayout();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                } else {
                    reloadData();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    public void showEmptyLayout(int drawableId, String message) {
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
            tv_empty = (TextView) base_empty_layout.findViewById(com.nortevio.chart.R.id.listview_empty_text);
        }
        // No click listener is set here, so a listener from an earlier empty-state call stays on
        // the text.
        tv_empty.setText(Html.fromHtml(message));
        // The single-argument setTextSize uses scaled pixels, so 14 follows the user's font scale.
        tv_empty.setTextSize(14);
        tv_empty.setTextColor(getResources().getColor(com.nortevio.chart.R.color.color_lcs_grey));
        // -1 means no image, which also skips the padding and top-margin changes.
        if (drawableId != -1) {
            Drawable imgDraw = getResources().getDrawable(drawableId);
            imgDraw.setBounds(0, 0, imgDraw.getMinimumWidth(), imgDraw.getMinimumHeight());
            tv_empty.setCompoundDrawables(null, imgDraw, null, null);
            tv_empty.setCompoundDrawablePadding((int) ScreenUtil.dip2px(getApplicationContext(), 20f));
            // The cast assumes the text view's parent is a LinearLayout.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) tv_empty.getLayoutParams();
            linearParams.topMargin = (int) ScreenUtil.dip2px(getApplicationContext(), 160f);
            tv_empty.setLayoutParams(linearParams);
        }
    }

    public void showEmptyLayout(String message, String subMessage, int drawableId) {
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

        // Looked up on every call instead of using the cached view; unlike the (int, String)
        // variant, drawableId is always loaded, so -1 is not accepted.
        tv_empty = (TextView) base_empty_layout.findViewById(com.nortevio.chart.R.id.listview_empty_text);
        Drawable imgDraw = getResources().getDrawable(drawableId);
        imgDraw.setBounds(0, 0, imgDraw.getMinimumWidth(), imgDraw.getMinimumHeight());
        tv_empty.setCompoundDrawables(null, imgDraw, null, null);
        tv_empty.setCompoundDrawablePadding((int) ScreenUtil.dip2px(this, 20f));

        // Message and sub-message are joined with an HTML line break so they render as two lines.
        tv_empty.setText(Html.fromHtml(message + "<br>" + subMessage));//NON-NLS
        tv_empty.setTextSize(14);
        tv_empty.setTextColor(getResources().getColor(com.nortevio.chart.R.color.color_lcs_grey));
        // 8 dp extra spacing is added to every line with a multiplier of 1.
        tv_empty.setLineSpacing((int) ScreenUtil.dip2px(this, 8f), 1);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) tv_empty.getLayoutParams();
        linearParams.topMargin = (int) ScreenUtil.dip2px(this, 160f);
        tv_empty.setLayoutParams(linearParams);
        tv_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showContentLayout();
                // Unlike showEmptyLayout(String, listener), a tap here always calls reloadData.
                reloadData();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void showProgressBar() {
        // Uses a progress dialog from ProgressDialogUtil, not base_progress_layout, so it does not
        // change which state view is visible.
        ProgressDialogUtil.showLoading(this);
    }

    public void dismissProgressBar() {
        ProgressDialogUtil.dismiss(this);
    }

    public void hiddenKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            //得到InputMethodManager的实例
            View view = getCurrentFocus();
            // With no focused view there is no window token to pass, so nothing is hidden.
            if (view != null) {
                // HIDE_NOT_ALWAYS leaves a keyboard open that was shown with SHOW_FORCED.
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

        } catch (Exception e) {
            // Any failure is only printed, so callers never get an exception from this method.
            e.printStackTrace();
        }
    }

    public void showSoftInput(EditText et) {
        // Focus is requested before the keyboard is asked for, because showSoftInput acts on the
        // view that is receiving input.
        et.requestFocus();
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput only shows the keyboard, so one that is already showing stays visible.
        imm.showSoftInput(et, 0);
    }

    /**
     * 获取状态栏的高度
     */
    private int getStatusBarHeight() {
        // Returned in pixels as-is when the reflective lookup fails.
        int statusBarHeight = 75;
        try {
            // Reads the platform's internal dimension ID for the status bar height by reflection,
            // then resolves that ID to a pixel size with the activity's resources.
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
     * Subclasses receive every NetworkEvent passed to onMessageEvent.
     */
    public abstract void onReceiverMessageEvent(NetworkEvent events);

    /**
     * When this object is registered with EventBus, events arrive on the main thread, so handlers
     * may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent events) {
        onReceiverMessageEvent(events);
    }

    /**
     * 重新加载数据的接口，点击空页面的提示文字时被调用。
     */
    public abstract void reloadData();

    public boolean isBaseActionBarActivityVisible() {
        // Also true before the first onResume, because isPause starts as false.
        return !isPause;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed after super.onDestroy, so the activity stays in the stack throughout its destroy
        // callback.
        ActivityStack2.getInstance().removeActivity(this);
    }

    public Context getContext() {
        return this;
    }
}
