/*
 * Base activity that shows a bottom share sheet and sends each choice to a share target: the
 * in-app talk screen, Weibo, WeChat chat or moments, the clipboard, or a page refresh. Callers
 * fill the share fields through the setters, the refresh listener and the tracking map, and set
 * the global share values in Constants, then call one of the createShareDialog overloads. A tap
 * runs the target, records click events with a channel number, and dismisses the dialog. The Weibo
 * API created in onCreate is used later by sendMessage and by onNewIntent, which routes the Weibo
 * client's reply to onResponse.
 */
package com.sina.licaishi.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import com.sina.licaishi.lcs_share.libs.WeChat;
import com.sina.licaishi.lcs_share.model.ShareModel;
import com.sina.licaishi.lcs_share.utils.BaseShareUtil;
import com.sina.licaishi.util.EventTrack;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import com.sina.licaishilibrary.constants.Constants;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.pelrezo.framework.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享的基类
 *
 */
@NBSInstrumented
public class BaseShareActivity2 extends BaseActionBarActivity2 implements View.OnClickListener, IWeiboHandler.Response {

    /**
     * Values written to button_name for the three talk-screen entries; the other controls use the
     * literals 3 to 8 directly, and the number is sent as the channel in click events.
     */
    public static final int SHARE_TALK = 0;
    public static final int SHARE_TRADETIME_A = 1;
    public static final int SHARE_TRADETIME_GOLD = 2;

    /**
     * Created and registered in onCreate; sendMessage and onNewIntent dereference it, so both rely
     * on onCreate having run first.
     */
    private IWeiboShareAPI mWeiboShareAPI = null;

    /**
     * Holds the dialog from the most recent createShareDialog call; every click handler dismisses
     * this one.
     */
    private Dialog shareDialog;

    /**
     * @Fields refreshListener : 刷新监听
     */
    private RefreshListener refreshListener;

    //分享ID,type,status
    private String share_relation_id;
    private int share_type;
    /**
     * Extra values merged into the talk-screen intent by shareToTalkCenter.
     */
    private Bundle share_data;
    /**
     * Sent to the talk screen as share_status; stays 3 unless setShare_status changes it.
     */
    private int share_status = 3;
    /**
     * Set by onClick just before shareToTalkCenter: 0 for the talk icon, 1 for the A-share
     * trading-time icon, 2 for the gold trading-time icon.
     */
    private int share_position;

    /**
     * Rebound on each createShareDialog call to the talk row of the newly inflated layout.
     */
    public LinearLayout ll_talk_center;
    /**
     * Optional tracking payload; doEventTrack consumes it once when it holds an action_name and
     * then clears the field, so a later share needs a new setMap call.
     */
    private HashMap<String, Object> map;
    /**
     * Channel number of the last tapped control, sent in both click events; it takes the values 0
     * to 8 assigned in onClick and the anonymous listeners.
     */
    int button_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so it covers the superclass setup, and
        // activityCreateEndIns closes it once the Weibo API is registered.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // 创建微博分享接口实例
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        // 注册第三方应用到微博客户端中
        mWeiboShareAPI.registerApp();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public void setMap(HashMap<String, Object> map) {
        this.map = map;
    }

    /**
     * @param refreshListener the refreshListener to set
     */
    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 分享弹出框
     *
     */
    @SuppressLint("InflateParams")
    public void createShareDialog() {
        // Builds the sheet with the talk row hidden; unlike the overload, Weibo, WeChat and
        // moments get their own anonymous listeners, while the talk, trading-time, copy-link and
        // refresh icons go through onClick.
        shareDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_share, null);
        shareDialog.setCanceledOnTouchOutside(true);
        // show() runs before setContentView because an AlertDialog installs its own layout when
        // first shown, which would otherwise replace the custom view.
        shareDialog.show();
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_dialog_style);
        window.setContentView(view);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        // Removing the decor padding and setting a MATCH_PARENT width lets the sheet span the full
        // screen width at the bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        ImageView iv_talk_center = (ImageView) view.findViewById(R.id.iv_talk_center);
        ImageView iv_tradetime_a = (ImageView) view.findViewById(R.id.iv_tradetime_a);
        ImageView iv_tradetime_gold = (ImageView) view.findViewById(R.id.iv_tradetime_gold);

        ImageView iv_weibo = (ImageView) view.findViewById(R.id.iv_weibo);
        ImageView iv_wechat = (ImageView) view.findViewById(R.id.iv_wechat);
        ImageView iv_wechat_user = (ImageView) view.findViewById(R.id.iv_wechat_user);
        ImageView iv_copy_link = (ImageView) view.findViewById(R.id.iv_copy_link);
        ImageView iv_share_refresh = (ImageView) view.findViewById(R.id.iv_share_refresh);
        TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        ll_talk_center = (LinearLayout) view.findViewById(R.id.ll_talk_center);

        iv_talk_center.setOnClickListener(this);
        iv_tradetime_a.setOnClickListener(this);
        iv_tradetime_gold.setOnClickListener(this);

        iv_copy_link.setOnClickListener(this);
        iv_share_refresh.setOnClickListener(this);

        // Each anonymous listener repeats the onClick tail; the doEventTrack call uses the field
        // map, while the local map declared below it shadows the field only for the channel event.
        iv_weibo.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                sendMessage(true, true);
                button_name = 3;
                doEventTrack("微博", map);
                LCSApp.getInstance().sensorStatisticEvent.lcs_more_function(button_name + "");
                Map<String, Object> map = new HashMap<>();
                map.put("channel", button_name + "");
                LCSApp.getInstance().sensorStatisticEvent.action("click_share_learn_channel", map);
                shareDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        iv_wechat.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                shareByWechat(BaseShareActivity2.this, false, null);
                button_name = 4;
                doEventTrack("微信", map);
                LCSApp.getInstance().sensorStatisticEvent.lcs_more_function(button_name + "");
                Map<String, Object> map = new HashMap<>();
                map.put("channel", button_name + "");
                LCSApp.getInstance().sensorStatisticEvent.action("click_share_learn_channel", map);
                shareDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        iv_wechat_user.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                shareByWechat(BaseShareActivity2.this, true, null);
                button_name = 5;
                doEventTrack("朋友圈", map);
                LCSApp.getInstance().sensorStatisticEvent.lcs_more_function(button_name + "");
                Map<String, Object> map = new HashMap<>();
                map.put("channel", button_name + "");
                LCSApp.getInstance().sensorStatisticEvent.action("click_share_learn_channel", map);
                shareDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Cancel only dismisses here; unlike onClick's cancel branch, it records no event and
        // leaves button_name unchanged.
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                shareDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The talk row is always hidden in this overload, whereas the other overload hides it only
        // when isTalkStar is false.
        view.findViewById(R.id.ll_talk_center).setVisibility(View.GONE);

    }

    /**
     * 分享弹出框，isTalkStar 为 false 时隐藏说说和交易时间入口
     */
    @SuppressLint("InflateParams")
    public void createShareDialog(boolean isTalkStar) {
        // Same sheet as the no-argument overload, but the talk, Weibo, WeChat, moments, copy,
        // refresh and cancel controls are all routed to onClick; the trading-time icons get no
        // listener here.
        shareDialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_share, null);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_dialog_style);
        window.setContentView(view);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        ImageView iv_talk_center = (ImageView) view.findViewById(R.id.iv_talk_center);

        ImageView iv_weibo = (ImageView) view.findViewById(R.id.iv_weibo);
        ImageView iv_wechat = (ImageView) view.findViewById(R.id.iv_wechat);
        ImageView iv_wechat_user = (ImageView) view.findViewById(R.id.iv_wechat_user);
        ImageView iv_copy_link = (ImageView) view.findViewById(R.id.iv_copy_link);
        ImageView iv_share_refresh = (ImageView) view.findViewById(R.id.iv_share_refresh);
        TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        ll_talk_center = (LinearLayout) view.findViewById(R.id.ll_talk_center);

        iv_talk_center.setOnClickListener(this);

        iv_weibo.setOnClickListener(this);
        iv_wechat.setOnClickListener(this);
        iv_wechat_user.setOnClickListener(this);
        iv_copy_link.setOnClickListener(this);
        iv_share_refresh.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        // With isTalkStar false, the talk row and both trading-time rows are hidden; with true,
        // all three stay visible, though only the talk icon is wired in this overload.
        if (!isTalkStar) {
            view.findViewById(R.id.ll_talk_center).setVisibility(View.GONE);

            view.findViewById(R.id.ll_tradetime_a).setVisibility(View.GONE);

            view.findViewById(R.id.ll_tradetime_gold).setVisibility(View.GONE);

        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
        // 来接收微博客户端返回的数据；执行成功，返回 true，并调用
        // {@link IWeiboHandler.Response#onResponse}；失败返回 false，不调用上述回调
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public void onClick(View v) {
        // Each branch runs its share action and sets button_name, then the shared tail records two
        // click events and dismisses the dialog; an id not listed leaves button_name at its
        // previous value, so that value is reported again.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_talk_center: {
                // share_position must be set before shareToTalkCenter, which copies it into the
                // intent.
                share_position = 0;
                shareToTalkCenter();
                button_name = SHARE_TALK;
                break;
            }
            case R.id.iv_tradetime_a:
                share_position = 1;
                shareToTalkCenter();
                LCSApp.getInstance().sensorStatisticEvent.Sharing_Trading_A_shares();
                button_name = SHARE_TRADETIME_A;
                break;
            case R.id.iv_tradetime_gold:
                share_position = 2;
                shareToTalkCenter();
                button_name = SHARE_TRADETIME_GOLD;
                break;
            case R.id.iv_weibo:
                sendMessage(true, true);
                button_name = 3;
                doEventTrack("微博", map);
                break;
            case R.id.iv_wechat:
                shareByWechat(this, false, null);
                button_name = 4;
                doEventTrack("微信", map);
                break;
            case R.id.iv_wechat_user:
                shareByWechat(this, true, null);
                button_name = 5;
                doEventTrack("朋友圈", map);
                break;
            case R.id.iv_copy_link:
                copyShareLink();
                button_name = 6;
                break;
            case R.id.iv_share_refresh:
                // refreshListener must have been set through setRefreshListener before this icon
                // can be tapped.
                refreshListener.refreshPage();
                button_name = 7;
                break;
            // Cancel does nothing beyond the tail, so it is tracked as channel 8 and closes the
            // dialog.
            case R.id.btn_cancel:
                button_name = 8;
                break;
            default:
                break;
        }
        LCSApp.getInstance().sensorStatisticEvent.lcs_more_function(button_name + "");
        // A fresh map carries the channel, so the field map used by doEventTrack is left alone.
        Map<String, Object> map = new HashMap<>();
        map.put("channel", button_name + "");
        LCSApp.getInstance().sensorStatisticEvent.action("click_share_learn_channel", map);
        shareDialog.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Sends the caller's payload under its own action_name only when one is present: the channel
     * label is added and action_name is removed so it is not sent as a property. For example,
     * {action_name: a, id: 5} with the Weibo label becomes event a with {id: 5, channel: label}.
     */
    private void doEventTrack(String channel, HashMap<String, Object> map) {
        if (map != null && map.get("action_name") != null) {
            String action_name = (String) map.get("action_name");
            map.put("channel", channel);
            map.remove("action_name");
            EventTrack.action(action_name, map);
            // Every caller passes the field itself as map, so clearing the field also drops the
            // mutated payload; a second share sends nothing until setMap is called again.
            this.map = null;
        }
    }

    private void shareToTalkCenter() {
        // The named extras go in first and share_data is merged after them, so a key in share_data
        // with the same name replaces the value set here.
        Intent intent = new Intent(this, TalkShareActivity.class);
        intent.putExtra("share_status", share_status);
        intent.putExtra("share_relation_id", share_relation_id);
        intent.putExtra("share_type", share_type);
        intent.putExtra("share_position", share_position);
        intent.putExtras(share_data);
        startActivity(intent);

    }

    /**
     * 复制分享连接
     */
    public void copyShareLink() {
        // The copied text is whatever Constants.SHARE_URL holds at tap time, and a confirmation
        // toast follows the copy.
        ClipboardManager clipboard = (ClipboardManager) LCSApp
            .getInstance().getApplicationContext()
            .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(Constants.SHARE_URL);
        ToastUtil.showToast(LCSApp.getInstance(), "已复制到剪切板");

    }

    /**
     * 微博分享
     *
     */

    public void sendMessage(boolean hasText, boolean hasImage) {
        // When the Weibo client cannot take API shares, only a toast is shown and nothing is sent.
        if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
            ShareModel model = new ShareModel();
            // The summary and the link fields are filled independently: with an empty title and a
            // set URL, the URL, description and empty title are still copied; with an empty URL,
            // only the summary can be set.
            if (!TextUtils.isEmpty(Constants.SHART_TITLE)) {
                model.mShare_summary = Constants.SHART_TITLE + "(分享自@示例应用)";
            }
            if (!TextUtils.isEmpty(Constants.SHARE_URL)) {
                model.mShare_title = Constants.SHART_TITLE;
                model.mShare_weibo_description = Constants.SHARE_WEIBO_DESCRIPTION;
                model.mShare_url = Constants.SHARE_URL;
            }
            // hasText and hasImage pass straight through to BaseShareUtil; both callers here pass
            // true for both.
            BaseShareUtil.sendMultiMessage(this, hasText, hasImage, model);
        } else {
            Toast.makeText(LCSApp.getInstance(), "不支持微博分享", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // 0：成功，1：取消，2：失败
        switch (baseResp.errCode) {
            case 0:
                Toast.makeText(LCSApp.getInstance(), "分享成功", Toast.LENGTH_LONG).show();
                break;
            case 1:
                Toast.makeText(LCSApp.getInstance(), "取消分享", Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(LCSApp.getInstance(),
                        "分享失败" + "Error Message: " + baseResp.errMsg, Toast.LENGTH_LONG).show();
                break;
            // Any other error code shows nothing.
            default:
                break;
        }
    }

    /**
     * 微信分享
     */
    public static void shareByWechat(final Context context, Boolean is_share_wx,
                                     Bitmap shareTalkCenterBitmap) {
        // Reads the global share values at call time, so they must be set before the icon is
        // tapped; is_share_wx is unboxed below, so it must not be null.
        String share_title = Constants.SHART_TITLE;
        String share_url = Constants.SHARE_URL;
        String share_small_title = Constants.SHARE_SMALL_TITLE;
        String small_path = Constants.SHARE_SMALL_PATH;
        String sharesummary;
        // The summary is dropped only when SHARE_TYPE is 3 and is_share_wx is true, which is the
        // moments button; for example, type 3 with the chat button still sends the summary.
        if ((Constants.SHARE_TYPE != 3) || !is_share_wx) {
            sharesummary = Constants.SHARE_SUMMARY;
        } else {
            sharesummary = null;
        }
        ShareModel model = new ShareModel();
        model.mShare_title = share_title;
        model.mShare_url = share_url;
        model.mShare_summary = sharesummary;
        model.small_title = share_small_title;
        model.smallPath = small_path;
        // When SHARE_SMALL_BITMSP is set, it is scaled to 300 by 300 and smallId is read through
        // read_xcx_id; otherwise both fields stay unset.
        if (Constants.SHARE_SMALL_BITMSP != null) {
            model.mShareBitmap = Bitmap.createScaledBitmap(Constants.SHARE_SMALL_BITMSP, 300, 300, true);
            model.smallId = LcsSharedPreferenceUtil.read_xcx_id(context);
        }
        model.SHARE_SMALL_TYPE = Constants.SHARE_SMALL_TYPE;
        BaseShareUtil.shareByWechat(context, is_share_wx, shareTalkCenterBitmap,
                model);

    }

    /**
     * <p>Title: 刷新监听 </p>
     */
    public interface RefreshListener {

        /**
         * Called by onClick when the refresh icon is tapped, before the dialog is dismissed.
         */
        void refreshPage();
    }

    /**
     * Empty override; this class reloads nothing itself.
     */
    @Override
    public void reloadData() {
    }

    @Override
    public void finish() {
        // WeChat.destory runs on every finish, before the superclass finish.
        WeChat.destory();
        super.finish();

    }

    /**
     * The share setters must be called before a talk-screen entry is tapped, since
     * shareToTalkCenter reads these fields at that moment.
     */
    public String getShare_relation_id() {
        return share_relation_id;
    }

    public void setShare_relation_id(String share_relation_id) {
        this.share_relation_id = share_relation_id;
    }

    public int getShare_type() {
        return share_type;
    }

    public void setShare_type(int share_type) {
        this.share_type = share_type;
    }

    public Bundle getShare_data() {
        return share_data;
    }

    public void setShare_data(Bundle share_data) {
        this.share_data = share_data;
    }

    public int getShare_status() {
        return share_status;
    }

    public void setShare_status(int share_status) {
        this.share_status = share_status;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to instrumentation and leaves the handling and the return value to
        // the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass()
                .getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override brackets the superclass call with begin and end instrumentation
        // hooks, so the measured span is the superclass work.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // onStart also reports the activity to the application state monitor before the superclass
        // call.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // onStop reports the stop before the superclass call and has no end hook.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    public NBSTraceUnit _nbs_trace;
}
