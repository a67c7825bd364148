/*
 * Shows the detail and purchase page for one item, whose id arrives as the "silk_id" intent extra.
 * onCreate wires the views in initView and then calls getDataInfo, which fetches the model through
 * LcsTipsApi; renderView fills the screen and stores the model, the buyer list and a status label.
 * Pulling to refresh repeats that fetch. The buy button reads the stored model and status: it
 * checks login and phone binding, then opens a payment screen in another component and logs a
 * tracking event. onResume and onPause start and stop the scrolling buyer ticker once buyer
 * entries are loaded.
 */
package com.sina.licaishi_tips_lib.ui.activity;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmetec.EventTracker;
import com.android.uilib.widget.MaterialDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishi_tips_lib.R;
import com.sina.licaishicircle.common.CircleUtils;
import com.sina.licaishi_tips_lib.api.LcsTipsApi;
import com.sina.licaishi_tips_lib.model.SilkInfoModle;
import com.sina.licaishi_tips_lib.ui.view.VerticalTextview;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.DateUtils2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TipBuyActivity extends BaseActivity {
    /**
     * Static handle to this activity that code outside the instance can read; it is null when no
     * instance is live.
     */
    public static TipBuyActivity tipBuyActivity = null;
    private String silk_id;
    private ImageView tip_top_bg;//锦囊top
    private TextView tip_name_tv;//锦囊名称
    private ImageView tip_status_tag;//锦囊状态
    private ImageView tv_lcs_photo;//理财师头像
    private TextView lcs_name_tv;
    private TextView tv_discription;
    private TextView tip_buy_nums;//购买人数
    private VerticalTextview vt_buy_nums;//购买用户列表
    private ImageLoader imageLoader;
    private TextView tv_tips_discription;//锦囊简述
    private TextView tv_tips_people;//适用人群
    private TextView tv_tips_risk;//风险提示
    private TextView price_tips_tv;
    private TextView buy_buttn;//购买按钮
    private TextView buy_buttn_end;
    private SilkInfoModle silkInfoModle;
    private List<String> buy_list;
    private LinearLayout ll_buynums;
    private View dev_vw;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tipbuy_layout);
        setTitle("锦囊");
        // Assigned on every create and cleared when that same instance is destroyed, so it refers
        // to the most recent live instance.
        tipBuyActivity = this;
        // The same id is used both for the fetch and as the payment request's relation_id.
        silk_id = getIntent().getStringExtra("silk_id");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        imageLoader = ImageLoader.getInstance();
        initView();
        getDataInfo();
    }

    private void initView() {
        vt_buy_nums = (VerticalTextview) findViewById(R.id.vt_buy_nums);
        tip_top_bg = (ImageView) findViewById(R.id.tip_top_bg);
        tip_name_tv = (TextView) findViewById(R.id.tip_name_tv);
        tip_status_tag = (ImageView) findViewById(R.id.tip_status_tag);
        tv_lcs_photo = (ImageView) findViewById(R.id.tv_lcs_photo);
        lcs_name_tv = (TextView) findViewById(R.id.lcs_name_tv);
        tv_discription = (TextView) findViewById(R.id.tv_discription);
        tip_buy_nums = (TextView) findViewById(R.id.tip_buy_nums);
        ll_buynums = (LinearLayout) findViewById(R.id.ll_buynums);
        dev_vw = (View) findViewById(R.id.dev_vw);
        tv_tips_discription = (TextView) findViewById(R.id.tv_tips_discription);
        tv_tips_people = (TextView) findViewById(R.id.tv_tips_people);
        tv_tips_risk = (TextView) findViewById(R.id.tv_tips_risk);
        price_tips_tv = (TextView) findViewById(R.id.price_tips_tv);
        buy_buttn = (TextView) findViewById(R.id.buy_buttn);
        buy_buttn_end = (TextView) findViewById(R.id.buy_buttn_end);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.lcs_red);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataInfo();
            }
        });
        // The handler opens the payment flow first and logs the event afterwards, so the event is
        // logged even when a login or phone check stops the flow.
        buy_buttn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipBuyActivity.this.turn2PayConfirmActivity();
                Map<String, Object> properties = new HashMap<String, Object>();
                // The status value comes from the last renderView call, so it is null if the
                // button is tapped before any data has been rendered.
                properties.put("strategy_type", status);
                EventTracker.getInstance(ModuleProtocolUtils.getUID(TipBuyActivity.this.getContext())).trackEventWithProperties("click_strategy_payment", properties);
            }
        });
    }

    /**
     * Holds one of the three labels chosen in renderView; it is kept only so that the click
     * handler can report it.
     */
    private String status;

    public void turn2PayConfirmActivity() {
        // When this login check returns true, the method returns at once and no dialog or payment
        // screen appears.
        if (CircleUtils.isToLogin(this)) {
            return;
        }
        if (ModuleProtocolUtils.isToBindPhone(getContext())) {
            showVerifyPhoneDialog();
        } else {
            // If no model has loaded yet, or the last response was null, the tap does nothing.
            if (silkInfoModle != null) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("cn.com.galvevio.licaishi.client", "com.sina.licaishi.ui.activity.PayConfirmActivity"));
                String remb = silkInfoModle.subscription_price + "";
                // The price is turned into text, parsed as a double and cast to int, so any
                // fraction is cut off; for example 99.9 becomes 99.
                intent.putExtra("price", (int) Double.parseDouble(remb));
                intent.putExtra("type", 12);
                intent.putExtra("title", (silkInfoModle != null) ? silkInfoModle.title : "");
                intent.putExtra("type_info", "锦囊");
                intent.putExtra("relation_id", silk_id);
                intent.putExtra("amount", "1");
                // Request code 1001 is used to start the payment screen.
                startActivityForResult(intent, 1001);
            }
        }
    }

    private void showVerifyPhoneDialog() {
        final MaterialDialog materialDialog = new MaterialDialog(TipBuyActivity.this);
        materialDialog
                .setPositiveButton("去认证", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName("cn.com.galvevio.licaishi.client", "com.sina.licaishi.ui.activity.VerifyPhoneNumberActivity"));
                        startActivity(intent);
                        materialDialog.dismiss();
                    }
                })
                .setNegativeButton("任性拒绝",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                materialDialog.dismiss();
                            }
                        })
                .setMessage("抱歉！您还没有认证个人信息！认证个人信息后才可参与讨论！")
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                })
                .show();
    }

    /**
     * Receives the buyer lines already built by renderView and sets up the vertical ticker with
     * them; it does not start the scrolling itself.
     */
    private void setTipBuyNums(ArrayList<String> buy_list) {
        vt_buy_nums.setTextList(buy_list);
        vt_buy_nums.setText(14, 0, getResources().getColor(R.color.lcs_black));// 设置属性
        // Passes 3000 and 300 to the ticker's still-time and animation-time setters.
        vt_buy_nums.setTextStillTime(3000);
        vt_buy_nums.setAnimTime(300);
        vt_buy_nums.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // buy_list stays null until the first successful render, so on the first resume nothing
        // starts; renderView starts the ticker itself once data arrives.
        if (buy_list != null && buy_list.size() > 0) {
            vt_buy_nums.startAutoScroll();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same guard as onResume, so the ticker is only stopped when onResume could have
        // started it.
        if (buy_list != null && buy_list.size() > 0) {
            vt_buy_nums.stopAutoScroll();
        }

    }

    @Override
    protected void onDestroy() {
        // Cleared only when it still points at this instance; this stops an older instance that is
        // destroyed late from wiping out a newer instance's reference.
        if (tipBuyActivity == this) {
            tipBuyActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void reloadData() {
    }

    private void getDataInfo() {
        // The request is tagged with the simple class name. Both callbacks end the refresh
        // spinner: failure does it directly, and success does it through renderView.
        LcsTipsApi.getSilkInfo(TipBuyActivity.class.getSimpleName(), silk_id, this, new VolleyCallback<SilkInfoModle>() {
            @Override
            public void onSuccess(SilkInfoModle silkInfoModle) {
                renderView(silkInfoModle);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void renderView(SilkInfoModle modle) {
        // The spinner is stopped before the null check, so even a null response ends the refresh.
        mSwipeRefreshLayout.setRefreshing(false);
        // The model is stored even when it is null, which turns the buy button into a no-op until
        // a later refresh succeeds.
        this.silkInfoModle = modle;
        if (modle != null) {
            // Kept so that onResume and onPause know whether there is anything to scroll.
            buy_list = modle.buy_list;
            tip_name_tv.setText(modle.title);
            imageLoader.displayImage(modle.image, tip_top_bg);
            // The current time is formatted into the same string form as the server's start and
            // end times, so that DateUtils2 can compare them and getDaySub can parse them.
            String currtenTime = DateUtils2.format(System.currentTimeMillis());
            int compStart = DateUtils2.compareDate(currtenTime, modle.start_time);
            int compEnd = DateUtils2.compareDate(currtenTime, modle.end_time);
            // A result of -1 from comparing now with start_time selects the presale branch, which
            // counts the days left until the start.
            if (compStart == -1) { //预售中
                tip_status_tag.setVisibility(View.VISIBLE);
                tip_status_tag.setImageResource(R.drawable.tips_status_icon_start);
                price_tips_tv.setVisibility(View.VISIBLE);
                buy_buttn.setVisibility(View.VISIBLE);
                price_tips_tv.setText("￥" + (int) (modle.subscription_price));
                String testStart = "距离服务期启动还有<font color='#ff484a'>" + getDaySub(currtenTime, modle.start_time) + "</font>天";
                tv_discription.setText(Html.fromHtml(testStart));
                status = "预售中";
            } else if (compStart == 0 || (compStart == 1 && compEnd == 0) || compEnd == -1) {
                tip_status_tag.setVisibility(View.VISIBLE);
                tip_status_tag.setImageResource(R.drawable.tip_update_status);
                price_tips_tv.setVisibility(View.VISIBLE);
                buy_buttn.setVisibility(View.VISIBLE);
                price_tips_tv.setText("￥" + (int) (modle.subscription_price));
                String testEnd = "距离服务期结束还有<font color='#ff484a'>" + getDaySub(currtenTime, modle.end_time) + "</font>天";
                tv_discription.setText(Html.fromHtml(testEnd));
                status = "更新中";
            } else {
                price_tips_tv.setVisibility(View.GONE);
                buy_buttn.setVisibility(View.GONE);
                tip_status_tag.setVisibility(View.GONE);
                status = "已结束";
                tv_discription.setText("服务期" + DateUtils2.formatDate(modle.start_time) + "至" + DateUtils2.formatDate(modle.end_time));
            }
            imageLoader.displayImage(modle.planner.image, tv_lcs_photo, com.pelrezo.framework.Constants2.radiu_90_options);
            lcs_name_tv.setText(modle.planner.name);
            // A buy count of zero or less clears the text, so no count is shown.
            if (modle.buy_num > 0) {
                tip_buy_nums.setText(modle.buy_num + "人购买");
            } else {
                tip_buy_nums.setText(null);
            }
            if (modle.buy_list != null && modle.buy_list.size() > 0) {
                ll_buynums.setVisibility(View.VISIBLE);
                dev_vw.setVisibility(View.VISIBLE);
                ArrayList<String> buy_users = new ArrayList<String>();
                // Each buyer string is wrapped into a full sentence, so a list of three entries
                // becomes three ticker lines.
                for (String str : modle.buy_list) {
                    buy_users.add("用户" + str + "订阅该锦囊");
                }
                setTipBuyNums(buy_users);
            } else {
                ll_buynums.setVisibility(View.GONE);
                dev_vw.setVisibility(View.GONE);
            }
            tv_tips_discription.setText(modle.summary);
            tv_tips_people.setText(modle.target_user);
            tv_tips_risk.setText("锦囊文章仅供参考，不作为买卖依据，请自行决策。");
            vt_buy_nums.startAutoScroll();

        }

    }

    /**
     * Returns the whole days between two strings read as year-month-day. For example, a gap of
     * 864,000,000 ms divided by 86,400,000 gives 10. Integer division cuts off partial days, an
     * end before the begin gives a negative result, and a parse failure returns 0.
     */
    private long getDaySub(String beginDateStr, String endDateStr) {
        long day = 0;
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd");
        Date beginDate;
        Date endDate;
        try {
            // parse(String) may stop before the end of the text, so anything after the date part,
            // such as a time, is ignored and only the calendar days count.
            beginDate = format.parse(beginDateStr);
            endDate = format.parse(endDateStr);
            day = (endDate.getTime() - beginDate.getTime()) / (24 * 60 * 60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;
    }

}
