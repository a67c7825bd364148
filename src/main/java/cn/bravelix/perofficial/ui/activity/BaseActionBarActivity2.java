/*
 * Base for screens built on CommonActionBarActivity. It adds a type-keyed empty-state panel, a
 * logout-then-login helper, forwarding of network events to UserUtil, and runtime permission
 * requests. requestRunTimePermission stores its listener in mlistener and asks with request code
 * 1; onRequestPermissionsResult answers only that code and reports through the same stored
 * listener, so a newer request replaces the older one's listener. The empty panel's views are
 * inherited fields, created on the first showEmptyLayout call and reused afterwards.
 */
package cn.bravelix.perofficial.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.bravelix.perofficial.common.login.LoginHandler;
import cn.bravelix.perofficial.util.UserUtil;
import cn.bravelix.perofficial.util.kotlin.PermissionListener;

import com.nortevio.chart.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelrezo.framework.network.volley.NetworkEvent;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActionBarActivity2 extends CommonActionBarActivity {


    /**
     * Listener of the latest permission request, read by onRequestPermissionsResult.
     */
    private PermissionListener mlistener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void finish() {
        super.finish();
    }



    /**
     * 显示无内容的提醒界面
     */
    public void showEmptyLayout(final int type) {
        // The stub is inflated once and the resulting view is kept; later calls only make it
        // visible.
        if (null == base_empty_layout) {
            base_empty_layout = base_empty_stub.inflate();
        } else {
            base_empty_layout.setVisibility(View.VISIBLE);
        }

        // Inherited panels that do not exist yet are skipped; the rest are hidden so only the
        // empty panel shows.
        if (null != base_progress_layout) {
            base_progress_layout.setVisibility(View.GONE);
        }
        if (null != base_content_layout) {
            base_content_layout.setVisibility(View.GONE);
        }
        if (null != base_reload_layout) {
            base_reload_layout.setVisibility(View.GONE);
        }
        // The text views are found once inside the empty panel and cached.
        if (null == tv_empty) {
            tv_empty = (TextView) base_empty_layout.findViewById(R.id.listview_empty_text);
        }
        if (null == tv_empty_jump) {
            tv_empty_jump = (TextView) base_empty_layout.findViewById(R.id.tv_empty_jump);
        }
        tv_empty_jump.setVisibility(View.VISIBLE);
        // Unlisted types, such as 4, leave the texts from any earlier call in place and the button
        // visible.
        switch (type) {
            case 1:
                tv_empty.setText(com.sina.licaishi.R.string.tv_plan_empty);
                tv_empty_jump.setText(R.string.tv_follow_plan);
                break;
            case 2:
                tv_empty.setText(com.sina.licaishi.R.string.tv_observed_plan_empty);
                tv_empty_jump.setText(R.string.tv_follow_plan);
                break;
            case 3:
                tv_empty.setText(com.sina.licaishi.R.string.tv_viewpoint_empty);
                tv_empty_jump.setText(com.sina.licaishi.R.string.tv_follow_viewpoint);
                break;
            // Type 5 still sets the button text but ends with the button INVISIBLE, so it keeps
            // its space without being seen.
            case 5:
                tv_empty.setText(R.string.tv_question_empty);
                tv_empty_jump.setText(R.string.tv_question);
                tv_empty_jump.setVisibility(View.INVISIBLE);//去掉提问界面的按钮
                break;
        }

        // The listener is replaced on each call and only forwards the click to the analytics
        // hooks.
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

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    public void turn2LoginActivity() {
        // Logout through UserUtil comes before the login screen starts.
        UserUtil.logout(this);
        LoginHandler.startLoginActivity(this);
    }

    @Override
    public void onReceiverMessageEvent(NetworkEvent messageEvent) {
        // UserUtil receives the event, whether this screen is visible, and the screen itself.
        UserUtil.dealLoginState(messageEvent, isBaseActionBarActivityVisible(), this);
    }



    /*申请运行时权限*/
    public void requestRunTimePermission(String[] permissions, PermissionListener listener) {
        // Saved before asking, so the later result can reach it.
        mlistener = listener;
        List<String> permissionList = new ArrayList<>();
        // Filters down to permissions not held yet; when all are held, or the array is empty,
        // onSuccess fires at once and no dialog appears.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }

        if (!permissionList.isEmpty()) {
            // Code 1 links this request to onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 1);
        } else {
            listener.onSuccess();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1 with a non-empty result is handled; an interrupted request brings empty
        // arrays and calls nothing.
        if (requestCode == 1 && grantResults.length > 0) {
            List<String> deniedPermissions = new ArrayList<>();
            List<String> grantedPermissions = new ArrayList<>();
            // grantResults[i] is the answer for permissions[i]; only permissions that were missing
            // and requested appear.
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                } else {
                    grantedPermissions.add(permissions[i]);
                }
            }
            if (deniedPermissions.isEmpty()) {
                mlistener.onSuccess();
            } else {
                // Mixed answers call onDenied before onGranted; onSuccess is used only when
                // nothing was denied.
                mlistener.onDenied(deniedPermissions);
                mlistener.onGranted(grantedPermissions);
            }
        }
    }

}
