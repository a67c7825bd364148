/*
 * Runs the launch sequence of the trading module. It records device details, asks for phone-state
 * permission, copies a bundled database on first run, then runs two chains of network handshakes,
 * each tried first against a primary and then a backup server. The session handshake
 * (SdkInitPacket) needs a merchant key from the launching intent. Once it succeeds, the user's
 * phone number is taken from the intent, from encrypted preferences or from a registration page,
 * and the merchant-init handshake (MerchantInitPacket) follows. timeoutHandler fires each attempt
 * after a delay, and step counters make a failure on the primary wait for the backup before any
 * dialog appears.
 */
package lthj.exchangestock.trade.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import lthj.exchangestock.common.AppContext;
import lthj.exchangestock.common.log.AppLogger;
import lthj.exchangestock.common.log.PrefsStore;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.callback.ResponseListener;
import lthj.exchangestock.trade.config.TradeConfig;
import lthj.exchangestock.trade.data.AccountCache;
import lthj.exchangestock.trade.data.Constants;
import lthj.exchangestock.trade.data.HotlineConfig;
import lthj.exchangestock.trade.db.manager.DbManager;
import lthj.exchangestock.trade.dialog.ActionDialog;
import lthj.exchangestock.trade.dialog.MessageDialog;
import lthj.exchangestock.trade.entity.IpS;
import lthj.exchangestock.trade.fragment.PageType;
import lthj.exchangestock.trade.jni.TradeProxy;
import lthj.exchangestock.trade.core.RequestManager;
import lthj.exchangestock.trade.core.RequestMode;
import lthj.exchangestock.trade.net.packet.BasePacket;
import lthj.exchangestock.trade.net.packet.MerchantInitPacket;
import lthj.exchangestock.trade.net.packet.PhonePacket;
import lthj.exchangestock.trade.net.packet.SdkInitPacket;
import lthj.exchangestock.trade.utils.AppConstants;
import lthj.exchangestock.trade.utils.CryptoUtils;
import lthj.exchangestock.trade.utils.DialogUtils;
import lthj.exchangestock.trade.utils.NumberUtils;
import lthj.exchangestock.trade.utils.PermissionUtils;
import lthj.exchangestock.trade.utils.ResponseHelper;

/**
 * Acts as its own ResponseListener, so both handshakes report back through onResponse and onError
 * on this instance.
 */
@NBSInstrumented
public class SplashActivity extends BaseActivity2 implements ResponseListener {
    /**
     * 显示初始化UI
     **/
    private LinearLayout splashLayout;
    /**
     * First child of splashLayout is the loading indicator. It is hidden when a merchant-init
     * error dialog is shown and made visible again by retryListener.
     */
    private LinearLayout loadingView;
    /**
     * Its refresh() is called on resume and on stop, while exitApp closes the shared dialog
     * through the static DialogUtils.dismissDialog.
     */
    private DialogUtils loadingHelper;
    /**
     * Set by the back key. Once true, onResponse and onError drop every late reply, so no dialog
     * or screen change follows the exit.
     */
    private boolean exiting = false;
    /**
     * Session handshake state: 0 means no reply yet, 1 means one attempt failed, 2 means it
     * succeeded. The first failure only moves to 1 so the backup attempt still due can answer.
     * Reaching 2 stops a second success from running the login step twice.
     */
    private int sdkInitStep = 0;
    /**
     * Same 0/1/2 scheme as sdkInitStep, for the merchant-init attempts scheduled by messages 0 and
     * 1.
     */
    private int merchantInitStep = 0;
    /**
     * Read from the launching intent's "key" extra. startInit stops with an error when it is
     * empty, and messages 2 and 3 send it.
     */
    private String merchantKey;
    /**
     * Static, so initServerUrls builds them once per process and later instances share them.
     * serverUrls feed the session handshake (messages 2 and 3) and initUrls the merchant init
     * (messages 0 and 1); index 0 is the primary server, index 1 the backup.
     */
    private static String[] serverUrls, initUrls;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.xct_lthj_splash_portrait);
        // Must run before any handshake is scheduled, because timeoutHandler reads serverUrls and
        // initUrls by index.
        initServerUrls();
        splashLayout = (LinearLayout) findViewById(R.id.xct_lthj_initActv);

        // Child 0 is the loading view; startInit swaps it for child 1 when TradeConfig is already
        // ready.
        loadingView = (LinearLayout) splashLayout.getChildAt(0);
        AppContext.init(SplashActivity.this);

        loadingHelper = new DialogUtils(this);

        Window window = getWindow();
        AccountCache.getInstance().screenWidth = window.getWindowManager().getDefaultDisplay().getWidth();
        AccountCache.getInstance().screenHeight = window.getWindowManager().getDefaultDisplay().getHeight();
        Constants.osVersion = android.os.Build.VERSION.RELEASE;
        Constants.deviceModel = NumberUtils.valueOrDefault(android.os.Build.MODEL, "其他设备");

        // Without the permission, start-up waits for onRequestPermissionsResult with request code
        // 100. With it, device ids are read and init begins at once.
        if (!PermissionUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
        } else {
            readDeviceIds();
            startInit();
        }

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Init starts whether or not the user grants the permission; on denial only the device-id
        // read is skipped, since it needs the permission.
        if (100 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                readDeviceIds();
            }
            startInit();
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());

        super.onResume();
        loadingHelper.refresh();

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        loadingHelper.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 belongs to the registration page that handleLoginIntent opens when no
        // phone number is known.
        if(200 == requestCode) {
            if(Activity.RESULT_OK == resultCode){
                Intent newIntent = getIntent();
                if (newIntent != null && data != null) {
                    String phone = data.getStringExtra("phone");
                    newIntent.putExtra("phone", phone);
                    // Saves the phone number encrypted under "userId", so on later launches
                    // handleLoginIntent can decrypt it and skip registration.
                    PrefsStore.putString("userId", CryptoUtils.encrypt(phone, "<ENCRYPTION_KEY>"));
                }
                // Re-runs the login step with the intent now carrying the phone extra. A cancelled
                // registration closes the splash instead.
                handleLoginIntent(newIntent);
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        boolean ret = true;
        // Back always exits, even while handshakes are pending. Returning true consumes the key,
        // so the default back handling does not also run.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            this.exiting = true;
            exitApp();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onResponse(BasePacket response) {
        try {
            if (exiting)
                return;
            if (response instanceof MerchantInitPacket) {
                // "0000" is the only merchant-init code treated as success; any other code goes
                // through onError with this packet.
                if ("0000".equals(((MerchantInitPacket) response).code)) {
                    // Primary and backup can both answer, so this guard keeps a second success
                    // from running the hand-off twice.
                    if (merchantInitStep != 2) {
                        merchantInitStep = 2;
                        // Drops any still-pending primary or backup send, so no extra merchant
                        // request goes out after success.
                        timeoutHandler.removeMessages(0);
                        timeoutHandler.removeMessages(1);
                        //初始化数据库
                        initDatabaseAsync();

                        //跳转到首页
                        enterMainScreen(this, getIntent());
                    }
                } else {
                    onError(response.m_strErrMsg, response);
                }
            } else if (response instanceof SdkInitPacket) {
                // resCode 0 means success for the session handshake.
                if (response.resCode == 0) {
                    if (sdkInitStep != 2) {
                        sdkInitStep = 2;
                        timeoutHandler.removeMessages(2);
                        timeoutHandler.removeMessages(3);
                        // The reply goes to ResponseHelper first; handleLoginIntent then resolves
                        // the phone number and schedules the merchant init.
                        handleResponseError(response);
                        handleLoginIntent(getIntent());
                    }
                } else {
                    onError(response.m_strErrMsg, response);
                }
            }

        } catch (Exception e) {
            // Any exception while handling a reply shows a toast and exits two seconds later,
            // leaving time to read it.
            DialogUtils.showToast(this, "初始化失败!");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitApp();
                }
            }, 2000);
        }
    }

    @Override
    public void onError(String errorMsg, BasePacket response) {
        if (exiting)
            return;
        if (response instanceof MerchantInitPacket) {
            // The first merchant failure only marks step 1 and waits for the other attempt; the
            // dialog comes on the second failure. Example: the primary, sent at 100 ms, fails and
            // the step goes from 0 to 1; the backup, sent at 3100 ms, fails and the dialog
            // appears.
            if (merchantInitStep == 0) {
                merchantInitStep = 1;
            } else if (merchantInitStep == 1) {
                loadingView.setVisibility(View.GONE);
                MerchantInitPacket resultResponse = (MerchantInitPacket) response;
                // Codes 0001 to 0003 are treated as final. The only option is a dialog whose
                // dismissal exits the app.
                if ("0001".equals(resultResponse.code)
                        || "0002".equals(resultResponse.code)
                        || "0003".equals(resultResponse.code)) {
                    loadingView.setVisibility(View.GONE);
                    MessageDialog dialog = MessageDialog.create(this, resultResponse.message, "退出");
                    dialog.setTitle("提示");
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            exitApp();
                        }
                    });
                    dialog.show();
                } else {
                    // Other errors offer two ways on. One listener loads the account and goes to
                    // the next screen without a successful merchant init. retryListener sends both
                    // attempts again.
                    DialogUtils.showDialog(this, "提示", errorMsg, "我知道了", "重新尝试", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            initDatabaseAsync();
                            enterMainScreen(SplashActivity.this, getIntent());
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }, retryListener, null);
                    // Blocks cancelling by back or outside touch, so one of the two buttons must
                    // be used.
                    DialogUtils.getDialog().setCancelable(false);
                }
            }
        } else if (response instanceof SdkInitPacket) {
            // Same two-failure scheme as the merchant branch, applied to the session handshake.
            if (sdkInitStep == 0){
                sdkInitStep = 1;
            } else if (sdkInitStep == 1) {
                // Result codes 1 to 3 lead to a download prompt. Its button opens the download
                // page, and dismissing it in any way finishes the splash.
                if (1 == response.resCode || 2 == response.resCode || 3 == response.resCode) {
                    //对于错误码1,2,3时提示下载APP
                    final MessageDialog downloadDialog = MessageDialog.create(this,
                            "尊敬的客户，交易功能暂时无法使用，请立即下载示例金融APP", "立即下载");
                    downloadDialog.setButtonColor(0, AppConstants.HIGHLIGHT_COLOR);
                    ((ActionDialog) downloadDialog).setOnButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            final int id = v.getId();
                            if (R.id.dialog_button1 == id) {
                                downloadDialog.cancel();
                                openDownloadPage();
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    downloadDialog.show();
                } else {
                    // Any other session error shows the server message with an exit button, and
                    // dismissal finishes the activity.
                    MessageDialog dialog = MessageDialog.create(this, errorMsg, "退出");
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    dialog.show();
                }
            }
        }

    }

    /**
     * Retry leaves merchantInitStep at 1, so the first failure of the new round shows the dialog
     * again at once instead of waiting for the backup. The primary goes at 100 ms and the backup
     * at 3100 ms, as in handleLoginIntent.
     */
    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            DialogUtils.dismissDialog();
            loadingView.setVisibility(View.VISIBLE);
            timeoutHandler.sendEmptyMessageDelayed(0, 100);
            timeoutHandler.sendEmptyMessageDelayed(1, 3100);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Hands the fixed download address to whatever app handles ACTION_VIEW for it.
     */
    private void openDownloadPage() {
        Uri uri = Uri.parse("http://www.broker.example/downloadTrade.html");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    private void readDeviceIds() {
        TelephonyManager phoneMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        Constants.imei = phoneMgr.getDeviceId();
        Constants.imsi = phoneMgr.getSubscriberId();
    }

    /**
     * 初始化数据库
     */
    private void initDatabaseAsync() {
        // Runs off the main thread. The account is loaded from the session DAO only while the
        // cache has none, so a second call does not reload it (for example the success path and
        // then the proceed button).
        AppContext.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (AccountCache.getInstance().account == null) {
                    AccountCache.getInstance().account = DbManager.getInstance().getSessionDao().loadAccount();
                }
            }
        });
    }

    /**
     * Starts resource setup and the phone request on the executor. On the calling thread it then
     * either hands off at once when TradeConfig is ready, or schedules the session handshake:
     * primary at 100 ms, backup at 3100 ms. A missing key or any other exception shows a toast and
     * exits two seconds later.
     */
    private void startInit() {
        try {
            AppContext.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    initResources();
                    sendMerchantInit();
                }
            });
            // Already-configured case: both handshakes are skipped, the second child of the splash
            // layout is shown and the app moves to the next screen.
            if (TradeConfig.isReady()) {
                splashLayout.getChildAt(0).setVisibility(View.GONE);
                splashLayout.getChildAt(1).setVisibility(View.VISIBLE);
                enterMainScreen(this, getIntent());
                return;
            }
            if (getIntent() != null) {
                merchantKey = getIntent().getStringExtra("key");
            }
            // An absent extra and an empty one are treated alike.
            if (TextUtils.isEmpty(merchantKey))
                throw new RuntimeException("无效商户密钥");
            timeoutHandler.sendEmptyMessageDelayed(2, 100);
            timeoutHandler.sendEmptyMessageDelayed(3, 3100);
        } catch (Exception e) {
            AppLogger.log(e);
            DialogUtils.showToast(this, e.getMessage());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitApp();
                }
            }, 2000);
        }
    }

    /**
     * Runs on the executor. The bundled database is copied only while the file is missing, so
     * later launches reuse it. Because copyAssetToFile deletes a partial file on error, a failed
     * copy is tried again on the next launch.
     */
    private void initResources() {
        TradeProxy.getInstance().initResource();
        AccountCache.getInstance().init();
        File dbFile = getDatabasePath("st_rms.db");
        if (!dbFile.exists()) {
            copyAssetToFile("st_rms.db", dbFile);
        }
    }

    /**
     * 处理登录页面的跳转
     */
    public void handleLoginIntent(Intent intent) {

        try {
            String phone = intent.getStringExtra("phone");
            // Phone lookup order is the intent extra first, then the encrypted value saved under
            // "userId". If both are empty, the registration page opens with request code 200 and
            // onActivityResult resumes here.
            if (TextUtils.isEmpty(phone)) {
                String userId = PrefsStore.getString("userId", null);
                phone = CryptoUtils.decrypt(userId, "<ENCRYPTION_KEY>");
                if (TextUtils.isEmpty(phone)) {
                    Bundle bundle = intent.getExtras();
                    DetailActivity.startForResult(SplashActivity.this, PageType.USER_REGISTER, 200, bundle);
                    return;
                }
            }
            // Stored statically so TradeConfig.init on the executor can read it.
            Constants.phone = phone;

            AppContext.getInstance().getExecutor().execute(new Runnable() {

                @Override
                public void run() {
                    // TradeConfig.init runs before the sends are scheduled, because
                    // sendInitRequest reads TradeConfig.getToken and sends nothing while the token
                    // is empty.
                    TradeConfig.init(Constants.phone);
                    timeoutHandler.sendEmptyMessageDelayed(0, 100);
                    timeoutHandler.sendEmptyMessageDelayed(1, 3100);
                }
            });

            // post runs after layout, so the stored height is the measured one rather than zero.
            splashLayout.post(new Runnable() {

                @Override
                public void run() {
                    AccountCache.getInstance().layoutHeight = splashLayout.getHeight();
                }
            });

        } catch (Exception e) {
            AppLogger.log(e);
            DialogUtils.showToast(this, e.getMessage());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitApp();
                }
            }, 2000);
        }
    }

    /**
     * Shared exit path for the back key, error dialogs and the delayed exits after toasts. It
     * closes any open helper dialog before finishing.
     */
    public void exitApp() {
        DialogUtils.dismissDialog();
        finish();
    }

    // 启动应用Activity
    public void enterMainScreen(Context c, Intent intent) {
        if (intent != null) {
            Intent i = new Intent();
            i.putExtras(intent);
            if (TradeConfig.isReady()) {
                i.setClass(c, FrameActivity.class);
            } else {
                i.setClass(c, TraderLoginActivity.class);
            }
            c.startActivity(i);
            finish();// 结束当前Activity
        }
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Copies an asset in 4 KB chunks. On IOException the target is deleted, so a partial file is
     * not taken for a finished copy on the next launch.
     */
    private void copyAssetToFile(String fileName, File file) {
        try {
            File dbParent = file.getParentFile();
            // The databases folder may not exist on first run, so it is created before the file.
            if (!dbParent.exists())
                dbParent.mkdirs();
            if (!file.exists())
                file.createNewFile();
            BufferedInputStream fis = new BufferedInputStream(
                    getAssets().open(fileName));
            BufferedOutputStream fos = new BufferedOutputStream(
                    new FileOutputStream(file));
            int read = -1;
            byte[] buf = new byte[1024 * 4];
            while ((read = fis.read(buf)) != -1) {
                fos.write(buf, 0, read);
            }
            fos.flush();
            fos.close();
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
    }

    /**
     * Reads the stored phone on the calling thread (the executor task from startInit), then sends
     * it in a PhonePacket from another executor task.
     */
    private void sendMerchantInit() {

        final String phone = DbManager.getInstance().getSessionDao().loadPhone();
        AppContext.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                PhonePacket request = new PhonePacket();
                request.phone = phone;
                RequestManager.request(SplashActivity.this, request, SplashActivity.this, RequestMode.LoadMode.NEVER, false);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler timeoutHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                sendInitRequest(initUrls[0]);
            } else if (1 == msg.what) {
                sendInitRequest(initUrls[1]);
            } else if (2 == msg.what) {
                sendSessionRequest(serverUrls[0], merchantKey);
            } else if (3 == msg.what) {
                sendSessionRequest(serverUrls[1], merchantKey);
            }
        }
    };

    /**
     * Runs only while serverUrls is null, so HotlineConfig.ipList gets its two entries once per
     * process, not on every launch.
     */
    private void initServerUrls() {
        if (serverUrls == null) {
            HotlineConfig.init();
            serverUrls = new String[2];
            //设置主服务地址
            IpS primaryIps = new IpS();
            primaryIps.serverIp = HotlineConfig.primaryIp;
            primaryIps.serverPort = "443";
            primaryIps.serverAddr = "/QHSdkWeb/sdk.jhtml";
            primaryIps.serverName = "sdk";
            primaryIps.initIp();
            HotlineConfig.ipList.add(primaryIps);
            // The session URLs use the ip that initIp() sets on each IpS. The primary one is also
            // recorded as the selected address.
            serverUrls[0] = "https://" + primaryIps.ip;
            HotlineConfig.selectedIp = primaryIps.ip;

            //设置备份服务地址
            IpS normalBackupIps = new IpS();
            normalBackupIps.serverIp = HotlineConfig.backupIp;
            normalBackupIps.serverPort = "443";
            normalBackupIps.serverAddr = "/QHSdkWeb/sdk.jhtml";
            normalBackupIps.serverName = "sdk";
            normalBackupIps.initIp();
            HotlineConfig.ipList.add(normalBackupIps);
            serverUrls[1] = "https://" + normalBackupIps.ip;

            initUrls = new String[2];
            // The init URLs are built directly from the configured primary and backup IPs plus a
            // fixed path, not from the IpS entries.
            initUrls[0] = "https://" + HotlineConfig.primaryIp + "/XctInitBusinessWebApp/init/merchantInit.jhtml";
            initUrls[1] = "https://" + HotlineConfig.backupIp + "/XctInitBusinessWebApp/init/merchantInit.jhtml";
        }
    }

    private void sendSessionRequest(String url, String merchantKey) {
        SdkInitPacket request = new SdkInitPacket(url, merchantKey);
        RequestManager.request(this, request, this, RequestMode.LoadMode.NEVER, false);
    }

    private void sendInitRequest(String serverUrl) {
        String token = TradeConfig.getToken();
        // Without a token from TradeConfig nothing is sent, and merchantInitStep stays unchanged.
        if (!TextUtils.isEmpty(token)) {
            MerchantInitPacket request = new MerchantInitPacket(serverUrl, token);
            request.isShowNoNetWorkDialog = true;
            RequestManager.request(this, request, this, RequestMode.LoadMode.NEVER, false);
        }
    }

    /**
     * Delegates the reply to ResponseHelper.handleError.
     */
    private void handleResponseError(BasePacket response) {
        ResponseHelper.handleError(response);
    }
}
