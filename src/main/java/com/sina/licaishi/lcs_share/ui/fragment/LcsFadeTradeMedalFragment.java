/*
 * Shows a ranking medal page and lets the user share a picture of it to WeChat. newInstance puts
 * the model into the arguments, onCreate reads it back, and onViewCreated calls renderView.
 * renderView fills two copies of the same content: the views on the page, and a separate
 * share_layout that adds the user's name, avatar and a code bitmap built from CODE_URL. rank_type,
 * copied from the model, chooses the medal drawables and the rank titles in both copies. On a
 * WeChat click, onClick makes share_layout visible, captures nestedScrollView as a bitmap, wraps
 * it in a ShareModel for BaseShareUtil, finishes the host activity and then hides share_layout
 * again.
 */
package com.sina.licaishi.lcs_share.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.lcs_share.LcsShareInitHelper;
import com.sina.licaishi.lcs_share.R;
import com.sina.licaishi.lcs_share.model.LcsFadeTradeMedalModel;
import com.sina.licaishi.lcs_share.model.ShareModel;
import com.sina.licaishi.lcs_share.utils.BaseShareUtil;
import com.sina.licaishi.lcs_share.utils.BitmapUtil;
import com.sina.licaishi.lcs_share.utils.DimensionUtils;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 *
 * desc   : 排行榜勋章分享页
 */

@NBSInstrumented
public class LcsFadeTradeMedalFragment extends Fragment implements View.OnClickListener {
    /**
     * These are compared with model.getRankType(); any other value leaves both medal images and
     * both rank titles as the layout defines them.
     */
    public static final int RANK_TOTAL = 0;
    public static final int RANK_WEEK = 1;
    public static final int RANK_DAY = 2;
    public static final int RANK_MONTH = 3;
    public NBSTraceUnit _nbs_trace;
    private LcsFadeTradeMedalModel model;
    private TextView tv_rank_number;
    private TextView tv_rank_type;
    private TextView tv_rank_time;
    private LinearLayout ll_wechat_user;
    private LinearLayout ll_wechat_moment;
    private LinearLayout ll_weibo;
    private TextView tv_title;
    private NestedScrollView nestedScrollView;
    private ImageView back;
    private CircleImageView img_share_usericon;
    private TextView tv_share_rank_number;
    private TextView tv_share_rank_type;
    private TextView tv_share_rank_time;
    private TextView tv_share_name;
    private ImageView img_medal;
    private ImageView img_share_medal;
    private ImageView img_share_code;
    private TextView tv_share_title;
    private View share_layout;
    /**
     * Kept unless renderShareView replaces it for getTargetApp() values 0 or 2; whichever string
     * it holds becomes the content of the code image.
     */
    public String CODE_URL = "http://short.example/a1";
    private DialogInterface.OnDismissListener mDismissListener;
    /**
     * Stays RANK_TOTAL until renderView copies the model's value.
     */
    private int rank_type = RANK_TOTAL;


    /**
     * The model is kept in the arguments, so a fragment the system recreates has it too; it must
     * not be null, because renderView reads it as soon as the view is created.
     */
    public static LcsFadeTradeMedalFragment newInstance(LcsFadeTradeMedalModel model) {
        LcsFadeTradeMedalFragment fragment = new LcsFadeTradeMedalFragment();
        Bundle args = new Bundle();
        args.putSerializable("model", model);
        fragment.setArguments(args);
        return fragment;
    }

    public void setDismissListener(DialogInterface.OnDismissListener mDismissListener) {
        this.mDismissListener = mDismissListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.licaishi.lcs_share.ui.fragment.LcsFadeTradeMedalFragment", container);
        // Inflated against the container but not attached, because the fragment manager attaches
        // the returned view itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.lcs_share_activity_lcs_fade_trade_medal, container, false);
        initView(view);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.sina.licaishi.lcs_share.ui.fragment.LcsFadeTradeMedalFragment");
        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // renderView needs the views bound by initView in onCreateView and the model read in
        // onCreate, and both have run by this point.
        renderView();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }


    private void initView(View view) {
        // Ids such as tv_rank_number, tv_rank_name, tv_rank_time and tv_mock_trade are searched
        // inside share_layout, so these fields get the share copy and not a view with the same id
        // elsewhere on the page.
        share_layout = view.findViewById(R.id.share_layout);
        img_share_usericon = view.findViewById(R.id.img_user_icon);
        tv_share_name = view.findViewById(R.id.tv_user_name);
        img_share_medal = view.findViewById(R.id.img_rank_name);
        tv_share_rank_number = share_layout.findViewById(R.id.tv_rank_number);
        tv_share_rank_type = share_layout.findViewById(R.id.tv_rank_name);
        tv_share_rank_time = share_layout.findViewById(R.id.tv_rank_time);
        tv_share_title = share_layout.findViewById(R.id.tv_mock_trade);
        img_share_code = view.findViewById(R.id.img_code);


        // The on-screen views; nestedScrollView is also the view that onClick captures as the
        // shared picture.
        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        back = view.findViewById(R.id.back);
        img_medal = view.findViewById(R.id.img_rank);
        tv_rank_number = view.findViewById(R.id.tv_rank_number);
        tv_rank_type = view.findViewById(R.id.tv_rank_name);
        tv_rank_time = view.findViewById(R.id.tv_rank_time);
        ll_weibo = view.findViewById(R.id.ll_weibo);
        tv_title = view.findViewById(R.id.tv_mock_trade);
        ll_wechat_user = view.findViewById(R.id.ll_wechat_user);
        ll_wechat_moment = view.findViewById(R.id.ll_wechat_moment);

        back.setOnClickListener(this);
        ll_wechat_moment.setOnClickListener(this);
        ll_weibo.setOnClickListener(this);
        ll_wechat_user.setOnClickListener(this);
    }

    private void renderView() {
        // The rank type is copied before either render method runs, because both switch on
        // rank_type.
        rank_type = model.getRankType();
        renderLocalView();
        renderShareView();
    }

    private void renderShareView() {
        SpannableString ss;
        RelativeSizeSpan rss;
        switch (rank_type) {
            case RANK_TOTAL:
                img_share_medal.setImageResource(R.drawable.lcs_share_total_rank_samll);
                tv_share_rank_type.setText("总排行榜");
                break;
            case RANK_WEEK:
                img_share_medal.setImageResource(R.drawable.lcs_share_week_rank_small);
                tv_share_rank_type.setText("周排行榜");

                break;
            case RANK_DAY:
                img_share_medal.setImageResource(R.drawable.lcs_share_day_rank_small);
                tv_share_rank_type.setText("日排行榜");

                break;
            case RANK_MONTH:
                img_share_medal.setImageResource(R.drawable.lcs_share_month_rank_small);
                tv_share_rank_type.setText("月排行榜");
                break;
            default:
                break;
        }

        // For rank 7 the text is "第7名" and the span [1,2) covers "7"; for rank 42 the span [1,3)
        // covers "42"; both are drawn at 3 times normal size. From rank 100 upward no span is set,
        // so the number keeps the normal size.
        ss = new SpannableString("第" + model.getRankNumber() + "名");
        rss = new RelativeSizeSpan(3f);
        if (model.getRankNumber() < 10) {
            ss.setSpan(rss, 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (model.getRankNumber() >= 10 && model.getRankNumber() <= 99) {
            ss.setSpan(rss, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tv_share_rank_number.setText(ss);
        tv_share_rank_time.setText(model.getRankTime());
        tv_share_name.setText(model.getUserName());


        // With a match title, target app 2 gets one link and target 0 another; without a title,
        // target 2 gets a third link while target 0 keeps the same one. Any other target keeps the
        // field's current value.
        if (!TextUtils.isEmpty(model.getMatchTitle())) {
            tv_share_title.setText(model.getMatchTitle());

            if (LcsShareInitHelper.getInstance().getLcsShareService().getTargetApp() == 0) {
                CODE_URL = "https://short.example/b2";
            } else if (LcsShareInitHelper.getInstance().getLcsShareService().getTargetApp() == 2) {
                CODE_URL = "http://short.example/c3";
            }

        } else {

            if (LcsShareInitHelper.getInstance().getLcsShareService().getTargetApp() == 0) {
                CODE_URL = "https://short.example/b2";
            } else if (LcsShareInitHelper.getInstance().getLcsShareService().getTargetApp() == 2) {
                CODE_URL = "http://short.example/d4";
            }
        }
        // The code image is a 65 dp square, converted to pixels for the current screen density.
        Bitmap codeBitmap = BitmapUtil.generateBitmap(CODE_URL, DimensionUtils.dp2px(getContext(), 65), DimensionUtils.dp2px(getContext(), 65));
        img_share_code.setImageBitmap(codeBitmap);
        // Glide loads the avatar asynchronously, and only into the share copy; the on-screen page
        // never shows it.
        Glide.with(getContext()).load(model.getUserIconUrl()).into(img_share_usericon);

    }

    private void renderLocalView() {
        SpannableString ss;
        RelativeSizeSpan rss;
        switch (rank_type) {
            case RANK_TOTAL:
                img_medal.setImageResource(R.drawable.lcs_share_total_rank);
                tv_rank_type.setText("总排行榜");
                break;
            case RANK_WEEK:
                img_medal.setImageResource(R.drawable.lcs_share_week_rank);
                tv_rank_type.setText("周排行榜");

                break;
            case RANK_DAY:
                img_medal.setImageResource(R.drawable.lcs_share_day_rank);
                tv_rank_type.setText("日排行榜");

                break;
            case RANK_MONTH:
                img_medal.setImageResource(R.drawable.lcs_share_month_rank);
                tv_rank_type.setText("月排行榜");
                break;
            default:
                break;
        }
        ss = new SpannableString("第" + model.getRankNumber() + "名");
        // Same span rule as the share copy, but with a 2 times size increase: rank 5 enlarges "5",
        // rank 58 enlarges "58", and rank 100 or more enlarges nothing.
        rss = new RelativeSizeSpan(2f);
        if (model.getRankNumber() < 10) {
            ss.setSpan(rss, 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (model.getRankNumber() >= 10 && model.getRankNumber() <= 99) {
            ss.setSpan(rss, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tv_rank_number.setText(ss);
        tv_rank_time.setText(model.getRankTime());
        // An empty match title leaves the layout's default title text; the share copy does the
        // same.
        if (!TextUtils.isEmpty(model.getMatchTitle())) {
            tv_title.setText(model.getMatchTitle());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // Back finishes the activity, but the rest of the method still runs for this click.
        if (id == R.id.back) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        // The share layout is shown only while the page is captured as a bitmap
        if (share_layout.getVisibility() == View.INVISIBLE) {
            // It becomes visible before the capture below so that its content is drawn into the
            // bitmap.
            share_layout.setVisibility(View.VISIBLE);
        }
        if (id == R.id.ll_wechat_moment) {
            // The captured scroll view goes through compressImage before it is wrapped; the
            // model's target app value is copied into mAppIconResId. Moments passes true as the
            // second argument to shareByWechat.
            ShareModel shareModel = new ShareModel(BitmapUtil.compressImage(BitmapUtil.getBitMap(nestedScrollView)));
            shareModel.mAppIconResId = model.getTargetApp();
            BaseShareUtil.shareByWechat(getContext(), true, null, shareModel);
            finishCurrentPage();
        }
        if (id == R.id.ll_wechat_user) {
            ShareModel shareModel = new ShareModel(BitmapUtil.compressImage(BitmapUtil.getBitMap(nestedScrollView)));
            shareModel.mAppIconResId = model.getTargetApp();
            // The single-user branch passes false.
            BaseShareUtil.shareByWechat(getContext(), false, null, shareModel);
            finishCurrentPage();
        }
        if (id == R.id.ll_weibo) {
        }
        // Runs for every click, so the page goes back to its normal look after a capture; here it
        // runs after finishCurrentPage has already asked the activity to finish.
        if (share_layout.getVisibility() == View.VISIBLE) {
            share_layout.setVisibility(View.INVISIBLE);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void finishCurrentPage() {
        // getActivity() is null once the fragment is detached, so the check avoids finishing
        // nothing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance; without arguments getArguments() returns null and
        // this line throws.
        model = (LcsFadeTradeMedalModel) getArguments().getSerializable("model");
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
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.licaishi.lcs_share.ui.fragment.LcsFadeTradeMedalFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.licaishi.lcs_share.ui.fragment.LcsFadeTradeMedalFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(),
                "com.sina.licaishi.lcs_share.ui.fragment.LcsFadeTradeMedalFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.sina.licaishi.lcs_share.ui.fragment.LcsFadeTradeMedalFragment");
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
