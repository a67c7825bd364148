/*
 * Offers a bottom-anchored share dialog for an activity and routes each tap in it to a share
 * channel. One of three builders inflates the same dialog_share layout, sizes its window to the
 * full screen width and sets this activity as the click listener for its buttons. Each builder
 * also shows or hides rows according to its flags. onClick then branches on the view id, records
 * the chosen channel in button_name and dismisses the dialog. The WeChat path reads the title,
 * link, summary and images from static fields of Constants and clears the one-shot bitmaps it
 * uses, so those fields must be filled before the tap.
 */
package cn.bravelix.perofficial.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import cn.bravelix.perofficial.util.WebUtils;

import com.android.uilib.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lib.sdkproxy.share.EnumShareEvent;
import com.sina.lib.sdkproxy.share.OnShareListener;
import com.sina.lib.sdkproxy.share.ShareProxy;
import com.sina.licaishi.lcs_share.model.ShareModel;
import com.sina.licaishi.lcs_share.utils.BaseShareUtil;
import com.sina.licaishi_discover.sections.utils.ShareHelper;
import com.sina.licaishilibrary.constants.Constants;

import org.jetbrains.annotations.NotNull;

/**
 * Each dialog builder replaces shareDialog, so onClick dismisses whichever dialog was built most
 * recently.
 */
@NBSInstrumented
public class BaseLinkShareActivity extends BaseShareActivity implements View.OnClickListener {

    protected Bitmap shareBitmap;
    /**
     * Assigned by each of the three builders; onClick dismisses it after every tap, so a builder
     * must have run before any tap reaches onClick.
     */
    private Dialog shareDialog;
    private boolean isService;
    /**
     * Stays null until setRefreshListener is called; the refresh branch in onClick checks for null
     * before using it.
     */
    private BaseLinkShareActivity.RefreshListener refreshListener;

    private Bundle share_data;
    private int share_position;
    private String share_relation_id;
    private int share_status = 3;
    private int share_type;
    /**
     * Last channel chosen: 0 talk center, 3 Weibo, 4 WeChat Moments, 5 WeChat friend, 6 copy, 8
     * cancel. The browser, refresh and screenshot taps leave it unchanged.
     */
    private int button_name;
    public static final int SHARE_TALK = 0;
    public static final int SHARE_TRADETIME_A = 1;
    public static final int SHARE_TRADETIME_GOLD = 2;
    /**
     * Points at the talk center row of the last dialog built by a createShareDialog overload;
     * createBottomShareDialog leaves it as it was.
     */
    public LinearLayout ll_talk_center;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Empty here, so calling it sends nothing.
     */
    public void sendLinkMessage(boolean addTotalCnt, boolean isFromFeedTape) {

    }

    /**
     * 分享到微博
     */
    public void shareByWeiBo() {
        // Hands off to the parent's sendMessage with both flags true, then records channel 3 and
        // logs a click event with share channel code 2.
        sendMessage(true, true);
        button_name = 3;
        EventSender.sendEvent(new AppClickEvent().setElementContent("新闻详情页_分享").setShareChannel("2"));
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the whole dispatch, including the dismiss, and the
        // click tracking runs last.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_weibo:
                shareByWeiBo();
                // The share report is sent after the Weibo share here, but before the share in the
                // two WeChat branches.
                ShareHelper.INSTANCE.shareReport("news", this);
                break;
            case R.id.iv_wechat_user:
                ShareHelper.INSTANCE.shareReport("news", this);
                // true selects the friend target; passing null makes shareLinkByWechat fall back
                // to Constants.SHARE_BITMAP.
                shareLinkByWechat(this, true, null);
                EventSender.sendEvent(new AppClickEvent().setElementContent("新闻详情页_分享").setShareChannel("1"));
                button_name = 5;
                break;
            case com.sina.licaishi.R.id.iv_talk_center:
                // Only the position and channel are recorded; no share is sent from this branch.
                share_position = 0;

                button_name = 0;
                break;
            case R.id.iv_wechat:
                ShareHelper.INSTANCE.shareReport("news", this);
                shareLinkByWechat(this, false, null);
                button_name = 4;
                EventSender.sendEvent(new AppClickEvent().setElementContent("新闻详情页_分享").setShareChannel("0"));
                break;
            case com.sina.licaishi.R.id.iv_browser:
                // Opens the current Constants.SHARE_URL in the system browser; button_name keeps
                // its earlier value.
                WebUtils.openSysBrowser(this, Constants.SHARE_URL);
                break;
            // iv_copy is wired by createBottomShareDialog and iv_copy_link by the
            // createShareDialog overloads; both copy the link and record channel 6.
            case R.id.iv_copy:
            case com.sina.licaishi.R.id.iv_copy_link:
                copyShareLink();
                button_name = 6;
                break;
            case R.id.btn_cancel:
                button_name = 8;
                break;
            // The page refresh runs only when a listener is set, and the dialog still closes
            // afterwards.
            case com.sina.licaishi.R.id.iv_share_refresh:
                if (refreshListener != null) {
                    refreshListener.refreshPage();
                }
                break;
            case com.sina.licaishi.R.id.iv_jietu:
                // Builds a poster share sheet from the static screenshot and QR code bitmaps, with
                // the Weibo target hidden. Its listener logs one click event each for WeChat
                // session, WeChat moment and download, and ignores any other event.
                ShareProxy.Builder builder = new ShareProxy.Builder().setBigBitmap(Constants.SHARE_SCREENSHOT_BITMAP)
                        .setQrCode(Constants.SHARE_QRCODE_BITMAP)
                        .setIsShowShareWeiBo(false)
                        .setOnShareListener(new OnShareListener() {
                            @Override
                            public void onShare(@NotNull EnumShareEvent enumShareEvent) {
                                if (enumShareEvent == EnumShareEvent.WeChatSession) {
                                    EventSender.sendEvent(new AppClickEvent().setElementContent("资讯分享-微信好友分享点击"));
                                } else if (enumShareEvent == EnumShareEvent.WeChatMoment) {
                                    EventSender.sendEvent(new AppClickEvent().setElementContent("资讯分享-朋友圈分享点击"));
                                } else if (enumShareEvent == EnumShareEvent.Download) {
                                    EventSender.sendEvent(new AppClickEvent().setElementContent("资讯分享-保存图片点击"));
                                }
                            }
                        });
                // Shown as a fragment under the tag show_share_bitmap, so it is separate from
                // shareDialog, which is dismissed right after.
                builder.create("show_share_bitmap").show(getSupportFragmentManager());
                break;
        }
        // Runs for every id, including ids not matched above, so any tap on a wired view closes
        // the dialog.
        shareDialog.dismiss();
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 设置刷新监听
     */
    public void setRefreshListener(RefreshListener refreshListener) {
        // Replaces any earlier listener; passing null makes the refresh tap only close the dialog.
        this.refreshListener = refreshListener;
    }

    /**
     * 微信-分享资讯
     */
    public void shareLinkByWechat(Context context, Boolean isWechatUser, Bitmap bitmap) {
        // All share content comes from static fields of Constants, which must be filled before
        // this call.
        String smallPath = Constants.SHARE_SMALL_PATH;
        Bitmap smallBitmap = Constants.SHARE_SMALL_BITMSP;
        // The small bitmap is read once and cleared. A second share without refilling it therefore
        // sends no small image and no smallId.
        Constants.SHARE_SMALL_BITMSP = null;
        String title = Constants.SHART_TITLE;
        String url = Constants.SHARE_URL;
        String description = Constants.SHARE_SUMMARY;
        // Example: with SHARE_TYPE 3 and isWechatUser true the summary is dropped. For Moments, or
        // for any other type, it is kept.
        if (Constants.SHARE_TYPE == 3 && isWechatUser) {
            description = null;
        }
        ShareModel shareModel = new ShareModel();
        shareModel.mShare_title = title;
        shareModel.mShare_url = url;
        shareModel.mShare_summary = description;
        shareModel.small_title = title;
        shareModel.smallPath = smallPath;
        if (smallBitmap != null) {
            // The thumbnail is resized to 350 by 300 with filtering, whatever the source aspect
            // ratio. smallId is read from stored preferences only when a small bitmap exists.
            shareModel.mShareBitmap = Bitmap.createScaledBitmap(smallBitmap, 350, 300, true);
            shareModel.smallId = LcsSharedPreferenceUtil.read_xcx_id(context);
        }
        // A bitmap passed by the caller is used as given. Only when none is passed is the static
        // SHARE_BITMAP taken and then cleared, so it serves a single share.
        if (bitmap == null) {
            bitmap = Constants.SHARE_BITMAP;
            Constants.SHARE_BITMAP = null;
        }
        shareModel.SHARE_SMALL_TYPE = Constants.SHARE_SMALL_TYPE;
        // The model and the chosen image go to the shared WeChat helper, which performs the actual
        // send.
        BaseShareUtil.shareByWechat(context, isWechatUser, bitmap, shareModel);
    }


    /**
     * 分享弹窗
     */
    @SuppressLint("InflateParams")
    public void createShareDialog(boolean isShowTalkCenter, boolean isService) {
        // Each call builds a new dialog and overwrites shareDialog; an earlier dialog is not
        // dismissed here.
        this.isService = isService;
        shareDialog = new AlertDialog.Builder(this).create();
        View shareDialogView = LayoutInflater.from(this).inflate(com.sina.licaishi.R.layout.dialog_share, null);
        shareDialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before its window gets the custom view. AlertDialog installs its own
        // layout when first shown, and the setContentView call afterwards replaces that layout.
        shareDialog.show();
        Window window = shareDialog.getWindow();
        // 设置显示动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_dialog_style);
        window.setContentView(shareDialogView);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        // 设置显示大小
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Zero decor padding plus MATCH_PARENT width lets the sheet span the full screen width at
        // the bottom, with its height fitted to the content.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        ImageView talkCenterImageView = (ImageView) shareDialogView.findViewById(com.sina.licaishi.R.id.iv_talk_center);
        ImageView weiboImageView = (ImageView) shareDialogView.findViewById(R.id.iv_weibo);
        ImageView wechatImageView = (ImageView) shareDialogView.findViewById(R.id.iv_wechat);
        ImageView wechatUserImageView = (ImageView) shareDialogView.findViewById(R.id.iv_wechat_user);
        ImageView browserImageView = (ImageView) shareDialogView.findViewById(com.sina.licaishi.R.id.iv_browser);
        ImageView copyLinkImageView = (ImageView) shareDialogView.findViewById(com.sina.licaishi.R.id.iv_copy_link);
        ImageView shareRefreshImageView = (ImageView) shareDialogView.findViewById(com.sina.licaishi.R.id.iv_share_refresh);
        TextView cancelTextView = (TextView) shareDialogView.findViewById(R.id.btn_cancel);

        ll_talk_center = shareDialogView.findViewById(com.sina.licaishi.R.id.ll_talk_center);

        // Every button calls back into onClick on this activity, which branches on the view id.
        talkCenterImageView.setOnClickListener(this);
        weiboImageView.setOnClickListener(this);
        wechatImageView.setOnClickListener(this);
        wechatUserImageView.setOnClickListener(this);
        browserImageView.setOnClickListener(this);
        copyLinkImageView.setOnClickListener(this);
        shareRefreshImageView.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
        // When the talk center is not wanted, the talk center row and both trade-time rows are
        // hidden together.
        if (!isShowTalkCenter) {
            shareDialogView.findViewById(com.sina.licaishi.R.id.ll_talk_center).setVisibility(View.GONE);
            shareDialogView.findViewById(com.sina.licaishi.R.id.ll_tradetime_a).setVisibility(View.GONE);
            shareDialogView.findViewById(com.sina.licaishi.R.id.ll_tradetime_gold).setVisibility(View.GONE);
        }
    }

    /**
     * 分享弹窗
     */
    @SuppressLint("InflateParams")
    public void createShareDialog(boolean isShowTalkCenter, boolean isService, boolean isSharePoster) {
        // Builds the same window as the two-flag overload, and additionally handles the poster row
        // according to isSharePoster.
        this.isService = isService;
        shareDialog = new AlertDialog.Builder(this).create();
        View shareDialogView = LayoutInflater.from(this).inflate(com.sina.licaishi.R.layout.dialog_share, null);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
        Window window = shareDialog.getWindow();
        // 设置显示动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_dialog_style);
        window.setContentView(shareDialogView);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        // 设置显示大小
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        ImageView talkCenterImageView = (ImageView) shareDialogView.findViewById(com.sina.licaishi.R.id.iv_talk_center);
        ImageView weiboImageView = (ImageView) shareDialogView.findViewById(R.id.iv_weibo);
        ImageView wechatImageView = (ImageView) shareDialogView.findViewById(R.id.iv_wechat);
        ImageView wechatUserImageView = (ImageView) shareDialogView.findViewById(R.id.iv_wechat_user);
        ImageView browserImageView = (ImageView) shareDialogView.findViewById(com.sina.licaishi.R.id.iv_browser);
        ImageView copyLinkImageView = (ImageView) shareDialogView.findViewById(com.sina.licaishi.R.id.iv_copy_link);
        ImageView shareRefreshImageView = (ImageView) shareDialogView.findViewById(com.sina.licaishi.R.id.iv_share_refresh);
        TextView cancelTextView = (TextView) shareDialogView.findViewById(R.id.btn_cancel);

        ll_talk_center = shareDialogView.findViewById(com.sina.licaishi.R.id.ll_talk_center);
        // The poster row is wired to this activity like the buttons; its visibility is set below
        // from isSharePoster.
        shareDialogView.findViewById(com.sina.licaishi.R.id.ll_sharePoster_shareDialog).setOnClickListener(this);

        talkCenterImageView.setOnClickListener(this);
        weiboImageView.setOnClickListener(this);
        wechatImageView.setOnClickListener(this);
        wechatUserImageView.setOnClickListener(this);
        browserImageView.setOnClickListener(this);
        copyLinkImageView.setOnClickListener(this);
        shareRefreshImageView.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
        if (isSharePoster) {
            // GONE removes the row from the layout entirely, so the remaining rows close the gap.
            shareDialogView.findViewById(com.sina.licaishi.R.id.ll_sharePoster_shareDialog).setVisibility(View.VISIBLE);
        } else {
            shareDialogView.findViewById(com.sina.licaishi.R.id.ll_sharePoster_shareDialog).setVisibility(View.GONE);
        }
        if (!isShowTalkCenter) {
            shareDialogView.findViewById(com.sina.licaishi.R.id.ll_talk_center).setVisibility(View.GONE);
            shareDialogView.findViewById(com.sina.licaishi.R.id.ll_tradetime_a).setVisibility(View.GONE);
            shareDialogView.findViewById(com.sina.licaishi.R.id.ll_tradetime_gold).setVisibility(View.GONE);
        }
    }

    /**
     * 分享弹窗-底部用
     */
    public void createBottomShareDialog(boolean isService, boolean isSharePoster) {
        // Builds the same bottom window as createShareDialog but leaves ll_talk_center untouched
        // and hides no talk center rows.
        this.isService = isService;
        shareDialog = new AlertDialog.Builder(this).create();
        View shareDialogView = LayoutInflater.from(this).inflate(com.sina.licaishi.R.layout.dialog_share, null);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
        Window window = shareDialog.getWindow();
        // 设置显示动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_dialog_style);
        window.setContentView(shareDialogView);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        // 设置显示大小
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);


        // Only the screenshot, both WeChat targets, iv_copy and cancel get a listener here. Other
        // buttons in the layout do not report taps to onClick.
        ImageView jietuImageView = (ImageView) shareDialogView.findViewById(com.sina.licaishi.R.id.iv_jietu);
        ImageView wechatImageView = (ImageView) shareDialogView.findViewById(R.id.iv_wechat);
        ImageView wechatUserImageView = (ImageView) shareDialogView.findViewById(R.id.iv_wechat_user);
        ImageView copyLinkImageView = (ImageView) shareDialogView.findViewById(R.id.iv_copy);
        TextView cancelTextView = (TextView) shareDialogView.findViewById(R.id.btn_cancel);
        jietuImageView.setOnClickListener(this);
        wechatImageView.setOnClickListener(this);
        wechatUserImageView.setOnClickListener(this);
        copyLinkImageView.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
        // Poster row visibility follows isSharePoster exactly as in the three-flag
        // createShareDialog.
        if (isSharePoster) {
            shareDialogView.findViewById(com.sina.licaishi.R.id.ll_sharePoster_shareDialog).setVisibility(View.VISIBLE);
        } else {
            shareDialogView.findViewById(com.sina.licaishi.R.id.ll_sharePoster_shareDialog).setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the host to reload its page when the refresh button is tapped; set through
     * setRefreshListener.
     */
    public interface RefreshListener {
        void refreshPage();
    }

    /**
     * Empty override of the parent's reload hook, so nothing reloads here.
     */
    @Override
    public void reloadData() {

    }
}
