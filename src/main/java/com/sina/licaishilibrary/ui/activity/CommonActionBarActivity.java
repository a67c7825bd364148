/*
 * Base activity that wraps each subclass layout in a shared frame with a toolbar, a content
 * container, a progress view and two lazily inflated placeholders (empty and reload). A subclass
 * calls setContentView, which builds the frame and binds the toolbar views. The showXxxLayout
 * methods then switch which of content, empty or reload is visible. Starting and finishing
 * activities is overridden to play fixed transition animations. Each instance is pushed onto
 * ActivityStack2 in onCreate and removed in onDestroy, and the instance tracks whether it is
 * paused. Subclasses must supply reloadData, which the empty view calls when tapped, and a handler
 * for NetworkEvent messages.
 */
package com.sina.licaishilibrary.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishilibrary.BaseApp;
import com.sina.licaishilibrary.R;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.ActivityStack2;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ScreenUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Field;

public abstract class CommonActionBarActivity extends AppCompatActivity {

    /**
     * Filled in onCreate from the ImageLoader singleton, so it is null before super.onCreate has
     * run.
     */
    public ImageLoader imageLoader;
    /**
     * Read once from the default display's metrics in onCreate; nothing in this class refreshes
     * these two values afterwards, for example after a rotation.
     */
    protected int screenWidth;
    protected int screenHeight;
    protected FrameworkApp mApplication;
    protected Toolbar toolbar;
    protected FrameLayout mAllContentLayout;
    /**
     * Starts false, so an activity that has never reached onResume still counts as visible;
     * onResume clears it and onPause sets it.
     */
    private boolean isPause;
    private TextView tv_title, tv_right;
    private ImageView img_right;
    private FrameLayout view_right;
    private View divider;
    protected TextView tv_empty;
    protected TextView tv_empty_jump;
    protected ImageView iv_empty;
    /**
     * Holds the empty-view icon as it was before the network-error icon replaced it.
     * mEmptyIconReplaced makes sure it is captured only once, so two error messages in a row do
     * not store the error icon as the default.
     */
    private Drawable mEmptyDefaultIcon;
    private boolean mEmptyIconReplaced;
    //添加一个base_content_layout挂载content
    protected View base_content_layout;

    /**
     * base_empty_layout and base_reload_layout stay null until their stub is first inflated. The
     * show methods use that null to choose between inflating and just setting visibility.
     */
    protected View base_progress_layout;// 加载视图
    protected View base_empty_layout;//空数据视图
    protected View base_reload_layout;//重试视图


    /**
     * A ViewStub can be inflated only once, because inflating removes it from its parent, so every
     * call after the first must go through the cached layout field.
     */
    protected ViewStub base_empty_stub;
    protected ViewStub base_reload_stub;

    protected LayoutInflater mInflater;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is added, so this runs here, before
        // the subclass calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Paired with removeActivity in onDestroy, so the stack holds this activity for its whole
        // created lifetime.
        ActivityStack2.getInstance().pushActivity(this);
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        mInflater = getLayoutInflater();
        mApplication = BaseApp.getInstance();
        imageLoader = ImageLoader.getInstance();

    }

    /**
     * divider, like the toolbar view fields, is null until setContentView has run, so calling this
     * earlier throws a NullPointerException.
     */
    public void hideDivider() {
        divider.setVisibility(View.GONE);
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
    public void setContentView(int layoutResId) {
        // With a null parent, the root layout params in the XML are not applied; the view gets
        // whatever params the content container assigns when it is added.
        View contentView = mInflater.inflate(layoutResId, null);
        setContentView(contentView);
    }

    public void setOnClickToolbarRightViewListener(View.OnClickListener listener) {
        view_right.setOnClickListener(listener);
    }

    @Override
    public void setContentView(View view) {
        // Each call inflates the whole base frame again and rebinds every view field. The caller's
        // view is placed inside base_content_layout rather than becoming the window content.
        super.setContentView(R.layout.activity_common_action_bar);
        base_empty_stub = findViewById(R.id.base_empty_layout);
        base_reload_stub = findViewById(R.id.base_reload_layout);
        mAllContentLayout = findViewById(R.id.base_all_content_layout_id);
        base_content_layout = findViewById(R.id.base_content_layout);
        ((ViewGroup) base_content_layout).addView(view);
        toolbar = findViewById(R.id.toolbar);
        divider = findViewById(R.id.divider);
        tv_title = toolbar.findViewById(R.id.tv_title);
        tv_right = toolbar.findViewById(R.id.tv_right);
        img_right = toolbar.findViewById(R.id.img_right);
        view_right = toolbar.findViewById(R.id.view_right);
        // Any action bar already present is hidden before the toolbar is installed as the support
        // action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was just set. Its built-in
        // title is turned off because tv_title shows the title instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The navigation icon finishes the activity, and the overridden finish plays the slide-out
        // animation.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                CommonActionBarActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        StatusBarUtil.setCommonUI(this, true);
        StatusBarUtil.setStatusBarColor(this,Color.WHITE);
        base_progress_layout = findViewById(R.id.base_progress_layout);
        base_empty_stub = findViewById(R.id.base_empty_layout);
        base_reload_stub = findViewById(R.id.base_reload_layout);
        mAllContentLayout = findViewById(R.id.base_all_content_layout_id);
    }

    /**
     * A separate overload, not an override of Activity.setTitle(CharSequence); it writes only to
     * tv_title, which must already be bound by setContentView.
     */
    public void setTitle(String title) {
        tv_title.setText(title);
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        // This override does not call super, so the resource text goes to tv_title only and the
        // window title is left unchanged.
        tv_title.setText(getString(titleId));
    }

    /**
     * Hides the image but does not change tv_right's own visibility, so tv_right keeps whatever
     * visibility it had before.
     */
    public void setRightDesc(String desc, @ColorInt int color) {
        tv_right.setText(desc);
        tv_right.setTextColor(color);
        img_right.setVisibility(View.GONE);
    }

    public void setRightImg(int imgRsd) {
        img_right.setImageResource(imgRsd);
        tv_right.setVisibility(View.GONE);
    }

    /**
     * The tint is applied as a color filter. The one-argument setRightImg does not clear it, so a
     * filter set here stays on later images.
     */
    public void setRightImg(int imgRsd, @ColorInt int color) {
        img_right.setImageResource(imgRsd);
        img_right.setColorFilter(color);
        tv_right.setVisibility(View.GONE);
    }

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

    /**
     * Like startActivityNoAnim, this passes 0, 0 and shows no animation.
     */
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

    @Override
    public void finish() {
        // The transition is overridden after finish, so leaving the screen slides this activity
        // out toward the right while the one below does not move.
        super.finish();
        overridePendingTransition(R.anim.activity_none_anim, R.anim.activity_out_left_right_anim);
    }

    /**
     * Called from the empty view's tap handler when no listener was passed in, after the content
     * layout has been shown again.
     */
    public abstract void reloadData();

    /**
     * The first call inflates the stub, and the inflated view is visible at once; later calls only
     * set it VISIBLE. The listener is set again on every call, so the most recent listener wins.
     */
    public void showReloadLayout(View.OnClickListener mOnclickListener) {
        if (null != base_reload_layout) {
            base_reload_layout.setVisibility(View.VISIBLE);
        } else {
            base_reload_layout = base_reload_stub.inflate();
        }
        if (null != base_content_layout) {
            base_content_layout.setVisibility(View.GONE);
        }

        if (null != base_progress_layout) {
            base_progress_layout.setVisibility(View.GONE);
        }
        if (null != base_empty_layout) {
            base_empty_layout.setVisibility(View.GONE);
        }
        base_reload_layout.findViewById(R.id.base_reload_button).setOnClickListener(mOnclickListener);
    }

    /**
     * Returns early, without hiding anything, if setContentView has never bound
     * base_content_layout.
     */
    public void showContentLayout() {
        if (null != base_content_layout) {
            base_content_layout.setVisibility(View.VISIBLE);
        } else {
            return;
        }
        if (null != base_progress_layout) {
            base_progress_layout.setVisibility(View.GONE);
        }
        if (null != base_empty_layout) {
            base_empty_layout.setVisibility(View.GONE);
        }
        if (null != base_reload_layout) {
            base_reload_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置emptyview
     */
    public void showEmptyLayout(String message) {
        // Passes a null listener, so tapping the empty text falls back to reloadData.
        showEmptyLayout(message, null);
    }


    /**
     * 不带小图标的占位图，上端margin间距
     *
     * @param message
     * @param topMargin
     * @param onClickListener
     */
    public void showEmptyLayout(String message, int topMargin, final View.OnClickListener onClickListener) {
        // Margin handling is applied only when the stub's params are FrameLayout.LayoutParams. In
        // that case content is made visible again, so the empty view and the content are both
        // shown.
        showEmptyLayout(message, onClickListener);
        if (base_empty_layout == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = base_empty_stub.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) layoutParams;
            layoutParams1.setMargins(0, topMargin, 0, 0);
            base_empty_stub.setLayoutParams(layoutParams1);

            if (base_content_layout != null) {
                base_content_layout.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * message must not be null, because equals is called on it. It is parsed as HTML, so any tags
     * in it take effect. For example, "No data" renders as two lines: "No data" above the refresh
     * hint.
     */
    public void showEmptyLayout(String message, final View.OnClickListener onClickListener) {
        if (null != base_empty_layout) {
            base_empty_layout.setVisibility(View.VISIBLE);
        } else {
            base_empty_layout = base_empty_stub.inflate();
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

        // tv_empty and iv_empty are looked up only once and then reused, so text size, color,
        // drawables or a click listener set by other overloads carry over into later calls.
        if (null == tv_empty) {
            tv_empty = base_empty_layout.findViewById(R.id.listview_empty_text);
        }
        if (null == iv_empty) {
            iv_empty = base_empty_layout.findViewById(R.id.listview_empty_image);
        }
        // iv_empty is cached, so the original icon is kept and restored after the network error icon.
        if (message.equals("您的网络连接异常")) {
            if (!mEmptyIconReplaced) {
                mEmptyDefaultIcon = iv_empty.getDrawable();
                mEmptyIconReplaced = true;
            }
            iv_empty.setImageResource(R.drawable.icon_network_error);
        } else if (mEmptyIconReplaced) {
            iv_empty.setImageDrawable(mEmptyDefaultIcon);
            mEmptyIconReplaced = false;
        }
        tv_empty.setText(Html.fromHtml(message + "<br>点击图标刷新!"));
        // Tapping shows the content first, then runs either the given listener or reloadData,
        // never both. The listener is replaced on every call.
        tv_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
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

    /**
     * Passing -1 for smallIcon skips the icon and the margin change. This overload sets no click
     * listener and does not touch iv_empty, so a listener attached by an earlier call stays active
     * on tv_empty.
     */
    public void showEmptyLayout(@DrawableRes int smallIcon, String message) {

        if (null != base_empty_layout) {
            base_empty_layout.setVisibility(View.VISIBLE);
        } else {
            base_empty_layout = base_empty_stub.inflate();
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
            tv_empty = base_empty_layout.findViewById(R.id.listview_empty_text);
        }


        tv_empty.setText(Html.fromHtml(message));
        tv_empty.setTextSize(14);
        tv_empty.setTextColor(getResources().getColor(R.color.color_lcs_grey));
        if (smallIcon != -1) {
            Drawable top = getResources().getDrawable(smallIcon);
            // 这一步必须要做,否则不会显示.
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());

            tv_empty.setCompoundDrawables(null, top, null, null);
            tv_empty.setCompoundDrawablePadding((int) ScreenUtil.dp2px(getApplicationContext(), 20));

            // The cast requires tv_empty's parent to be a LinearLayout; any other parent type
            // throws ClassCastException. The 160dp top margin then stays on tv_empty for later
            // calls.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_empty.getLayoutParams();
            layoutParams.topMargin = (int) ScreenUtil.dp2px(getApplicationContext(), 160);
            tv_empty.setLayoutParams(layoutParams);
        }
    }

    /**
     * 自定义图标的
     *
     * @param title
     * @param subTitle
     * @param smallIcon
     */
    public void showEmptyLayout(String title, String subTitle, @DrawableRes int smallIcon) {

        if (null != base_empty_layout) {
            base_empty_layout.setVisibility(View.VISIBLE);
        } else {
            base_empty_layout = base_empty_stub.inflate();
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

        // Unlike the other overloads, this one always looks tv_empty up again instead of reusing
        // the cached field.
        tv_empty = base_empty_layout.findViewById(R.id.listview_empty_text);
        Drawable top = getResources().getDrawable(smallIcon);
        // 这一步必须要做,否则不会显示.
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());

        tv_empty.setCompoundDrawables(null, top, null, null);
        tv_empty.setCompoundDrawablePadding((int) ScreenUtil.dp2px(this, 20));
        tv_empty.setText(Html.fromHtml(title + "<br>" + subTitle));
        tv_empty.setTextSize(14);
        tv_empty.setTextColor(getResources().getColor(R.color.color_lcs_grey));
        // The extra spacing is added to every line, and the multiplier of 1 keeps normal line
        // height, so the title and subtitle sit 8dp further apart.
        tv_empty.setLineSpacing((int) ScreenUtil.dp2px(this, 8), 1);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_empty.getLayoutParams();
        layoutParams.topMargin = (int) ScreenUtil.dp2px(this, 160);
        tv_empty.setLayoutParams(layoutParams);
        tv_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showContentLayout();
                reloadData();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    /**
     * Shows a loading dialog through ProgressDialogUtil; base_progress_layout is not made visible
     * here.
     */
    public void showProgressBar() {
        ProgressDialogUtil.showLoading(this);
    }

    public void dismissProgressBar() {
        ProgressDialogUtil.dismiss(this);
    }

    /**
     * Nothing happens when no view has focus, and any exception is only printed, so callers never
     * see a failure.
     */
    public void hiddenKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
            //关闭软键盘
            View view = getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the field focusable in touch mode and asks the input method to show the keyboard with
     * no flags.
     */
    public void showSoftInput(EditText mEtSend) {
        mEtSend.requestFocus();
        mEtSend.setFocusable(true);
        mEtSend.setFocusableInTouchMode(true);
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput only shows the keyboard, so one that is already showing stays visible.
        manager.showSoftInput(mEtSend, 0);
    }

    /**
     * Reads the platform's internal status_bar_height resource id by reflection and resolves it to
     * a size. If any step throws, the fixed value 75 is returned instead.
     */
    private int getStatusBarHeight() {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
            result = 75;//直接模拟一个虚拟值
        }
        return result;
    }

    /**
     * EventBus delivers these events on the main thread, so the subclass handler can update views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent messageEvent) {
        onReceiverMessageEvent(messageEvent);
    }

    public abstract void onReceiverMessageEvent(NetworkEvent messageEvent);

    /**
     * 判断BaseActionBarActivity是否是Pause的状态
     */
    public boolean isBaseActionBarActivityVisible() {
        return !isPause;
    }

    @Override
    protected void onDestroy() {
        // Removal happens after super.onDestroy, so ActivityStack2 still lists this activity while
        // the framework tears it down.
        super.onDestroy();
        ActivityStack2.getInstance().removeActivity(this);
    }

    /**
     * Returns the activity itself; useful inside anonymous listeners, where this refers to the
     * listener object.
     */
    public Context getContext() {
        return this;
    }
}
