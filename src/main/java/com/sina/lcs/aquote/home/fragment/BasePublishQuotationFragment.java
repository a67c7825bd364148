/*
 * Base fragment for quotation chart screens that shows a trade-status line and a card for a
 * related live stream with an action button. initView must run after onCreateView has inflated the
 * subclass layout, and before the first onBind. onBind fills the views and stores the live data in
 * mLiveData, which both click handlers read later. Depending on the live state, the button either
 * opens the live room or sends a subscribe request that switches it to a reserved look on success.
 * setBtUiStatus holds every visibility and button-style rule, and two helpers parse floats and map
 * times of day to minute indexes.
 */
package com.sina.lcs.aquote.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.pelredex.AppClickEvent;
import com.sina.lcs.lcs_quote_service.arouter.LcsQuotationHttpServiceHelper;
import com.sina.lcs.lcs_quote_service.model.FdResult;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.api.CommonApi;
import com.sina.lcs.quotation.model.RelationLiveData;
import com.sina.lcs.quotation.model.TradeInfo;
import com.sina.lcs.quotation.util.QuotationHelper;
import de.hdodenhof.circleimageview.CircleImageView;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.util.ToastUtil;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BasePublishQuotationFragment extends Fragment {

    protected View rootView;
    private TextView dataStatusView;
    private View liveRootView;
    private View avatarBlockView;
    private CircleImageView avatarView;
    private View liveFlagView;
    private View liveFlagBg;
    private TextView liveTitleView;
    private TextView lcsNameView;
    private TextView peopleNumberView;
    private TextView tvTextView;
    private TextView liveCommentView;
    private View infoBlockView;
    private TextView rightBtView;


    /**
     * Last non-null live data given to onBind. Until the first non-null bind it is null, so both
     * click handlers return early. A null bind keeps the old value but hides the views that use
     * it.
     */
    private RelationLiveData mLiveData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView must be set here because initView looks up every child view through it.
        rootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null, false);
        return rootView;
    }

    /*******************************************子类需要实现的方法******************************************************/
    protected int getLayoutId(){
     // Subclasses override this to return their layout resource; 0 is not a valid resource id, so
     // inflating with the default fails.
     return 0;
    }

    /**************************************初始化View********************************************************/
    protected void initView() {

        // onBind and setBtUiStatus dereference these fields, so the lookups must be done before
        // the first onBind.
        dataStatusView = rootView.findViewById(R.id.data_status);
        liveRootView = rootView.findViewById(R.id.rl_living_root);
        avatarBlockView = rootView.findViewById(R.id.fl_avatar);
        avatarView = rootView.findViewById(R.id.iv_avatar);
        liveFlagView = rootView.findViewById(R.id.lv_live_flag);
        liveFlagBg = rootView.findViewById(R.id.iv_live_flag_bg);
        liveTitleView = rootView.findViewById(R.id.tv_living_title);
        lcsNameView = rootView.findViewById(R.id.tv_name);
        peopleNumberView = rootView.findViewById(R.id.tv_people_num);
        tvTextView = rootView.findViewById(R.id.tv_will_text);
        liveCommentView = rootView.findViewById(R.id.tv_comment);
        infoBlockView = rootView.findViewById(R.id.ll_info_block);
        rightBtView = rootView.findViewById(R.id.tv_right_button);




        liveRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An is_live of 1 opens the live room; any other value opens the planner detail
                // page by p_uid.
                if (mLiveData == null) return;
                if (mLiveData.is_live() == 1) {
                    goToLiveRoom();
                } else {
                    QuotationHelper.getInstance().getNavigator().turntoLcsDetailActivity(getContext(), mLiveData.getP_uid());
                }
            }
        });

        rightBtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLiveData == null) return;
                if (mLiveData.is_live() == 0) {
                    // When either navigator check returns true, the tap ends without sending the
                    // request.
                    if (QuotationHelper.getInstance().getNavigator().isToLogin(getContext())) {
                        return;
                    }
                    //预约
                    if (QuotationHelper.getInstance().getNavigator().isToBindPhone(getContext())) {
                        return;
                    }
                    // Blocks repeat taps while the request is in flight. It is re-enabled on
                    // failure or when onBind() receives new live data, so after success the button
                    // stays unclickable in its "reserved" state until then.
                    rightBtView.setClickable(false);


                    // Sends the subscribe call with the common params, the notice id and "1". The
                    // work runs on the io scheduler and the result arrives on the main thread.
                    // AutoDispose ties the subscription to the fragment lifecycle, so callbacks
                    // stop once that scope ends.
                    RetrofitUtil.getApiServer(CommonApi.class, Domain.APP)
                            .subscribeLive(LcsQuotationHttpServiceHelper.getInstance().getLcsQuotationService().getCommenParams(), mLiveData.getCircle_notice_id(), "1")
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(BasePublishQuotationFragment.this.getLifecycle())))
                            .subscribe(new Observer<FdResult<Object>>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(FdResult<Object> result) {
                                    // A null or unsuccessful result re-enables the button; the
                                    // server message is shown only when a result object exists.
                                    if (result == null || !result.isSuccess()) {
                                        rightBtView.setClickable(true);
                                        if (result != null) {
                                            ToastUtil.showToast(result.getMsg());
                                        }
                                        return;
                                    }
                                    ToastUtil.showToast("短信提醒预约成功");
                                    // The button switches to the subdued reserved look without a
                                    // new onBind. The analytics event reads mLiveData as it is
                                    // when the callback runs.
                                    setBtUiStatus(false,false,true);
                                    new AppClickEvent()
                                            .setElementContent("行情_数据图_短信提醒")
                                            .setLcsId(mLiveData.getP_uid())
                                            .setLcsName(mLiveData.getPlanner_name())
                                            .setContent("北向资金\n涨跌分布\n大盘净流入")
                                            .send();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Network or parse errors only re-enable the button; no
                                    // message is shown.
                                    rightBtView.setClickable(true);
                                }

                                @Override
                                public void onComplete() {

                                }
                            });


                } else if (mLiveData.is_live() == 1) {
                    // While live, the button does the same as tapping the card.
                    goToLiveRoom();
                }
            }
        });
    }


    protected void onBind(RelationLiveData liveData, TradeInfo tradeInfo) {

        //刷新交易信息
        if (tradeInfo == null || TextUtils.isEmpty(tradeInfo.getTrade_title())) {
            // Hidden when there is no trade info or its title is empty.
            dataStatusView.setVisibility(View.GONE);
        } else {
            dataStatusView.setText(tradeInfo.getTrade_title());
            dataStatusView.setVisibility(View.VISIBLE);
        }

        //刷新直播信息
        if (liveData == null) {
            // With no live data, the avatar, info block, button and card are all hidden, and
            // mLiveData keeps its previous value.
            setBtUiStatus(true, false, false);
        } else {
            mLiveData = liveData;
            // Every new live data re-enables the button, undoing the lock set while a request was
            // pending.
            rightBtView.setClickable(true);
            // Glide.with(this) ties the avatar load to this fragment's lifecycle.
            Glide.with(this)
                    .load(liveData.getImage())
                    .into(avatarView);
            liveTitleView.setText(liveData.getTitle());
            lcsNameView.setText(liveData.getPlanner_name());

            if (liveData.is_live() == 0) {
                // start_time arrives as "yyyy-MM-dd HH:mm:ss" and is shortened to "MM-dd HH:mm".
                // If parsing fails, including on a null value, the raw string is shown as is.
                String time = liveData.getStart_time();
                try {
                    SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date inDate = inFormat.parse(liveData.getStart_time());
                    SimpleDateFormat outFormat = new SimpleDateFormat("MM-dd HH:mm");
                    time = outFormat.format(inDate);
                } catch (Exception e) {

                }
                peopleNumberView.setText(String.format("%s开播", time));
                // An is_order of 1 means the user has already reserved, so the button starts in
                // the subdued state.
                if (liveData.is_order() == 1) {
                    setBtUiStatus(false, false, true);
                } else {
                    setBtUiStatus(false, false, false);
                }
            } else if (liveData.is_live() == 1) {
                // Only the live branch fills the outline comment, which setBtUiStatus shows only
                // when isLive is true. For is_live values other than 0 or 1, the button keeps
                // whatever state the previous bind left.
                peopleNumberView.setText(String.format("%s人气", liveData.getPeople_num()));
                liveCommentView.setText(liveData.getOutline_node_title());
                setBtUiStatus(false, true, false);
            }
        }

    }


    private void goToLiveRoom() {
        // Callers have already checked mLiveData for null; this guard only drops data that is not
        // live.
        if (mLiveData.is_live() != 1) return;
        // The navigator gets a JSON string with type video_live_room and relation_id set to the
        // circle id, with the button passed as the clicked view.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", "video_live_room");
        jsonObject.addProperty("relation_id", mLiveData.getCircle_id());
        QuotationHelper.getInstance().getNavigator().setBannerClickListener(getContext(), rightBtView, jsonObject.toString());
        new AppClickEvent()
                .setElementContent("行情_数据图_观看直播")
                .setLcsId(mLiveData.getP_uid())
                .setLcsName(mLiveData.getPlanner_name())
                .setContent("北向资金\n涨跌分布\n大盘净流入")
                .send();
    }

    /**
     * dataGone overrides the other flags, and isLive overrides isSubdued. This class calls it with
     * (true,false,false) for no data, (false,true,false) for live, (false,false,true) for reserved
     * and (false,false,false) for not yet reserved.
     */
    private void setBtUiStatus(boolean dataGone, boolean isLive, boolean isSubdued) {
        if (dataGone) {
            avatarBlockView.setVisibility(View.GONE);
            infoBlockView.setVisibility(View.GONE);
            rightBtView.setVisibility(View.GONE);
            liveRootView.setVisibility(View.GONE);
        } else {
            avatarBlockView.setVisibility(View.VISIBLE);
            infoBlockView.setVisibility(View.VISIBLE);
            rightBtView.setVisibility(View.VISIBLE);
            liveRootView.setVisibility(View.VISIBLE);
            if (isLive) {
                liveFlagBg.setVisibility(View.VISIBLE);
                liveFlagView.setVisibility(View.VISIBLE);
                tvTextView.setVisibility(View.VISIBLE);
                liveCommentView.setVisibility(View.VISIBLE);
                rightBtView.setText("看直播");
                rightBtView.setTextColor(Color.parseColor("#FFFFFF"));
                rightBtView.setBackgroundResource(R.drawable.shape_bg_rectangle_ff2319_14dp);
            } else {
                // Cards that are not live hide the live badge, its background, the text label and
                // the outline comment.
                liveFlagBg.setVisibility(View.GONE);
                liveFlagView.setVisibility(View.GONE);
                tvTextView.setVisibility(View.GONE);
                liveCommentView.setVisibility(View.GONE);
                if (isSubdued) {
                    rightBtView.setText("已预约");
                    rightBtView.setTextColor(Color.parseColor("#A5A5A5"));
                    rightBtView.setBackgroundResource(R.drawable.shape_bg_rectangle_f6f6f7_14dp);
                } else {
                    rightBtView.setText("短信提醒");
                    rightBtView.setTextColor(Color.parseColor("#FFFFFF"));
                    rightBtView.setBackgroundResource(R.drawable.shape_bg_rectangle_ff2319_14dp);
                }

            }
        }
    }

    /**************************************公共方法*******************************************************/
    protected float parseFloat(String s) {
        // Returns 0 for null, empty or unparseable input, so "abc" and "0" give the same result.
        float ret = 0;
        try {
            ret = Float.parseFloat(s);
        } catch (Exception e) {
        }
        return ret;
    }


    /**
     * Maps an "H:mm" time to a minute index across a morning window from 9:30 and an afternoon
     * window from 13:00.
     */
    protected int getTimeIndex(String time){
        int index=0;
        try {
            // 9:30   13:00
            String[] sTime = time.split(":");
            int hour = Integer.parseInt(sTime[0]);
            int minute = Integer.parseInt(sTime[1]);

            if (0 <= hour - 9 && hour - 9 <= 2) {
                // Morning examples: 9:30 gives 0, 10:15 gives 45 and 11:30 gives 2*60+30-30=120.
                index = (hour - 9) * 60 + minute - 30;
            } else if (4 <= hour - 9 && hour - 9 <= 6) {
                // The afternoon continues after 120: 13:00 gives 121, 14:10 gives 1*60+10+121=191,
                // and 15:00 gives 2*60+0+121=241.
                index = (hour - 9 - 4) * 60 + minute + 121;
            }
        } catch (Exception e){

        }
        // Values outside 0..241 fall back to 0, such as 9:15 (which gives -15) or 15:30 (which
        // gives 271). Hours in neither window, like 12, also give 0, as does input that fails to
        // split or parse.
        if (index < 0 || index > 241) {
            index = 0;
        }
        return index;
    }


}
