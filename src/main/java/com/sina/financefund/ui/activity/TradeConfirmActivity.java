/*
 * Shows the details of one fund trade record passed in the launching Intent. initData fills the
 * summary fields and the applied amount or share from that record, draws a three-step progress
 * header, and may start one of two asynchronous command requests. The command listeners only post
 * messages to the handler, which fills the confirmation rows, or appends one block per split
 * redemption record, and then closes the progress bar. The header is drawn twice: first by the
 * confirmflag switch in initData, then by renderFundTradeData, so the later drawing wins. initData
 * writes to views looked up in initUI, so initUI has to run first; fundDetailModel is filled only
 * by a successful detail reply and is passed on to the cancel screen.
 */
package com.sina.financefund.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.model.FundDetailModel;
import com.sina.financefund.model.FundModel;
import com.sina.financefund.model.HugeSumModel;
import com.sina.financefund.util.FundUtils;
import com.sina.licaishi_library.stock.util.DataUtil;

import java.util.List;

/**
 * 交易详情
 */
@NBSInstrumented
public class TradeConfirmActivity extends FundBaseActivity implements TraceFieldInterface {

    /**
     * Bundle keys: FUND is read in initData, and both keys are written when the cancel screen is
     * opened.
     */
    public static final String FUND = "fund";
    public static final String FUNDDETAIL = "funddetail";
    /**
     * The record from the launching Intent; it stays null until initData finds extras, and every
     * render path reads it afterwards.
     */
    private FundModel fundModel;
    /**
     * Stays null unless the detail request succeeds; the cancel button forwards it only when it is
     * set.
     */
    private FundDetailModel fundDetailModel;

    private TextView apply_time_txt;
    private TextView apply_count;
    private TextView apply_money_txt;
    private TextView pay_account_txt;
    private TextView front_pay_txt;
    private TextView grade_status_txt;

    /**
     * initData's confirmflag switch paints these step views first; updateHeaderWorkflowUI later
     * looks up the same ids again and repaints them.
     */
    private TextView step_two;
    private View step_one_two;
    private View step_one_line;
    private TextView step_three;

    private TextView fund_abbreviation_txt;
    private TextView fund_code_txt;
    private TextView fund_type_txt;

    /**
     * Made visible in initUI; addHugeSumData appends one inflated block to it per split record.
     */
    private LinearLayout content_parent;

    /**
     * One shared listener for both buttons; it has to exist before addOnClick runs, because
     * addOnClick attaches this field as it is at that moment.
     */
    private MyOnclick myOnclick;

    //确认金额 确认份额 手续费 确认净值
    private TextView confirm_money_txt, trade_money_txt, confirmation_net_txt, confirm_share_txt;
    /**
     * Holds the step-three text. initData sets it for code "053" and for flags "0" and "4", and
     * updateHeaderWorkflowUI then overwrites it.
     */
    private TextView trade_step_status_txt;

    /**
     * The command listeners post these codes to the handler; on a failure, both listeners send the
     * literal 69890 instead.
     */
    private static final int DETAIL_SUCCESS = 101;
    private static final int HUGESUM_SUCCESS = 102;

    /**
     * Built with the no-argument constructor, so it runs on the thread that creates the activity,
     * which is the main thread. Each result is applied there. onDestroy clears pending messages so
     * none arrive after teardown.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message m) {
            super.handleMessage(m);
            switch (m.what) {
                case HUGESUM_SUCCESS:
                    // Unchecked cast; only the Success branch of the getHugesum listener sends
                    // this code, with the result list as the message object.
                    List<HugeSumModel> list = (List<HugeSumModel>) m.obj;
                    addHugeSumData(list);
                    dismissProgressBar();
                    break;
                // The listeners send this code both for Failed and for every other result type, so
                // the progress bar still closes.
                case 69890: //网络获取失败的情况下
                    dismissProgressBar();
                    break;
                case DETAIL_SUCCESS:
                    FundDetailModel model = (FundDetailModel) m.obj;
                    // Stored so that the cancel button can forward the detail with the record.
                    fundDetailModel = model;
                    // These four rows are shown only after detail data has arrived.
                    findViewById(R.id.confirm_share_txt_parent).setVisibility(View.VISIBLE);
                    findViewById(R.id.confirmation_net_txt_parent).setVisibility(View.VISIBLE);
                    findViewById(R.id.trade_money_txt_parent).setVisibility(View.VISIBLE);
                    findViewById(R.id.confirm_money_txt_parent).setVisibility(View.VISIBLE);

                    if ("053".equals(model.getCallingcode())) {
                        findViewById(R.id.ll_confirm_layout_root).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.ll_confirm_layout_root).setVisibility(View.VISIBLE);
                    }
                    try {
                        // Each value is parsed and formatted on its own. A null or non-numeric
                        // string throws, and the catch blanks only that field. For example, "1000"
                        // shows "1000.00元".
                        confirm_money_txt.setText(String.format("%.2f", Float.parseFloat(model.getTradeconfirmsum())) + "元");
                    } catch (Exception e) {
                        confirm_money_txt.setText("");
                    }

                    try {
                        confirm_share_txt.setText(String.format("%.2f", Float.parseFloat(model.getTradeconfirmshare())) + "份");
                    } catch (Exception e) {
                        confirm_share_txt.setText("");
                    }

                    try {
                        trade_money_txt.setText(String.format("%.2f", Float.parseFloat(model.getPoundage())) + "元");

                    } catch (Exception e) {
                        trade_money_txt.setText("");
                    }
                    try {
                        // Net value keeps four decimals, unlike the other fields: "1.23456" shows
                        // as "1.2346元".
                        confirmation_net_txt.setText(String.format("%.4f", Float.parseFloat(model.getNetvalue())) + "元");
                    } catch (Exception e) {
                        confirmation_net_txt.setText("");
                    }
                    dismissProgressBar();
                    break;
            }
        }
    };

    @Override
    public void initUI(Bundle savedInstanceState) {
        // The layout must be set before any of the findViewById calls below.
        setContentView(R.layout.trade_confirm_layout);
        ActionBar bar = getSupportActionBar();
        // Needs the theme to provide a support action bar; getSupportActionBar returns null
        // otherwise.
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setTitle(R.string.tv_trade_search);
        // Created before the two addOnClick calls, which attach this instance.
        myOnclick = new MyOnclick();
        // 确定
        addOnClick(R.id.confirm_btn);
        // 撤单
        addOnClick(R.id.cancle_order);

        fund_abbreviation_txt = (TextView) findViewById(R.id.fund_abbreviation_txt);
        fund_code_txt = (TextView) findViewById(R.id.fund_code_txt);
        fund_type_txt = (TextView) findViewById(R.id.fund_type_txt);
        apply_time_txt = (TextView) findViewById(R.id.apply_time_txt);
        content_parent = (LinearLayout) findViewById(R.id.content_parent);
        // Made visible here so that split blocks appended later can be seen.
        content_parent.setVisibility(View.VISIBLE);
        apply_count = (TextView) findViewById(R.id.apply_count);
        apply_money_txt = (TextView) findViewById(R.id.apply_money_txt);
        pay_account_txt = (TextView) findViewById(R.id.pay_account_txt);
        front_pay_txt = (TextView) findViewById(R.id.front_pay_txt);
        grade_status_txt = (TextView) findViewById(R.id.grade_status_txt);

        step_two = (TextView) findViewById(R.id.step_two);

        step_one_two = findViewById(R.id.step_one_two);
        step_one_line = findViewById(R.id.step_one_line);
        step_three = (TextView) findViewById(R.id.step_three);
        trade_step_status_txt = (TextView) findViewById(R.id.trade_step_status_txt);
        confirm_money_txt = (TextView) findViewById(R.id.confirm_money_txt);
        trade_money_txt = (TextView) findViewById(R.id.trade_money_txt);
        confirmation_net_txt = (TextView) findViewById(R.id.confirmation_net_txt);
        confirm_share_txt = (TextView) findViewById(R.id.confirm_share_txt);
    }

    @Override
    public void reloadData() {

    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // Without extras, nothing is filled and no request is started.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The FUND entry is required, because the lines below use the record without a null
            // check.
            fundModel = (FundModel) bundle.getSerializable(FUND);
            fund_abbreviation_txt.setText(fundModel.getFundname());
            fund_code_txt.setText(fundModel.getFundcode());
            fund_type_txt.setText(fundModel.getCallingtype());
            pay_account_txt.setText(getAccountName(fundModel));
            front_pay_txt.setText(fundModel.getSharetype_str());
            apply_time_txt.setText(fundModel.getApplytime());
            // Chooses the label and value by calling code. "022", "020" and "039" show applysum as
            // money. "024" and "124" show applyshare as shares. "053" applies the same choice by
            // its origin code. "036" and all other codes use whichever of the two is present.
            if ("022".equals(fundModel.getCallingcode()) || "020".equals(fundModel.getCallingcode())) {
                apply_count.setText("申请金额");
                try {
                    // When parsing fails, the empty catch leaves whatever text the layout had,
                    // unlike the fallback branches, which write "--.--".
                    apply_money_txt.setText(String.format("%.2f", Float.parseFloat(fundModel.getApplysum())) + "元");
                } catch (Exception e) {

                }
            } else if ("024".equals(fundModel.getCallingcode())) {
                apply_count.setText("申请份额");
                try {
                    apply_money_txt.setText(String.format("%.2f", fundModel.getApplyshare()) + "份");
                } catch (Exception e) {

                }
            } else if ("053".equals(fundModel.getCallingcode())) {
                // Set here, then overwritten when renderFundTradeData redraws the header.
                trade_step_status_txt.setText("撤单成功");
                if ("022".equals(fundModel.getOrigin_callingcode()) || "020".equals(fundModel.getOrigin_callingcode())) {
                    apply_count.setText("申请金额");
                    try {
                        apply_money_txt.setText(String.format("%.2f", Float.parseFloat(fundModel.getApplysum())) + "元");
                    } catch (Exception e) {

                    }
                } else if ("024".equals(fundModel.getOrigin_callingcode())) {
                    apply_count.setText("申请份额");
                    try {
                        apply_money_txt.setText(String.format("%.2f", fundModel.getApplyshare()) + "份");
                    } catch (Exception e) {

                    }
                } else {
                    // Money is chosen when applysum is non-empty and not exactly "0". "0.00" still
                    // counts as money and shows "0.00 元".
                    if (!TextUtils.isEmpty(fundModel.getApplysum()) && !"0".equals(fundModel.getApplysum())) {
                        apply_count.setText("申购金额");
                        try {
                            double sum = Double.parseDouble(fundModel.getApplysum());
                            apply_money_txt.setText(String.format("%.2f", sum) + " 元");
                        } catch (Exception e) {
                            apply_money_txt.setText("--.--");
                        }
                    } else if (fundModel.getApplyshare() >= 0) {
                        apply_count.setText("申请份额");
                        try {
                            apply_money_txt.setText(String.format("%.2f", fundModel.getApplyshare()) + " 份");
                        } catch (Exception e) {
                            apply_money_txt.setText("--.--");
                        }
                    } else {
                        apply_count.setText("申请金额");
                        apply_money_txt.setText("");
                    }
                }
            } else if ("124".equals(fundModel.getCallingcode())) {
                apply_count.setText("申请份额");
                try {
                    apply_money_txt.setText(String.format("%.2f", fundModel.getApplyshare()) + "份");
                } catch (Exception e) {

                }
            } else if ("039".equals(fundModel.getCallingcode())) {
                apply_count.setText("申请金额");
                try {
                    apply_money_txt.setText(String.format("%.2f", Float.parseFloat(fundModel.getApplysum())) + "元");
                } catch (Exception e) {

                }
            } else if ("036".equals(fundModel.getCallingcode())) {
                if (!TextUtils.isEmpty(fundModel.getApplysum()) && !"0".equals(fundModel.getApplysum())) {
                    apply_count.setText("申购金额");
                    try {
                        double sum = Double.parseDouble(fundModel.getApplysum());
                        apply_money_txt.setText(String.format("%.2f", sum) + " 元");
                    } catch (Exception e) {
                        apply_money_txt.setText("--.--");
                    }
                } else if (fundModel.getApplyshare() >= 0) {
                    apply_count.setText("申请份额");
                    try {
                        apply_money_txt.setText(String.format("%.2f", fundModel.getApplyshare()) + " 份");
                    } catch (Exception e) {
                        apply_money_txt.setText("--.--");
                    }
                } else {
                    apply_count.setText("申请金额");
                    apply_money_txt.setText("");
                }
            } else {
                // Same three-way fallback as the "053" and "036" branches: money, then shares,
                // then an empty value.
                if (!TextUtils.isEmpty(fundModel.getApplysum()) && !"0".equals(fundModel.getApplysum())) {
                    apply_count.setText("申购金额");
                    try {
                        double sum = Double.parseDouble(fundModel.getApplysum());
                        apply_money_txt.setText(String.format("%.2f", sum) + " 元");
                    } catch (Exception e) {
                        apply_money_txt.setText("--.--");
                    }
                } else if (fundModel.getApplyshare() >= 0) {
                    apply_count.setText("申请份额");
                    try {
                        apply_money_txt.setText(String.format("%.2f", fundModel.getApplyshare()) + " 份");
                    } catch (Exception e) {
                        apply_money_txt.setText("--.--");
                    }
                } else {
                    apply_count.setText("申请金额");
                    apply_money_txt.setText("");
                }
            }
            // Passes only when apiflag is exactly "1"; a non-empty value such as " 1" fails the
            // final equals. With mintredeem "1" as well, the normal block is hidden and split
            // records are loaded instead.
            if (!TextUtils.isEmpty(fundModel.getApiflag()) && !"0".equals(fundModel.getApiflag().trim()) && "1".equals(fundModel.getApiflag())) {
                if (!TextUtils.isEmpty(fundModel.getMintredeem()) && fundModel.getMintredeem().equals("1")) {
                    findViewById(R.id.normal_data).setVisibility(View.GONE);
                    LoadHugeSumData();
                }
            }
            // The cancel button is hidden only for cancelflag "0"; any other value, null included,
            // shows it. Flag "9" below decides the button again on its own.
            if ("0".equals(fundModel.getCancelflag())) {
                findViewById(R.id.cancle_order).setVisibility(View.GONE);
            } else {
                findViewById(R.id.cancle_order).setVisibility(View.VISIBLE);
            }
            // confirmflag must not be null, since switching on a null String throws a
            // NullPointerException.
            switch (fundModel.getConfirmflag()) {
                case "0":
                    step_two.setBackgroundResource(R.drawable.yello_circle_next);
                    step_one_two.setBackgroundColor(getResources().getColor(R.color.yellow_btn));
                    step_three.setBackgroundResource(R.drawable.yello_circle_next);
                    trade_step_status_txt.setText("交易失败");
                    break;
                case "1":
                case "3":
                case "2":
                    // For flags "1", "2" and "3", the detail request starts only for codes "022",
                    // "020", "024" and "039". The handler closes the progress bar opened here, on
                    // success or on failure.
                    step_two.setBackgroundResource(R.drawable.yello_circle_next);
                    step_one_two.setBackgroundColor(getResources().getColor(R.color.yellow_btn));
                    step_three.setBackgroundResource(R.drawable.yello_circle_next);
                    if ("022".equals(fundModel.getCallingcode())
                            || "020".equals(fundModel.getCallingcode())
                            || "024".equals(fundModel.getCallingcode())
                            || "039".equals(fundModel.getCallingcode())) {
                        showProgressBar();
                        getTradeDetail();
                    }
                    break;
                case "4":
                    step_two.setBackgroundResource(R.drawable.yello_circle_next);
                    step_one_two.setBackgroundColor(getResources().getColor(R.color.yellow_btn));
                    step_three.setBackgroundResource(R.drawable.yello_circle_next);
                    trade_step_status_txt.setText("撤单成功");
                    break;
                // For flag "9", a kkstat of "2" or "3" fills step two and its line. Any other
                // kkstat leaves the later steps hollow and grey.
                case "9":
                    step_two.setBackgroundResource(R.drawable.circle);
                    //1 可撤单  0 不可撤单
                    if ("1".equals(fundModel.getCancelflag())) {
                        findViewById(R.id.cancle_order).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.cancle_order).setVisibility(View.GONE);
                    }
                    String kkstat = fundModel.getKkstat();

                    if ("2".equals(kkstat) || "3".equals(kkstat)) {
                        step_three.setBackgroundResource(R.drawable.circle);
                        step_two.setBackgroundResource(R.drawable.yello_circle_next);
                        step_one_two.setBackgroundColor(getResources().getColor(R.color.yellow_btn));
                    } else {
                        step_two.setBackgroundResource(R.drawable.circle);
                        step_three.setBackgroundResource(R.drawable.circle);
                        step_one_two.setBackgroundColor(getResources().getColor(R.color.grey));
                    }
                    break;
                case "5":
                    break;
            }

            // The status text is left as the layout had it when confirmtype is empty.
            String confirmtype = fundModel.getConfirmtype();
            if (!TextUtils.isEmpty(confirmtype)) {
                grade_status_txt.setText(confirmtype);
            }

            // Runs last, so the header it draws replaces what the switch above set.
            renderFundTradeData(fundModel.getCallingcode(), fundModel.getConfirmflag(), fundModel.getConfirmtype(), fundModel.getKkstat());
        }
    }

    /**
     * 渲染基金交易状态
     */
    private void renderFundTradeData(String callingcode, String confirmflag, String confirmType, String kkstat) {
        // Codes that the auto-invest table does not match fall through to the normal renderer.
        if (!renderFundTradeDataAutoInvest(callingcode, confirmflag, confirmType, kkstat)
                && !renderFundTradeDataNormal(confirmflag, confirmType, kkstat)) {
            renderFundTradeDefaultData();
        }
    }

    /**
     * 按业务代码渲染定投类基金交易状态，未匹配时返回false
     */
    private boolean renderFundTradeDataAutoInvest(String callingcode, String confirmflag, String confirmType, String kkstat) {
        // Returns true for "039", "090", "093" and "988". "039" uses the normal renderer with
        // kkstat, and the other three use the two-state renderer.
        boolean ret = true;
        if ("039".equals(callingcode)) {
            renderFundNormalTradeData(confirmflag, confirmType, kkstat);

        } else if ("090".equals(callingcode)) {
            renderFundAutoInvestTradeData(confirmflag, confirmType);

        } else if ("093".equals(callingcode)) {
            renderFundAutoInvestTradeData(confirmflag, confirmType);

        } else if ("988".equals(callingcode)) {
            renderFundAutoInvestTradeData(confirmflag, confirmType);

        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * 渲染普通基金交易状态
     */
    private boolean renderFundTradeDataNormal(String confirmflag, String confirmType, String kkstat) {
        renderFundNormalTradeData(confirmflag, confirmType, kkstat);
        return true;
    }

    /**
     * 渲染基金智能交易状态
     */
    private void renderFundAutoInvestTradeData(String confirmflag, String confirmType) {
        // Two outcomes only. Flag "0" leaves everything after step one hollow and grey. Any other
        // flag, null included, fills every step and uses confirmType as the step-three text. Step
        // one is always filled.
        boolean step1LineState = false;
        boolean step2State = false;
        boolean step23LineState = false;
        boolean step3State = false;

        String step1Text = getResources().getString(R.string.tv_submit_order);
        String step2Text = getResources().getString(R.string.tv_in_processing);
        String step3Text = getResources().getString(R.string.tv_trade_success);

        if ("0".equals(confirmflag)) {
            step1LineState = false;
            step2State = false;
            step23LineState = false;
            step3State = false;
        } else {
            step1LineState = true;
            step2State = true;
            step23LineState = true;
            step3State = true;
            step3Text = confirmType;
        }
        updateHeaderWorkflowUI(true, step1Text, step1LineState, step2State, step2Text, step23LineState, step3State, step3Text);
    }

    /**
     * 根据confirmflag渲染交易流程
     * 0.交易失败
     * 1、2、3.交易成功
     * 4.已撤单
     * 5、9.根据扣款状态判断是否提交成功
     *
     * @param confirmflag 交易状态
     * @param confirmTyp  交易状态描述，用于展示，如步骤3
     * @param kkstat      扣款状态
     */
    private void renderFundNormalTradeData(String confirmflag, String confirmTyp, String kkstat) {
        boolean step1LineState = false;
        boolean step2State = false;
        boolean step23LineState = false;
        boolean step3State = false;

        boolean step1State = true;
        String step1Text = getResources().getString(R.string.tv_submit_order);
        String step2Text = getResources().getString(R.string.tv_in_processing);
        String step3Text = getResources().getString(R.string.tv_trade_success);

        // A null confirmflag throws here as well.
        switch (confirmflag) {
            case "5":
            case "9":
                // Example: kkstat "1" relabels step one as "提交失败" and leaves every later step
                // grey.
                if (DataUtil.string2int(kkstat) < 2) {//如未扣款状态则提交即表示失败
                    step1Text = "提交失败";
                    step1LineState = false;
                    step2State = false;
                    step23LineState = false;
                    step3State = false;
                } else {
                    // Once the payment is deducted, the description "已委托" keeps everything after
                    // step one grey. Any other description fills step two and its line but leaves
                    // step three hollow.
                    if ("已委托".equals(confirmTyp)) {
                        step1LineState = false;
                        step2State = false;
                        step23LineState = false;
                        step3State = false;
                    } else {
                        step1LineState = true;
                        step2State = true;
                        step23LineState = false;
                        step3State = false;
                    }
                }
                break;
            // Here "0" keeps the header drawn by initData and shows "交易失败" as the step-three text.
            case "0":
                step1State = true;
                step1LineState = true;
                step2State = true;
                step23LineState = true;
                step3State = true;
                step3Text = "交易失败";
                break;
            case "1"://1	全部确认
            case "3"://3	部分确认
            case "2"://2	确认成功
                step1State = true;
                step1LineState = true;
                step2State = true;
                step23LineState = true;
                step3State = true;
                step3Text = "交易成功";
                break;
            case "4"://4	已撤单
                step1State = true;
                step1LineState = true;
                step2State = true;
                step23LineState = true;
                step3State = true;
                step3Text = confirmTyp;
                break;
            // Any flag not listed draws even step one hollow, with the default texts.
            default:
                step1State = false;
                break;
        }
        // Whatever the flag, the description "已撤单" changes the step-three text to "撤单成功". For
        // example, flag "4" with "已撤单" shows "撤单成功".
        updateHeaderWorkflowUI(step1State, step1Text, step1LineState, step2State, step2Text, step23LineState, step3State,
                "已撤单".equals(confirmTyp) ? "撤单成功" : step3Text);
    }

    /**
     * 渲染缺省的基金交易状态
     */
    private boolean renderFundTradeDefaultData() {
        // Draws every step hollow and every line grey, with the three default texts.
        updateHeaderWorkflowUI(/*step1State:*/ false, /*step1Text:*/ getResources().getString(R.string.tv_submit_order), /*step1LineState:*/ false, /*step2State:*/ false, /*step2Text:*/ getResources().getString(R.string.tv_in_processing), /*step23LineState:*/ false, /*step3State:*/ false, /*step3Text:*/ getResources().getString(R.string.tv_trade_success));
        return true;
    }

    /**
     * 更新头部工作流UI
     */
    private void updateHeaderWorkflowUI(boolean step1State, String step1Text, boolean step1LineState, boolean step2State, String step2Text, boolean step23LineState, boolean step3State, String step3Text) {
        // Looks the views up again instead of using the fields. Each one is null-checked, so a
        // layout without one of these ids just skips that part.
        final TextView step1View = findViewById(R.id.step_one);
        final TextView step1TextView = findViewById(R.id.tv_trade_stepone);
        final View step1LineView = findViewById(R.id.step_one_line);

        final TextView step2View = findViewById(R.id.step_two);
        final TextView step2TextView = findViewById(R.id.tv_trade_steptwo);
        final View step23LineView = findViewById(R.id.step_one_two);

        final TextView step3View = findViewById(R.id.step_three);
        final TextView step3TextView = findViewById(R.id.trade_step_status_txt);

        if (step1View != null) {
            if (step1State) {
                step1View.setBackgroundResource(R.drawable.yello_circle_next);
            } else {
                step1View.setBackgroundResource(R.drawable.circle);
            }
        }
        if (step1TextView != null) {
            step1TextView.setText(step1Text);
        }
        if (step1LineView != null) {
            if (step1LineState) {
                step1LineView.setBackgroundColor(getResources().getColor(R.color.yellow_btn));
            } else {
                step1LineView.setBackgroundColor(getResources().getColor(R.color.grey));
            }
        }
        if (step2View != null) {
            if (step2State) {
                step2View.setBackgroundResource(R.drawable.yello_circle_next);
            } else {
                step2View.setBackgroundResource(R.drawable.circle);
            }
        }
        if (step2TextView != null) {
            step2TextView.setText(step2Text);
        }
        if (step23LineView != null) {
            if (step23LineState) {
                step23LineView.setBackgroundColor(getResources().getColor(R.color.yellow_btn));
            } else {
                step23LineView.setBackgroundColor(getResources().getColor(R.color.grey));
            }
        }
        if (step3View != null) {
            if (step3State) {
                step3View.setBackgroundResource(R.drawable.yello_circle_next);
            } else {
                step3View.setBackgroundResource(R.drawable.circle);
            }
        }
        if (step3TextView != null) {
            step3TextView.setText(step3Text);
        }
    }

    /**
     * 根据交易状态描述设置步骤样式
     */
    private void setStepStatus(String confirm) {
        // Matches by substring, in this order, and confirm must not be null. "撤单成功" matches the
        // third branch through "已撤单". "确认失败" skips the first three checks and lands in the failure
        // branch.
        if (confirm.contains("已委托")) {
            step_one_line.setBackgroundColor(getResources().getColor(R.color.grey));
            step_two.setBackgroundResource(R.drawable.circle);
            step_one_two.setBackgroundColor(getResources().getColor(R.color.grey));
            step_three.setBackgroundResource(R.drawable.circle);
        } else if (confirm.contains("已受理")) {
            step_one_line.setBackgroundColor(getResources().getColor(R.color.yellow_btn));
            step_two.setBackgroundResource(R.drawable.yello_circle_next);
            step_one_two.setBackgroundColor(getResources().getColor(R.color.grey));
            step_three.setBackgroundResource(R.drawable.circle);
        } else if (confirm.contains("已确认") || confirm.contains("已撤单") || confirm.contains("成功")) {
            step_one_line.setBackgroundColor(getResources().getColor(R.color.yellow_btn));
            step_two.setBackgroundResource(R.drawable.yello_circle_next);
            step_one_two.setBackgroundColor(getResources().getColor(R.color.yellow_btn));
            step_three.setBackgroundResource(R.drawable.yello_circle_next);
        } else if (confirm.contains("提交失败") || confirm.contains("失败")) {
            ((TextView) findViewById(R.id.tv_trade_stepone)).setText("提交失败");
            step_one_line.setBackgroundColor(getResources().getColor(R.color.grey));
            step_two.setBackgroundResource(R.drawable.circle);
            step_three.setBackgroundResource(R.drawable.circle);
            step_one_two.setBackgroundColor(getResources().getColor(R.color.grey));
        } else {
            // Any other text fills every step except step three.
            step_one_line.setBackgroundColor(getResources().getColor(R.color.yellow_btn));
            step_two.setBackgroundResource(R.drawable.yello_circle_next);
            step_one_two.setBackgroundColor(getResources().getColor(R.color.yellow_btn));
            step_three.setBackgroundResource(R.drawable.circle);
        }
    }

    /**
     * 获取交易详情
     */
    private void getTradeDetail() {
        // Requests the detail by application serial. The listener only posts messages, so all view
        // changes happen in the handler.
        Command command = Command.create("/finacefund/IApiModule/getFunDetail", this, fundModel.getApplyserial());
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {
            @Override
            public void onCommandResult(CommandResult result) {
                switch (result.getResultType()) {
                    case Success:
                        FundDetailModel model = (FundDetailModel) result.getResult();
                        Message msg = handler.obtainMessage(DETAIL_SUCCESS);
                        msg.obj = model;
                        msg.sendToTarget();
                        break;
                    case Failed:
                        // Failed and every other result type post the same code, which only closes
                        // the progress bar.
                        handler.obtainMessage(69890).sendToTarget();
                        break;
                    default:
                        handler.obtainMessage(69890).sendToTarget();
                        break;
                }
            }
        });
        try {
            // If sending throws, the exception is only printed and no message is posted.
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            e.printStackTrace();

        }
    }

    // 获取巨额赎回款
    private void LoadHugeSumData() {
        // Requests split records for this application serial, with "1" as the extra argument.
        Command command = Command.create("/finacefund/ITradeRecordMoudle/getHugesum", this, fundModel.getApplyserial(), "1");
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onCommandResult(CommandResult result) {
                switch (result.getResultType()) {
                    case Success:
                        Message msg;
                        List<HugeSumModel> list = (List<HugeSumModel>) result.getResult();
                        msg = handler.obtainMessage(HUGESUM_SUCCESS);
                        msg.obj = list;
                        msg.sendToTarget();
                        break;
                    case Failed:

                        handler.obtainMessage(69890).sendToTarget();
                        break;
                    default:
                        handler.obtainMessage(69890).sendToTarget();
                        break;
                }

            }
        });
        try {
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            e.printStackTrace();
        }
    }

    /**
     * 赎回分笔
     */
    private void addHugeSumData(List<HugeSumModel> list) {
        // A null or empty list adds nothing, while the normal block stays hidden by initData.
        if (list == null) {
            return;
        }
        if (list.isEmpty()) {
            return;
        }
        for (HugeSumModel model : list) {

            // Inflated without a parent and then appended, so each record gets its own block, in
            // list order.
            View view = LayoutInflater.from(this).inflate(R.layout.trade_huge_sum_layout, null);
            content_parent.addView(view);

            TextView apply_time = (TextView) view.findViewById(R.id.apply_time);
            apply_time.setText("申请时间");

            TextView apply_time_txt = (TextView) view.findViewById(R.id.apply_time_txt);
            // Every block shows the application time of the parent record, not of the split
            // record.
            apply_time_txt.setText(fundModel.getApplytime());

            TextView order_count = (TextView) view.findViewById(R.id.apply_count);
            TextView apply_money_txt = (TextView) view.findViewById(R.id.apply_money_txt);
            //基金代码买入 申购份额还是申请金额
            String callingcode = model.getCallingcode();
            // Only "024" and "029" take values from the split record or use their own labels.
            // "124", "036" and the default branch show the parent's applysum or applyshare, so
            // those blocks repeat the same amount.
            if ("024".equals(callingcode)) {
                order_count.setText("申请份额");
                try {
                    // Here the unit comes from a string resource, unlike the literal "份" in the
                    // other branches.
                    apply_money_txt.setText(String.format("%.2f", Float.parseFloat(model.getApplysum())) + getString(R.string.fund_sell_unit));
                } catch (Exception e) {
                    apply_money_txt.setText("");
                }
            } else if ("029".equals(callingcode)) {
                order_count.setText("目标分红方式");
                apply_money_txt.setText(fundModel.getMelonmethod_str());
            } else if ("124".equals(callingcode)) {
                order_count.setText("申请份额");
                try {
                    apply_money_txt.setText(String.format("%.2f", fundModel.getApplyshare()) + "份");
                } catch (Exception e) {
                    apply_money_txt.setText("");
                }
            } else if ("036".equals(callingcode)) {
                if (!TextUtils.isEmpty(fundModel.getApplysum()) && !"0".equals(fundModel.getApplysum())) {
                    order_count.setText("申购金额");
                    try {
                        double sum = Double.parseDouble(fundModel.getApplysum());
                        apply_money_txt.setText(String.format("%.2f", sum) + " 元");
                    } catch (Exception e) {
                        apply_money_txt.setText("--.--");
                    }
                } else if (fundModel.getApplyshare() >= 0) {
                    order_count.setText("申请份额");
                    try {
                        apply_money_txt.setText(String.format("%.2f", fundModel.getApplyshare()) + " 份");
                    } catch (Exception e) {
                        apply_money_txt.setText("--.--");
                    }
                } else {
                    order_count.setText("申请金额");
                    apply_money_txt.setText("");
                }
            } else {
                //如果有金额直接显示金额
                if (!TextUtils.isEmpty(fundModel.getApplysum()) && !"0".equals(fundModel.getApplysum())) {
                    order_count.setText("申购金额");
                    try {
                        double sum = Double.parseDouble(fundModel.getApplysum());
                        apply_money_txt.setText(String.format("%.2f", sum) + " 元");
                    } catch (Exception e) {
                        apply_money_txt.setText("--.--");
                    }
                } else if (fundModel.getApplyshare() >= 0) {
                    order_count.setText("申请份额");
                    try {
                        apply_money_txt.setText(String.format("%.2f", fundModel.getApplyshare()) + " 份");
                    } catch (Exception e) {
                        apply_money_txt.setText("--.--");
                    }
                } else {
                    order_count.setText("申请金额");
                    apply_money_txt.setText("");
                }
            }
            // The confirmation section is shown when the split record's code is non-empty and not
            // "053".
            if (!TextUtils.isEmpty(callingcode) && !"053".equals(callingcode)) {
                view.findViewById(R.id.ll_confirm_layout_root).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.ll_confirm_layout_root).setVisibility(View.GONE);
            }

            TextView fund_order_status_txt = (TextView) view.findViewById(R.id.grade_status_txt);
            // Prefers the split record's own status text and falls back to the parent's
            // confirmtype.
            if (!TextUtils.isEmpty(model.getConfirmflagStr())) {
                fund_order_status_txt.setText(model.getConfirmflagStr());
            } else {
                fund_order_status_txt.setText(fundModel.getConfirmtype());
            }
            view.findViewById(R.id.confirm_money_txt_parent).setVisibility(View.VISIBLE);
            view.findViewById(R.id.trade_money_txt_parent).setVisibility(View.VISIBLE);
            view.findViewById(R.id.confirmation_net_txt_parent).setVisibility(View.VISIBLE);
            view.findViewById(R.id.confirm_share_txt_parent).setVisibility(View.VISIBLE);

            TextView confirm_money_txt = (TextView) view.findViewById(R.id.confirm_money_txt);
            try {
                // Same parse-or-blank rule as the handler: a poundage of "abc" empties only that
                // field, and the others still fill.
                confirm_money_txt.setText(String.format("%.2f", Float.parseFloat(model.getTradeconfirmsum())) + "元");
            } catch (Exception e) {
                confirm_money_txt.setText("");
            }
            TextView trade_money_txt = (TextView) view.findViewById(R.id.trade_money_txt);
            try {
                trade_money_txt.setText(String.format("%.2f", Float.parseFloat(model.getPoundage())) + "元");
            } catch (Exception e) {
                trade_money_txt.setText("");
            }
            TextView confirmation_net_txt = (TextView) view.findViewById(R.id.confirmation_net_txt);
            try {
                confirmation_net_txt.setText(String.format("%.4f", Float.parseFloat(model.getNetvalue())) + "元");
            } catch (Exception e) {
                confirmation_net_txt.setText("");
            }
            TextView confirm_share_txt = (TextView) view.findViewById(R.id.confirm_share_txt);
            try {
                confirm_share_txt.setText(String.format("%.2f", Float.parseFloat(model.getTradeconfirmshare())) + "份");
            } catch (Exception e) {
                confirm_share_txt.setText("");
            }
        }
    }

    /**
     * Fills the summary with simpler rules: "024" as shares with the resource unit, "029" as the
     * dividend method, and anything else as money, with a blank on a parse failure.
     */
    private void showNormalData() {

        String callingcode = fundModel.getCallingcode();
        if ("024".equals(callingcode)) {
            apply_count.setText("申请份额");
            try {
                apply_money_txt.setText(String.format("%.2f", Float.parseFloat(fundModel.getApplysum())) + getString(R.string.fund_sell_unit));
            } catch (Exception e) {
                apply_money_txt.setText("");
            }
        } else if ("029".equals(callingcode)) {
            apply_count.setText("目标分红方式");
            apply_money_txt.setText(fundModel.getMelonmethod_str());
        } else {
            apply_count.setText("申请金额");
            try {
                apply_money_txt.setText(String.format("%.2f", Float.parseFloat(fundModel.getApplysum())) + "元");
            } catch (Exception e) {
                apply_money_txt.setText("");
            }
        }
        // Like the detail handler, this hides the confirmation section only for code "053".
        if ("053".equals(callingcode)) {
            findViewById(R.id.ll_confirm_layout_root).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_confirm_layout_root).setVisibility(View.VISIBLE);
        }

        String bankacco = fundModel.getBankacco();
//		* 账户显示格式：中国银行(尾号1234)
//		* 实际显示格式：中国银行&#160;&#160;(尾号&#160;1234)
        if (bankacco.length() > 5) {
            String cardLastNumber = bankacco.substring(bankacco.length() - 4, bankacco.length());
        }
        // The account text comes entirely from getAccountName.
        pay_account_txt.setText(getAccountName(fundModel));
        front_pay_txt.setText(fundModel.getSharetype_str());
        grade_status_txt.setText(fundModel.getConfirmtype());

        apply_time_txt.setText(fundModel.getApplytime());
    }

    /**
     * Starts from a default name taken from a resource. Busintype "01" switches to the record's
     * bank name for codes "020", "022" and "024" when either fund code is empty. Any other
     * busintype switches to it unless one of the fund codes is "002325". For example, busintype
     * "02" with fund codes "000001" and "000002" uses the bank name. An empty name or an empty
     * tail gives "".
     */
    private String getAccountName(FundModel item) {
        String bankName = "";
        String bankFoot = "";
        if (item != null) {
            bankFoot = FundUtils.getBankCardLast4Number(item.getBankacco());
            bankName = getResources().getString(R.string.cash_sina_cash);
            String bankname = item.getBankname();
            String payFund = item.getFundcode();
            String callingcode = item.getCallingcode();
            String busintype = item.getBusintype();
            String recvFund = item.getTargetfundcode();
            if ("01".equals(busintype)) {
                if (("020".equals(callingcode) || "022".equals(callingcode) || "024".equals(callingcode))
                        && (TextUtils.isEmpty(payFund) || TextUtils.isEmpty(recvFund))) {
                    bankName = bankname;
                }
            } else {
                if (TextUtils.isEmpty(payFund) || TextUtils.isEmpty(recvFund) || !("002325".equals(payFund) || "002325".equals(recvFund))) {
                    bankName = bankname;
                }
            }
        }

        String accountName;

        if (!TextUtils.isEmpty(bankName) && !TextUtils.isEmpty(bankFoot)) {
            try {
                // Formats tv_bank_footer with the tail as its argument; any throwable from the
                // lookup or the formatting falls back to the literal below.
                accountName = bankName + getResources().getString(R.string.tv_bank_footer, bankFoot);

            } catch (Throwable e) {
                // The fallback keeps "&#160;" as written. It goes straight to setText without HTML
                // parsing, so a tail of "1234" gives "(尾号&#160;1234)".
                accountName = bankName + "&#160;&#160;(尾号&#160;" + bankFoot + ")";
            }
        } else {
            accountName = "";
        }
        return accountName;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending results so that a late reply never updates the views of a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
    }

    @NBSInstrumented
    private class MyOnclick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            int id = view.getId();
            if (id == R.id.confirm_btn) {
                // The confirm button only leaves the screen through back navigation.
                TradeConfirmActivity.this.onBackPressed();
            } else if (id == R.id.cancle_order) {
                // Opens the cancel screen with the record. The detail is included only once the
                // detail request has succeeded.
                Intent intent = new Intent(TradeConfirmActivity.this, TradeCancleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(TradeConfirmActivity.FUND, fundModel);
                if (fundDetailModel != null) {
                    bundle.putSerializable(TradeConfirmActivity.FUNDDETAIL, fundDetailModel);
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }
            NBSEventTraceEngine.onClickEventExit();
        }

    }

    /**
     * The id must exist in the current layout, because the found view is used without a null
     * check.
     */
    private void addOnClick(int id) {
        findViewById(id).setOnClickListener(myOnclick);
    }

    private void addOnClick(View view) {
        view.setOnClickListener(myOnclick);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // The trace hook records the event before the superclass callback runs; the hooks below
        // follow the same pattern.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // Reports start and stop to the app-state monitor before calling the superclass.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
