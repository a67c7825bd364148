/*
 * Builds a share sheet for two payloads, a mock-trade win card and several stock contest cards,
 * and either shows it with share buttons or shares at once. share() first calls
 * distributePageByPageName, which inflates a layout into view, fills its card (nestedScrollView)
 * and button panel (view_dialog), and wires the buttons only when shareType is -1. Card paths load
 * an avatar with Glide, make a QR image, then capture the card into the shared bitmap field; share
 * paths wait on this object's monitor for that bitmap and pass it to BaseShareUtil.shareByWechat.
 * Link paths store a ShareModel in stockContestShareModel instead. Each share and the cancel
 * button end in finishCurrentPage, which dismisses the dialog and finishes a host Activity.
 */
package com.sina.licaishi.lcs_share.ui.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.licaishi.commonuilib.imageloader.CircleTransformation;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.lcs_share.LcsShareInitHelper;
import com.sina.licaishi.lcs_share.R;
import com.sina.licaishi.lcs_share.listener.ShareCallback;
import com.sina.licaishi.lcs_share.model.LcsFadeTradeWinModel;
import com.sina.licaishi.lcs_share.model.ShareModel;
import com.sina.licaishi.lcs_share.model.StockContestModel;
import com.sina.licaishi.lcs_share.utils.BaseShareUtil;
import com.sina.licaishi.lcs_share.utils.BitmapUtil;
import com.sina.licaishi.lcs_share.utils.DimensionUtils;
import com.sina.licaishi.lcs_share.views.CustomUnderlineSpan;

/**
 * Implements OnDismissListener so that closing the dialog by any route, including a touch outside
 * it, finishes a host Activity.
 */
public class ImplShareDialog implements DialogInterface.OnDismissListener {
    /**
     * Created anew on each share() call and null before then, which finishCurrentPage checks
     * before dismissing.
     */
    private AlertDialog shareDialog;
    /**
     * Host given to share(); when it is an Activity it is finished on dismiss and by
     * finishCurrentPage.
     */
    private Context context;
    /**
     * Root of the inflated layout; share() sets it as the dialog window's content, so
     * distributePageByPageName must fill it first.
     */
    private View view;
    /**
     * The card that BitmapUtil.getBitMap captures; it is kept INVISIBLE while its content loads
     * and GONE while the button panel shows.
     */
    private NestedScrollView nestedScrollView;
    /**
     * Panel with the share and cancel buttons, shown or hidden opposite to nestedScrollView.
     */
    private View view_dialog;

    /**
     * -1 shows the dialog and waits for a button click; 0 and 1 share at once, passing false and
     * true as the second argument of shareByWechat, the same values as the iv_wechat and
     * iv_wechat_user buttons.
     */
    private int shareType = -1;
    /**
     * Set only on the stock contest link path; when it is non-null the click listener shares this
     * link model instead of the captured bitmap. finishCurrentPage resets it.
     */
    private ShareModel stockContestShareModel;
    /**
     * Fixed title and description used for every stock contest link share.
     */
    private static final String STOCK_CONTEST_SHARE_TITLE = "新浪百万股神大赛 邀请好友赢百万大奖";
    private static final String STOCK_CONTEST_SHARE_DESC = "邀请好友参赛，好友和选手同享奖金";
    /**
     * Copied from a StockContestModel and attached to the bitmap ShareModel built on click; it
     * stays null for the mock-trade card.
     */
    private String trackAction;

    /**
     * Card capture shared across threads; capture threads write it and call notifyAll while
     * holding this object's monitor, and share code waits on the same monitor until it is set.
     */
    private Bitmap bitmap;
    private boolean hasRenderedView;


    /**
     * Shows the sheet as a full-width bottom dialog in the default theme. distributePageByPageName
     * runs first because it builds view. The isFinishing check comes after it because a link share
     * with shareType 0 or 1 calls finishCurrentPage inside that step, and the dialog is then
     * skipped. show() runs before the window is customised, so the content view set here replaces
     * the layout AlertDialog installs when first shown.
     */
    public void share(Context context, Object bean, String share_type) {
        this.context = context;
        boolean isNeedShowDialog = distributePageByPageName(bean, share_type);
        if (!isNeedShowDialog || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        shareDialog = new AlertDialog.Builder(context).create();
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.setOnDismissListener(this);
        shareDialog.show();
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.lcs_share_share_dialog_style);
        window.setContentView(this.view);
        window.setBackgroundDrawableResource(R.drawable.lcs_share_dialog_bg);

        // Clearing the decor padding and using MATCH_PARENT width lets the sheet span the full
        // screen width; the height follows the content.
        window.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    //no back dialog
    public void share(Context context, Object bean, String share_type, int shareType) {
        // Same flow as the other share() overload, but it stores the caller's shareType first,
        // uses a different theme, and sets no gravity, animation or background.
        this.context = context;
        // For the stock contest payload, distributePageByPageName overwrites this with the model's
        // own shareType.
        this.shareType = shareType;
        boolean isNeedShowDialog = distributePageByPageName(bean, share_type);
        if (!isNeedShowDialog || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        shareDialog = new AlertDialog.Builder(context, R.style.lcs_share_Theme_NobackDialog).create();
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.setOnDismissListener(this);
        shareDialog.show();
        Window window = shareDialog.getWindow();
        window.setContentView(this.view);
        window.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // A dimAmount of 0 leaves the screen behind the dialog undarkened.
        lp.dimAmount = 0f;
        window.setAttributes(lp);
    }


    /**
     * 展示分享的dialog
     */
    private void showDialog(View view) {
        // One listener serves all four buttons and tells them apart by view id. This method is
        // called only when shareType is -1, so in the immediate-share modes no button gets a
        // listener.
        ImageView share_weibo = view.findViewById(R.id.iv_weibo);
        ImageView share_wechat = view.findViewById(R.id.iv_wechat);
        ImageView share_wechat_user = view.findViewById(R.id.iv_wechat_user);
        TextView cancel = view.findViewById(R.id.btn_cancel);

        // The listener keeps its own references to the card and panel found in the current layout.
        ShareClickListener shareClickListener = new ShareClickListener(nestedScrollView,
                view_dialog);
        share_weibo.setOnClickListener(shareClickListener);
        share_wechat.setOnClickListener(shareClickListener);
        share_wechat_user.setOnClickListener(shareClickListener);
        cancel.setOnClickListener(shareClickListener);
    }

    /**
     * Runs for every dismissal, including the dismiss() inside finishCurrentPage and a touch
     * outside, so a host Activity is finished whenever the sheet closes.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Ends a share or cancel. The link model is cleared and the bitmap recycled only when a
     * showing dialog was dismissed. When it is called before share() has built the dialog, as on
     * an immediate link share, shareDialog is null and only the finish step runs.
     */
    private void finishCurrentPage() {
        if (null != shareDialog && shareDialog.isShowing()) {
            shareDialog.dismiss();
            stockContestShareModel = null;
            if(bitmap != null){
                bitmap.recycle();
            }
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 根据type 显示对应的弹窗类型
     */
    private boolean distributePageByPageName(Object bean, String share_type) {
        // Maps share_type to a page index, inflates and fills the matching layout into view, and
        // returns whether share() should build the dialog. share_type must not be null, because a
        // Java switch on a null String throws NullPointerException. An unknown string leaves view
        // unchanged; with shareType -1 and no layout inflated yet, the method returns false.
        // Example: LCS_STOCK_CONTEST_SHARE with pageTyge 0 inflates the download card.
        int distriOne = -1;
        switch (share_type) {
            case "LCS_FADE_TRADE_WIN":
                distriOne = 0;
                break;

            case "LCS_STOCK_CONTEST_SHARE":
                distriOne = 1;
                break;

            default:
                break;
        }
        switch (distriOne) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.lcs_share_share_card_mock_trade_win, null);
                nestedScrollView = view.findViewById(R.id.nestedScrollView);
                view_dialog = view.findViewById(R.id.view_dialog);

                // bean must be an LcsFadeTradeWinModel here, because this cast throws
                // ClassCastException for any other type; case 1 guards with instanceof instead.
                LcsFadeTradeWinModel model = (LcsFadeTradeWinModel) bean;
                String link;
                // The QR link depends on whether the model has a match title and on
                // getTargetApp(). With a title, 0 and 2 each choose their own short link and any
                // other value gets the download page. Without a title, only 2 has its own link.
                // Example: an empty title with getTargetApp() 0 falls through to the download
                // page.
                if (!TextUtils.isEmpty(model.getMatchTitle())) {
                    if(LcsShareInitHelper.getInstance().getLcsShareService().getTargetApp() == 0){
                        link = "https://url.cn/5wfEQ73";
                    }else if(LcsShareInitHelper.getInstance().getLcsShareService().getTargetApp() == 2){
                        link = "http://t.cn/RBGkEC0";
                    }else{
                        link = "https://wap.sharehost.example/FE_vue_wap/supportWeixinQQ.html#/download";
                    }

                }else{
                    if(LcsShareInitHelper.getInstance().getLcsShareService().getTargetApp() == 2){
                        link = "http://t.cn/RB5vWkA";
                    }else{
                        link = "https://wap.sharehost.example/FE_vue_wap/supportWeixinQQ.html#/download";
                    }
                }
                renderLCS_FADE_TRADE_WINShareView(model, link);
                break;

            case 1:
                // A bean of another type breaks out and leaves view untouched.
                if (!(bean instanceof StockContestModel)) {
                    break;
                }
                StockContestModel model1 = (StockContestModel) bean;
                // The model's shareType replaces any value passed to share(), so for this payload
                // only the model decides between the dialog and an immediate share.
                trackAction = model1.trackAction;
                shareType = model1.shareType;
                // pageTyge 0 selects the download card; any other value chooses a card by the from
                // field.
                if (model1.pageTyge == 0) {
                    view = LayoutInflater.from(context).inflate(R.layout.lcs_share_stock_contest_download_dialog, null);
                    nestedScrollView = view.findViewById(R.id.nestedScrollView);
                    view_dialog = view.findViewById(R.id.view_dialog);
                    setStockContestDownload(context, nestedScrollView, model1);
                } else {
                    // TextUtils.equals accepts a null from, which fails every comparison here and
                    // leads to the apply card.
                    if (TextUtils.equals(model1.from, "zhibojian")) {
                        view = LayoutInflater.from(context).inflate(R.layout.lcs_share_stock_contest_circle_dialog, null);
                        nestedScrollView = view.findViewById(R.id.nestedScrollView);
                        view_dialog = view.findViewById(R.id.view_dialog);
                        // When the service's openCircleUrlSahre flag is on, a link share replaces
                        // the image card, and the link carries uid, pid, fr and channel. The
                        // circle layout is still inflated so that shareStockContestLink has a card
                        // and panel to toggle.
                        if (LcsShareInitHelper.getInstance().getLcsShareService().openCircleUrlSahre(context)) {
                            String shareLink = "http://wap.sharehost.example/lcs/wap/oneMillionStockGod.html#/bwgsbm" + "?uid=" + model1.userId + "&pid=" + model1.planerId + "&fr=" + LcsShareInitHelper.getInstance().getLcsShareService().getFr() + "&channel=" + model1.from;
                            shareStockContestLink(context, model1, shareLink);
                        } else {
                            setStockContestCircle(context, nestedScrollView, model1);
                        }
                    } else {
                        // Set to true only when from matches and its own service flag holds:
                        // pindaoye or choujiang with openChannelUrlShare, bangdan with
                        // openPHBUrlSahre, tixingcansai with openInviteUrlSahre. Because of &&, a
                        // flag is checked only for its matching from. Example: from bangdan with
                        // openPHBUrlSahre on gives a link without pid and with channel=bangdan.
                        boolean tyge = false;
                        if ((TextUtils.equals(model1.from, "pindaoye") || TextUtils.equals(model1.from, "choujiang")) && LcsShareInitHelper.getInstance().getLcsShareService().openChannelUrlShare(context)) {
                            tyge = true;
                        } else if (TextUtils.equals(model1.from, "bangdan") && LcsShareInitHelper.getInstance().getLcsShareService().openPHBUrlSahre(context)) {
                            tyge = true;
                        } else if (TextUtils.equals(model1.from, "tixingcansai") && LcsShareInitHelper.getInstance().getLcsShareService().openInviteUrlSahre(context)) {
                            tyge = true;
                        }
                        // The apply layout is inflated on both branches, because
                        // shareStockContestLink also toggles its card and panel.
                        view = LayoutInflater.from(context).inflate(R.layout.lcs_share_stock_contest_apply_dialog, null);
                        nestedScrollView = view.findViewById(R.id.nestedScrollView);
                        view_dialog = view.findViewById(R.id.view_dialog);
                        if (tyge) {
                            String shareLink = "http://wap.sharehost.example/lcs/wap/oneMillionStockGod.html#/bwgsbm" + "?uid=" + model1.userId + "&fr=" + LcsShareInitHelper.getInstance().getLcsShareService().getFr() + "&channel=" + model1.from;
                            shareStockContestLink(context, model1, shareLink);
                        } else {
                            setStockContestApply(context, nestedScrollView, model1);
                        }
                    }
                }
                break;

            default:
                break;
        }
        //分享类型匹配
        switch (shareType) {
            // Only the dialog mode wires the buttons and checks that a layout exists; for
            // shareType 0 or 1 the method returns true without checking view.
            case -1:
                if (null == view) {
                    return false;
                }
                showDialog(view);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Builds the link ShareModel from the fixed title, the description, the given link and the app
     * icon. With shareType 0 or 1 it hides both views, shares at once and finishes the host; any
     * other value besides -1 only hides them. With -1 it shows the button panel, and a click then
     * finds stockContestShareModel set and shares the link instead of a bitmap.
     */
    private void shareStockContestLink(Context context,  StockContestModel model, String link) {
        stockContestShareModel = new ShareModel(STOCK_CONTEST_SHARE_TITLE, STOCK_CONTEST_SHARE_DESC, link);
        stockContestShareModel.mAppIconResId = R.drawable.lcs_share_out_image;
        stockContestShareModel.trackAction = model.trackAction;
        if (shareType != -1) {
            nestedScrollView.setVisibility(View.GONE);
            view_dialog.setVisibility(View.GONE);
            switch (shareType) {
                case 0:
                    BaseShareUtil.shareByWechat(context, false, null, stockContestShareModel);
                    finishCurrentPage();
                    break;
                case 1:
                    BaseShareUtil.shareByWechat(context, true, null, stockContestShareModel);
                    finishCurrentPage();
                    break;
                default:
                    break;

            }
        } else {
            nestedScrollView.setVisibility(View.GONE);
            view_dialog.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the apply card, then chains the avatar load, the QR link, layout and capture. Each
     * step starts in the previous step's callback, so the capture happens only after the avatar
     * and the QR image are in place. In dialog mode the button panel shows meanwhile; otherwise
     * both views stay invisible until the share.
     */
    private void setStockContestApply(final Context context, final NestedScrollView nestedScrollView, final StockContestModel model) {
        final TextView apply_user_name = view.findViewById(R.id.apply_user_name);
        final ImageView apply_user_logo = view.findViewById(R.id.apply_user_logo);
        final ImageView zxingImg = view.findViewById(R.id.zxingImg);

        apply_user_name.setText(model.userName + "邀请你");
        //添加显示区域
        if (shareType != -1) {
            view_dialog.setVisibility(View.INVISIBLE);
            nestedScrollView.setVisibility(View.INVISIBLE);
        } else {
            nestedScrollView.setVisibility(View.INVISIBLE);
            view_dialog.setVisibility(View.VISIBLE);
        }
        //添加图片
        Glide.with(apply_user_logo.getContext()).load(model.userImg)
                .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .transform(new CircleTransformation(0, 0)))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        onResourceReady(null, o, target, null, b);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        // The QR code and the capture start once the avatar load has ended. If
                        // the avatar load fails, onLoadFailed runs this same path with no
                        // drawable. Returning false lets Glide still deliver the
                        // drawable into the target.
                        apply_user_logo.setImageDrawable(drawable);

                        // The same link that the immediate link share uses for this card, without
                        // pid. generateShotUrl hands back a string s, which is encoded into a 127
                        // dp square QR bitmap.
                        final String link = "http://wap.sharehost.example/lcs/wap/oneMillionStockGod.html#/bwgsbm" + "?uid=" + model.userId + "&fr=" + LcsShareInitHelper.getInstance().getLcsShareService().getFr() + "&channel=" + model.from;
                        BitmapUtil.generateShotUrl(context, link, new ShareCallback<String>(){
                            @Override public void call(String s) {
                                //二维码
                                zxingImg.setImageBitmap(BitmapUtil.generateBitmap(s, DimensionUtils.dp2px(context, 127), DimensionUtils.dp2px(context, 127)));
                                // Posting to the view's queue runs the capture step on the UI
                                // thread after the QR image has been set.
                                view.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        nestedScrollView.setVisibility(View.VISIBLE);
                                        view_dialog.setVisibility(View.GONE);
                                        //在view.post 去截图
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                synchronized(ImplShareDialog.this){
                                                    bitmap = BitmapUtil.getBitMap(nestedScrollView);
                                                    ImplShareDialog.this.notifyAll();
                                                }
                                            }
                                        }).start();
                                        // In immediate mode the card is hidden again and the share
                                        // waits for the capture before sending the image.
                                        if (shareType != -1) {
                                            nestedScrollView.setVisibility(View.INVISIBLE);
                                            switch (shareType) {
                                                case 0:
                                                    // wait releases the monitor, so the capture thread
                                                    // can enter its synchronized block and notify. If no
                                                    // notify arrives within 5000 ms, the share goes
                                                    // ahead with whatever bitmap holds at that point.
                                                    synchronized(ImplShareDialog.this){
                                                        if(bitmap == null){
                                                            try {
                                                                ImplShareDialog.this.wait(5000);
                                                            } catch (InterruptedException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        // shareByWechat receives false here and true in case
                                                        // 1, matching the iv_wechat and iv_wechat_user
                                                        // buttons.
                                                        ShareModel shareModel = new ShareModel(bitmap);
                                                        shareModel.trackAction = model.trackAction;
                                                        BaseShareUtil.shareByWechat(context, false, null, shareModel);
                                                        finishCurrentPage();
                                                    }
                                                    break;
                                                case 1:
                                                    synchronized(ImplShareDialog.this){
                                                        if(bitmap == null){
                                                            try {
                                                                ImplShareDialog.this.wait(5000);
                                                            } catch (InterruptedException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        ShareModel shareModel = new ShareModel(bitmap);
                                                        shareModel.trackAction = model.trackAction;
                                                        BaseShareUtil.shareByWechat(context, true, null, shareModel);
                                                        finishCurrentPage();
                                                    }
                                                    break;
                                                default:
                                                    break;

                                            }
                                        } else {
                                            // In dialog mode the card is removed and the buttons
                                            // shown; the capture has already started, and a later
                                            // click waits for it.
                                            nestedScrollView.setVisibility(View.GONE);
                                            view_dialog.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            }
                        });
                        return false;
                    }
                }).into(apply_user_logo);

    }


    /**
     * Fills the circle card with the team name, planner image, date and user name, then runs the
     * same avatar, QR, capture and share chain as setStockContestApply, with a 65 dp QR and a link
     * that also carries pid.
     */
    private void setStockContestCircle(Context context, NestedScrollView nestedScrollView, StockContestModel model) {
        final TextView user_name = view.findViewById(R.id.user_name);
        final ImageView user_logo = view.findViewById(R.id.user_logo);
        final ImageView planer_logo = view.findViewById(R.id.planer_logo);
        final TextView date = view.findViewById(R.id.date);
        final TextView team_name = view.findViewById(R.id.team_name);
        final TextView qcode_text1 = view.findViewById(R.id.qcode_text1);
        final TextView qcode_text2 = view.findViewById(R.id.qcode_text2);
        final ImageView qcode_img = view.findViewById(R.id.qcode_img);

        // The team name gets the full-length underline span from setTextViewBg.
        setTextViewBg(team_name, model.teamName);
        // The planner image is loaded only when its URL is non-empty; otherwise the layout's
        // default image stays.
        if (!TextUtils.isEmpty(model.planerImg)) {
            LcsImageLoader.loadImage(planer_logo, model.planerImg);
        }
        date.setText(model.date);
        user_name.setText(model.userName + "邀请您参加：");

        //添加显示区域
        if (shareType != -1) {
            view_dialog.setVisibility(View.INVISIBLE);
            nestedScrollView.setVisibility(View.INVISIBLE);
        } else {
            nestedScrollView.setVisibility(View.INVISIBLE);
            view_dialog.setVisibility(View.VISIBLE);
        }
        //添加图片
        Glide.with(user_logo.getContext()).load(model.userImg)
                .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .transform(new CircleTransformation(0, 0)))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        // A failed avatar load falls through to onResourceReady with a null
                        // drawable, so the QR and capture still run without an avatar.
                        onResourceReady(null, o, target, null, b);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        user_logo.setImageDrawable(drawable);

                        // Unlike the apply card's link, this one includes pid=planerId, matching
                        // the immediate circle link share.
                        final String link = "http://wap.sharehost.example/lcs/wap/oneMillionStockGod.html#/bwgsbm" + "?uid=" + model.userId + "&pid=" + model.planerId + "&fr=" + LcsShareInitHelper.getInstance().getLcsShareService().getFr() + "&channel=" + model.from;

                        BitmapUtil.generateShotUrl(context, link, new ShareCallback<String>(){
                            @Override public void call(String s) {
                                //二维码
                                qcode_img.setImageBitmap(BitmapUtil.generateBitmap(s, DimensionUtils.dp2px(context, 65), DimensionUtils.dp2px(context, 65)));
                                view.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        nestedScrollView.setVisibility(View.VISIBLE);
                                        view_dialog.setVisibility(View.GONE);
                                        //在view.post 去截图
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                synchronized(ImplShareDialog.this){
                                                    bitmap = BitmapUtil.getBitMap(nestedScrollView);
                                                    ImplShareDialog.this.notifyAll();
                                                }
                                            }
                                        }).start();
                                        // The same wait-then-share sequence as the apply card: the
                                        // card is hidden, the share waits up to 5000 ms for the
                                        // capture, and it then finishes the page.
                                        if (shareType != -1) {
                                            nestedScrollView.setVisibility(View.INVISIBLE);
                                            switch (shareType) {
                                                case 0:
                                                    synchronized(ImplShareDialog.this){
                                                        if(bitmap == null){
                                                            try {
                                                                ImplShareDialog.this.wait(5000);
                                                            } catch (InterruptedException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        ShareModel shareModel = new ShareModel(bitmap);
                                                        shareModel.trackAction = model.trackAction;
                                                        BaseShareUtil.shareByWechat(context, false, null, shareModel);
                                                        finishCurrentPage();
                                                    }
                                                    break;
                                                case 1:
                                                    synchronized(ImplShareDialog.this){
                                                        if(bitmap == null){
                                                            try {
                                                                ImplShareDialog.this.wait(5000);
                                                            } catch (InterruptedException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        ShareModel shareModel = new ShareModel(bitmap);
                                                        shareModel.trackAction = model.trackAction;
                                                        BaseShareUtil.shareByWechat(context, true, null, shareModel);
                                                        finishCurrentPage();
                                                    }
                                                    break;
                                                default:
                                                    break;

                                            }
                                        } else {
                                            nestedScrollView.setVisibility(View.GONE);
                                            view_dialog.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            }
                        });
                        return false;
                    }
                }).into(user_logo);

    }


    /**
     * Fills the download card with two fixed headline strings and a label chosen by
     * getTargetApp(), then runs the same avatar, QR, capture and share chain. Its QR is built from
     * a download page rather than from a per-user contest link.
     */
    private void setStockContestDownload(Context context, NestedScrollView nestedScrollView, StockContestModel model) {
        final TextView user_name = view.findViewById(R.id.user_name);
        final ImageView user_logo = view.findViewById(R.id.user_logo);
        final TextView text1 = view.findViewById(R.id.text1);
        final TextView text2 = view.findViewById(R.id.text2);
        final TextView qcode_text2 = view.findViewById(R.id.qcode_text2);
        final ImageView qcode_img = view.findViewById(R.id.qcode_img);

        // Both headlines get the same full-length underline span as the circle card's team name.
        setTextViewBg(text1, "全民炒股大赛");
        setTextViewBg(text2, "开赛啦,快来参赛吧~");
        user_name.setText(model.userName + "邀请您参加：");
        // getTargetApp() 0 picks the first label; any other value, such as 2, picks the second.
        qcode_text2.setText((LcsShareInitHelper.getInstance().getLcsShareService().getTargetApp())==0?"下载市盈率APP":"下载市盈率APP尊享版");
        //添加显示区域
        if (shareType != -1) {
            view_dialog.setVisibility(View.INVISIBLE);
            nestedScrollView.setVisibility(View.INVISIBLE);
        } else {
            nestedScrollView.setVisibility(View.INVISIBLE);
            view_dialog.setVisibility(View.VISIBLE);
        }
        //添加图片
        Glide.with(user_logo.getContext()).load(model.userImg)
                .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .transform(new CircleTransformation(0, 0)))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        // As on the other cards, a failed avatar load falls through with a null
                        // drawable so that the QR and capture still happen.
                        onResourceReady(null, o, target, null, b);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        user_logo.setImageDrawable(drawable);
                        // A fixed address with no user or channel parameters, so every user's
                        // download card passes the same input to generateShotUrl.
                        final String qcode_content = "http://dl.downloadhost.example/static/download/assets/download.html?";

                        BitmapUtil.generateShotUrl(context, qcode_content, new ShareCallback<String>(){
                            @Override public void call(String s) {
                                //二维码
                                qcode_img.setImageBitmap(BitmapUtil.generateBitmap(s, DimensionUtils.dp2px(context, 65), DimensionUtils.dp2px(context, 65)));
                                view.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        nestedScrollView.setVisibility(View.VISIBLE);
                                        view_dialog.setVisibility(View.GONE);
                                        //在view.post 去截图
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                synchronized(ImplShareDialog.this){
                                                    bitmap = BitmapUtil.getBitMap(nestedScrollView);
                                                    ImplShareDialog.this.notifyAll();
                                                }
                                            }
                                        }).start();
                                        if (shareType != -1) {
                                            nestedScrollView.setVisibility(View.INVISIBLE);
                                            switch (shareType) {
                                                case 0:
                                                    synchronized(ImplShareDialog.this){
                                                        if(bitmap == null){
                                                            try {
                                                                ImplShareDialog.this.wait(5000);
                                                            } catch (InterruptedException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        ShareModel shareModel = new ShareModel(bitmap);
                                                        shareModel.trackAction = model.trackAction;
                                                        BaseShareUtil.shareByWechat(context, false, null, shareModel);
                                                        finishCurrentPage();
                                                    }
                                                    break;
                                                case 1:
                                                    synchronized(ImplShareDialog.this){
                                                        if(bitmap == null){
                                                            try {
                                                                ImplShareDialog.this.wait(5000);
                                                            } catch (InterruptedException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        ShareModel shareModel = new ShareModel(bitmap);
                                                        shareModel.trackAction = model.trackAction;
                                                        BaseShareUtil.shareByWechat(context, true, null, shareModel);
                                                        finishCurrentPage();
                                                    }
                                                    break;
                                                default:
                                                    break;

                                            }
                                        } else {
                                            nestedScrollView.setVisibility(View.GONE);
                                            view_dialog.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            }
                        });

                        return false;
                    }
                }).into(user_logo);

    }


    /**
     * Builds the mock-trade win card. Its QR is made from link directly, without generateShotUrl.
     * The avatar load is posted to the card, and the capture then runs inside Glide's
     * onResourceReady right after the avatar is set. No thread on this path calls notifyAll, so a
     * click waiting for the bitmap relies on its 5000 ms timeout or on bitmap already being set.
     */
    private void renderLCS_FADE_TRADE_WINShareView(LcsFadeTradeWinModel model,String link) {
        final ImageView img_user_icon = view.findViewById(R.id.img_user_icon);
        TextView tv_user_name = view.findViewById(R.id.tv_user_name);
        TextView tv_mock_trade_win = view.findViewById(R.id.tv_mock_trade_win);
        TextView tv_mock_trade = view.findViewById(R.id.tv_mock_trade);
        final ImageView img_code = view.findViewById(R.id.img_code);

        //二维码
        img_code.setImageBitmap(BitmapUtil.generateBitmap(link, DimensionUtils.dp2px(context, 65), DimensionUtils.dp2px(context, 65)));

        tv_user_name.setText(model.getUserName());
        // Without a match title the layout's own text stays in tv_mock_trade.
        if (!TextUtils.isEmpty(model.getMatchTitle())) {
            tv_mock_trade.setText(model.getMatchTitle());
        }
        tv_mock_trade_win.setText(model.getWinPercent());

        // Posting runs the avatar load after the texts and QR set above have been applied.
        this.nestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                view_dialog.setVisibility(View.GONE);
                Glide.with(context).load(model.getUserIcon()).
                        listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                                // A failed avatar load returns without capturing, so bitmap keeps
                                // its earlier value, and a click that finds it null waits up to
                                // 5000 ms before sharing.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                                img_user_icon.setImageDrawable(drawable);
                                bitmap = BitmapUtil.getBitMap(nestedScrollView);
                                return false;
                            }
                        }).into(img_user_icon);
                // The button panel replaces the card as soon as the avatar request has been
                // issued.
                nestedScrollView.setVisibility(View.GONE);
                view_dialog.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Wraps the whole string in a CustomUnderlineSpan with a fixed colour.
     * SPAN_EXCLUSIVE_INCLUSIVE makes text appended later at the end join the span.
     */
    private void setTextViewBg(TextView text, String str) {
        SpannableStringBuilder res = new SpannableStringBuilder(str);
        res.setSpan(new CustomUnderlineSpan(context, Color.parseColor("#E8E1CD"), 0, res.length()), 0, res.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        text.setText(res);
    }

    /**
     * Handles the sheet's buttons by view id. Cancel only finishes. The two share buttons show the
     * card, then share either the link model, when stockContestShareModel is set, or the captured
     * bitmap, waiting up to 5000 ms for it on the outer object's monitor. Each share ends in
     * finishCurrentPage.
     */
    @NBSInstrumented
    private class ShareClickListener implements View.OnClickListener {
        private NestedScrollView nestedScrollView;
        private View view_dialog;

        public ShareClickListener(NestedScrollView nestedScrollView, View view_dialog) {
            this.nestedScrollView = nestedScrollView;
            this.view_dialog = view_dialog;
        }

        @Override
        public void onClick(final View v) {
            // Cancel returns before any visibility change, so the sheet closes without showing the
            // card.
            int id = v.getId();
            if (id == R.id.btn_cancel) {
                finishCurrentPage();
                return;
            }
            // The card is shown and the panel hidden while the share runs; the last two lines put
            // the panel back.
            view_dialog.setVisibility(View.GONE);
            nestedScrollView.setVisibility(View.VISIBLE);
            if (id == R.id.iv_wechat) {
                // Null means an image card. wait releases the outer monitor so that a capture
                // thread can set bitmap and notifyAll; after 5000 ms the share proceeds with
                // whatever bitmap holds. trackAction is null for the mock-trade card.
                if (stockContestShareModel == null) {
                    synchronized(ImplShareDialog.this){
                        if(bitmap == null){
                            try {
                                ImplShareDialog.this.wait(5000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        ShareModel shareModel = new ShareModel(bitmap);
                        shareModel.trackAction = trackAction;
                        BaseShareUtil.shareByWechat(context, false, null, shareModel);
                        finishCurrentPage();
                    }
                } else {
                    BaseShareUtil.shareByWechat(context, false, null, stockContestShareModel);
                    finishCurrentPage();
                }
            }
            // The same flow as iv_wechat, but with true as the second argument of shareByWechat.
            if (id == R.id.iv_wechat_user) {
                if (stockContestShareModel == null) {
                    synchronized(ImplShareDialog.this){
                        if(bitmap == null){
                            try {
                                ImplShareDialog.this.wait(5000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        ShareModel shareModel = new ShareModel(bitmap);
                        shareModel.trackAction = trackAction;
                        BaseShareUtil.shareByWechat(context, true, null, shareModel);
                        finishCurrentPage();
                    }
                } else {
                    BaseShareUtil.shareByWechat(context, true, null, stockContestShareModel);
                    finishCurrentPage();
                }
            }
            // Restores the panel; after a share this runs once finishCurrentPage has already
            // started finishing the host.
            view_dialog.setVisibility(View.VISIBLE);
            nestedScrollView.setVisibility(View.GONE);
        }
    }
}
