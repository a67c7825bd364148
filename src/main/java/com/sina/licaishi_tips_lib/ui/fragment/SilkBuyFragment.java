/*
 * Drives a detail screen for one paid tip kit ("锦囊"), from showing its data to buying or sharing
 * it. initData reads the id and an optional preloaded model from the arguments, binds the views,
 * then hands the model to renderView; a pull-to-refresh calls getDataInfo, which fetches the model
 * again and feeds the same renderView. renderView picks one of three states from the current time
 * against the start and end times, and stores the model, buyer list and state label. The buy
 * button and share dialog depend on those stored fields. The buyer ticker starts and stops with
 * the fragment's resume and pause.
 */
package com.sina.licaishi_tips_lib.ui.fragment;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.appcompat.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.uilib.widget.MaterialDialog;
import com.talmetec.EventTracker;
import com.talmetec.PlanSensorCodes;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.licaishi_tips_lib.R;
import com.sina.licaishicircle.common.CircleUtils;
import com.sina.licaishi_tips_lib.api.LcsTipsApi;
import com.sina.licaishi_tips_lib.model.SilkInfoModle;
import com.sina.licaishi_tips_lib.ui.view.VerticalTextview;
import com.sina.licaishi_tips_lib.utils.ShareUtil;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishi.lcs_share.model.ShareModel;
import com.sina.licaishilibrary.ui.fragment.SinaBaseFragment;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.util.DateUtils2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述: 锦囊详情
 */
@NBSInstrumented
public class SilkBuyFragment extends SinaBaseFragment implements View.OnClickListener {

    private SmartRefreshLayout smartRefreshLayouts;
    private TextView tip_buy_nums;
    private TextView tip_name_tv,tv_tips_discription,tv_tips_people,tv_tips_risk,lcs_name_tv,price_tips_tv,
            tv_discription,buy_buttn,buy_buttn_end,tv_tips_time;
    private ImageView tip_top_bg,tip_status_tag,tv_lcs_photo,back,share_img;
    private LinearLayout ll_buynums;
    private VerticalTextview vt_buy_nums;
    /**
     * Raw buyer ids from the last non-null model; onResume and onPause only drive the ticker when
     * this is non-empty.
     */
    private List<String> buy_list;
    private View dev_vw;
    /**
     * status is one of the three labels set by renderView and is sent as the strategy_type
     * property; it stays null until a non-null model has been rendered.
     */
    private String silk_id,status;
    private ImageLoader imageLoader;
    /**
     * Last model passed to renderView, null included; a null value makes turn2PayConfirmActivity
     * do nothing.
     */
    private SilkInfoModle silkInfoModle;


    /**
     * Must run after setContentView-equivalent inflation, since every lookup here assumes the ids
     * exist in activity_tipbuy_layout; renderView dereferences these fields without null checks.
     */
    private void initView() {
        vt_buy_nums=(VerticalTextview)findViewById(R.id.vt_buy_nums);
        tip_top_bg=(ImageView)findViewById(R.id.tip_top_bg);
        tip_name_tv=(TextView)findViewById(R.id.tip_name_tv);
        tip_status_tag=(ImageView)findViewById(R.id.tip_status_tag);
        tv_lcs_photo=(ImageView)findViewById(R.id.tv_lcs_photo);
        lcs_name_tv=(TextView)findViewById(R.id.lcs_name_tv);
        tv_discription=(TextView)findViewById(R.id.tv_discription);
        tip_buy_nums=(TextView)findViewById(R.id.tip_buy_nums);
        ll_buynums=(LinearLayout)findViewById(R.id.ll_buynums);
        dev_vw=(View)findViewById(R.id.dev_vw);
        tv_tips_discription=(TextView)findViewById(R.id.tv_tips_discription);
        tv_tips_people=(TextView)findViewById(R.id.tv_tips_people);
        tv_tips_risk=(TextView)findViewById(R.id.tv_tips_risk);
        price_tips_tv=(TextView)findViewById(R.id.price_tips_tv);
        buy_buttn=(TextView)findViewById(R.id.buy_buttn);
        buy_buttn_end=(TextView)findViewById(R.id.buy_buttn_end);
        tv_tips_time=(TextView)findViewById(R.id.tv_tips_time);
        smartRefreshLayouts= (SmartRefreshLayout) findViewById(R.id.swipe_container);
        back=(ImageView)findViewById(R.id.main_back);
        share_img=(ImageView)findViewById(R.id.img_share);

        // Only pull-down refresh is used; loading more is disabled because the screen shows a
        // single record.
        smartRefreshLayouts.setEnableLoadMore(false);
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getDataInfo();
            }
        });

        buy_buttn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tracking event below fires even when this call returns early for login,
                // phone binding or a missing model.
                turn2PayConfirmActivity();
                Map<String,Object> param=new HashMap<String,Object>();
                param.put("strategy_type", status);
                EventTracker.getInstance(ModuleProtocolUtils.getUID(getContext())).trackEventWithProperties("click_strategy_payment",param);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getActivity()!=null)
                getActivity().finish();
            }
        });

        share_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareSilkDetail(false);
            }
        });
    }

    /**
     * Gates the purchase in order: login first, then phone verification, then a loaded model; only
     * when all pass is the payment screen launched.
     */
    public void turn2PayConfirmActivity() {
        // When this returns true the purchase stops here; the login handling itself lives in
        // CircleUtils.
        if (CircleUtils.isToLogin(getActivity())) {
            return;
        }
        if (ModuleProtocolUtils.isToBindPhone(getContext())) {
            showVerifyPhoneDialog();
        } else {
            // No model means no price to send, so the purchase is dropped silently.
            if(silkInfoModle==null){
                return;
            }
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("cn.com.galvevio.licaishi.client", "com.sina.licaishi.ui.activity.PayConfirmActivity");
            intent.setComponent(comp);
            // The price goes through its string form and is truncated to an int, so 99.9 is sent
            // as 99.
            intent.putExtra("price", (int) Double.parseDouble(silkInfoModle.subscription_price + ""));
            intent.putExtra("type", 12);
            intent.putExtra("title", silkInfoModle != null ? silkInfoModle.title : "");
            String info = "锦囊";
            intent.putExtra("type_info", info);
            intent.putExtra("relation_id", silk_id);
            intent.putExtra("amount", "1");
            // Request code 1001 identifies this payment launch in any result callback.
            startActivityForResult(intent, 1001);
        }
    }
    /**
     * Offers to open the phone verification screen; both buttons close the dialog, and the
     * positive one starts that screen first.
     */
    private void showVerifyPhoneDialog() {
        MaterialDialog materialDialog = new MaterialDialog(getContext());
        materialDialog.setPositiveButton("去认证", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                ComponentName comp = new ComponentName("cn.com.galvevio.licaishi.client", "cn.bravelix.perofficial.ui.activity.VerifyPhoneNumberActivity");
                intent.setComponent(comp);
                startActivity(intent);
                materialDialog.dismiss();
            }
        }).setNegativeButton("任性拒绝", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        }).setMessage("抱歉！您还没有认证个人信息！认证个人信息后才可参与讨论！").setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        }).show();
    }

    /**
     * Receives strings already built by renderView, one per buyer, and configures the vertical
     * ticker that cycles through them.
     */
    private void setTipBuyNums(ArrayList<String> buylist) {

        vt_buy_nums.setTextList(buylist);
        vt_buy_nums.setText(14, 0, getResources().getColor(R.color.lcs_black));//设置属性
        vt_buy_nums.setTextStillTime(3000);//设置停留时长间隔
        vt_buy_nums.setAnimTime(300);//设置进入和退出的时间间隔
        vt_buy_nums.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });

    }
    @Override
    public void onResume() {
        super.onResume();


        // Scrolling is resumed only when there are buyers and their row is shown, matching the
        // condition under which renderView made the row visible.
        if(buy_list!=null&&buy_list.size()>0&&vt_buy_nums!=null) {
               if(ll_buynums!=null && ll_buynums.getVisibility()==View.VISIBLE)
                   vt_buy_nums.startAutoScroll();
        }
    }
    @Override
    public void onPause() {
        super.onPause();

        // Mirrors onResume so the ticker stops while the fragment is not in the foreground.
        if(buy_list!=null&&buy_list.size()>0&&vt_buy_nums!=null){
            if(ll_buynums!=null && ll_buynums.getVisibility()==View.VISIBLE)
            vt_buy_nums.stopAutoScroll();
        }
    }

    @Override
    public void reloadData() {
    }

    @Override
    public void onReceiverMessageEvent(NetworkEvent eventDto) {

    }

    /**
     * Fetches the model by silk_id, tagging the request with this class's simple name; success
     * goes through renderView, which also ends the refresh spinner.
     */
    private void getDataInfo(){
        LcsTipsApi.getSilkInfo(SilkBuyFragment.class.getSimpleName(), silk_id, getActivity(), new RequestCallback<SilkInfoModle>() {

            @Override
            public void onRequestSuccess(SilkInfoModle info) {
                renderView(info);
            }

            @Override
            public void onRequestError(int errorType, String errorMessage) {
                // On error only the spinner is stopped; the previously rendered data stays on
                // screen.
                smartRefreshLayouts.finishRefresh(true);

            }
        });
    }

    /**
     * Called both with the argument model from initData and with fetched models, so it must accept
     * null.
     */
    public void renderView( SilkInfoModle info){
        // The spinner is finished before the null check so a null result still ends the refresh.
        smartRefreshLayouts.finishRefresh(true);
        // Stored before the null check, so a null model clears the stored one and blocks
        // purchases.
        silkInfoModle=info;
        if(info==null) return;

        buy_list=info.buy_list;

        tip_name_tv.setText(info.title);
        imageLoader.displayImage(info.image,tip_top_bg);
        // curtime is the current time formatted by DateUtils2 and is compared against both the
        // start and end strings; the two results select the branch below.
        String curtime = DateUtils2.format(System.currentTimeMillis());
        int compare = DateUtils2.compareDate(curtime, info.start_time);
        int compare1 = DateUtils2.compareDate(curtime, info.end_time);
        // compare of -1 selects the pre-sale state: status tag, price and buy button shown, with
        // the days left until start.
        if (compare == -1) {
            //<!--预售中-->
            tip_status_tag.setVisibility(View.VISIBLE);

            tip_status_tag.setImageResource(R.drawable.tips_status_icon_start);

            price_tips_tv.setVisibility(View.VISIBLE);
            buy_buttn.setVisibility(View.VISIBLE);


            // The price is cast to int for display, so a fractional part is dropped.
            price_tips_tv.setText("¥"+(int)info.subscription_price);
            // The day count is wrapped in a font tag and rendered through Html.fromHtml so only
            // the number is colored.
            String str="距离服务时间启动还有<font color='#ff484a'>"+getDaySub(curtime,info.start_time)+"</font>天";
            tv_discription.setText(Html.fromHtml(str));
            status="预售中";
            if(info.buy_list!=null&&info.buy_list.size()>0) {
                ll_buynums.setVisibility(View.VISIBLE);
                dev_vw.setVisibility(View.VISIBLE);
                ArrayList<String> buylist=new ArrayList<>();
                // Each buyer id becomes one ticker line of the form 用户<id>订阅该锦囊 (user <id>
                // subscribed to this kit).
                for(String uid:info.buy_list){
                    buylist.add("用户"+uid+"订阅该锦囊");
                }
                setTipBuyNums(buylist);
            }else{
                ll_buynums.setVisibility(View.GONE);
                dev_vw.setVisibility(View.GONE);
            }

        } else if (compare == 0 || compare == 1 && compare1 == 0 || compare1 == -1) {
            //<!--更新中-->
            tip_status_tag.setVisibility(View.VISIBLE);

            // Reached when compare is 0, when compare is 1 and compare1 is 0, or when compare1 is
            // -1; it shows the updating state with the days left until the end time.
            tip_status_tag.setImageResource(R.drawable.tip_update_status);

            price_tips_tv.setVisibility(View.VISIBLE);
            buy_buttn.setVisibility(View.VISIBLE);


            price_tips_tv.setText("¥"+(int)info.subscription_price);
            String str="距离服务时间结束还有<font color='#ff484a'>"+getDaySub(curtime,info.end_time)+"</font>天";
            tv_discription.setText(Html.fromHtml(str));
            status="更新中";

            if(info.buy_list!=null&&info.buy_list.size()>0) {
                ll_buynums.setVisibility(View.VISIBLE);
                dev_vw.setVisibility(View.VISIBLE);
                ArrayList<String> buylist=new ArrayList<>();
                for(String uid:info.buy_list){
                    buylist.add("用户"+uid+"订阅该锦囊");
                }
                setTipBuyNums(buylist);
            }else{
                ll_buynums.setVisibility(View.GONE);
                dev_vw.setVisibility(View.GONE);
            }


        } else {
            //<!--已结束-->
            price_tips_tv.setVisibility(View.GONE);
            // Any other combination counts as ended: price, buy button, status tag and buyer row
            // are hidden, so no purchase can start from this screen.
            buy_buttn.setVisibility(View.GONE);
            tip_status_tag.setVisibility(View.GONE);
            status="已结束";
            tv_discription.setText("服务时间" + DateUtils2.formatDate(info.start_time) + "至" + DateUtils2.formatDate(info.end_time));

            ll_buynums.setVisibility(View.GONE);
            dev_vw.setVisibility(View.GONE);

        }

        // The planner avatar is drawn with the rounded display options from Constants2.
        imageLoader.displayImage(info.planner.image,tv_lcs_photo, com.pelrezo.framework.Constants2.radiu_90_options);
        lcs_name_tv.setText(info.planner.name);

        // A zero or negative buy count clears the text rather than showing "0人购买".
        if(info.buy_num>0){
            tip_buy_nums.setText(info.buy_num+"人购买");
        }else{
            tip_buy_nums.setText(null);
        }

        tv_tips_discription.setText(info.summary);
        // Each time string must be at least ten characters; its first ten, the date part, are
        // shown with dashes turned into dots, such as a yyyy-MM-dd prefix becoming yyyy.MM.dd.
        tv_tips_time.setText(info.start_time.substring(0,10).replace("-",".")+"-"+info.end_time.substring(0,10).replace("-","."));
        tv_tips_people.setText(info.target_user);
        tv_tips_risk.setText("锦囊文章仅供参考，不作为买卖依据，请自行决策。");
        // The ticker is started on every non-null render, whichever branch was taken above.
        vt_buy_nums.startAutoScroll();
        // Both share texts fall back to fixed defaults, so after one non-null render silkName is
        // never empty and sharing is allowed.
        silkName = TextUtils.isEmpty(info.title) ? "投资顾问" : info.title;
        silkDesc = TextUtils.isEmpty(info.summary) ? "打开锦囊，开启股海淘金之路" : info.summary;

    }

    // Whole days between the two dates; a zero difference counts as one day, a parse error gives 0
    private long  getDaySub(String beginDateStr,String endDateStr)
    {
        long day=0;
        // SimpleDateFormat.parse reads only the leading date and ignores trailing text such as a
        // time, so both inputs are compared as midnights of their days.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date beginDate= null;
        Date endDate= null;

        try {
            beginDate = format.parse(beginDateStr);
            endDate= format.parse(endDateStr);
            // Dividing by 86,400,000 ms truncates toward zero; an end date three days after the
            // begin date gives 3, and an end date before the begin date gives a negative count.
            day=(endDate.getTime()-beginDate.getTime())/(24*60*60*1000);
            if(day==0) day=1;

        } catch (ParseException e) {
            e.printStackTrace();
            day=0;
        }
        return day;

    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_tipbuy_layout;
    }

    @Override
    public void initData() {

        // silk_id and imageLoader are set before initView and renderView because the refresh
        // callback and renderView use them.
        silk_id=getArguments().getString("silk_id");
        imageLoader=ImageLoader.getInstance();
        initView();
        // The preloaded model may be absent; then renderView leaves the screen unfilled until a
        // pull-to-refresh succeeds.
        SilkInfoModle info=(SilkInfoModle)getArguments().getSerializable("silkinfo");
        renderView(info);
    }

    private Window window;
    private ShareModel shareModel;
    private String silkName="";
    private String silkDesc="";

    /**
     * Builds a bottom share sheet for the kit's web link using silkName and silkDesc from
     * renderView; hasExtras false hides three optional rows, and the only caller passes false.
     */
    private void shareSilkDetail(boolean hasExtras) {

        // Nothing is shown before a non-null render has set silkName or when there is no id.
        if (getActivity() == null || TextUtils.isEmpty(silkName) || TextUtils.isEmpty(silk_id)) {
            return;
        }
        String url = "http://finance.example/wap/silkshare?silkid=" + silk_id;
        // shareModel is kept in a field because the share buttons are handled later in onClick,
        // which reads it.
        shareModel = new ShareModel(url, silkName, silkDesc);
        final androidx.fragment.app.FragmentActivity activity = getActivity();
        shareDialog = new AlertDialog.Builder(activity).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
        // The window is styled after show(): anchored to the bottom, full width, content height
        // and no decor padding, with the custom layout as its content.
        window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_dialog_style);
        window.setContentView(view);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        ImageView shareCenter = (ImageView) view.findViewById(R.id.iv_talk_center);
        ImageView shareWeibo = (ImageView) view.findViewById(R.id.iv_weibo);
        ImageView shareWechat = (ImageView) view.findViewById(R.id.iv_wechat);
        ImageView shareMoment = (ImageView) view.findViewById(R.id.iv_wechat_user);
        ImageView shareCopy = (ImageView) view.findViewById(R.id.iv_copy_link);
        ImageView shareRefresh = (ImageView) view.findViewById(R.id.iv_share_refresh);
        TextView shareCancel = (TextView) view.findViewById(R.id.btn_cancel);
        final LinearLayout llShareCenter = (LinearLayout) view.findViewById(R.id.ll_talk_center);
        // Six icons share this fragment's onClick; cancel only closes the sheet.
        shareCenter.setOnClickListener(SilkBuyFragment.this);
        shareWeibo.setOnClickListener(SilkBuyFragment.this);
        shareWechat.setOnClickListener(SilkBuyFragment.this);
        shareMoment.setOnClickListener(SilkBuyFragment.this);
        shareCopy.setOnClickListener(SilkBuyFragment.this);
        shareRefresh.setOnClickListener(SilkBuyFragment.this);
        shareCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopWindow();
            }
        });
        if (!hasExtras) {
            view.findViewById(R.id.ll_talk_center).setVisibility(View.GONE);
            view.findViewById(R.id.ll_tradetime_a).setVisibility(View.GONE);
            view.findViewById(R.id.ll_tradetime_gold).setVisibility(View.GONE);
        }
    }

    private AlertDialog shareDialog;

    /**
     * Dismisses only a sheet that is showing; the window reference is cleared only in that case.
     */
    private void hidePopWindow() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
            window = null;
        }
    }

    @Override
    public void onClick(View v) {
        hidePopWindow();
        Map<String, Object> map = new HashMap<>();
        int id = v.getId();
        if (id == R.id.iv_weibo) {
            map.put("channel", "微博");
            // Weibo needs ShareUtil.init before sending; the two WeChat paths differ only in the
            // boolean, true for the moments channel.
            ShareUtil.init(getActivity());
            ShareUtil.sendMultiMessage(getActivity(), true, true, shareModel);
        }
        if (id == R.id.iv_wechat) {
            map.put("channel", "微信");
            ShareUtil.shareByWechat(getActivity(), false, null, shareModel);
        }
        if (id == R.id.iv_wechat_user) {
            map.put("channel", "朋友圈");
            ShareUtil.shareByWechat(getActivity(), true, null, shareModel);
        }
        // The share event is tracked for every tap routed here; for the talk-center, copy-link and
        // refresh icons the map stays empty and no share is sent.
        EventTracker.getInstance(ModuleProtocolUtils.getUID(getActivity())).trackEventWithProperties(PlanSensorCodes.SHARE_CHANNEL_CLICK, map);

    }

}
