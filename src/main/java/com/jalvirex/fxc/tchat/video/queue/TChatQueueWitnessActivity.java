/*
 * Shows a waiting screen for a two-way video witness session: the front camera previews and the
 * screen stays on while a QueueContract.Presenter reports queue state to refreshQueueView. When
 * the reported position is 0, the room string is split into host, port and room id, queueing
 * stops, and presenter callbacks run in a fixed chain: connect, then connectSuccess calls login,
 * loginSuccess calls enterRoom, and enterRoomSuccess calls gotoWitness. Any failure callback, the
 * hold-down button or Back ends the screen. The hasMatch and customUser fields keep a match or a
 * room entry from being acted on twice.
 */
package com.jalvirex.fxc.tchat.video.queue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.jalvirex.fxc.open.base.OpenAcBaseActivity;
import com.jalvirex.fxc.open.base.common.BaseConstant;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.fxc.open.base.tools.MyLogger;
import com.jalvirex.fxc.open.base.widget.OpenPhotoView;
import com.jalvirex.fxc.tchat.R;
import com.jalvirex.fxc.tchat.data.UserBean;
import com.jalvirex.fxc.tchat.video.witness.TChatVideoWitnessActivity;
import com.jalvirex.tchat.TChatSdk;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class TChatQueueWitnessActivity extends OpenAcBaseActivity implements QueueContract.View {

    /**
     * Has one %s slot, which refreshQueueView fills with the numeric queue position.
     */
    private static String NOTICE_APPLY_POSITION = "您当前排在第%s位";

    public NBSTraceUnit _nbs_trace;

    private TChatSdk mTChatSdk;

    private TextView securitiesCustomName;
    private TextView seatStateNotice;
    private OpenPhotoView mSurfaceView;
    private TextView holdDown;
    private HashMap<String, String> all_params;
    private String customTitleName;
    private UserBean customUser;
    /**
     * Created in initData, acquired in onStart and released in onStop.
     */
    private PowerManager.WakeLock wakeLock;

    private QueueContract.Presenter mPresenter;
    /**
     * Set once a usable room string is parsed, so later queue updates are ignored; cleared in
     * initData and onDestroy.
     */
    boolean hasMatch;

    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        // mPresenter is assigned only in initData or setPresenter, so one of them must have run
        // before this point or start() throws NullPointerException.
        mPresenter.start();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fxc_tchat_activity_apply_witness_video;
    }

    @Override
    protected void findViews() {

        // The launching intent must carry this map, or the get on the next line throws
        // NullPointerException.
        all_params = (HashMap<String, String>) getIntent().getSerializableExtra("intent_all_params");
        customTitleName = all_params.get("customTitleName");

        /*开启股民摄像头*/
        mSurfaceView = (OpenPhotoView) findViewById(R.id.fxc_kh_apply_surface);
        holdDown = (TextView) findViewById(R.id.fxc_kh_two_way_hold_down);
        seatStateNotice = (TextView) findViewById(R.id.fxc_kh_two_way_video_notice);

        securitiesCustomName = (TextView) findViewById(R.id.fxc_kh_apply_cs_name);
    }

    @Override
    protected void setListeners() {
        holdDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Cancels the queue request through the presenter before finishing, the same as
                // the Back key in onKeyDown.
                mPresenter.cancelRequest();
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        hasMatch = false;

        /*保持屏幕常亮*/
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                "SingleWayVideoActivity");

        // Order matters: initSDK fills mTChatSdk, which the QueuePresenter constructor below
        // receives; building the presenter first would hand it null.
        initSDK();
        applyVideoConfig();

        mPresenter = new QueuePresenter(this, all_params, mTChatSdk);
    }

    @Override
    protected void initViews() {
        seatStateNotice.setText("坐席可能不在线上，建议稍后尝试");
        mSurfaceView.setCamera_Orientation(OpenPhotoView.FRONT_CAMERA);
        if (!TextUtils.isEmpty(customTitleName)) {
            securitiesCustomName.setText(customTitleName);
        }
    }

    //初始化sdk
    private void initSDK() {
        mTChatSdk = TChatSdk.getInstance();
        mTChatSdk.InitSDK(getApplicationContext(), 0);
        mTChatSdk.ActiveCallLog(true);
        mTChatSdk.SetServerAuthPass("123456");
        // The value read here is only logged.
        int sdkVersion = mTChatSdk.GetSDKOptionInt(2);
        MyLogger.e("sdkVersion == " + sdkVersion);
    }

    private void applyVideoConfig() {
        TChatSdk.getInstance().SetSDKOptionString(6, Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();

        // Paired with the release in onStop, so the screen is held on only while the activity is
        // started.
        wakeLock.acquire();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());

        super.onStop();
        // The camera is closed in both onPause and onStop; onResume restarts the preview.
        mSurfaceView.close();

        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    @Override
    protected void onPause() {
        MyLogger.e("camera activity onPause");
        mSurfaceView.close();
        super.onPause();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        MyLogger.e("camera activity onResume");
        // Preview restarts on every resume, after being closed in onPause.
        mSurfaceView.startPreView();
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void connectServer(String ipAddress, int port) {
        MyLogger.e("连接视频服务器 ip = " + ipAddress + " port = " + port);
        mPresenter.connect(ipAddress, port);
    }

    /**
     * Closes the camera first, then starts the witness screen 333 ms later and finishes this one,
     * unless this one has been left by then.
     */
    private void gotoWitness() {
        mSurfaceView.close();
        ThinkiveInitializer.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                Intent intent = new Intent(TChatQueueWitnessActivity.this, TChatVideoWitnessActivity.class);
                intent.putExtra(BaseConstant.INTENT_TRANS_PARAMS, transformer);
                // customUser is set in enterRoomSuccess just before gotoWitness and is cleared
                // only in onDestroy, which the isDestroyed check above rules out.
                MyLogger.d(customUser.getUserId() + "sdsd");
                intent.putExtra("customUser", customUser);
                startActivity(intent);
                finish();
            }
        }, 333);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mPresenter.cancelRequest();
            finish();
            // Returning true stops the default Back handling from also running.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter after the base teardown; customUser and hasMatch are reset so a
        // stale match is not reused.
        mPresenter.stop();
        customUser = null;
        hasMatch = false;
    }

    @Override
    public synchronized void refreshQueueView(JSONObject jsonObject) {
        MyLogger.e(jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject)jsonObject) : jsonObject.toString());
        if (!hasMatch) {
            try {
                // Only the first element of results is read; a missing key or an empty array
                // throws JSONException, which is caught below and only printed.
                JSONObject queueInfo = jsonObject.getJSONArray("results").getJSONObject(0);
                //坐席是否在线
                if (queueInfo.optString("staff_exist", "false").equals("true")) {
                    //当前在第几位
                    String queueLocation = queueInfo.optString("queue_location");
                    MyLogger.e("asos", queueLocation);
                    // Trace of cases: "-1" shows the waiting-for-confirmation text, "-999" shows
                    // the busy text, "3" shows the position text with 3, and "0" goes on to parse
                    // the room. An empty string skips the parse, so -999 stays and reaches the
                    // position text, because the -999 check sits inside the non-empty branch.
                    int queueLocationInt = -999;
                    if (!TextUtils.isEmpty(queueLocation)) {
                        queueLocationInt = Integer.parseInt(queueLocation);
                        if (queueLocationInt == -1) {
                            seatStateNotice.setText("正在等待坐席确认,请稍后...");
                            return;
                        }else if (queueLocationInt == -999) {
                            seatStateNotice.setText("坐席繁忙,请稍后...");
                            return;
                        }
                    }
                    /*
                     * 等待位置为0时连接视频服务器
                     * */
                    if (queueLocationInt != 0) {
                        seatStateNotice.setText(String.format(NOTICE_APPLY_POSITION, String.valueOf(queueLocationInt)));
                    } else {
                        // The default "0" has no colons, so split gives one part and the error
                        // branch below runs.
                        String serverRoomNo = queueInfo.optString("server_roomNo", "0");

                        // Expected form is host:port:room, e.g. "host:8906:1001" gives ip "host",
                        // port 8906 and room 1001; parts past the third are ignored.
                        String[] strings = serverRoomNo.split(":");
                        if (!(strings.length < 3)) {

                            hasMatch = true;
                            seatStateNotice.setText("正在进入视频房间，请稍候~.~");
                            /*拆分出ip、端口和房间号*/
                            String ipAddress = strings[0];
                            int port = Integer.valueOf(strings[1]);
                            int roomName = Integer.valueOf(strings[2]);
                            // Queue reporting stops and the room id is stored in transformer
                            // before connecting, because loginSuccess later reads it back from
                            // there to enter the room.
                            mPresenter.stopQueue();
                            transformer.setmRoomId(roomName);
                            // First step of the chain; connectSuccess follows when the presenter
                            // reports a connection.
                            connectServer(ipAddress, port);
                            MyLogger.e("ip : " + ipAddress + "port : " + port + "roomName : " + roomName);
                        } else {
                            Common.tips(TChatQueueWitnessActivity.this, "获取房间号异常,请重试!");
                            finish();
                        }
                    }
                } else {
                    seatStateNotice.setText("坐席可能不在线上，建议稍后尝试");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showLogoutDialog() {
        showLogoutNoticeDialog(-999, "你还未登录！");
    }

    @Override
    public void toastErrorMsg(String errorMsg, boolean isFinish) {
        Common.tips(this, errorMsg);
        if (isFinish) {
            finish();
        }
    }

    @Override
    public void loginSuccess() {
        MyLogger.e("asos", "登录成功,准备进入房间");
        // Third step of the chain: enters the room id that refreshQueueView stored in transformer.
        mPresenter.enterRoom(transformer.getmRoomId(), "");
    }

    @Override
    public void loginFailure() {
        MyLogger.e("asos", "登录失败");
        Common.tips(this, "登录视频服务器失败,请重新发起视频见证");
        finish();
    }

    @Override
    public void connectSuccess() {
        MyLogger.e("asos", "连接视频服务成功,去登录 userId = " + transformer.getUserId());
        // Second step of the chain: logs in with the user id held in transformer and a fixed
        // password literal.
        mPresenter.login(transformer.getUserId(), "123456");
    }

    @Override
    public void enterRoomSuccess(UserBean customUser) {
        // Only the first room-entry callback launches the witness screen; later ones are ignored
        // until onDestroy clears customUser.
        if (this.customUser == null){
            this.customUser = customUser;
            gotoWitness();
        }
    }

    @Override
    public void enterRoomFailure() {
        Common.tips(this, "进入房间失败,请重新发起视频见证");
        finish();
    }

    @Override
    public void setPresenter(QueueContract.Presenter presenter) {
        // Assigning here replaces the QueuePresenter built in initData if this runs afterwards.
        this.mPresenter = presenter;
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
}
