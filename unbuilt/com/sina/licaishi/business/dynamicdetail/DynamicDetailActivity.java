/*
 * Shows one dynamic post, fetched by the id in the launching intent, and lets the user follow its
 * author, praise it, play its voice clip, open related stocks and share it. onCreate binds views
 * and calls doLogic, whose success callback fills the visible page through setViewData, fills a
 * second share page, and subscribes live quotes for the related stocks; quote replies reach
 * mQuoteListener and are written into the shared list before intermediary.refreshItemData redraws
 * a row. Quotes are unsubscribed in onPause and subscribed again in onResume once data has loaded.
 * A share tap loads a QR drawable through Glide, and its listener calls shareScrollView, which
 * checks the image-loaded flags before drawing and sending a bitmap. Praise results come back over
 * EventBus and toggle the local count.
 */
package com.sina.licaishi.business.dynamicdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.uilib.FastScrollLinearLayoutManager;
import com.android.uilib.adapter.ONineGridViewAdapter;
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tortatec.SensorAction;
import com.tortatec.SensorStatisticEvent;
import com.sina.lcs.asocket.AQuoteManager;
import com.sina.lcs.asocket.MessageListener;
import com.sina.lcs.asocket.lcspacket.QuotePackageBuilder;
import com.prisalio.gbs.quote.network.Command;
import com.sina.lcs.lcs_quote_service.astock.model.AQuote;
import com.nortevio.chart.model.SubArrayNew;
import com.sina.lcs.stock_chart.util.BigDecimalUtil;
import com.sina.lcs.stock_chart.util.DataHelper;
import com.sina.lib.sdkproxy.share.ShareProxy;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.UserApi;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.commonuilib.ninegridview.ImageInfo;
import com.sina.licaishi.commonuilib.ninegridview.NineGridView;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi.commonuilib.utils.ViewUtils;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import com.sina.licaishi.ui.activity.BaseActionBarActivity;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishi_library.event.LcsPraiseEvent;
import com.sina.licaishi_library.media.MusicPlayer;
import com.sina.licaishi_library.view.LcsShareMiniProgramView;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.volley.RequestManager;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.ui.widget.GiftView;
import com.pelrezo.framework.util.ToastUtil;
import com.pelrezo.framework.util.DateUtils2;
import com.statistics.ActionClickBuilder;
import com.statistics.ActionEventBuilder;
import com.statistics.PageVisitBuilder;
import com.statistics.PreviewEventBuilder;
import com.statistics.StatReporter;
import com.statistics.StayEventBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class DynamicDetailActivity extends BaseActionBarActivity implements View.OnClickListener {
    /**
     * Both EventBus handlers act only on events whose type equals this value; events with any
     * other type are ignored.
     */
    private static final int FROM_TOPICLCS_ADAPTER = 1;
    public NBSTraceUnit _nbs_trace;
    ImageView back;
    RelativeLayout re_parent;
    ImageView lcsUsergoto;
    TextView lcsUserName;
    TextView tvPublishTime;
    TextView btnLikeLcs;
    TextView tvDynamicContent;
    TextView tvAllTxt;
    NineGridView girdImageView;
    ImageView voicePlay;
    GiftView gifView;
    LinearLayout voiceGifLayout;
    TextView voiceTime;
    LinearLayout gifAll;
    TextView textZan;
    TextView textZanNum;
    TextView shareTv;
    LinearLayout llWechatMoment;
    LinearLayout llWechatUser;
    LinearLayout llWeibo;
    private FastScrollLinearLayoutManager linearLayoutManager;
    RecyclerView recyclerview;
    TextView tvChatWithLicaishi;
    LinearLayout layout_have_stocks;
    View layout_no_stocks;
    RelativeLayout re_praise;
    NestedScrollView scrollView;
    ImageView ivUserAvatar;
    TextView lcsName;
    TextView tvLcsJob;
    TextView tvPublishTime2;
    TextView tvContent;
    ImageView img1;
    ImageView img2;
    ImageView img3;
    ImageView imgVoice;
    ImageView qrCode;
    TextView seeMoreDynamic;
    View view;
    private DynamicDetailIntermediary intermediary;
    CardView cardView;
    LinearLayout lcs_lin_hide;
    /**
     * 0 means not followed and 1 means followed; setFollowImage styles only these two values, and
     * onClick treats any non-zero value as followed.
     */
    private int is_attention;
    private RecyclerViewHeaderFooterAdapter adapter;
    private Context context;
    /**
     * Set by the doLogic callbacks; it gates updateQuote, the quote resubscription in onResume and
     * the start of a share in turn2Share.
     */
    private boolean hasLoadSuccessData;
    /**
     * Related stocks as last passed to setRecyclerView or subscribePopupQuote; quote and
     * option-stock updates index into it by position and then ask the intermediary to refresh that
     * same position, so its order must match the adapter rows.
     */
    private List<DynamicDetailLauchModel.RelatedStocksBean> list;
    /**
     * 1 lets turn2Share start a share and 0 blocks it.
     */
    private int run = 0;//控制高速点击
    private DynamicDetailLauchModel model;
    private MyString1RequestListener listener1;
    private MyString2RequestListener listener2;
    private MyString3RequestListener listener3;
    private MyIntegerRequestListener listenerQr;
    /**
     * Recomputed from the per-image flags in shareScrollView right before each share, so its
     * earlier value is not relied on there.
     */
    private boolean hasLoadImage = false;
    /**
     * Each of these three becomes true when its image loads and is not reset afterwards; a failed
     * load leaves it false, which keeps shareScrollView from sharing.
     */
    private boolean hasLoadImage1 = false;
    private boolean hasLoadImage2 = false;
    private boolean hasLoadImage3 = false;
    /**
     * Reset to false by turn2Share before each QR load and set true when the QR drawable is ready,
     * so a QR from an earlier share is not counted.
     */
    private boolean hasLoadQr = false;
    private String Tag = "DynamicDetailActivity";
    /**
     * Read from the intent; it is sent with the detail and praise requests, every statistics
     * report and the share page path.
     */
    private String dynamicId = "";
    private String pUid = "";
    private String circle_id = "";
    private LcsShareMiniProgramView shareView;
    /**
     * Local copies of the praise count and state; notifyDianZanChange toggles them without asking
     * the server again.
     */
    private int praiseNum;
    private int hasPraise;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views exist only after setContentView, initView must run before
        // setListener and doLogic, and run is set to 1 last so a share cannot start during setup.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_detail);
        // Paired with the unregister in onDestroy; it is what lets the two onMessageEvent handlers
        // receive praise and option-stock events.
        EventBus.getDefault().register(this);
        hideDefaultActionBar();
        getIntentData();
        initView();
        setListener();
        doLogic();
        run = 1;
        initStatusBar();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops quote pushes while the page is hidden, then pauses any playing clip and puts the
        // GIF and play icon back into their idle state.
        unSubscribePopupQuote();
        if (MusicPlayer.getInstance().isPlaying()) {
            MusicPlayer.getInstance().pause();
            gifView.setPaused(true);
            voicePlay.setImageResource(R.drawable.lcs_dy_play);
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Opens the share gate again, which covers returning to this page after a share has gone
        // out.
        run = 1;
        // onSuccess in doLogic subscribes on its own, so this branch serves a resume after onPause
        // has unsubscribed; it reuses the stocks held in model.
        if (hasLoadSuccessData && model != null) {
            subscribePopupQuote(model.getRelated_stocks());
        }

        // The visit report here pairs with the stay report in onStop, both tagged with content
        // type "1" and the dynamic id.
        StatReporter.report(new PageVisitBuilder().setEventName("动态详情页访问").setTitle("").setContentId(dynamicId).setContentType("1"));
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        // mStayInterval is not declared in this class; it comes from BaseActionBarActivity.
        StatReporter.report(new StayEventBuilder().setEventName("动态详情页离开").setTitle("").setContentId(dynamicId).setContentType("1").setStayInterval(mStayInterval));
    }

    private void hideDefaultActionBar() {
        // toolbar is inherited from the base activity; it is hidden because the layout supplies
        // its own back button.
        toolbar.setVisibility(View.GONE);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, replacing the empty default.
        dynamicId = intent.getStringExtra("dynamicId");
    }

    private void initView() {
        // Stored for Glide, dialogs and the adapters, which all take a Context.
        context = this;
        back = (ImageView) findViewById(R.id.back);
        re_parent = (RelativeLayout) findViewById(R.id.re_parent);

        lcsUsergoto = (ImageView) findViewById(R.id.lcs_usergoto);
        lcsUserName = (TextView) findViewById(R.id.lcs_userName);
        tvPublishTime = (TextView) findViewById(R.id.tv_time);
        btnLikeLcs = (TextView) findViewById(R.id.btn_like_lcs);

        tvDynamicContent = (TextView) findViewById(R.id.tv_dynamic_content);
        tvAllTxt = (TextView) findViewById(R.id.tv_all_txt);

        girdImageView = (NineGridView) findViewById(R.id.gird_image_view);

        voicePlay = (ImageView) findViewById(R.id.voice_play);
        gifView = (GiftView) findViewById(R.id.gif_view);
        voiceGifLayout = (LinearLayout) findViewById(R.id.voice_gif_layout);
        voiceTime = (TextView) findViewById(R.id.voice_time);
        gifAll = (LinearLayout) findViewById(R.id.gif_all);

        textZan = (TextView) findViewById(R.id.text_zan);
        textZanNum = (TextView) findViewById(R.id.text_zan_num);
        shareTv = (TextView) findViewById(R.id.share_tv);
        llWechatMoment = (LinearLayout) findViewById(R.id.ll_wechat_moment);
        llWechatUser = (LinearLayout) findViewById(R.id.ll_wechat_user);
        llWeibo = (LinearLayout) findViewById(R.id.ll_weibo);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        tvChatWithLicaishi = (TextView) findViewById(R.id.tv_chat_with_licaishi);
        layout_have_stocks = (LinearLayout) findViewById(R.id.layout_have_stocks);
        layout_no_stocks = findViewById(R.id.layout_no_stocks);

        re_praise = (RelativeLayout) findViewById(R.id.re_praise);

        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        ivUserAvatar = (ImageView) findViewById(R.id.iv_userAvatar);
        lcsName = (TextView) findViewById(R.id.lcs_name);
        tvLcsJob = (TextView) findViewById(R.id.tv_lcs_job);
        tvPublishTime2 = (TextView) findViewById(R.id.tv_publish_time);
        tvContent = (TextView) findViewById(R.id.tv_content);
        img1 = (ImageView) findViewById(R.id.img_1);
        img2 = (ImageView) findViewById(R.id.img_2);
        img3 = (ImageView) findViewById(R.id.img_3);
        imgVoice = (ImageView) findViewById(R.id.img_voice);
        qrCode = (ImageView) findViewById(R.id.qr_code);
        seeMoreDynamic = (TextView) findViewById(R.id.see_more_dynamic);
        cardView = (CardView) findViewById(R.id.card_view);
        view = findViewById(R.id.dynamic_share_page);
        lcs_lin_hide = (LinearLayout) findViewById(R.id.lcs_lin_hide);
        // Built in code, not found in the layout; its bitmap is the image used for the WeChat
        // friend share in shareScrollView.
        shareView = new LcsShareMiniProgramView(this);
    }

    private void initStatusBar() {
        int color = Color.WHITE;
        StatusBarUtil.setStatusBarColor(this, color);
        StatusBarUtil.setCommonUI(this, true);
    }

    private void setListener() {
        back.setOnClickListener(this);
        lcsUsergoto.setOnClickListener(this);
        lcsUserName.setOnClickListener(this);
        btnLikeLcs.setOnClickListener(this);
        voicePlay.setOnClickListener(this);
        textZan.setOnClickListener(this);
        llWechatMoment.setOnClickListener(this);
        llWechatUser.setOnClickListener(this);
        llWeibo.setOnClickListener(this);
        tvChatWithLicaishi.setOnClickListener(this);
    }

    /**
     * Must run on the main thread, which the quote listener ensures by posting. For example,
     * quoteId "sh600000" gives stock code "600000", and a last price of 10.50 over a previous
     * close of 10.00 gives an up/down value of "0.50", with the percent from
     * DataHelper.calculatePercent(0.5, 10.0).
     */
    private void updateQuote(AQuote data, int position) {
        if (hasLoadSuccessData) {
                /*更新数据源*/
            DynamicDetailLauchModel.RelatedStocksBean bean = list.get(position);
            bean.setStockPrice(BigDecimalUtil.format(data.LsPri, 2));
            bean.setStockName(data.quoteName);
            bean.setState_code(data.Status);
            bean.setStockCode(data.quoteId.replaceAll("[a-zA-Z]", ""));
            bean.setStockRate(DataHelper.calculatePercent(data.LsPri - data.PreClPri, data.PreClPri));
            bean.setStockUpDownValue(BigDecimalUtil.format(data.LsPri - data.PreClPri, 2));

                /*刷新数据*/
            intermediary.refreshItemData(position);
        }
    }

    /**
     * The loading dialog is closed in both callbacks; on failure the lcs_lin_hide layout is shown
     * and nothing else is filled.
     */
    private void doLogic() {
        ProgressDialogUtil.showLoading(DynamicDetailActivity.this);
        UserApi.dynamicDetail(Tag, dynamicId, new VolleyCallback<DynamicDetailLauchModel>() {
            @Override
            public void onSuccess(DynamicDetailLauchModel data) {
                hasLoadSuccessData = true;
                ProgressDialogUtil.dismiss(DynamicDetailActivity.this);
                setViewData(data);
                // Subscription follows setViewData, so the rows exist before the first quote reply
                // needs to refresh them.
                subscribePopupQuote(data.getRelated_stocks());
            }

            @Override
            public void onFailure(int errCode, String msg) {
                hasLoadSuccessData = false;
                ProgressDialogUtil.dismiss(DynamicDetailActivity.this);
                lcs_lin_hide.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * model is assigned first because setInvisibleScrollView and later click handlers read it
     * rather than the data argument.
     */
    private void setViewData(DynamicDetailLauchModel data) {
        model = data;
        pUid = data.getP_uid();
        try {
            // A null count is read as "0"; for a text such as "12" praiseNum becomes 12, and a
            // non-numeric value leaves the previous count, 0 on first load.
            praiseNum = Integer.parseInt(data.getPraisenums() == null ? "0" : data.getPraisenums());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        hasPraise = data.getIs_praise();
        // Only this step checks for a missing planner; setAttention and setInvisibleScrollView
        // read the planner directly and so need one to be present.
        if (data.getPlanner() != null) {
            circle_id = data.getPlanner().getCircle_id();
            LcsImageLoader.loadCircleImage(lcsUsergoto, data.getPlanner().getImage());
            lcsUserName.setText(data.getPlanner().getName());
        }
        tvPublishTime.setText(DateUtils2.formatPublishTime(data.getC_time()));
        setAttention(data);
        setContent(data);
        setNineGrideView(data);
        setVoice(data);
        // The displayed count uses the server string as is, while praiseNum holds the parsed copy
        // used for later toggles.
        setPraise(data.getPraisenums(), data.getIs_praise());
        setRecyclerView(data.getRelated_stocks());
        setInvisibleScrollView();
        setShowButtonOrNot(data);
    }

    /**
     * A circle value of 0 hides the chat button; any other value shows it, and when the model or
     * its page setting is missing, the button keeps its layout visibility.
     */
    private void setShowButtonOrNot(DynamicDetailLauchModel data) {
        if (data == null || data.getPageSetting() == null) return;
        if (data.getPageSetting().getCircle() == 0) {
            tvChatWithLicaishi.setVisibility(View.GONE);
            return;
        }
        tvChatWithLicaishi.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the off-screen share page that getBitmap draws. This needs a non-null planner.
     */
    private void setInvisibleScrollView() {

        LcsImageLoader.loadCircleImage(ivUserAvatar, model.getPlanner().getImage());
        lcsName.setText(model.getPlanner().getName());
        tvLcsJob.setText(model.getPlanner().getCompany());
        tvPublishTime2.setText(DateUtils2.formatDetailTime(model.getC_time()));

        String content = model.getContent();
        // For a topic titled "A" and content "B" the text becomes "#A#B"; with no topic or an
        // empty title the content is used alone.
        if (model.getTopics() != null && !(TextUtils.isEmpty(model.getTopics().getTitle()))) {
            content = "#" + model.getTopics().getTitle() + "#" + content;
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.VISIBLE);
            if (model.getTopics() != null) {
                // The topic id is stored as a string tag even when the title is empty.
                tvContent.setTag(model.getTopics().getId() + "");
            }
            tvContent.setText(content);
            ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance()).setURLClickEvent(tvContent, cardView);
        } else {
            tvContent.setVisibility(View.GONE);
        }
        // Created only here, so turn2Share finds listenerQr null until the detail has loaded.
        listenerQr = new MyIntegerRequestListener();
        if (model.getImgurl() != null && model.getImgurl().size() > 0) {
            setHaveImage();
        } else {
            // With no images the share needs no picture loads; shareScrollView reaches the same
            // true value on its own.
            hasLoadImage = true;
            img1.setVisibility(View.GONE);
            img2.setVisibility(View.GONE);
            img3.setVisibility(View.GONE);
        }
        // The share page shows a voice marker whenever a clip URL exists, whether or not a clip
        // length was sent.
        if (!TextUtils.isEmpty(model.getRadio_url())) {
            imgVoice.setVisibility(View.VISIBLE);
        } else {
            imgVoice.setVisibility(View.GONE);
        }

        seeMoreDynamic.setText("查看" + model.getPlanner().getName() + "更多动态");

        String mediaType = "";
        String mediaUrl = "";
        // Audio takes priority: with a clip URL the media type is "audio" and no image URL is
        // passed; otherwise the first image URL is passed with an empty type.
        if (!TextUtils.isEmpty(model.getRadio_url())) {
            mediaType = "audio";
        } else if (model.getImgurl() != null && model.getImgurl().size() > 0) {
            mediaUrl = model.getImgurl().get(0).getUrl();
        }
        // The mini-program view gets the content without the topic prefix added above.
        shareView.setData(model.getPlanner().getName(), model.getC_time(), mediaType, mediaUrl, model.getContent());
    }

    private void setAttention(DynamicDetailLauchModel data) {
        // The follow state comes from the planner and is drawn without a toast.
        is_attention = data.getPlanner().getIs_attention();
        setFollowImage(is_attention, false);
    }

    /**
     * Each of the first three images loads through its own listener so shareScrollView can tell
     * which ones arrived; for example, five URLs still load only img1 to img3, and one URL hides
     * img2 and img3.
     */
    private void setHaveImage() {
        listener1 = new MyString1RequestListener();
        listener2 = new MyString2RequestListener();
        listener3 = new MyString3RequestListener();
        List<DynamicDetailLauchModel.ImageBean> imgurl = model.getImgurl();

        if (imgurl.size() == 1) {
            Glide.with(context).load(imgurl.get(0).getUrl()).listener(listener1).into(img1);
            img2.setVisibility(View.GONE);
            img3.setVisibility(View.GONE);
        } else if (imgurl.size() == 2) {
            Glide.with(context).load(imgurl.get(0).getUrl()).listener(listener1).into(img1);
            Glide.with(context).load(imgurl.get(1).getUrl()).listener(listener2).into(img2);
            img3.setVisibility(View.GONE);
        } else if (imgurl.size() >= 3) {
            Glide.with(context).load(imgurl.get(0).getUrl()).listener(listener1).into(img1);
            Glide.with(context).load(imgurl.get(1).getUrl()).listener(listener2).into(img2);
            Glide.with(context).load(imgurl.get(2).getUrl()).listener(listener3).into(img3);
        }
    }

    /**
     * Uses the same "#title#content" prefix as the share page. The topic id is stored as a string
     * tag when a topic exists.
     */
    private void setContent(DynamicDetailLauchModel data) {
        String content = data.getContent();
        if (data.getTopics() != null && !(TextUtils.isEmpty(data.getTopics().getTitle()))) {
            content = "#" + data.getTopics().getTitle() + "#" + content;
        }
        // The tag is set whenever a topic object exists, even if its title is empty and no prefix
        // was added.
        if (data.getTopics() != null) {
            tvDynamicContent.setTag(data.getTopics().getId() + "");
        }
        tvDynamicContent.setText(content);
        ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance()).setURLClickEvent(tvDynamicContent, re_parent);
    }

    /**
     * Hides the grid when there are no images; otherwise it builds up to three cells, and a single
     * image first gets a size limit from the screen.
     */
    private void setNineGrideView(DynamicDetailLauchModel data) {
        if (data.getImgurl() == null || data.getImgurl().size() == 0) {
            girdImageView.setVisibility(View.GONE);
        } else {
            girdImageView.setVisibility(View.VISIBLE);
            List<DynamicDetailLauchModel.ImageBean> imgurl = data.getImgurl();
            if (imgurl.size() == 1) {
                DynamicDetailLauchModel.ImageBean imageBean = imgurl.get(0);
                // a and b must both be integer strings; a is compared against the width limit and
                // b against the height limit.
                int a = Integer.parseInt(imageBean.getA());
                int b = Integer.parseInt(imageBean.getB());
                DisplayMetrics dm = girdImageView.getContext().getResources().getDisplayMetrics();
                // The integer division runs before the multiply, so on a 1080x1920 screen the
                // limits are 640 high and 540 wide. An image with a=800 and b=600 gives 800/540 ≈
                // 1.48 against 600/640 ≈ 0.94, so the 540 width limit is chosen and the ratio is
                // 1.33.
                int maxVHeight = (int) (dm.heightPixels / 3 * 1.0f);
                int maxVWeight = (int) (dm.widthPixels / 2 * 1.0f);
                int maxV = a * 1.0f / maxVWeight > b * 1.0f / maxVHeight ? maxVWeight : maxVHeight;
                girdImageView.setSingleImageRatio(a * 1.0f / b);
                girdImageView.setSingleImageSize(maxV);
            }
            ArrayList<ImageInfo> list = new ArrayList<>();
            int maxImageNum = 3;
            // At most three cells are shown, so five image URLs give three cells; each cell uses
            // the same URL for thumbnail and large image.
            int size = imgurl.size() > maxImageNum ? maxImageNum : imgurl.size();
            for (int i = 0; i < size; i++) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(imgurl.get(i).getUrl());
                info.setBigImageUrl(imgurl.get(i).getUrl());
                list.add(info);
            }
            // The adapter receives the status bar height in addition to the image list.
            ONineGridViewAdapter adapter = new ONineGridViewAdapter(context, list, StatusBarUtil.getStatusBarHeight(this));
            girdImageView.setAdapter(adapter);

            // The click handler here only sends the preview statistics event with the dynamic id.
            adapter.setOnItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    new PreviewEventBuilder().setEventName("动态_图片预览").setContentId(dynamicId).setContentType("1").report();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * The voice block shows only when both the URL and the length are non-empty; the length must
     * then parse as an integer in seconds.
     */
    private void setVoice(DynamicDetailLauchModel data) {
        if (TextUtils.isEmpty(data.getRadio_url()) || TextUtils.isEmpty(data.getRadio_length())) {
            gifAll.setVisibility(View.GONE);
        } else {
            gifAll.setVisibility(View.VISIBLE);
            voiceTime.setText(getRealVoiceTime(data.getRadio_length()));
            showGifViewImage(Integer.parseInt(data.getRadio_length()));
        }
    }

    /**
     * Clips of 0–5 seconds use the short animation, 6–60 the middle one and over 60 the long one;
     * a negative length sets no animation but still pauses it and shows the play icon.
     */
    private void showGifViewImage(int time) {
        if (time >= 0 && time <= 5) {
            gifView.setMovieResource(R.drawable.voice_gif_5);
        } else if (time > 5 && time <= 60) {
            gifView.setMovieResource(R.drawable.voice_gif_60);
        } else if (time > 60) {
            gifView.setMovieResource(R.drawable.voice_gif_120);
        }
        gifView.setPaused(true);
        voicePlay.setImageResource(R.drawable.lcs_dy_play);
    }

    /**
     * 处理语音时间
     */
    private String getRealVoiceTime(String timeLength) {
        // Examples: null gives "", 0 gives 1+", 45 gives 45", 60 gives 1'00", 65 gives 1'05", 125
        // gives 2'05" and any length of 300 or more gives 5'. The four checks cover disjoint
        // ranges, so exactly one appends for a numeric input.
        StringBuilder stringBuilder = new StringBuilder();
        String duration = "";
        if (timeLength == null) {
            duration = "" + stringBuilder.append("");
        } else {
            int realTime = Integer.parseInt(timeLength);
            if (realTime < 1)
                stringBuilder.append("1+\"");
            if (realTime >= 5 * 60)
                stringBuilder.append("5'");
            if (realTime >= 1 && realTime < 60)
                stringBuilder.append(realTime).append("\"");
            if (realTime >= 60 && realTime < 5 * 60) {
                stringBuilder.append(realTime / 60).append("'");
                if (realTime % 60 == 0)
                    stringBuilder.append("00").append("\"");
                else {
                    if (realTime % 60 < 10)
                        stringBuilder.append("0").append(realTime % 60).append("\"");
                    else
                        stringBuilder.append(realTime % 60).append("\"");
                }
            }
            duration = stringBuilder.toString();
        }
        return duration;
    }

    private void setPraise(String praiseNum, int isDianzan) {
        // A null or "0" count hides the number but keeps the praise row; isDianzan 0 selects the
        // grey icon and text, and any other value selects the lit icon in red.
        re_praise.setVisibility(View.VISIBLE);
        if (praiseNum == null || "0".equals(praiseNum)) {
            textZanNum.setVisibility(View.GONE);
        } else {
            textZanNum.setVisibility(View.VISIBLE);
            textZanNum.setText(praiseNum);
        }
        if (isDianzan == 0) {
            Drawable light = getResources().getDrawable(R.drawable.lcs_discover_zan_icon);
            // setCompoundDrawables draws with the bounds already on the drawable, so they are set
            // to its intrinsic size first.
            light.setBounds(0, 0, light.getIntrinsicWidth(), light.getIntrinsicHeight());
            textZan.setCompoundDrawables(light, null, null, null);

            textZan.setTextColor(Color.parseColor("#7F7F7F"));
            textZanNum.setTextColor(Color.parseColor("#7F7F7F"));
        } else {
            Drawable light = getResources().getDrawable(R.drawable.lcs_discover_zan_light);
            light.setBounds(0, 0, light.getIntrinsicWidth(), light.getIntrinsicHeight());
            textZan.setCompoundDrawables(light, null, null, null);

            textZan.setTextColor(getResources().getColor(R.color.lcs_red));
            textZanNum.setTextColor(getResources().getColor(R.color.lcs_red));
        }
    }

    /**
     * With no stocks the empty layout shows and no intermediary or adapter is created, so refresh
     * paths rely on list holding at least one stock.
     */
    private void setRecyclerView(List<DynamicDetailLauchModel.RelatedStocksBean> data) {
        if (data == null || data.size() == 0) {
            layout_have_stocks.setVisibility(View.GONE);
            layout_no_stocks.setVisibility(View.VISIBLE);
            return;
        }
        layout_have_stocks.setVisibility(View.VISIBLE);
        layout_no_stocks.setVisibility(View.GONE);
        this.list = data;
        linearLayoutManager = new FastScrollLinearLayoutManager(context);
        recyclerview.setLayoutManager(linearLayoutManager);

        intermediary = new DynamicDetailIntermediary(context, list);
        adapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager, intermediary);
        // The intermediary keeps the adapter so its refreshItemData calls can redraw rows.
        intermediary.setAdapter(adapter);
        recyclerview.setAdapter(adapter);

    }

    /**
     * Set by perSubJson on each subscription and reused by unSubscribePopupQuote to build the
     * matching unsubscribe packet; it stays null until the first subscription.
     */
    private SubArrayNew mSubArray;

    /**
     * perSubJson assigns a fresh SubArrayNew even for an empty list, so a subscribe packet is
     * still sent then, without a code list.
     */
    private void subscribePopupQuote(List<DynamicDetailLauchModel.RelatedStocksBean> data) {
        this.list = data;
        perSubJson();
        if (mSubArray != null) {
            // The listener is added before the packet is sent, so replies to this subscription
            // have somewhere to go.
            AQuoteManager.getInstance().addMessageListener(mQuoteListener);
            AQuoteManager.getInstance().sendPacket(QuotePackageBuilder.buildPacket
                    (Command.SUBSCRIBE_QUOTE, mSubArray.toJson()));
        }
    }

    /**
     * Failures are ignored; only subscribe replies are handled. The row update is posted to the
     * RecyclerView so that list changes and refreshes run on the main thread.
     */
    MessageListener mQuoteListener = new MessageListener() {

        @Override
        public void onFailure(Throwable e) {
        }

        @Override
        public void onProcess(int command1, final AQuote aQuote) {
            if (command1 == Command.SUBSCRIBE_QUOTE_BACK.getId()) {
                recyclerview.post(new Runnable() {
                    @Override
                    public void run() {
                        if (list != null && list.size() != 0) {
                            for (int i = 0; i < list.size(); i++) {
                                // Rows are matched by equal symbol and quote id, so every row
                                // sharing a symbol is updated by the same quote.
                                if (list.get(i).getSymbol() != null && aQuote != null && list.get(i).getSymbol().equals(aQuote.quoteId)) {
                                    updateQuote(aQuote, i);
                                }
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * Collects non-empty symbols into the cn field; for symbols "sh600000", "" and null only
     * "sh600000" is kept, since TextUtils.isEmpty treats null as empty.
     */
    private void perSubJson() {
        mSubArray = new SubArrayNew();
        if (list == null || list.isEmpty()) {
            return;
        }

        List<String> codes = new ArrayList<>();
        for (DynamicDetailLauchModel.RelatedStocksBean temp : list) {
            if (TextUtils.isEmpty(temp.getSymbol())) continue;
            codes.add(temp.getSymbol());
        }
        SubArrayNew.SubAryBean subAryBean = new SubArrayNew.SubAryBean();
        subAryBean.setCn(codes);
        mSubArray.setSubAry(subAryBean);
    }

    /**
     * 取消订阅
     */
    private void unSubscribePopupQuote() {
        // The unsubscribe request reuses the last subscribe JSON with the key renamed from
        // "SubAry" to "UnSubAry" and goes out under the same command; before any subscription
        // nothing is sent.
        if (mSubArray != null) {
            String unSubJson = mSubArray.toJson().replace("SubAry", "UnSubAry");
            AQuoteManager.getInstance().sendPacket(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, unSubJson));
            AQuoteManager.getInstance().removeMessageListener(mQuoteListener);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_wechat_user:
                turn2Share(0);
                break;
            case R.id.ll_wechat_moment:
                turn2Share(1);
                break;
            case R.id.ll_weibo:
                turn2Share(2);
                break;
            case R.id.lcs_usergoto:
            case R.id.lcs_userName:
                turn2LcsPersonHomeActivity();
                break;
            case R.id.btn_like_lcs:
                // Following acts only when the login check returns false; an unfollowed author is
                // followed at once, while a followed one first gets the confirmation popup, which
                // passes 1 so the request becomes "del".
                if (!UserUtil.isToLogin(context)) {
                    if (is_attention == 0) {
                        attentionOrCancelLcs(is_attention);
                    } else {
                        showPopWindow(1);
                    }
                }
                break;
            case R.id.voice_play:
                playOrPause();
                break;
            case R.id.text_zan:
                dianzan();
                break;
            case R.id.tv_chat_with_licaishi:
                StatReporter.reportAction(new ActionEventBuilder().setEventName("动态详情页_进直播").setLcsName(model.getPlanner().getName()));
                turn2LcsLiveHome();
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * The praise request goes out only when ViewUtils.isFastClick() returns true and the login
     * check returns false.
     */
    private void dianzan() {
        if (ViewUtils.isFastClick() && !ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance()).isToLogin(context)) {
            dynamicZan(dynamicId);
        }
    }

    /**
     * Builds the praise URL from the common base, the "dynamicPraise" path, the common parameters
     * and did. The on-screen count is not changed here; it changes when onMessageEvent receives a
     * praise event whose type equals FROM_TOPICLCS_ADAPTER.
     */
    public void dynamicZan(String did) {

        Uri.Builder uriBuilder = ModuleProtocolUtils.getCommonParams(Uri.parse(ModuleProtocolUtils.getBaseUrl(this) + "dynamicPraise").buildUpon(), this);
        if (uriBuilder != null) {
            uriBuilder.appendQueryParameter("did", did);
        }

        RequestManager.getInstance().newRequest()
                .headers(ModuleProtocolUtils.getHeader(FrameworkApp.getInstance())).pathUrl(uriBuilder.toString())

                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<Object>>() {
                })
                .execute(Tag, new RequestCallback<DataWrapper<Object>>() {

                    @Override
                    public void onRequestSuccess(DataWrapper<Object> data) {
                        // The server message is compared as exact text; any other message posts
                        // the event with 0 as its second argument.
                        if ("点赞成功".equals(data.msg)) {
                            EventBus.getDefault().post(LcsPraiseEvent.successPraiseEvent(0, 1));
                        } else {
                            EventBus.getDefault().post(LcsPraiseEvent.successPraiseEvent(0, 0));
                        }
                    }

                    @Override
                    public void onRequestError(int errCode, String msg) {
                        // Request errors only show the server message; praise state and count stay
                        // as they were.
                        ToastUtil.show(msg);
                    }
                });
    }

    /**
     * Toggles locally: a count of 12 with hasPraise 0 becomes 13 with hasPraise 1, and the reverse
     * goes back to 12; the count is passed as a string so that "0" hides the number.
     */
    private void notifyDianZanChange() {
        if (hasPraise == 1) {
            praiseNum -= 1;
            hasPraise = 0;
        } else {
            praiseNum += 1;
            hasPraise = 1;
        }
        setPraise(praiseNum + "", hasPraise);
    }

    private void playOrPause() {
        // A second tap during playback pauses the clip; otherwise playback starts from the model's
        // clip URL, and the callbacks keep the animation and icon in step with the player.
        if (MusicPlayer.getInstance().isPlaying()) {
            MusicPlayer.getInstance().pause();
            gifView.setPaused(true);
            voicePlay.setImageResource(R.drawable.lcs_dy_play);
        } else {
            // Nothing plays before the detail loads or when the post has no clip.
            if (model == null || TextUtils.isEmpty(model.getRadio_url())) {
                return;
            }
            gifView.setPaused(false);
            voicePlay.setImageResource(R.drawable.lcs_dy_pause);
            MusicPlayer.getInstance().playUrl(model.getRadio_url(), 0, new MusicPlayer.PlayStatusListener() {
                @Override
                public void pause() {
                    gifView.setPaused(true);
                    voicePlay.setImageResource(R.drawable.lcs_dy_play);
                }

                @Override
                public void onPlaying() {
                    gifView.setPaused(false);
                    voicePlay.setImageResource(R.drawable.lcs_dy_pause);
                }

                @Override
                public void onComplete() {
                    gifView.setPaused(true);
                    voicePlay.setImageResource(R.drawable.lcs_dy_play);
                }

                @Override
                public void onError() {
                    gifView.setPaused(true);
                    voicePlay.setImageResource(R.drawable.lcs_dy_play);
                }
            });
        }
    }

    private void turn2LcsPersonHomeActivity() {
        // pUid was taken from the model's p_uid in setViewData; the planner must be present for
        // the name in the report.
        StatReporter.reportAction(new ActionEventBuilder().setEventName("动态详情页_进入理财师主页").setLcsName(model.getPlanner().getName()));
        ActivityTurn2Control.turn2LcsPersonHomePage(this, pUid);
    }

    private void turn2LcsLiveHome() {
        // circle_id comes from the planner in setViewData; when it is empty the tap does nothing.
        // Otherwise index 1 and the circle id go to the module protocol.
        if (TextUtils.isEmpty(circle_id)) return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("index", 1);
        params.put("data", circle_id);
        ModuleProtocolUtils.getCommonModuleProtocol(context).
                turnToLcsHomePageActivity(context, params);
    }

    private void turn2Share(int type) {
//         微信用户：0；朋友圈1；微博2
        String channel = (type == 0 ? "0" : (type == 1 ? "1" : "2"));
        StatReporter.report(new ActionClickBuilder().setEventName("动态详情页_分享").setChannel(channel));

        // run is a one-shot gate. It is cleared here and set back to 1 in onCreate, onResume, or
        // when a share attempt fails, so further share taps are ignored until then. It is
        // cleared before the readiness check below, so an early return still uses it up.
        if (run != 1) {
            return;
        }
        run = 0;
        // Beyond the loaded flag, listenerQr is non-null only after setInvisibleScrollView has
        // run.
        if (!hasLoadSuccessData || listenerQr == null || gifView == null || voicePlay == null)
            return;
        // The share type is stored on the listener because the Glide callback has no other way to
        // learn it before calling shareScrollView.
        listenerQr.setPlatform(type);
        hasLoadQr = false;
        ProgressDialogUtil.showLoading((Activity) context);
        //生成截图分享需要下载一次二维码
        gifView.setPaused(true);
        voicePlay.setImageResource(R.drawable.lcs_dy_play);
        // onClick passes only 0, 1 or 2, so each share tap starts exactly one QR load, and the
        // chosen drawable is loaded into the hidden page's QR view.
        if (type == 0) {
            Glide.with(context).load(R.drawable.share_qr_wechat).listener(listenerQr).into(qrCode);
        }
        if (type == 1) {
            Glide.with(context).load(R.drawable.share_qr_moment).listener(listenerQr).into(qrCode);
        }
        if (type == 2) {
            Glide.with(context).load(R.drawable.share_qr_weibo).listener(listenerQr).into(qrCode);
        }


    }

    /**
     * 获取二维码图
     */
    class MyIntegerRequestListener implements RequestListener<Drawable> {

        /**
         * Share type 0–2, set by turn2Share before each load.
         */
        private int platform;

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            ProgressDialogUtil.dismiss(context);
            run = 1;
            // Returning false lets Glide continue its normal handling of the failure on the
            // target.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            hasLoadQr = true;
            // Returning false below also lets Glide put the resource on the target as usual.
            qrCode.setImageDrawable(resource);

            shareScrollView(platform);
            return false;
        }

        public int getPlatform() {
            return platform;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }
    }

    /**
     * 获取加载好的图片
     */
    class MyString1RequestListener implements RequestListener<Drawable> {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            img1.setImageDrawable(resource);
            hasLoadImage1 = true;
            return false;
        }
    }

    class MyString2RequestListener implements RequestListener<Drawable> {

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            img2.setImageDrawable(resource);
            hasLoadImage2 = true;
            return false;
        }
    }

    class MyString3RequestListener implements RequestListener<Drawable> {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            img3.setImageDrawable(resource);
            hasLoadImage3 = true;
            return false;
        }
    }

    /**
     * Recomputes image readiness from the count: two URLs need images 1 and 2, while three or more
     * need all three. When ready, types 1 and 2 draw the share page into a bitmap and type 0 uses
     * the mini-program view's bitmap; otherwise the dialog closes and run returns to 1 for another
     * try.
     */
    private void shareScrollView(int type) {
        Map<String, Object> param = new HashMap<>();
        if (model.getImgurl() == null || model.getImgurl().size() == 0) {
            hasLoadImage = true;
        } else {
            if (model.getImgurl().size() == 1)
                hasLoadImage = hasLoadImage1;
            if (model.getImgurl().size() == 2)
                hasLoadImage = hasLoadImage1 && hasLoadImage2;
            if (model.getImgurl().size() >= 3)
                hasLoadImage = hasLoadImage1 && hasLoadImage2 && hasLoadImage3;
        }

        if (hasLoadImage && hasLoadQr) {

            Bitmap bitmap = null;

            // The WeChat friend branch replaces this bitmap with the one from shareView, so the
            // page is drawn only for the other two types.
            if (type != 0) {
                bitmap = getBitmap(scrollView);
            }
            if (type == 2) {
                new ShareProxy.Builder().setBigBitmap(bitmap).create("dynamic").shareByWeibo(this);
                param.put("channel", "微博");
            } else if (type == 0) {
                if (shareView != null) bitmap = shareView.getBitmap();
                String title = "";
                // A value of "0" gives the "动态" title and "1" the VIP title; any other value
                // leaves the title empty.
                if (model.is_vip_service.equals("0")) {
                    title = model.getPlanner().getName() + "的动态";
                } else if (model.is_vip_service.equals("1")) {
                    title = model.getPlanner().getName() + "的VIP解盘";
                }
                // The mini-program path carries the dynamic id and author id; for example did=42
                // and p_uid=7 give
                // "/pages/vipDynamicDetail/main?did=42&p_uid=7&fr=lcs_client_caidao_android".
                new ShareProxy.Builder().setTitle(title).setSmallPath("/pages/vipDynamicDetail/main?did=" + dynamicId + "&p_uid=" + pUid + "&fr=lcs_client_caidao_android").setBigBitmap(bitmap).create("dynamic").shareByWechatSession(getBaseContext());
                param.put("channel", "微信朋友");
            } else if (type == 1) {
                new ShareProxy.Builder().setBigBitmap(bitmap).create("dynamic").shareByWechatMoment(this);
            }
            // Only the Weibo and WeChat friend branches add a channel entry; a Moments share
            // reports just the author id.
            param.put("lcs_id", pUid);
            SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(this)).action(SensorAction.ACTION_click_dt_channel, param);

            // The loading dialog from turn2Share is closed here after a share has gone out, and
            // also when the share cannot go out.
            ProgressDialogUtil.dismiss(context);
        } else {
            ProgressDialogUtil.dismiss(context);
            run = 1;
        }
    }

    /**
     * Height is the sum of the children's heights, so a single 2400-pixel child in a 1080-wide
     * view gives a 1080x2400 RGB_565 bitmap at 2 bytes per pixel, about 5.2 MB. The view must
     * already be laid out, since createBitmap rejects a zero width or height.
     */
    private Bitmap getBitmap(ViewGroup scrollView) {
        int h = 0;
        Bitmap bitmap;
        // 获取内容实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        // A new RGB_565 bitmap starts black, so it is filled white before drawing to keep blank
        // areas white.
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * A value of 0 sends "add" and reports a follow event; any other value sends "del". The state
     * and button change only when the response text parses as "true", ignoring case, and the
     * caller then receives result code 1 with is_follow set.
     */
    private void attentionOrCancelLcs(int is_attention) {
        String action;
        if (is_attention == 0) {//关注大v
            action = "add";
            StatReporter.report(new ActionClickBuilder()
                    .setEventName("动态详情页_关注理财师")
                    .setLcsName(model.getPlanner().getName()));
        } else {//取消关注
            action = "del";
        }
        final String opt = action;

        UserApi.userPlanner(Tag, pUid, opt, new VolleyCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (Boolean.parseBoolean(data.toString())) {
                    if ("add".equals(opt)) {
                        DynamicDetailActivity.this.is_attention = 1;
                        setFollowImage(DynamicDetailActivity.this.is_attention, true);

                        Intent intent = new Intent();
                        intent.putExtra("is_follow", true);
                        setResult(1, intent);
                    }
                    if ("del".equals(opt)) {
                        DynamicDetailActivity.this.is_attention = 0;
                        setFollowImage(DynamicDetailActivity.this.is_attention, true);

                        Intent intent = new Intent();
                        intent.putExtra("is_follow", false);
                        setResult(1, intent);
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    private void setFollowImage(int is_attention, boolean isShowFocusToast) {

        // Values other than 0 and 1 leave the button as it was.
        switch (is_attention) {
            case 0://未关注设置背景为红色
                btnLikeLcs.setBackgroundResource(R.drawable.lcs_library_bg_red_like);
                btnLikeLcs.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                btnLikeLcs.setText("关注");
                break;
            case 1://已关注设置背景为灰色
                btnLikeLcs.setBackgroundResource(R.drawable.bg_btn_lcs_un_focus);
                btnLikeLcs.setText("已关注");
                btnLikeLcs.setTextColor(getApplicationContext().getResources().getColor(R.color.color_B2B2B2));
                break;
        }

    }

    /**
     * 取消关注理财师PopWindow
     */
    private void showPopWindow(final int was_attention) {
        RelativeLayout relative = re_parent;
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_lcs_un_focused, relative, false);
        TextView tv_dialog_sure = (TextView) layout.findViewById(R.id.tv_dialog_sure);
        TextView tv_dialog_cancle = (TextView) layout.findViewById(R.id.tv_dialog_cancle);
        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves touches to the popup's normal dispatch.
                return false;
            }
        });
        layout.findViewById(R.id.view_dialog_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                popupWindow.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tv_dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                attentionOrCancelLcs(was_attention);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        tv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(relative, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Delivered on the main thread; the count toggles once per matching event, whatever the praise
     * request's outcome.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LcsPraiseEvent event) {
        if (event != null) {
            if (event.type == FROM_TOPICLCS_ADAPTER) {
                notifyDianZanChange();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddOptionStockEvent event) {
        // position must index list, and list exists only when the post had related stocks; is_add
        // true sets the row's checked flag to 1, false to 0.
        if (event != null && event.type == FROM_TOPICLCS_ADAPTER) {
            notifyRecyclerViewRefresh(event.position, event.is_add);
        }
    }

    private void notifyRecyclerViewRefresh(int position, boolean is_add) {
        DynamicDetailLauchModel.RelatedStocksBean info = list.get(position);
        info.setIs_checked(is_add ? 1 : 0);
        //刷新数据
        intermediary.refreshItemData(position);
    }

    @Override
    protected void onDestroy() {
        // Without this unregister EventBus would keep a reference to the finished activity and
        // keep delivering to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The start and restart overrides only bracket the base call with NBS tracing hooks; they
     * change no page state.
     */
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
}
