/*
 * Shows a header block for a quotation chart: an optional trade status title and a card for a
 * related live broadcast, whose button either books an SMS reminder or opens the live room.
 * Subclasses supply the layout through getLayoutId. The constructor inflates that layout, then
 * initView looks up the views and attaches the click handlers. onBind stores the RelationLiveData
 * in mLiveData, which both click handlers read, and picks the card state through setBtUiStatus; a
 * successful booking request calls setBtUiStatus as well. parseFloat and getTimeIndex are lenient
 * parsing helpers for subclasses.
 */
package com.sina.lcs.aquote.home.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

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

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BasePublishQuotationView extends LinearLayout {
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
    /**
     * Package-private so subclasses in this package can reach the action button; its text, colours
     * and clickability are all driven by setBtUiStatus and the booking request.
     */
    TextView rightBtView;

    /**
     * Set only by onBind when it gets non-null data, and read by both click handlers and
     * goToLiveRoom, so those handlers do nothing until a successful bind.
     */
    RelationLiveData mLiveData;

    public BasePublishQuotationView(Context context) {
        this(context, null);
    }

    public BasePublishQuotationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // getLayoutId and initView are called from the constructor, so overrides run before any
        // subclass field initializers and must not depend on subclass instance fields.
        rootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        initView();
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initView() {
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

        // Tapping anywhere on the card opens the live room while broadcasting; for any other
        // is_live value it opens the planner's detail page by p_uid.
        liveRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mLiveData == null){
                    return;
                }
                if(mLiveData.is_live()==1){
                    goToLiveRoom();
                }else{
                    QuotationHelper.getInstance().getNavigator().turntoLcsDetailActivity(getContext(),mLiveData.getP_uid());
                }

            }
        });

        // The button books a reminder when is_live is 0 and opens the room when it is 1; other
        // values make the tap do nothing.
        rightBtView.setOnClickListener((v) -> {
            if(mLiveData == null){
                return;
            }
            if(mLiveData.is_live() == 0){
                // If either navigator check returns true, the booking is abandoned for this tap
                // and the button stays clickable.
                if(QuotationHelper.getInstance().getNavigator().isToLogin(getContext()) || QuotationHelper.getInstance().getNavigator().isToBindPhone(getContext())){
                    return;
                }
                // Blocks repeat taps while the request is in flight. It is re-enabled on failure
                // or error, or when a live or unbooked state is shown, so after a successful
                // booking the button stays inactive.
                rightBtView.setClickable(false);
                // Sends the common parameters, the circle notice id and the fixed "1" to
                // subscribeLive; the work runs on the io scheduler and the result is delivered on
                // the main thread, so the view updates below run on the UI thread.
                RetrofitUtil.getApiServer(CommonApi.class, Domain.APP)
                        .subscribeLive(LcsQuotationHttpServiceHelper.getInstance().getLcsQuotationService().getCommenParams(), mLiveData.getCircle_notice_id(), "1")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<FdResult<Object>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(FdResult<Object> objectFdResult) {
                                // A null or unsuccessful result re-enables the button; the server
                                // message is toasted only when a result object exists.
                                if(objectFdResult != null && objectFdResult.isSuccess()){
                                    ToastUtil.showToast("短信提醒预约成功");
                                    setBtUiStatus(false,false,true);
                                    new AppClickEvent().setElementContent("行情_数据图_短信提醒").setLcsId(mLiveData.getP_uid()).setLcsName(mLiveData.getPlanner_name()).content("北向资金\n涨跌分布\n大盘净流入").send();
                                }else{
                                    rightBtView.setClickable(true);
                                    if(objectFdResult != null){
                                        ToastUtil.showToast(objectFdResult.getMsg());
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                rightBtView.setClickable(true);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }else if(mLiveData.is_live() == 1){
                goToLiveRoom();
            }
        });
    }

    protected void onBind(RelationLiveData liveData, TradeInfo tradeInfo) {

        // The status title is hidden for a null TradeInfo or an empty title, so a subclass may
        // pass null when it has no trade info.
        if (tradeInfo == null || TextUtils.isEmpty(tradeInfo.getTrade_title())) {
            dataStatusView.setVisibility(GONE);
        } else {
            dataStatusView.setText(tradeInfo.getTrade_title());
            dataStatusView.setVisibility(VISIBLE);
        }

        // Without live data the whole live card and its button are hidden; mLiveData is not
        // changed on this path.
        if (liveData == null) {
            setBtUiStatus(true,false,false);
            return;
        }
        mLiveData = liveData;


        Glide.with(this).load(liveData.getImage()).into(avatarView);
        liveTitleView.setText(liveData.getTitle());
        lcsNameView.setText(liveData.getPlanner_name());
        // Not yet broadcasting: the start time is shown as the reminder line and the button
        // reflects whether the user already booked.
        if (liveData.is_live() == 0) {
            String txt = liveData.getStart_time();
            try {
                // Reformats the "yyyy-MM-dd HH:mm:ss" start time to "MM-dd HH:mm"; if parsing
                // throws, txt keeps the raw start_time string.
                SimpleDateFormat ft1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date t = ft1.parse(liveData.getStart_time());
                SimpleDateFormat ft2 = new SimpleDateFormat("MM-dd HH:mm");
                txt = ft2.format(t);
            } catch (Exception e) {
            }
            peopleNumberView.setText(String.format("%s开播", txt));

            if(liveData.is_order() == 1){
                setBtUiStatus(false,false,true);
            }else{
                setBtUiStatus(false,false,false);
            }
        } else if (liveData.is_live() == 1) {
            peopleNumberView.setText(String.format("%s人气", liveData.getPeople_num()));
            liveCommentView.setText(liveData.getOutline_node_title());
            setBtUiStatus(false,true,false);
        }
    }

    /**
     * Callers check mLiveData for null first. The room is addressed by a JSON object whose type is
     * "video_live_room" and whose relation_id is the circle id; the navigator's banner-click
     * handler opens it, and a click event is then sent.
     */
    private void goToLiveRoom(){
        if(mLiveData.is_live()==1){
            JsonObject object = new JsonObject();
            object.addProperty("type","video_live_room");
            object.addProperty("relation_id",mLiveData.getCircle_id());
            QuotationHelper.getInstance().getNavigator().setBannerClickListener(getContext(), rightBtView, object.toString());
            new AppClickEvent().setElementContent("行情_数据图_观看直播").setLcsId(mLiveData.getP_uid()).setLcsName(mLiveData.getPlanner_name()).content("北向资金\n涨跌分布\n大盘净流入").send();
        }
    }

    /**
     * delver hides the avatar, info block, button and card together and returns early; otherwise
     * all four are shown and isLiving decides between the watch state and the reminder states,
     * with isBook used only when not living.
     */
    final void setBtUiStatus(boolean delver,boolean isLiving,boolean isBook){
        if(delver){
            avatarBlockView.setVisibility(GONE);
            infoBlockView.setVisibility(GONE);
            rightBtView.setVisibility(GONE);
            liveRootView.setVisibility(GONE);
            return;
        }else{
            avatarBlockView.setVisibility(VISIBLE);
            infoBlockView.setVisibility(VISIBLE);
            rightBtView.setVisibility(VISIBLE);
            liveRootView.setVisibility(VISIBLE);
        }
        if(isLiving){
            liveFlagBg.setVisibility(VISIBLE);
            liveFlagView.setVisibility(VISIBLE);
            tvTextView.setVisibility(VISIBLE);
            liveCommentView.setVisibility(VISIBLE);
            rightBtView.setText("看直播");
            rightBtView.setClickable(true);
            rightBtView.setTextColor(Color.parseColor("#FFFFFF"));
            rightBtView.setBackgroundResource(R.drawable.shape_bg_rectangle_ff2319_14dp);
        }else{
            liveFlagBg.setVisibility(GONE);
            liveFlagView.setVisibility(GONE);
            tvTextView.setVisibility(GONE);
            liveCommentView.setVisibility(GONE);
            // The booked branch does not touch clickability, so the button keeps whatever state it
            // had; on a first bind of booked data it stays clickable.
            if(isBook){
                rightBtView.setText("已预约");
                rightBtView.setTextColor(Color.parseColor("#A5A5A5"));
                rightBtView.setBackgroundResource(R.drawable.shape_bg_rectangle_f6f6f7_14dp);
            }else{
                rightBtView.setText("短信提醒");
                rightBtView.setClickable(true);
                rightBtView.setTextColor(Color.parseColor("#FFFFFF"));
                rightBtView.setBackgroundResource(R.drawable.shape_bg_rectangle_ff2319_14dp);
            }

        }
    }

    /**
     * Returns 0.0f for null or unparsable input, because the NumberFormatException or
     * NullPointerException is swallowed.
     */
    protected float parseFloat(String value) {
        float ret = 0.0f;
        try {
            ret = Float.parseFloat(value);
        } catch (Exception e) {
        }
        return ret;
    }

    // Maps an "HH:mm" trading time to its minute index (0..241) on the intraday chart, 0 if out of range.
    protected int getTimeIndex(String value) {
        Integer timeNum = 0;
        try {
            // Worked values: "09:30" gives gap 0 and 0; "11:30" gives 2*60+30-30 = 120; "13:00"
            // gives 120+0+0+1 = 121; "15:00" gives 120+2*60+0+1 = 241.
            String strs[] = value.split(":");
            timeNum = Integer.parseInt(strs[0]);
            Integer min = Integer.parseInt(strs[1]);
            int gap = timeNum - 9;
            // Hours 9 to 11 form the morning session and hours 13 to 15 the afternoon one; hour 12
            // (gap 3) and any other hour fall to 0.
            if (gap >= 0 && gap <= 2) {
                timeNum = gap * 60 + min - 30;
            } else if (gap >= 4 && gap <= 6) {
                timeNum = 120 + (gap - 4) * 60 + min + 1;
            } else {
                timeNum = 0;
            }
        } catch (Exception e) {
            timeNum = 0;
        }
        // Catches times before the open, such as "09:15" giving -15, and anything past 241,
        // mapping them to index 0.
        if (timeNum < 0 || timeNum > 241) {
            timeNum = 0;
        }
        return timeNum;
    }
}
