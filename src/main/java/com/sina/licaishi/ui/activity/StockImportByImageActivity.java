/*
 * Lets the user pick up to nine PNG or JPEG images, or take a photo, with the Matisse picker, then
 * passes their file paths to StockResultActivity. The flow runs from the choose button through a
 * permission check to goMetisse, and the picker result returns in onActivityResult. The screen
 * also opens an example page, finishes on its own back button, and sizes a placeholder view to the
 * status bar height. It registers with EventBus in onCreate and unregisters in onDestroy, so a
 * CloseActivityEvent posted elsewhere finishes it.
 */
package com.sina.licaishi.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.uilib.Matisse.Matisse;
import com.android.uilib.Matisse.MimeType;
import com.android.uilib.Matisse.engine.impl.GlideEngine;
import com.android.uilib.Matisse.internal.entity.CaptureStrategy;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.lcs.aquote.event.CloseActivityEvent;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import cn.bravelix.perofficial.ui.fragment.kotlin.DimensionUtils;
import cn.bravelix.perofficial.util.kotlin.PermissionListener;
import com.sina.licaishi.util.kotlin.RequestPermissionsUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

@NBSInstrumented
public class StockImportByImageActivity extends BaseActionBarActivity {

    public NBSTraceUnit _nbs_trace;
    private TextView example_photo;
    private TextView choose_photo;
    /**
     * Passed to forResult in goMetisse and matched in onActivityResult; both must use this same
     * value.
     */
    private int REQUEST_CODE_CHOOSE = 1;
    private ImageView iv_back;
    private TextView tv_title;
    private LinearLayout status_layout;
    private List<String> mselected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_importbyimage);
        // The base class toolbar is hidden because this layout has its own back button and title.
        toolbar.setVisibility(View.GONE);
        initView();
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        example_photo = (TextView) findViewById(R.id.stock_look_explmort);
        choose_photo = (TextView) findViewById(R.id.choise_photo_btn);
        // These ids come from two different R classes; the activity layout must contain all three
        // views or the listener setup below fails.
        iv_back = (ImageView) findViewById(com.android.uilib.R.id.iv_back);
        tv_title = (TextView) findViewById(com.android.uilib.R.id.tv_title);
        status_layout = (LinearLayout) findViewById(cn.com.galvevio.licaishi.client.R.id.status_layout);
        getIntent();

        example_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(StockImportByImageActivity.this, ExampleActivity.class);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        initStatusBar();
        choose_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // When lacksPermissions returns true the picker opens at once. Otherwise storage
                // and camera permissions are requested, and the picker opens only from onSuccess.
                if(RequestPermissionsUtil.lacksPermissions(getContext(),
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})){
                    goMetisse();
                }else{
                    requestRunTimePermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                            new PermissionListener() {
                                @Override
                                public void onGranted(@NotNull List<String> permissionsResult) {

                                }

                                @Override
                                public void onDenied(@NotNull List<String> permissionsDenied) {
                                    Toast.makeText(StockImportByImageActivity.this, "App申请的权限已被拒绝,为了更好的APP体验，请进入设置--权限管理打开相关权限", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onSuccess() {
                                    goMetisse();
                                }

                                @Override
                                public void onDeniedNoRemind(@NotNull List<String> permissionsDenied) {
                                    // A permanent denial shows the same toast as an ordinary
                                    // denial.
                                    onDenied(permissionsDenied);
                                }

                            });
                }
                NBSActionInstrumentation.onClickEventExit();
            }

        });

    }

    private void goMetisse() {
        // Numbered selection, a camera entry and at most nine images; captured photos are saved
        // through the FileProvider authority given here, which must match a provider the app
        // declares. The result comes back to onActivityResult under REQUEST_CODE_CHOOSE.
        Matisse.from(StockImportByImageActivity.this)
                .choose(MimeType.of(MimeType.PNG, MimeType.JPEG))
                .countable(true)
                .capture(true)
                .maxSelectable(9)
                .captureStrategy(
                        new CaptureStrategy(true, "cn.com.galvevio.licaishi.client.fileprovider"))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    public void reloadData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or any other request code is ignored here and only passed on to
        // super.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            try {
                List<String> mPathList = Matisse.obtainPathResult(data);
                Intent intent = new Intent(this, StockResultActivity.class);
                // putStringArrayListExtra needs an ArrayList; if the returned list is another List
                // type, the ClassCastException is caught below and logged, and no result screen
                // opens.
                intent.putStringArrayListExtra("mselected", (ArrayList<String>) mPathList);
                startActivity(intent);
            } catch (Exception e) {
                Log.e("Exception", e.getMessage(), e);
                e.printStackTrace();
            }
        }
        // Called for every request code so the base class still receives results it started.
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 收到关闭事件时关闭当前页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseActivityEvent event) {
        if (event != null) {
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it EventBus would keep a reference to
        // the destroyed activity and keep delivering close events to it.
        EventBus.getDefault().unregister(this);
    }
    /**
     * 初始化状态栏
     */
    private void initStatusBar(){
        // Below KitKat, or without a context, the status bar is left as is and the placeholder
        // keeps its layout height.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || getContext() == null)  return;
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setCommonUI(this,true);
        final int statusBarHeight = DimensionUtils.getStatusBarHeight(getContext());
        // The cast requires status_layout to sit inside a LinearLayout. With a 72 px status bar
        // the placeholder becomes 72 px tall, pushing content below the now see-through bar.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) status_layout.getLayoutParams();
        params.height = statusBarHeight;
        status_layout.setLayoutParams(params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These lifecycle overrides only wrap the superclass call in begin and end instrumentation
     * hooks.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
