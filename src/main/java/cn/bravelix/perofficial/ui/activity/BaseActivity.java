/*
 * Base screen that wraps each layout in a common frame with an optional 50dp banner and switches
 * that frame between progress, content, reload and empty panels. onCreate must run before
 * setContentView, since setContentView inflates through the mInflater set there. Subclasses turn
 * the banner on by overriding hasBanner, which setContentView and setTitle read, and fill it in
 * initBannerBar. Starting another screen and finishing add slide transitions, and a progress
 * dialog is created lazily and reused. Runtime permissions are requested with code 1 and reported
 * to the one stored listener, including those denied with no further prompt.
 */
package cn.bravelix.perofficial.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.util.BitmapUtils;
import cn.bravelix.perofficial.util.kotlin.PermissionListener;

import com.nortevio.chart.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * activity mInflater
     */
    protected LayoutInflater mInflater;
    /*** activity banner 布局 */
    protected RelativeLayout mBannerLayout;

    /**
     * 所有内容
     */
    protected FrameLayout mAllContentLayout;


    /**
     * 屏幕宽
     */
    public int screenWidth;
    /**
     * 屏幕高
     */
    public int screenHeight;

    /**
     * The application singleton, set in onCreate.
     */
    protected LCSApp mApplication;

    public ImageLoader imageLoader;

    /**
     * Created on the first showProgressDialog call and reused after that.
     */
    ProgressDialog mProgressDialog;

    /**
     * Time of the latest onResume in milliseconds; onPause measures from it.
     */
    protected long mResumeTime = 0;

    /**
     * Stay time in whole seconds as text, written in onPause; empty before the first pause.
     */
    protected String mStayInterval = "";
    /**
     * Listener of the latest permission request, called from onRequestPermissionsResult.
     */
    private PermissionListener mlistener;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Display size in pixels from the default display, measured once each time the screen is
        // created.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        mInflater = getLayoutInflater();
        // 初始化图片管理类
        imageLoader = ImageLoader.getInstance();
        mApplication = LCSApp.getInstance();

    }

    @Override
    public void setContentView(int layoutResID) {
        // The shared frame is set first and the subclass layout then goes inside its
        // base_content_layout, so the panel IDs that the show methods look up come from this
        // frame.
        super.setContentView(R.layout.base_activity_layout);
        // 加载其它布局
        mInflater.inflate(layoutResID, (ViewGroup) findViewById(R.id.base_content_layout));
        mBannerLayout = (RelativeLayout) findViewById(R.id.base_banner_layout);
        mAllContentLayout = (FrameLayout) findViewById(R.id.base_all_content_layout_id);
        // hasBanner is read four times here, so it should return the same value each time. True
        // gives a visible banner 50dp tall and 50dp of top padding on the content area; false
        // gives GONE, height 0 and no padding.
        int bannerVisibility = hasBanner() ? View.VISIBLE : View.GONE;
        mBannerLayout.setVisibility(bannerVisibility);
        mBannerLayout.setBackgroundResource(R.drawable.user_logo_bg);
        mBannerLayout.getLayoutParams().height = hasBanner() ? BitmapUtils.dip2px(this, 50f) : 0;
        int padding = hasBanner() ? BitmapUtils.dip2px(this, 50f) : 0;
        mAllContentLayout.setPadding(0, padding, 0, 0);
        // initBannerBar runs only after the banner views exist.
        if (hasBanner()) {
            initBannerBar();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Without a banner the title is dropped; super.setTitle is never called, so the window
        // title stays as it was.
        if (hasBanner()) {
            TextView textView = (TextView) findViewById(R.id.base_banner_title_text);
            textView.setText(title);
        }
    }

    protected boolean hasBanner() {
        return false;
    }

    protected void initBannerBar() {

    }

    /**
     * banner 高度，未测量时返回默认 50dp
     */
    public int getBannerHeight() {
        // Valid only after setContentView, since mBannerLayout is null before it.
        return mBannerLayout.getHeight() == 0 ? BitmapUtils.dip2px(getApplicationContext(), 50f) : mBannerLayout.getHeight();
    }

    @Override
    public void onPause() {
        super.onPause();
        // For example, 65400 ms on screen gives "65".
        long stayTime = System.currentTimeMillis() - mResumeTime;
        try {
            mStayInterval = String.valueOf(stayTime / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //记录时间
        mResumeTime = System.currentTimeMillis();

    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Applied right after the start: the new screen uses activity_in_right_left_anim and this
        // one uses activity_none_anim.
        overridePendingTransition(R.anim.activity_in_right_left_anim, R.anim.activity_none_anim);
    }


    @Override
    public void startActivityForResult(Intent intent, int resultCode) {
        super.startActivityForResult(intent, resultCode);
        overridePendingTransition(R.anim.activity_in_right_left_anim, R.anim.activity_none_anim);
    }

    @Override
    public void finish() {
        super.finish();
        // After finishing, this screen leaves with activity_out_left_right_anim while the screen
        // below uses activity_none_anim.
        overridePendingTransition(R.anim.activity_none_anim, R.anim.activity_out_left_right_anim);
    }

    /**
     * 显示进度加载框
     */
    public void showProgressDialog() {
        // The first call builds the dialog; a later call while it is already showing returns, so
        // it is not shown twice.
        if (null == mProgressDialog) {
            mProgressDialog = new ProgressDialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        } else if (mProgressDialog.isShowing()) {
            return;
        }
        try {
            mProgressDialog.show();
            // The custom layout is set after show(), once the dialog has built its own view, which
            // this replaces; an exception from either call is only printed.
            mProgressDialog.setContentView(com.sina.licaishi.R.layout.progress_bar_layout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏进度加载框
     */
    public void dismissProgressDialog() {
        // Does nothing when no dialog exists or it is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示 mAllContentLayout Container 加载进度框
     */
    public void showContainerLoadProgress() {
        // Panels are looked up on every call and may be absent from layouts that lack them.
        View progressLayout = findViewById(R.id.base_progress_layout);
        View contentLayout = findViewById(R.id.base_content_layout);
        View reloadLayout = findViewById(R.id.base_reload_layout);
        View emptyLayout = findViewById(R.id.base_empty_layout);
        // Nothing changes unless the progress panel exists; then it alone of the four is shown.
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
            if (contentLayout != null) {
                contentLayout.setVisibility(View.GONE);
            }
            if (reloadLayout != null) {
                reloadLayout.setVisibility(View.GONE);
            }
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 隐藏 mAllContentLayout Container 加载进度框
     */
    public void dismissContainerLoadProgress() {
        View progressLayout = findViewById(R.id.base_progress_layout);
        View contentLayout = findViewById(R.id.base_content_layout);
        View reloadLayout = findViewById(R.id.base_reload_layout);
        View emptyLayout = findViewById(R.id.base_empty_layout);
        // Only with a progress panel present: content is shown and the other three are hidden.
        if (progressLayout != null) {
            progressLayout.setVisibility(View.GONE);
            if (contentLayout != null) {
                contentLayout.setVisibility(View.VISIBLE);
            }
            if (reloadLayout != null) {
                reloadLayout.setVisibility(View.GONE);
            }
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 重载布局
     *
     * @param onClickListener 默认重载按钮的点击事件
     */
    public void showReloadLayout(View.OnClickListener onClickListener) {
        View progressLayout = findViewById(R.id.base_progress_layout);
        View contentLayout = findViewById(R.id.base_content_layout);
        View reloadLayout = findViewById(R.id.base_reload_layout);
        View emptyLayout = findViewById(R.id.base_empty_layout);
        // Requires the reload panel; its button gets the caller's listener, replacing any earlier
        // one.
        if (reloadLayout != null) {
            reloadLayout.setVisibility(View.VISIBLE);
            if (contentLayout != null) {
                contentLayout.setVisibility(View.GONE);
            }
            if (progressLayout != null) {
                progressLayout.setVisibility(View.GONE);
            }
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.GONE);
            }
            View btn = reloadLayout.findViewById(R.id.base_reload_button);
            btn.setOnClickListener(onClickListener);
        }
    }

    /**
     * 显示无内容布局
     *
     * @param emptyText 无内容时提示语
     */
    public void showEmptyLayout(String emptyText) {
        View progressLayout = findViewById(R.id.base_progress_layout);
        View contentLayout = findViewById(R.id.base_content_layout);
        View reloadLayout = findViewById(R.id.base_reload_layout);
        View emptyLayout = findViewById(R.id.base_empty_layout);
        // Requires the empty panel; the message goes into its listview_empty_text view and the
        // other panels are hidden.
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
            TextView tv = (TextView) emptyLayout.findViewById(R.id.listview_empty_text);
            tv.setText(emptyText);
            if (progressLayout != null) {
                progressLayout.setVisibility(View.GONE);
            }
            if (contentLayout != null) {
                contentLayout.setVisibility(View.GONE);
            }
            if (reloadLayout != null) {
                reloadLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 隐藏键盘
     */
    public void hiddenKeyboard() {
        // With no focused view getCurrentFocus returns null, and the empty catch absorbs the
        // resulting exception, so nothing happens.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    public void showSoftInput(EditText editText) {
        // Focus and focusability are set before the request because the keyboard attaches to the
        // focused view.
        editText.requestFocus();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput only shows the keyboard, so one that is already showing stays visible.
        imm.showSoftInput(editText, 0);
    }

    /*申请运行时权限*/
    protected void requestRunTimePermission(String[] permissions, PermissionListener listener) {
        // Stored before asking, so the result callback can reach it.
        mlistener = listener;
        List<String> permissionList = new ArrayList<>();
        // Only missing permissions are requested; with none missing, or an empty array, onSuccess
        // fires at once.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }

        if (!permissionList.isEmpty()) {
            // Code 1 is the one onRequestPermissionsResult accepts.
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 1);
        } else {
            listener.onSuccess();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other codes, and the empty arrays delivered for an interrupted request, call no
        // listener.
        if (requestCode == 1 && grantResults.length > 0) {
            //被拒绝的权限集合
            List<String> deniedPermissions = new ArrayList<>();
            //权限被拒绝,且不再提示的集合
            List<String> noRemindPermissions = new ArrayList<>();
            //已同意的权限集合
            List<String> grantedPermissions = new ArrayList<>();
            // grantResults[i] answers permissions[i]; only permissions requested in this round
            // appear.
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    String permission = permissions[i];
                    deniedPermissions.add(permission);
                    boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                    //If返回为false，表示用户选择了“不再提示”选项。
                    if (!shouldShowRequestPermissionRationale) {
                        noRemindPermissions.add(permission);
                    }
                } else {
                    grantedPermissions.add(permissions[i]);
                }
            }
            if (deniedPermissions.isEmpty()) {
                mlistener.onSuccess();
            } else {
                // Suppose CAMERA is granted and RECORD_AUDIO is denied with no further prompt.
                // That gives onDenied([RECORD_AUDIO]), then onGranted([CAMERA]), then
                // onDeniedNoRemind([RECORD_AUDIO]). onDeniedNoRemind is skipped when every denial
                // can still be prompted.
                mlistener.onDenied(deniedPermissions);
                mlistener.onGranted(grantedPermissions);
                if (!noRemindPermissions.isEmpty()) {
                    mlistener.onDeniedNoRemind(noRemindPermissions);
                }
            }
        }
    }
}
