/*
 * Shows a bottom share sheet and sends the content held in static Constants fields to Weibo,
 * WeChat chat or WeChat Moments, or copies its link to the clipboard. A subclass fills those
 * Constants fields and then calls one of the createShareDialog overloads. Each tapped button is
 * handled either by a dedicated inner listener or by onClick, which stores a numeric button code
 * in button_name and then dismisses the sheet. WeChat sharing goes through the static
 * shareByWechat, which copies the Constants values into a ShareModel and hands it to
 * BaseShareUtil. Each of the three Weibo callbacks shows a toast and ends the activity, and every
 * call to finish first calls WeChat.destory.
 */
package cn.bravelix.perofficial.ui.activity;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.R;
import com.sina.licaishi.lcs_share.libs.WeChat;
import com.sina.licaishi.lcs_share.model.ShareModel;
import com.sina.licaishi.lcs_share.utils.BaseShareUtil;
import com.sina.licaishilibrary.constants.Constants;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.utils.Utility;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

@Deprecated
@NBSInstrumented
public class BaseShareActivity extends BaseActionBarActivity implements OnClickListener, WbShareCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Holds the most recent sheet. Each createShareDialog call replaces it, and every dismiss in
     * onClick and in the inner listeners acts on this latest instance.
     */
    private Dialog shareDialog;

    /**
     * Reassigned from the newly inflated sheet on every createShareDialog call, so it is null
     * until the first call.
     */
    public LinearLayout ll_talk_center;

    //分享位置（直播间、交易时间A、交易时间黄金）

    public static final int SHARE_TALK = 0;
    /**
     * Together with SHARE_TALK, these are the values onClick writes into share_position when one
     * of the three location buttons is tapped.
     */
    public static final int SHARE_TRADETIME_A = 1;
    public static final int SHARE_TRADETIME_GOLD = 2;
    //内容关联的id
    private String share_relation_id;
    private int share_type;
    private Bundle share_data;
    /**
     * Defaults to 3 until setShare_status changes it.
     */
    private int share_status = 3;
    /**
     * Written only by onClick for the three location buttons; otherwise it keeps its last value,
     * which is 0 before any such tap.
     */
    private int share_position;
    /**
     * Code of the last tapped sheet button: 0 to 2 for the location buttons, 3 Weibo, 4 WeChat
     * chat, 5 Moments, 6 copy link, 7 refresh, 8 cancel. The cancel listener set up by the
     * no-argument createShareDialog leaves it unchanged.
     */
    int button_name;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onWbShareSuccess() {
        ToastUtil.showToast("分享成功！");
        // Posts an event carrying this code and "ok" on the default EventBus before the activity
        // closes, so subscribers learn that the Weibo share completed.
        EventBus.getDefault().post(new NetworkEvent(19088743, "ok"));
        finish();
    }

    @Override
    public void onWbShareCancel() {
        ToastUtil.showToast("取消分享");
        finish();
    }

    @Override
    public void onWbShareFail() {
        ToastUtil.showToast("分享失败");
        finish();
    }

    private HashMap<String, Object> map;

    /**
     * 分享面板中刷新按钮的回调
     */
    public interface RefreshListener {
        /**
         * onClick calls this when the refresh button is tapped, so the listener must be set
         * through setRefreshListener before the sheet can receive that tap.
         */
        public void refreshPage();
    }

    public void setMap(HashMap<String, Object> map) {
        this.map = map;
    }

    private RefreshListener refreshListener;

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * In this overload, Weibo, WeChat, Moments and cancel get their own inner listeners, while the
     * location, copy-link and refresh buttons are routed to onClick.
     */
    @SuppressLint("InflateParams")
    public void createShareDialog() {
        shareDialog = new AlertDialog.Builder(this).create();

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
        shareDialog.setCanceledOnTouchOutside(true);
        // show() runs before setContentView so that the AlertDialog has already installed its own
        // layout. Setting the content afterwards replaces that layout instead of being overwritten
        // when the dialog is first shown.
        shareDialog.show();
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(com.android.uilib.R.style.share_dialog_style);
        window.setContentView(view);
        window.setBackgroundDrawableResource(com.android.uilib.R.drawable.dialog_bg);
        // Clearing the decor padding and then forcing MATCH_PARENT width makes the sheet span the
        // full screen width at the bottom, with height following its content.
        window.getDecorView().setPadding(0, 0, 0, 0);
        LayoutParams ls = window.getAttributes();
        ls.width = LayoutParams.MATCH_PARENT;
        ls.height = LayoutParams.WRAP_CONTENT;
        window.setAttributes(ls);
        ImageView mTalkCenter = (ImageView) view.findViewById(R.id.iv_talk_center);
        ImageView tradetime_a = (ImageView) view.findViewById(R.id.iv_tradetime_a);
        ImageView tradetime_gold = (ImageView) view.findViewById(R.id.iv_tradetime_gold);

        ImageView mWeiBo = (ImageView) view.findViewById(com.android.uilib.R.id.iv_weibo);
        ImageView wechat = (ImageView) view.findViewById(com.android.uilib.R.id.iv_wechat);
        ImageView circle_of_friends = (ImageView) view.findViewById(com.android.uilib.R.id.iv_wechat_user);
        ImageView mHead = (ImageView) view.findViewById(R.id.iv_copy_link);
        ImageView mRefresh = (ImageView) view.findViewById(R.id.iv_share_refresh);
        TextView btn_cancel = (TextView) view.findViewById(com.android.uilib.R.id.btn_cancel);
        ll_talk_center = (LinearLayout) view.findViewById(R.id.ll_talk_center);

        mTalkCenter.setOnClickListener(this);
        tradetime_a.setOnClickListener(this);
        tradetime_gold.setOnClickListener(this);
        mHead.setOnClickListener(this);
        mRefresh.setOnClickListener(this);

        // Each inner listener repeats the work of the matching onClick case and dismisses the
        // sheet itself, because these buttons never reach onClick.
        mWeiBo.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                sendMessage(true, true);
                button_name = 3;
                shareDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        wechat.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                shareByWechat(BaseShareActivity.this, false, null);
                button_name = 4;
                shareDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        circle_of_friends.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                shareByWechat(BaseShareActivity.this, true, null);
                button_name = 5;
                shareDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Dismisses the sheet without setting button_name, unlike the cancel case in onClick,
        // which records 8.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                shareDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // In this overload the talk-center row is always hidden, while the two trade-time rows
        // keep the visibility defined in the layout.
        view.findViewById(R.id.ll_talk_center).setVisibility(View.GONE);

    }

    /**
     * Builds the same sheet, but Weibo, WeChat, Moments, copy link, refresh, talk center and
     * cancel are all routed to onClick, so each of those taps records a code in button_name before
     * the dismiss.
     */
    @SuppressLint("InflateParams")
    public void createShareDialog(final boolean flagShowJYSJ) {
        shareDialog = new AlertDialog.Builder(this).create();

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(com.android.uilib.R.style.share_dialog_style);
        window.setContentView(view);
        window.setBackgroundDrawableResource(com.android.uilib.R.drawable.dialog_bg);
        window.getDecorView().setPadding(0, 0, 0, 0);
        LayoutParams ls = window.getAttributes();
        ls.width = LayoutParams.MATCH_PARENT;
        ls.height = LayoutParams.WRAP_CONTENT;
        window.setAttributes(ls);
        ImageView mTalkCenter = (ImageView) view.findViewById(R.id.iv_talk_center);

        ImageView mWeiBo = (ImageView) view.findViewById(com.android.uilib.R.id.iv_weibo);
        ImageView wechat = (ImageView) view.findViewById(com.android.uilib.R.id.iv_wechat);
        ImageView circle_of_friends = (ImageView) view.findViewById(com.android.uilib.R.id.iv_wechat_user);
        ImageView mHead = (ImageView) view.findViewById(R.id.iv_copy_link);
        ImageView mRefresh = (ImageView) view.findViewById(R.id.iv_share_refresh);
        TextView btn_cancel = (TextView) view.findViewById(com.android.uilib.R.id.btn_cancel);
        ll_talk_center = (LinearLayout) view.findViewById(R.id.ll_talk_center);

        mTalkCenter.setOnClickListener(this);
        mWeiBo.setOnClickListener(this);
        wechat.setOnClickListener(this);
        circle_of_friends.setOnClickListener(this);
        mHead.setOnClickListener(this);
        mRefresh.setOnClickListener(this);

        btn_cancel.setOnClickListener(this);
        // When flagShowJYSJ is false, all three location rows are hidden; when it is true, the
        // layout's own visibility is kept.
        if (!flagShowJYSJ) {
            view.findViewById(R.id.ll_talk_center).setVisibility(View.GONE);
            view.findViewById(R.id.ll_tradetime_a).setVisibility(View.GONE);
            view.findViewById(R.id.ll_tradetime_gold).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Each case records a button code and, where there is one, runs the action; the dismiss
        // below the switch is shared by every case.
        switch (v.getId()) {
            case com.android.uilib.R.id.iv_weibo: {
                sendMessage(true, true);
                button_name = 3;
            }
            break;
            case com.android.uilib.R.id.iv_wechat: {
                shareByWechat(this, false, null);
                button_name = 4;
            }
            break;
            case com.android.uilib.R.id.iv_wechat_user: {
                shareByWechat(this, true, null);
                button_name = 5;
            }
            break;
            case R.id.iv_copy_link: {
                copyShareLink();
                button_name = 6;
            }
            break;
            // The listener must be set before this tap reaches here.
            case R.id.iv_share_refresh: {
                refreshListener.refreshPage();
                button_name = 7;
            }
            break;
            // Cancel only records its code; the sheet is closed by the shared dismiss after the
            // switch.
            case com.android.uilib.R.id.btn_cancel: {
                button_name = 8;
            }
            break;
            // The three location cases only record share_position and a code. For example, tapping
            // the gold trade-time button sets share_position to 2 and button_name to 2, and the
            // sheet still closes.
            case R.id.iv_talk_center: {
                share_position = SHARE_TALK;
                button_name = 0;
            }
            break;
            case R.id.iv_tradetime_a: {
                share_position = SHARE_TRADETIME_A;
                button_name = 1;
            }
            break;
            case R.id.iv_tradetime_gold: {
                share_position = SHARE_TRADETIME_GOLD;
                button_name = 2;
            }
            break;
            default:
                break;
        }
        // Every path, default included, reaches this line, so a click on any view routed here
        // closes the sheet.
        shareDialog.dismiss();
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 复制连接
     */
    public void copyShareLink() {
        // Uses the android.text ClipboardManager obtained from the application context and copies
        // the global Constants.SHARE_URL, not any per-instance field.
        ClipboardManager cmb = (ClipboardManager) LCSApp.getInstance().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(Constants.SHARE_URL);
        ToastUtil.showToast(LCSApp.getInstance(), "已复制到剪切板");
    }

    /**
     * weibo分享
     */
    public void sendMessage(boolean hasText, boolean hasVideo) {
        // Builds a Weibo multi-message from the global Constants: a text object when the title is
        // non-empty, a webpage object when the URL is non-empty, and an image object when
        // SHARE_BITMAP is set.
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        ShareModel bean = new ShareModel();
        if (!TextUtils.isEmpty(Constants.SHART_TITLE)) {
            // The text object is the title followed by a fixed attribution suffix.
            weiboMessage.textObject = getTextObj(Constants.SHART_TITLE
                    + "(分享自@示例应用)");
        }
        if (!TextUtils.isEmpty(Constants.SHARE_URL)) {
            bean.mShare_title = Constants.SHART_TITLE;
            bean.mShare_weibo_description = Constants.SHARE_WEIBO_DESCRIPTION;
            bean.mShare_url = Constants.SHARE_URL;
            weiboMessage.mediaObject = getWebpageObj(Constants.SHART_TITLE,
                    Constants.SHARE_WEIBO_DESCRIPTION, Constants.SHARE_URL);
        }

        if (Constants.SHARE_BITMAP != null) {
            weiboMessage.imageObject = getImageObj(Constants.SHARE_BITMAP);
            // SHARE_BITMAP is cleared once it is used, so a bitmap that is set once goes into a
            // single message. The next call carries no image unless a caller sets it again.
            Constants.SHARE_BITMAP = null;
        }
        ToastUtil.showToast(LCSApp.getInstance(), "不支持微博分享");

    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject getTextObj(String p_text) {
        TextObject textObject = new TextObject();
        textObject.text = p_text;
        return textObject;
    }

    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    private ImageObject getImageObj(Bitmap p_bitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(p_bitmap);
        return imageObject;
    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject getWebpageObj(String title, String share_weibo_description, String url) {
        // The thumbnail is decoded on each call from the drawable returned by getShareAppIcon, so
        // a subclass that overrides that method changes the thumbnail here too.
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID on each call gives every webpage object its own identify value.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = share_weibo_description;
        // 设置缩略图
        mediaObject.setThumbImage(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), getShareAppIcon()));
        mediaObject.actionUrl = url;
        return mediaObject;
    }

    /**
     * Static, so it can be called without an activity instance. The callers in this class pass
     * flag true for the Moments button and false for WeChat chat, and always pass a null bitmap.
     * All text and URL values come from global Constants fields at call time.
     */
    public static void shareByWechat(Context context, Boolean flag, Bitmap bitmap) {

        String shart_title = Constants.SHART_TITLE;
        String share_url = Constants.SHARE_URL;
        String small_title = Constants.SHARE_SMALL_TITLE;
        String smallPath = Constants.SHARE_SMALL_PATH;
        String share_summary;
        // The summary is dropped only for Moments when SHARE_TYPE is 3. For example, SHARE_TYPE 3
        // with flag true gives a null summary, while SHARE_TYPE 3 with flag false uses
        // SHARE_SUMMARY.
        if (Constants.SHARE_TYPE == 3 && flag) {
            share_summary = null;
        } else {
            share_summary = Constants.SHARE_SUMMARY;
        }
        ShareModel bean = new ShareModel();
        bean.mShare_title = shart_title;
        bean.mShare_url = share_url;
        bean.mShare_summary = share_summary;
        bean.small_title = small_title;
        bean.smallPath = smallPath;
        if (Constants.SHARE_SMALL_BITMSP != null) {
            // Scaled to a fixed 300×300 with filtering, whatever the source proportions. For
            // example, a 600×400 bitmap halves in width but shrinks only to three quarters in
            // height.
            bean.mShareBitmap = Bitmap.createScaledBitmap(Constants.SHARE_SMALL_BITMSP,
                    300, 300, true);
            // The stored mini-program id is read only when a thumbnail bitmap exists; otherwise
            // smallId keeps the ShareModel default.
            bean.smallId = LcsSharedPreferenceUtil.read_xcx_id(context);
        }
        bean.SHARE_SMALL_TYPE = Constants.SHARE_SMALL_TYPE;

        // The bitmap argument is passed through unchanged, alongside the model built above.
        BaseShareUtil.shareByWechat(context, flag, bitmap, bean);
    }

    @Override
    public void finish() {
        // Runs before super.finish on every call to finish, including those made by the three
        // Weibo callbacks.
        WeChat.destory();
        super.finish();
    }

    /**
     * 获取分享内容关联的ID
     *
     * @return 分享内容关联的ID
     */
    public String getShare_relation_id() {
        return share_relation_id;
    }

    /**
     * 设置分享内容关联的ID
     *
     * @param share_relation_id 分享内容关联的ID
     */
    public void setShare_relation_id(String share_relation_id) {
        this.share_relation_id = share_relation_id;
    }

    /**
     * 获取分享类型
     *
     * @return 分享类型
     */
    public int getShare_type() {
        return share_type;
    }

    /**
     * 设置分享类型
     *
     * @param share_type 分享类型
     */
    public void setShare_type(int share_type) {
        this.share_type = share_type;
    }

    /**
     * 获取分享内容
     *
     * @return 分享内容
     */
    public Bundle getShare_data() {
        return share_data;
    }

    /**
     * 设置分享内容
     *
     * @param share_data 分享内容
     */
    public void setShare_data(Bundle share_data) {
        this.share_data = share_data;
    }

    /**
     * 获取分享状态，默认为3
     *
     * @return 分享状态
     */
    public int getShare_status() {
        return share_status;
    }

    /**
     * 设置分享状态
     *
     * @param share_status 分享状态
     */
    public void setShare_status(int share_status) {
        this.share_status = share_status;
    }

    /**
     * 默认的分享图标，子类可覆盖
     *
     * @return 分享icon
     */
    protected int getShareAppIcon() {
        // Read by getWebpageObj each time a Weibo webpage object is built, so the value must be a
        // decodable drawable resource.
        return com.android.uilib.R.drawable.lcs_share_icon_lcs_wechat;
    }
}
