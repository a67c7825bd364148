/*
 * Shows a fund sell form. On start it loads two things: the sell details for the Intent's fund
 * code, through the command center, and the sell fee tiers, through FundApi. Each callback only
 * stores its result and posts a message, and the handler then fills the views on the main thread.
 * onDestroy clears and nulls the handler, so late callbacks are dropped. The share amount is kept
 * by a TextWatcher to at most nine integer and two decimal digits, and the next button checks it
 * against the loaded limits before opening the confirm screen.
 */
package com.sina.financefund.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;
import com.sina.financefund.api.ApiUtil;
import com.sina.financefund.api.FundApi;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.log.Log;
import com.sina.financefund.model.FundModel;
import com.sina.financefund.model.FundSellRateModel;
import com.android.uilib.widget.MaterialDialog;
import com.sina.financefund.util.StringUtil;
import com.sina.financefund.util.ToastUtil;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.sina.licaishilibrary.util.NumberUtil;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.NumberParseUtil;

import java.util.ArrayList;

/**
 * 基金卖出
 */
@NBSInstrumented
public class FundSellActivity extends FundBaseActivity implements TraceFieldInterface {
    /**
     * Used as the log tag and as the request tag for the fee call, so onDestroy can close that
     * request through ApiUtil.closeApiByTag.
     */
    private final String TAG = FundSellActivity.class.getSimpleName();

    private Button btnNext;
    private TextView btnToSellAll;

    private TextView fundName;
    private TextView fundCode;
    private TextView fundAccount;
    private TextView fundTotal;
    private EditText fundSellNum;
    private TextView sellTip;// 信息提示
    private RadioGroup sellLargeStatus; // 大额卖出

    private RelativeLayout rlPayAccount; // 付款方式
    private final int PAY_ACCOUNT_TYPE_CASH = 0x101;// 钱包
    private final int PAY_ACCOUNT_TYPE_BANK = 0x102;//银行卡

    /**
     * Set to cash in initData. showFundInfo switches it to bank when the fund's sell2cash state is
     * false, and the picker screen result can replace it.
     */
    private int payAccountType; // 默认钱包

    private String fundcode;
    private FundModel fund;

    private LinearLayout llRate; // 显示卖出费率的布局
    private TextView tvRateSummary; // 卖出费率概要
    private TextView tvShowRateDetail; // 是否显示卖出费率的箭头
    private LinearLayout llRateDetail; // 基金卖出费率详情的布局

    /**
     * Message codes for the fee request result, posted by loadSellRate and handled in handler.
     */
    private final int GET_SELL_RATE_SUCC = 0x201;// 获取卖出费率成功
    private final int GET_SELL_RATE_FAIL = 0x202;// 获取卖出费率失败
    /**
     * Filled by the fee callback just before GET_SELL_RATE_SUCC is posted, then read by
     * initRateSummary and initRateDetail.
     */
    private ArrayList<FundSellRateModel> sellRateArray; //基金卖出费率详情集合

    /**
     * Last four characters of the bank account. Set only when showFundInfo takes the bank branch
     * and the account has at least four characters, and reused for the confirm screen's account
     * label.
     */
    private String baktail;

    /**
     * Created during construction on the main thread and bound to its Looper, so every view update
     * coming from a network callback goes through these messages.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted by loadData on success, after fund has been replaced with the returned
                // model.
                case 69889:
                    showFundInfo();
                    if (isShowingProgressBar()) {
                        dismissProgressBar();
                    }
                    break;
                case 69890:
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        // Error code -5202 gets a blocking dialog that closes the screen. Other
                        // errors only toast the reason, and an empty reason gives a generic toast.
                        if (msg.arg2 == -5202) {
                            showErrorDialog((String) msg.obj);
                        } else {
                            ToastUtil.makeToast(FundSellActivity.this, msg.obj.toString());
                        }
                    } else {
                        ToastUtil.makeToast(FundSellActivity.this, "数据获取失败！");
                    }

                    if (isShowingProgressBar()) {
                        dismissProgressBar();
                    }
                    break;
                case GET_SELL_RATE_SUCC:
                    initRateSummary();
                    initRateDetail();
                    llRateDetail.setVisibility(View.GONE);
                    break;
                case GET_SELL_RATE_FAIL:
                    // 注意，此处不显示错误信息，没有数据时隐藏一些内容即可！
                    llRate.setClickable(false);
                    // Error number -1000 shows a none marker instead of the unknown dash. Either
                    // way the row stops opening its details.
                    if (msg.arg1 == -1000) {
                        tvRateSummary.setText(getResources().getText(R.string.fund_sell_rate) + ":  无");
                    } else {
                        tvRateSummary.setText(getResources().getText(R.string.fund_sell_rate) + ":  --");
                    }
                    tvShowRateDetail.setVisibility(View.INVISIBLE);
                    llRateDetail.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each setText inside onTextChanged re-enters this watcher with the shortened text, so every
     * rule is applied again to the result until nothing changes.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().contains(".")) {
                // 最多保留两位小数
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                    fundSellNum.setText(s);
                    fundSellNum.setSelection(s.length());
                }
                // 整数部分最多9位
                String tempStr = fundSellNum.getText().toString();
                // Reads the field again because the cut above may already have replaced it. For
                // "1234567890.5", the dot is at 10, so the text becomes "123456789.5".
                if (tempStr.indexOf(".") > 9) {
                    tempStr = tempStr.substring(0, 9) + tempStr.substring(tempStr.indexOf("."));
                    fundSellNum.setText(tempStr);
                    fundSellNum.setSelection(tempStr.length());
                }
            } else {
                // Without a dot the whole text is the integer part, so "1234567890" is cut to its
                // first nine characters.
                if (s.toString().length() > 9) {
                    fundSellNum.setText(s.subSequence(0, 9));
                    fundSellNum.setSelection(fundSellNum.length());
                }
            }
            // 只输入"."时，前面加上"0"
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                fundSellNum.setText(s);
                fundSellNum.setSelection(2);
            }

            // 以0开头时，后面只能跟小数点
            if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    fundSellNum.setText(s.subSequence(0, 1));
                    fundSellNum.setSelection(1);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Next is enabled only while the field holds text. Its click handler still ignores
            // input that is only whitespace.
            if (s.length() > 0) {
                btnNext.setClickable(true);
                btnNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_focused_shape));
            } else {
                btnNext.setClickable(false);
                btnNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey_shape));
            }
            // Any edit hides the minimum-amount tip that the next button check may have shown.
            if (sellTip.getVisibility() != View.GONE) {
                sellTip.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fund_sell);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rlPayAccount = (RelativeLayout) findViewById(R.id.rlPayAccount);
        fundName = (TextView) findViewById(R.id.tv_tosell_fundname);
        fundCode = (TextView) findViewById(R.id.tv_tosell_fundcode);
        fundAccount = (TextView) findViewById(R.id.tv_tosell_account);
        fundTotal = (TextView) findViewById(R.id.tv_tosell_total);
        btnToSellAll = (TextView) findViewById(R.id.btn_tosell_all);
        sellTip = (TextView) findViewById(R.id.fund_sell_tip);
        sellTip.setVisibility(View.GONE);
        llRate = (LinearLayout) findViewById(R.id.llRate);
        tvRateSummary = (TextView) findViewById(R.id.tvRateSummary);
        tvShowRateDetail = (TextView) findViewById(R.id.tvShowRateDetail);
        llRateDetail = (LinearLayout) findViewById(R.id.llRateDetail);
        btnNext = (Button) findViewById(R.id.btn_tosell_next);
        fundSellNum = (EditText) findViewById(R.id.et_tosell_num);
        fundSellNum.addTextChangedListener(watcher);
        sellLargeStatus = (RadioGroup) findViewById(R.id.rbtn_fund_sell_largestatus);
        setViewListener();

        // The fee row starts as a non-clickable "--" placeholder with the detail arrow hidden,
        // until the fee request answers.
        llRate.setClickable(false);
        tvRateSummary.setText(getResources().getText(R.string.fund_sell_rate) + ":  --"); // 显示状态：查询中...
        tvShowRateDetail.setVisibility(View.INVISIBLE);
        llRateDetail.setVisibility(View.GONE);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Set before loading, so showFundInfo starts from cash and only moves to bank when
        // sell2cash is off.
        payAccountType = PAY_ACCOUNT_TYPE_CASH; // 默认钱包
        fundcode = intent.getStringExtra("fundcode");
        // loadData reads the trade account from this model, so this extra is expected whenever
        // fundcode is present.
        fund = (FundModel) getIntent().getSerializableExtra("fundModel");
        // Without a fund code nothing is requested, and the views keep the state set in initUI.
        if (!TextUtils.isEmpty(fundcode)) {
            loadData(true);
            loadSellRate();
        }
    }

    /**
     * Sends getSellFundInfo with the fund code and trade account. On success the listener replaces
     * fund and posts 69889; on failure it posts 69890 with the error reason and code. Either
     * handler case dismisses the progress bar shown here.
     */
    private void loadData(boolean showProgressBar) {
        if (showProgressBar) {
            showProgressBar();
        }
        if (!TextUtils.isEmpty(fundcode)) {
            Command command = Command.create("/finacefund/IApiModule/getSellFundInfo", this, fundcode, fund.getTradeacco());
            command.addOnCommandResultListener(new Command.OnCommandResultListener() {
                @Override
                public void onCommandResult(CommandResult commandResult) {
                    // handler is null after onDestroy, so a result that arrives late is ignored.
                    if (handler == null) {
                        return;
                    }
                    CommandResult.ResultType resultType = commandResult.getResultType();
                    switch (resultType) {
                        case Success:
                            fund = (FundModel) commandResult.getResult();
                            Message msg = new Message();
                            msg.what = 69889;
                            handler.sendMessage(msg);
                            break;
                        case Failed:
                            Message msg2 = new Message();
                            msg2.obj = commandResult.getError().reason;
                            msg2.arg2 = commandResult.getError().getCode();
                            msg2.what = 69890;
                            handler.sendMessage(msg2);
                            break;
                        default:
                            break;
                    }
                }
            });
            // A TTException from sending is only printed, and no message is posted in that case.
            try {
                CommandCenter.getInstance().sendCommand(command);
            } catch (TTException e) {
                e.printStackTrace();
            }
        }
    }

    // 获取卖出费率
    private void loadSellRate() {
        // Stores and posts results only while handler is non-null. The request carries TAG so that
        // onDestroy can close it.
        FundApi.getFundSellRate(this, TAG, fundcode, new VolleyCallback<ArrayList<FundSellRateModel>>() {
            @Override
            public void onSuccess(ArrayList<FundSellRateModel> fundSellRateModels) {
                if (handler != null) {
                    sellRateArray = fundSellRateModels;
                    Message msg = new Message();
                    msg.what = GET_SELL_RATE_SUCC;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(int errorNo, String errorMessage) {
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = GET_SELL_RATE_FAIL;
                    msg.arg1 = errorNo;
                    msg.obj = errorMessage;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    // 初始化卖出费率：概要信息
    private void initRateSummary() {
        if (sellRateArray != null && sellRateArray.size() > 0) {
            float min = 0.0f; // 最小费率，首先赋值为0
            float max = 0.0f; // 最大费率，首先赋值为0
            for (FundSellRateModel temp : sellRateArray) {
                if (temp != null && !TextUtils.isEmpty(temp.CHGRF8)) {
                    // Lowercases the text and drops "%", so "1.5%" parses to 1.5.
                    float f = NumberParseUtil.string2float(temp.CHGRF8.toLowerCase().replace("%", ""));
                    // Keeps the largest parsed rate. Entries that are null or have an empty CHGRF8
                    // are skipped.
                    if (f >= max) {
                        max = f;
                    }
                    if (f <= min) {
                        min = f;
                    }
                }
            }
            tvRateSummary.setText(getResources().getString(R.string.fund_sell_rate) + ":  " + min + "% - " + max + "%"); // 显示：费率范围
            tvShowRateDetail.setText(R.string.fund_sell_rate_show); // 显示：下拉箭头 和 “查看详情”
            // Only a non-empty list makes the row clickable, so that clicks can toggle the
            // details.
            llRate.setClickable(true);
            tvShowRateDetail.setVisibility(View.VISIBLE);
        } else {
            tvRateSummary.setText(getResources().getString(R.string.fund_sell_rate) + ":  --");
            tvShowRateDetail.setText(R.string.fund_sell_rate_show);
            llRate.setClickable(false);
            tvShowRateDetail.setVisibility(View.GONE);
        }
    }

    // 初始化卖出费率：详情信息
    private void initRateDetail() {
        // Cleared first, so a reload through reloadData does not append a second copy of the rows.
        llRateDetail.removeAllViews();
        if (sellRateArray != null && sellRateArray.size() > 0) {
            for (FundSellRateModel temp : sellRateArray) {
                String day_str = temp.CHGRF14;
                if (!TextUtils.isEmpty(day_str)) {
                    // An "x" in CHGRF14, matched case-insensitively, is replaced with the
                    // holding-day text.
                    day_str = day_str.toLowerCase().replace("x", getResources().getString(R.string.fund_sell_rate_hold_day));
                }
                String key = NumberUtil.mergeStr(temp.CHGRF13, day_str);
                // 当最大值（到期）比最小值大的时候，才显示最后一个范围值
                if (NumberParseUtil.string2float(temp.CHGRF15) > NumberParseUtil.string2float(temp.CHGRF13)) {
                    key = NumberUtil.mergeStr(key, temp.CHGRF15);
                    key = NumberUtil.mergeStr(key, temp.CHGRF12);
                }
                String value = temp.CHGRF8;
                View itemView = LayoutInflater.from(this).inflate(R.layout.lay_fund_sell_rate_item, null);
                TextView key_tv = (TextView) itemView.findViewById(R.id.tvKey);
                TextView value_tv = (TextView) itemView.findViewById(R.id.tvValue);
                key_tv.setText(key);
                value_tv.setText(value);
                llRateDetail.addView(itemView);
            }
            // 底部信息
            View bottom = LayoutInflater.from(this).inflate(R.layout.lay_fund_sell_rate_item, null);
            TextView bottom_tv_left = (TextView) bottom.findViewById(R.id.tvKey);
            TextView bottom_tv_right = (TextView) bottom.findViewById(R.id.tvValue);
            bottom_tv_left.setText(R.string.fund_sell_rate_detail_bottom);
            bottom_tv_right.setVisibility(View.GONE);
            llRateDetail.addView(bottom);
        }
    }

    /**
     * Cannot be dismissed by an outside touch. Its only button dismisses the dialog and finishes
     * the activity.
     */
    private void showErrorDialog(String msg) {
        final MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.setCanceledOnTouchOutside(false).setTitle("提示").setMessage(msg).setPositiveButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
                finish();
            }
        });
        materialDialog.show();
    }

    /**
     * Also called after the picker returns, so it re-evaluates the account line from the current
     * payAccountType.
     */
    private void showFundInfo() {
        if (null != fund) {
            fundName.setText(fund.getFundname());
            fundCode.setText(fund.getFundcode() + "     " + fund.getFundtype_str());
            // When selling to cash is not allowed, the account type is forced to bank, overriding
            // both the default and any picked value.
            if (!fund.getSell2cash().getState()) {
                payAccountType = PAY_ACCOUNT_TYPE_BANK;
            }
            if (PAY_ACCOUNT_TYPE_CASH == payAccountType) {
                fundAccount.setText(R.string.cash_plus_sina_cash);
            } else if (PAY_ACCOUNT_TYPE_BANK == payAccountType) {
                String bankacco = fund.getBankacco();
                // Takes the last four characters, so "6222001234" gives "1234". With a shorter or
                // empty account number the account text is left unchanged.
                if (!TextUtils.isEmpty(bankacco) && bankacco.length() >= 4) {
                    baktail = bankacco.substring(bankacco.length() - 4, bankacco.length());
                    fundAccount.setText(fund.getBankname() + " (尾号 " + baktail + ")");
                }
            }
            String usableShare = "";
            try {
                // Formats to two decimals, so "100.456" shows 100.46. Sell-all copies this text
                // into the input. A parse error leaves usableShare empty and the total unchanged.
                usableShare = String.format("%.2f", Double.parseDouble(fund.getUsableremainshare()));
                fundTotal.setText(Html.fromHtml(StringUtil.stringToColor(usableShare, "#F34926")));
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
            // The tip text is prepared here but shown only when the next button check fails.
            sellTip.setText(getString(R.string.fund_sell_tip, fund.getMinvalue(), fund.getMinshare()));
            // A non-empty com_share shows the tip dialog every time this runs, including after the
            // picker returns.
            if (!TextUtils.isEmpty(fund.getCom_share())) {
                showSellDialogTip(String.valueOf(fund.getCom_share()), usableShare);
            }
        }
    }

    private void showSellDialogTip(String min, String share) {
        DialogUtil.showTipDialog(this, getString(R.string.tv_hint), getString(R.string.tv_funddetail_sell_tip, min, share), getString(R.string.tv_make_sure));
    }

    private void setViewListener() {
        rlPayAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current account type and bank details to the picker. Its result comes
                // back in onActivityResult under request code 546.
                String bankname = fund.getBankname();
                String bankacco = fund.getBankacco();
                String bankUrl = null;
                if (fund.getBankinfo() != null) {
                    bankUrl = fund.getBankinfo().getBank_img_s();
                }
                boolean sell2cash = fund.getSell2cash().getState();
                String sell2cash_msg = fund.getSell2cash().getMsg();

                Intent intent = FundSellSelectActivity.getSellSelectIntent(FundSellActivity.this, payAccountType, bankname, bankacco, bankUrl, sell2cash, sell2cash_msg);
                startActivityForResult(intent, 546);
            }
        });

        llRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks toggle the detail list. llRate is clickable only after a non-empty fee
                // list has arrived.
                if (llRateDetail.getVisibility() == View.VISIBLE) {
                    llRateDetail.setVisibility(View.GONE);
                } else {
                    llRateDetail.setVisibility(View.VISIBLE);
                }
            }
        });

        llRateDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llRateDetail.setVisibility(View.GONE);
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is only whitespace is ignored without any message.
                if (TextUtils.isEmpty(fundSellNum.getText().toString().trim())) {
                    return;
                }
                // Any parse failure, including a limit missing from fund, falls into the catch and
                // shows a generic error toast.
                try {
                    float minvalue = Float.parseFloat(fund.getMinvalue());
                    float maxvalue = Float.parseFloat(fund.getMaxvalue());
                    float minshare = Float.parseFloat(fund.getMinshare());
                    float usableshare = Float.parseFloat(fund.getUsableremainshare());
                    float share = Float.parseFloat(fundSellNum.getText().toString().trim());
                    if (usableshare <= 0) {
                        ToastUtil.makeToast(FundSellActivity.this, "没有可用份额！");
                        return;
                    } else {
                        if (usableshare < share) {
                            ToastUtil.makeToast(FundSellActivity.this, "卖出份额不能大于可卖份额，请重新输入！");
                            return;
                        }
                    }

                    if (share > maxvalue) {
                        ToastUtil.makeToast(FundSellActivity.this, "卖出份额超过限制，请重新输入！");
                        return;
                    }

                    // 低于最小卖出份额或剩余份额低于最低保留份额时，除非全部卖出，否则显示提示
                    if (((share < minvalue) || (usableshare - share < minshare)) && (share != usableshare)) {
                        sellTip.setVisibility(View.VISIBLE);
                        return;
                    }
                    turn2SellConfirm();
                } catch (Exception e) {
                    Toast.makeText(FundSellActivity.this, "基金份额不对，请重试！", Toast.LENGTH_LONG).show();
                    Log.e(TAG, e.getMessage(), e);
                }


            }
        });

        // 全部卖出
        btnToSellAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first, then filled with the displayed two-decimal total. Each setText
                // runs the watcher, which also enables the next button. If fund is null the field
                // stays empty.
                fundSellNum.setText("");
                if (null != fund) {
                    fundSellNum.setText(fundTotal.getText().toString());
                }
            }
        });
    }

    protected void turn2SellConfirm() {
        Intent intent = new Intent(FundSellActivity.this, FundSellConfirmActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("fund_name", fund.getFundname());
        bundle.putString("fund_code", fund.getFundcode());
        bundle.putString("fund_type", fund.getFundtype());
        bundle.putString("fund_type_str", fund.getFundtype_str());
        // The account label always uses bankname and baktail. The chosen payAccountType is passed
        // separately below.
        bundle.putString("fund_account", fund.getBankname() + " (尾号 " + baktail + ")");
        bundle.putString("fund_tosell", fundSellNum.getText().toString().trim());
        bundle.putString("fund_chargetype", fund.getSharetype_str());
        bundle.putString("fund_sharetype", fund.getSharetype());
        bundle.putString("fund_tradeacco", fund.getTradeacco());
        // Sends "1" when the first child of the large-sell group is checked, otherwise "0". That
        // first child is cast to RadioButton.
        RadioButton rb = (RadioButton) sellLargeStatus.getChildAt(0);
        bundle.putString("fund_large", rb.isChecked() ? "1" : "0");
        bundle.putInt("payAccountType", payAccountType);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Reloads without the progress bar. Both requests are sent again, and initRateDetail rebuilds
     * its rows on success.
     */
    @Override
    public void reloadData() {
        loadData(false);
        loadSellRate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only the picker started with 546 that returned result code 1 with data. If the
        // extra is missing, the account type keeps its current value.
        if (546 == requestCode && 1 == resultCode && null != data) {
            payAccountType = data.getIntExtra("payAccountType", payAccountType);
            showFundInfo();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes requests tagged TAG, then clears queued messages and nulls handler, which the
        // callbacks check before posting.
        ApiUtil.closeApiByTag(TAG);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Reports the lifecycle event to the NBS trace engine before calling the base class.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // Tells the NBS state monitor that the activity started or stopped, alongside the base
        // lifecycle call.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();

    }
}
