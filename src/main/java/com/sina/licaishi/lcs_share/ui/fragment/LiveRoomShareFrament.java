/*
 * Shows a poster-style share page for a live room and sends it to a chat or to moments. The room
 * model arrives through the arguments Bundle set by newInstance and is read in onCreate.
 * onCreateView binds the views and rescales the layout to the screen, and onViewCreated fills in
 * the text, avatars and tags and asks for a QR code whose image is set when a callback delivers
 * its content. Clicking either share control sends tracking events, shares either a screenshot of
 * the scroll view or a model built from the room, posts an event on the default bus and closes the
 * host activity.
 */
package com.sina.licaishi.lcs_share.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.pelredex.ReportEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi.lcs_share.LcsShareInitHelper;
import com.sina.licaishi.lcs_share.LcsShareUtil;
import com.sina.licaishi.lcs_share.R;
import com.sina.licaishi.lcs_share.listener.ShareCallback;
import com.sina.licaishi.lcs_share.model.LcsLiveRoomModel;
import com.sina.licaishi.lcs_share.model.ShareModel;
import com.sina.licaishi.lcs_share.model.StockContestModel;
import com.sina.licaishi.lcs_share.utils.BaseShareUtil;
import com.sina.licaishi.lcs_share.utils.BitmapUtil;
import com.sina.licaishi.lcs_share.utils.DimensionUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.pelrezo.framework.network.volley.NetworkEvent;

import java.util.List;

/**
 * The fragment is its own click listener for back and the two share controls, so onClick tells
 * them apart by view id.
 */
@NBSInstrumented
public class LiveRoomShareFrament extends Fragment implements View.OnClickListener{

    public NBSTraceUnit _nbs_trace;
    private NestedScrollView nestedScrollView;
    private CircleImageView userIcon, lcsImage;
    private TextView userName,tvLcsName,tvDesc;
    private LcsLiveRoomModel model;
    private ImageView iv_cover, ivQrCode;
    private FrameLayout fl_container;
    private LinearLayout llTags;
    private DialogInterface.OnDismissListener mDismissListener;

    /**
     * Tells scaleMargin which margins of a view to rescale; a view is given only the margins its
     * layout spacing depends on.
     */
    private enum Margin{
        LEFT, TOP, RIGHT, BOTTOM;
    }

    /**
     * Must run before fitScreen and doLogic, which read the fields set here. Only the back button
     * and the two share controls get this fragment as their listener.
     */
    private void findViews(View rootView) {
        nestedScrollView = rootView.findViewById(R.id.nestedScrollView);
        iv_cover = rootView.findViewById(R.id.iv_cover);
        userIcon = rootView.findViewById(R.id.user_icon);
        userName = rootView.findViewById(R.id.user_name);
        lcsImage = rootView.findViewById(R.id.lcs_image);
        tvLcsName = rootView.findViewById(R.id.tv_lcs_name);
        tvDesc = rootView.findViewById(R.id.tv_desc);
        llTags = rootView.findViewById(R.id.ll_tags);
        ivQrCode = rootView.findViewById(R.id.iv_qr_code);
        fl_container = rootView.findViewById(R.id.fl_container);

        ImageView iv_back = rootView.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        RelativeLayout rl_share_to_wx = rootView.findViewById(R.id.rl_share_to_wx);
        rl_share_to_wx.setOnClickListener(this);
        TextView tv_share_to_moment = rootView.findViewById(R.id.tv_share_to_moment);
        tv_share_to_moment.setOnClickListener(this);
    }

    //根据屏幕调整关键的间距
    private void fitScreen(View rootView) {
        TextView tvLiving = rootView.findViewById(R.id.tv_living);
        // This is one dp in pixels, so subtracting 40 of them leaves the screen width minus 40dp
        // as the room for the content card.
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        float contentContainerWidth = getResources().getDisplayMetrics().widthPixels - 40 * padding;
        // Example: with a layout width of 670px on a 1080px screen at density 3,
        // contentContainerWidth is 1080 - 120 = 960 and scale is about 0.698. Each size and margin
        // below is divided by it, so a 100px icon grows to about 143px.
        float scale = fl_container.getLayoutParams().width / contentContainerWidth;

        // Dividing the container by the same factor brings it to contentContainerWidth, up to
        // integer truncation, so every child keeps its proportion to the card.
        scaleSize(fl_container, scale);
        scaleSize(iv_cover, scale);
        scaleSize(userIcon, scale);
        scaleSize(lcsImage, scale);
        scaleSize(ivQrCode, scale);

        scaleMargin(userIcon, scale, Margin.LEFT, Margin.TOP);
        scaleMargin(userName, scale, Margin.TOP);
        scaleMargin(lcsImage, scale, Margin.TOP);
        scaleMargin(tvLiving, scale, Margin.TOP);
        scaleMargin(tvLcsName, scale, Margin.TOP);
        scaleMargin(tvDesc, scale, Margin.TOP, Margin.LEFT, Margin.RIGHT);
        scaleMargin(ivQrCode, scale, Margin.TOP, Margin.RIGHT);
        scaleMargin(llTags, scale, Margin.LEFT, Margin.RIGHT, Margin.TOP);

        // Runs after llTags' margins are scaled. The width set here is the budget that setTags
        // later reads to decide how many tags fit.
        RelativeLayout.LayoutParams tagParam = (RelativeLayout.LayoutParams) llTags.getLayoutParams();
        tagParam.width = (int) (contentContainerWidth - tagParam.leftMargin - tagParam.rightMargin);
        llTags.setLayoutParams(tagParam);
    }

    /**
     * Divides width and height by scale and truncates each to int. Layout params are changed in
     * place and then set again so the view lays out anew.
     */
    private void scaleSize(View view, float scale) {
        ViewGroup.LayoutParams param = view.getLayoutParams();
        param.width = (int) (param.width / scale);
        param.height = (int) (param.height / scale);
        view.setLayoutParams(param);
    }

    /**
     * Only RelativeLayout params are changed; views with any other params are left as they are.
     * Each margin listed is divided once per listing, so a margin named twice would be divided
     * twice.
     */
    private void scaleMargin(View view, float scale, Margin... margins) {
        ViewGroup.LayoutParams param = view.getLayoutParams();
        if (param instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) param;
            for (Margin margin : margins) {
                switch (margin) {
                    case LEFT:
                        layoutParam.leftMargin = (int) (layoutParam.leftMargin / scale);
                        break;
                    case RIGHT:
                        layoutParam.rightMargin = (int) (layoutParam.rightMargin / scale);
                        break;
                    case TOP:
                        layoutParam.topMargin = (int) (layoutParam.topMargin / scale);
                        break;
                    case BOTTOM:
                        layoutParam.bottomMargin = (int) (layoutParam.bottomMargin / scale);
                        break;
                }
            }
            view.setLayoutParams(layoutParam);
        }
    }

    /**
     * Use this to create the fragment, because onCreate reads the model from the arguments it
     * sets.
     */
    public static LiveRoomShareFrament newInstance(LcsLiveRoomModel model){
        LiveRoomShareFrament shareFrament = new LiveRoomShareFrament();
        // The model is kept in the arguments Bundle, so a fragment recreated by the system has it
        // too. While it is null, no room data or visit event is produced.
        Bundle args = new Bundle();
        args.putSerializable("model", model);
        shareFrament.setArguments(args);
        return shareFrament;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener){
        mDismissListener = dismissListener;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.sina.licaishi.lcs_share.ui.fragment.LiveRoomShareFrament", container);
        // The view is inflated without attaching it to the container, since the fragment manager
        // adds it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.lcs_share_activity_live_room_share, container, false);
        // The layout is rescaled here, before onViewCreated, so doLogic and setTags see the final
        // llTags width.
        initView(view);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.sina.licaishi.lcs_share.ui.fragment.LiveRoomShareFrament");
        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        doLogic();

        // With no model the id is empty, and the QR link is still built, just without a room id.
        String lcsId = model == null ? "" : String.valueOf(model.getLcsId());
        String url = "http://share.example/FE_vue_wap/supportWeixinQQ.html?type=4.2&p_id=" + lcsId + "&index=chat";
        url += "&fr=lcs_text_share" + lcsId + "&channel=zhibojian";
        // For VIP users a room that is missing or not open sends the QR code to a fixed download
        // page instead of the room link.
        if (LcsShareInitHelper.getInstance().isIsVip()) {
            //商家非直播间跳转时跳到通用分享页
            if (model == null || !model.isOpen()) {
                url = "http://download.example/static/download/tj_app/assets/download.html?fr=zhibojian";
            }
        }

        BitmapUtil.generateShotUrl(getActivity(), url, new ShareCallback<String>() {
            @Override
            public void call(String data) {
                Log.i("直播间分享页", "二维码生成回调:" + data);
                // The callback may come after the view is gone or before it is bound, so it does
                // nothing while the QR view is null.
                if(ivQrCode == null){
                    return;
                }
                Log.i("直播间分享页", "ImageView显示二维码");
                // The bitmap size comes from the QR view's layout width and height, as rescaled by
                // fitScreen, passed through dp2px.
                ivQrCode.setImageBitmap(BitmapUtil.generateBitmaps(data, DimensionUtils.dp2px(ivQrCode.getContext(), ivQrCode.getLayoutParams().width),
                        DimensionUtils.dp2px(ivQrCode.getContext(), ivQrCode.getLayoutParams().height)));
            }
        });
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Fills llTags with pill labels from left to right until their estimated total width exceeds
     * the container's width. Example at density 3: maxW 900, padding 15px, each text measured
     * 60px; the first tag adds 90, the next ones 90 plus a 15px gap, so the totals run 90, 195,
     * 300 and so on up to the budget.
     */
    private void setTags(List<String> tags) {
        llTags.removeAllViews();
        int maxW = llTags.getLayoutParams().width;
        int index = 0;
        // Old tags are cleared before this return, so a null or empty list leaves the row empty.
        if (tags == null || tags.isEmpty()) {
            return;
        }
        int tvGravry = Color.parseColor("#855D18");
        int addW = 0;
        int tvPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        for (String s : tags) {
            // Empty strings are skipped without advancing index, so the next real tag is treated
            // as the first and gets no left gap.
            if (TextUtils.isEmpty(s)) {
                continue;
            }
            AppCompatTextView tv = new AppCompatTextView(llTags.getContext());
            tv.setTextSize(10);
            tv.setTextColor(tvGravry);
            tv.setBackgroundResource(R.drawable.liveroom_share_living);
            tv.setGravity(Gravity.CENTER);
            tv.setText(s);
            tv.setPadding(tvPadding, 0, tvPadding, 0);
            // Displayed text is capped at six characters on a single line.
            tv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            tv.setMaxLines(1);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics()));
            // The compound assignment truncates the float sum back to int each time.
            addW += tvPadding * 2 + tv.getPaint().measureText(s);
            if (index > 0) {
                lp.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
                addW += lp.leftMargin;
            }
            tv.setLayoutParams(lp);
            // The loop stops at the first tag that overflows; later, shorter tags are not tried.
            if (addW > maxW) {
                break;
            }
            llTags.addView(tv);
            index++;
        }
    }

    /**
     * Does nothing without a model. Glide is bound to this fragment, so image loads follow its
     * lifecycle.
     */
    private void doLogic() {
        if(model != null){
            Glide.with(this).load(model.getUserIconUrl()).into(userIcon);
            Glide.with(this).load(model.getLcsIconUrl()).into(lcsImage);
            // On low-density screens a name longer than five characters is cut to four plus an
            // ellipsis, for example "ABCDEFG" becomes "ABCD...". A null name shows as empty here.
            if(isOldSmallPhone(getContext())){
                String name = model.getUserName();
                if(name != null && name.length()>5) {
                    userName.setText(name.substring(0, 4) + "...");
                }else{
                    userName.setText(model.getUserName()==null?"":model.getUserName());
                }
            }else {
                userName.setText(model.getUserName());
            }
            tvLcsName.setText(model.getLcsName());
            tvDesc.setText(model.getNew_summary());
            setTags(model.getTags());
        }

    }


    /**
     * True for densities up to DENSITY_HIGH, which is 240 dpi.
     */
    private boolean isOldSmallPhone(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_HIGH;
    }

    /**
     * findViews must come before fitScreen because fitScreen uses the bound fields.
     */
    private void initView(View rootView) {
        findViews(rootView);
        fitScreen(rootView);
        StatusBarUtil.setTranslucentStatus(getActivity());
        LinearLayout status_bar = rootView.findViewById(R.id.status_bar);
        ViewGroup.LayoutParams layoutParams = status_bar.getLayoutParams();
        // After the status bar is made translucent, the placeholder view takes the bar's height so
        // the content is not drawn under it.
        layoutParams.height = StatusBarUtil.getStatusBarHeight(getActivity());
        status_bar.setLayoutParams(layoutParams);

        StatusBarUtil.setCommonUI(getActivity(), true);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.sina.licaishi.lcs_share.ui.fragment.LiveRoomShareFrament");
        super.onResume();
        // A visit event is sent on every resume, not only on the first.
        if (model != null) {
            EventSender.sendAppVisit(new ReportEvent()
                    .setElementContent("理财师主页_分享直播间页访问")
                    .setLcsId(model.getLcsId()).setLcsName(model.getLcsName()));
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.sina.licaishi.lcs_share.ui.fragment.LiveRoomShareFrament");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every return path below calls the matching exit hook, so enter and exit stay paired.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        final int i = v.getId();
        // Back returns here after its own exit tracking calls.
        if (i == R.id.iv_back) {
            finishCurrentPage();
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Without a model a share click is ignored apart from the tracking hooks.
        if (model == null) {
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        //Track Click
        EventSender.sendEvent(new AppClickEvent()
                .setElementContent("理财师主页_分享直播间_分享按钮")
                .setLcsId(model.getLcsId()).setLcsName(model.getLcsName())
                .setShareChannel((i==R.id.tv_share_to_moment?"1":"0")));
        if (i == R.id.tv_share_to_moment) {
            EventSender.sendAppClick(new ReportEvent()
                    .setElementContent("理财师主页_分享直播间_分享按钮")
                    .setLcsName(model.getLcsName())
                    .setLcsId(model.getLcsId())
                    .setShareChannel("1"));
            // Rooms that are not open share a compressed screenshot of the whole scroll view,
            // carrying the app icon given by the model.
            if (!model.isOpen()) {
                ShareModel shareModel = new ShareModel(BitmapUtil.compressImage(BitmapUtil.getBitMap(nestedScrollView)));
                shareModel.mAppIconResId = model.getTargetApp();
                BaseShareUtil.shareByWechat(getContext(), true, null, shareModel);
            } else {
                // Open rooms share a model built from the room fields instead of a screenshot,
                // using page name LCS_STOCK_CONTEST_SHARE and pageTyge 1.
                StockContestModel shareModel = new StockContestModel(model.getUserId(), model.getUserName(), model.getUserIconUrl(), model.getLcsId(),
                        model.getLcsIconUrl(), model.getLcsName(), model.getMatcgTime(),"zhibojian");
                shareModel.pageTyge = 1;
                shareModel.pageName = "LCS_STOCK_CONTEST_SHARE";
                LcsShareUtil.shareWeixinCircle(getActivity(), shareModel, shareModel.pageName);
            }


            // After sharing, a fixed event is posted and the page closes. There is no return here,
            // but the next id check cannot match.
            org.greenrobot.eventbus.EventBus.getDefault()
                    .post(new NetworkEvent(124076833, "ok"));
            finishCurrentPage();
        }
        // Mirrors the moments branch, but with channel "0" and the non-moments share calls.
        if (i == R.id.rl_share_to_wx) {
            EventSender.sendAppClick(new ReportEvent()
                    .setElementContent("理财师主页_分享直播间_分享按钮")
                    .setLcsName(model.getLcsName())
                    .setLcsId(model.getLcsId())
                    .setShareChannel("0"));
            if (!model.isOpen()) {
                ShareModel shareModel = new ShareModel(BitmapUtil.compressImage(BitmapUtil.getBitMap(nestedScrollView)));
                shareModel.mAppIconResId = model.getTargetApp();
                BaseShareUtil.shareByWechat(getContext(), false, null, shareModel);
            } else {
                StockContestModel shareModel = new StockContestModel(model.getUserId(), model.getUserName(), model.getUserIconUrl(), model.getLcsId(),
                        model.getLcsIconUrl(), model.getLcsName(), model.getMatcgTime(),"zhibojian");
                shareModel.pageName = "LCS_STOCK_CONTEST_SHARE";
                shareModel.pageTyge = 1;
                LcsShareUtil.shareWeixin(getActivity(), shareModel, shareModel.pageName);
            }

            org.greenrobot.eventbus.EventBus.getDefault()
                    .post(new NetworkEvent(124076833, "ok"));
            finishCurrentPage();
        }

        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * getActivity() is null once the fragment is detached, and then nothing is finished.
     */
    private void finishCurrentPage() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // Requires the arguments Bundle set by newInstance. The model read here is what every
        // later step checks for null.
        model = (LcsLiveRoomModel) getArguments().getSerializable("model");
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.sina.licaishi.lcs_share.ui.fragment.LiveRoomShareFrament");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.sina.licaishi.lcs_share.ui.fragment.LiveRoomShareFrament");
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility changes are reported to both instrumentation hooks, one on each side of the
        // base call.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
