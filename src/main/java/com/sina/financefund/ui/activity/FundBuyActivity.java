/*
 * Lets a user buy a fund once, start a recurring investment plan, or edit an existing plan; the
 * intent's buyType picks the mode. initData reads the intent, switches the page into one of three
 * layouts, then loads fund data through a CommandCenter command whose reply reaches the handler
 * and fills the fund name, pay account and fee bands. Text watchers trim typed amounts and, in buy
 * mode, recompute fees on each change, while spinner listeners keep the period, date and
 * description indexes and ask the server for the next charge date. The Next button runs amount and
 * quota checks and a risk evaluation, then starts FundBuyConfirmActivity with a bundle built from
 * the shared fields. Choosing another pay account comes back through onActivityResult with request
 * code 546 and overwrites those account fields.
 */
package com.sina.financefund.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sina.financecash.util.CashUtil;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.log.Log;
import com.sina.financefund.model.AutoInvestNextDateModel;
import com.sina.financefund.model.CapitcalModel;
import com.sina.financefund.model.DetailCapitalModel;
import com.sina.financefund.model.FundBuyModel;
import com.sina.financefund.model.FundFareZoneModel;
import com.sina.financefund.model.MyBankCardModel;
import com.sina.financefund.model.RiskModel;
import com.sina.financefund.util.FundUtils;
import com.sina.financefund.util.JSONUtil;
import com.sina.financefund.util.StringUtil;
import com.sina.financefund.util.ToastUtil;
import com.sina.financefund.util.UserInfoPreferencesUtil;
import com.sina.fund.base.util.RiskUtil;
import com.pelrezo.framework.util.NumberParseUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tracing annotation and TraceFieldInterface tie the class to the performance agent; the
 * lifecycle overrides at the end of the class report start, stop, post-create and post-resume to
 * that agent before calling super.
 */
@NBSInstrumented
public class FundBuyActivity extends FundBaseActivity implements TraceFieldInterface {
    // 支付帐户，私房宝
    private final int PAY_ACCOUNT_TYPE_CASH = 256;
    // 支付帐户，私房宝+
    private final int PAY_ACCOUNT_TYPE_CASH_PLUS = 257;
    // 支付帐户，银行卡
    private final int PAY_ACCOUNT_TYPE_BANK = 258;

    // 购买
    private final int BUY_TYPE_FUND = 1;
    // 自动投资
    private final int BUY_TYPE_AUTO_INVEST = 2;
    // 自动投资编辑
    private final int BUY_TYPE_AUTO_INVEST_EDIT = 3;

    /**
     * Message codes for the single handler below; the fund-data codes and the next-charge codes
     * share one switch, so all four values must stay distinct.
     */
    private static final int GET_DATA_SUCC = 1;
    private static final int GET_DATA_FAILED = 2;

    /**
     * Posted from the next-charge-date command callback; only the success code changes any state.
     */
    private static final int GET_AUTO_INVEST_NEXT_CHARGE_SUCC = 3;
    private static final int GET_AUTO_INVEST_NEXT_CHARGE_FAIL = 4;

    /**
     * Read from the intent in initData; when it is empty loadData is never called and buyFundInfo
     * stays null.
     */
    private String fundcode;
    /**
     * Captured when the instance is built and used for toasts, spinner adapters, dialogs and
     * resource lookups.
     */
    private Context context = this;
    private TextView fundName;
    private TextView fundCode;
    private EditText fundExpens;
    private TextView fundPreExpens;
    private TextView fundCalExpens;
    private TextView fundExpensShow;
    private TextView fundAccount;
    private Button btnNext;
    /**
     * Filled only by a successful tradeFundInfo reply and null before that, which is why the min
     * and max getters and calueFundFare check it first.
     */
    private FundBuyModel buyFundInfo;
    /**
     * Fee bands parsed from the farezone JSON for the fund's businflag; left null when no bands
     * come back, so calueFundFare falls back to the flat rates.
     */
    private List<FundFareZoneModel> fareList;
    /**
     * Shown fee rate and actual fee rate; -1 marks a rate that is missing or unparsable and makes
     * the matching fee label blank.
     */
    private double ratio;
    private double realRatio;
    private int payAccountType; // 支付方式，私房宝(256)、私房宝+(257)或银行卡(258)
    private int buyType; // 1-购买，2-自动投资，3-自动投资编辑
    /**
     * Never reassigned in this class, so the confirm page always gets an empty string for it.
     */
    private String melonmethod = "";
    /**
     * Account number of the selected pay account; toNext treats an empty value on a cash-type
     * account as having nothing to pay from.
     */
    private String bankCardAccount;
    private RelativeLayout bankCardInfo;
    private View vFundFee;
    private View vAutoInvestFee;
    private TextView bankCardName;
    private TextView bankCardQuota;
    private Spinner spInvestPeriod;
    private Spinner spInvestDate;
    private Spinner spInvestDesc;
    private TextView tvAutoInvestNextCharge;
    private EditText etAutoInvestInvest;
    private TextView tvBottomTips;
    private ArrayAdapter<String> investPeriodAdapter;
    /**
     * Index into the period adapter: 0 monthly, 1 every two weeks, 2 weekly, in the order of the
     * array built in updateAutoInvestPageInvestPeriodUI.
     */
    private int investPeriodPosition;
    private ArrayAdapter<String> investDateAdapter;
    /**
     * Index into whichever date list is current; its meaning depends on investPeriodPosition (day
     * minus one for monthly, weekday offset for the weekly lists).
     */
    private int investDatePosition;
    private ArrayAdapter<String> investDescAdapter;
    private int investDescPosition;
    /**
     * Next charge date string from the server; null makes the label show only its prefix, and it
     * is cleared before every new request.
     */
    private String investNextCharge;
    private String bankAccountInfo;
    private String bankAccountTradeacco;
    private String bankAccountDetailcapitalmode;
    /**
     * Raw quota strings as received, kept unconverted so toNext can compare them with the typed
     * amount, unlike the ten-thousand-unit display copies.
     */
    private String bankCardDayQuota;
    private String bankCardOnceQuota;
    /**
     * Usable balance of a cash-type account; only buy mode checks it in toNext.
     */
    private String payAccountCashQuota;
    /**
     * Day value returned with the last next-charge reply and passed through unchanged to the
     * confirm page.
     */
    private String newAutoInvestJyrqParameter;
    private String autoinvestxyh;// 协议号
    private String autoinvestcardtype;// 卡类型
    private String autoinvestbankacco;// 卡号
    private String autoinvestbankname;// 银行名称
    private String autoinvestinvest;// 定投金额
    private String autoinvestdesc;// 交易描述
    private int autoinvestcycleunit;// 0表示自然月。1表示自然周
    private int autoinvestjyzq;// 2双周，每月或每周为1
    private int autoinvestjyrq;// 交易时间几号，或者周几

    /**
     * Binds the views and attaches the two amount watchers, so any later setText on the amount
     * fields, such as the stored amount in edit mode, runs the watcher logic too.
     */
    @Override
    public void initUI(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_fund_buy);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        fundName = (TextView) this.findViewById(R.id.tv_fund_buy_name);
        fundCode = (TextView) this.findViewById(R.id.tv_fund_buy_code);
        fundAccount = (TextView) this.findViewById(R.id.tv_fund_buy_account);
        fundExpens = (EditText) this.findViewById(R.id.tv_fund_buy_expens);
        fundExpens.addTextChangedListener(watcher);
        fundPreExpens = (TextView) this.findViewById(R.id.tv_fund_buy_preexpens);
        // Strike-through is only the starting state; afterTextChanged resets the paint flags on
        // each valid input depending on whether the two rates match.
        fundPreExpens.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        fundCalExpens = (TextView) this.findViewById(R.id.tv_fund_buy_calexpens);
        fundExpensShow = (TextView) this.findViewById(R.id.tv_fund_buy_expensuppershow);
        btnNext = (Button) this.findViewById(R.id.btn_tobuy_next);
        bankCardInfo = (RelativeLayout) this.findViewById(R.id.rl_bank_card_info);
        bankCardName = (TextView) this.findViewById(R.id.tv_bank_name);
        bankCardQuota = (TextView) this.findViewById(R.id.tv_bank_quota);
        vFundFee = this.findViewById(R.id.vFundFee);
        vAutoInvestFee = this.findViewById(R.id.vAutoInvestFee);
        etAutoInvestInvest = (EditText) this.findViewById(R.id.etAutoInvestInvest);
        etAutoInvestInvest.addTextChangedListener(autoInvestWatcher);
        spInvestPeriod = (Spinner) this.findViewById(R.id.spInvestPeriod);
        spInvestDate = (Spinner) this.findViewById(R.id.spInvestDate);
        spInvestDesc = (Spinner) this.findViewById(R.id.spInvestDesc);
        tvAutoInvestNextCharge = (TextView) this.findViewById(R.id.tvAutoInvestNextCharge);
        tvBottomTips = (TextView) this.findViewById(R.id.tvBottomTips);
        tvBottomTips.setVisibility(View.VISIBLE);

        // The default card click installed here is replaced or removed by the mode-specific page
        // methods that initData calls through updatePageUI.
        setViewListener();
    }

    /**
     * Resets the spinner indexes and next-charge value before reading the intent, so state left
     * from earlier use does not leak into the layout chosen by updatePageUI.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        investNextCharge = null;
        investPeriodPosition = 0;
        investDatePosition = 0;
        investDescPosition = 0;
        fundcode = getIntent().getStringExtra("fundcode");
        buyType = getIntent().getIntExtra("buyType", BUY_TYPE_FUND);
        // Only edit mode copies the existing plan from the intent; missing int extras default to
        // 0, which the edit layout maps to the monthly period.
        if (BUY_TYPE_AUTO_INVEST_EDIT == buyType) {
            autoinvestxyh = getIntent().getStringExtra("autoinvestxyh");
            autoinvestcardtype = getIntent().getStringExtra("autoinvestcardtype");
            autoinvestbankacco = getIntent().getStringExtra("autoinvestbankacco");
            autoinvestbankname = getIntent().getStringExtra("autoinvestbankname");
            autoinvestinvest = getIntent().getStringExtra("autoinvestinvest");
            autoinvestdesc = getIntent().getStringExtra("autoinvestdesc");
            autoinvestcycleunit = getIntent().getIntExtra("autoinvestcycleunit", 0);
            autoinvestjyzq = getIntent().getIntExtra("autoinvestjyzq", 0);
            autoinvestjyrq = getIntent().getIntExtra("autoinvestjyrq", 0);
        }
        // The layout is set up before data loads, so spinners and labels exist when the fund reply
        // later arrives.
        updatePageUI();
        String wb_actoken = getIntent().getStringExtra("wb_actoken");
        String fc_v = getIntent().getStringExtra("fc_v");
        // Tokens are stored only when present, so earlier stored values remain when the intent
        // carries none.
        if (!TextUtils.isEmpty(wb_actoken))
            UserInfoPreferencesUtil.setWeiboToken(this, wb_actoken);
        if (!TextUtils.isEmpty(fc_v))
            UserInfoPreferencesUtil.setfcVersion(this, fc_v);
        // Without a fund code nothing is requested, and every later step sees a null buyFundInfo.
        if (!TextUtils.isEmpty(fundcode)) {
            loadData(true);
        }
    }

    /**
     * Any buyType other than 2 or 3 falls back to the one-time buy page, the same fallback used by
     * the amount getters and message helpers.
     */
    private void updatePageUI() {
        if (BUY_TYPE_FUND == buyType) {
            updateFundPageUI();
        } else if (BUY_TYPE_AUTO_INVEST == buyType) {
            updateAutoInvestPageUI();
        } else if (BUY_TYPE_AUTO_INVEST_EDIT == buyType) {
            updateAutoInvestEditPageUI();
        } else {
            updateFundPageUI();
        }
    }

    private void updateFundPageUI() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(R.string.fund_buy_title);
        }

        // Buy mode opens the list from getMyPaysIntent, a new plan opens getMyBankCardsIntent;
        // both return on request 546, which onActivityResult handles.
        bankCardInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                NBSEventTraceEngine.onClickEventEnter(arg0, this);
                Intent intent = MyBankCardsActivity.getMyPaysIntent(FundBuyActivity.this,
                        "FundBuyActivity");
                startActivityForResult(intent, 546);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // The arrow may be absent from the layout, hence the null check; any failure while showing
        // it is ignored so the page still opens.
        try {
            View vBankCardSelectArrow = this.findViewById(R.id.vBankCardSelectArrow);
            if (null != vBankCardSelectArrow) {
                vBankCardSelectArrow.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
        }

        // Buy mode shows the fee block and hides the plan block; the plan layouts do the reverse.
        vFundFee.setVisibility(View.VISIBLE);
        vAutoInvestFee.setVisibility(View.GONE);
        tvBottomTips.setVisibility(View.VISIBLE);
    }

    /**
     * Detaching the listener first keeps the old listener from reacting while the adapter and its
     * list are swapped.
     */
    private void updateAutoInvestPageInvestDateUI() {
        spInvestDate.setOnItemSelectedListener(null);
        List<String> list = new ArrayList<String>();
        // Monthly plans offer days 1 to 28, so index 4 is "5日"; both weekly periods offer the same
        // five weekdays, Monday to Friday.
        if (0 == investPeriodPosition) {
            for (int i = 1; i <= 28; i++) {
                list.add(i + "日");
            }
        } else if (1 == investPeriodPosition) {
            list.add("周一");
            list.add("周二");
            list.add("周三");
            list.add("周四");
            list.add("周五");
        } else if (2 == investPeriodPosition) {
            list.add("周一");
            list.add("周二");
            list.add("周三");
            list.add("周四");
            list.add("周五");
        }
        investDateAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, list);
        investDateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spInvestDate.setAdapter(investDateAdapter);
        // Each date pick stores the index and asks the server for the new next charge date; the
        // label goes back to its prefix until the reply arrives.
        spInvestDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemSelectedEnter(view, position, this);
                investDatePosition = position;
                getAutoInvestNextChargeTimeFromServer();
                NBSEventTraceEngine.onItemSelectedExit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Restores the current index; after a period change it is 0, and in edit mode it is the
        // index decoded from the stored plan.
        spInvestDate.setSelection(investDatePosition, true);
    }

    /**
     * The date spinner is filled only from this listener, so no date list exists until the period
     * spinner reports its first selection.
     */
    private void updateAutoInvestPageInvestPeriodUI() {
        String array[] = {
                "每月", "每两周", "每周"
        };
        investPeriodAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, array);
        investPeriodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spInvestPeriod.setAdapter(investPeriodAdapter);

        spInvestPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemSelectedEnter(view, position, this);
                // Switching periods resets the date index because the lists differ in length:
                // monthly index 19 (day 20) has no match among five weekdays. When the index has
                // not changed, as on the first callback in edit mode, the restored date is kept.
                if (position != investPeriodPosition) {
                    investDatePosition = 0;
                }
                investPeriodPosition = position;
                updateAutoInvestPageInvestDateUI();
                NBSEventTraceEngine.onItemSelectedExit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Descriptions come from a string resource array; only the index is stored, and
     * turn2FundBuyConfirm reads the text back through the adapter.
     */
    private void updateAutoInvestPageInvestDescUI() {
        String[] datas = context.getResources().getStringArray(R.array.fund_desc_array);
        investDescAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, datas);
        investDescAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spInvestDesc.setAdapter(investDescAdapter);

        spInvestDesc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemSelectedEnter(view, position, this);
                investDescPosition = position;
                NBSEventTraceEngine.onItemSelectedExit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * New-plan page: card selection allowed, spinners built fresh, and every index starts at 0, so
     * a plan begins monthly on day 1 with the first description.
     */
    private void updateAutoInvestPageUI() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(R.string.fund_buy_auto_invest_title);
        }

        bankCardInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                NBSEventTraceEngine.onClickEventEnter(arg0, this);
                Intent intent = MyBankCardsActivity.getMyBankCardsIntent(FundBuyActivity.this,
                        "FundBuyActivity");
                startActivityForResult(intent, 546);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        try {
            View vBankCardSelectArrow = this.findViewById(R.id.vBankCardSelectArrow);
            if (null != vBankCardSelectArrow) {
                vBankCardSelectArrow.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
        }

        // The label is refreshed after initData cleared investNextCharge, so it shows only the
        // prefix until a date reply arrives.
        updateAutoInvestPageInvestPeriodUI();
        updateAutoInvestPageInvestDescUI();
        updateAutoInvestNextChargeTimeUI();

        investPeriodPosition = 0;
        investDatePosition = 0;
        investDescPosition = 0;

        // autoinvestinvest is read from the intent only in edit mode, so for a new plan this sets
        // the field empty and the hint shows.
        etAutoInvestInvest.setText(autoinvestinvest);
        // A failing selection falls back to index 0 rather than leaving the spinner without a
        // choice.
        try {
            spInvestPeriod.setSelection(investPeriodPosition, true);
        } catch (Throwable e) {
            spInvestPeriod.setSelection(0, true);
        }
        try {
            spInvestDesc.setSelection(investDescPosition, true);
        } catch (Throwable e) {
            spInvestDesc.setSelection(0, true);
        }

        vFundFee.setVisibility(View.GONE);
        vAutoInvestFee.setVisibility(View.VISIBLE);
        tvBottomTips.setVisibility(View.GONE);
    }

    /**
     * Edit page: the pay account of the existing plan is fixed, so the card click is removed and
     * the arrow hidden; showFundInfo later picks the matching account from the fund reply.
     */
    private void updateAutoInvestEditPageUI() {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(R.string.fund_buy_auto_invest_edit_title);
        }

        bankCardInfo.setOnClickListener(null);
        try {
            View vBankCardSelectArrow = this.findViewById(R.id.vBankCardSelectArrow);
            if (null != vBankCardSelectArrow) {
                vBankCardSelectArrow.setVisibility(View.INVISIBLE);
            }
        } catch (Throwable e) {
        }

        updateAutoInvestPageInvestPeriodUI();
        updateAutoInvestPageInvestDescUI();
        updateAutoInvestNextChargeTimeUI();

        int tmpinvestPeriodPosition = 0;
        int tmpinvestDatePosition = 0;
        int tmpinvestDescPosition = 0;
        // The description index is the first resource entry equal to the stored text, or 0 when
        // none matches or the text is empty.
        String[] datas = context.getResources().getStringArray(R.array.fund_desc_array);
        for (int i = 0; null != datas && i < datas.length; i++) {
            if ((!TextUtils.isEmpty(autoinvestdesc)) && autoinvestdesc.equals(datas[i])) {
                tmpinvestDescPosition = i;
                break;
            }
        }
        // Decodes the stored plan into spinner indexes. Monthly (unit 0) with day 15 gives date
        // index 14. Weekly (unit 1) with jyzq 1 gives period 2 and with jyzq 2 gives period 1, and
        // day value 3 gives date index 1 (周二). Any other unit leaves both indexes at 0.
        if (0 == autoinvestcycleunit) {
            tmpinvestDatePosition = autoinvestjyrq - 1;
        } else if (1 == autoinvestcycleunit) {
            if (1 == autoinvestjyzq) {
                tmpinvestPeriodPosition = 2;
            } else if (2 == autoinvestjyzq) {
                tmpinvestPeriodPosition = 1;
            }
            tmpinvestDatePosition = autoinvestjyrq - 2;
        }
        // Assigned after the spinners were built; when the period callback later fires with this
        // same index it keeps investDatePosition, and the date list then selects it.
        investPeriodPosition = tmpinvestPeriodPosition;
        investDatePosition = tmpinvestDatePosition;
        investDescPosition = tmpinvestDescPosition;

        etAutoInvestInvest.setText(autoinvestinvest);
        try {
            spInvestPeriod.setSelection(investPeriodPosition, true);
        } catch (Throwable e) {
            spInvestPeriod.setSelection(0, true);
        }
        try {
            spInvestDesc.setSelection(investDescPosition, true);
        } catch (Throwable e) {
            spInvestDesc.setSelection(0, true);
        }

        vFundFee.setVisibility(View.GONE);
        vAutoInvestFee.setVisibility(View.VISIBLE);
        tvBottomTips.setVisibility(View.GONE);
    }

    /**
     * Value sent to the next-date request: weekly periods send the raw index and monthly sends the
     * day number. Monthly index 9 sends 10; weekly Tuesday (index 1) sends 1.
     */
    private int getAutoInvestNextDateJyrqParameter() {
        int retJyrq = 0;
        if (1 == investPeriodPosition || 2 == investPeriodPosition) {
            retJyrq = investDatePosition;
        } else {
            retJyrq = 1 + investDatePosition;
        }
        return retJyrq;
    }

    /**
     * Blanks the label first, so a stale date never shows beside a newly chosen day while the
     * request is pending.
     */
    private void getAutoInvestNextChargeTimeFromServer() {
        investNextCharge = null;
        updateAutoInvestNextChargeTimeUI();

        String autoInvestCycleUnit = getAutoInvestCycleUnit() + "";
        String jyrq = getAutoInvestNextDateJyrqParameter() + "";
        // 3 表示页面已销毁
        if (3 == mActivityState
                || TextUtils.isEmpty(autoInvestCycleUnit) || TextUtils.isEmpty(jyrq)) {
            return;
        }
        Command command = Command.create("/finacefund/IApiModule/getAutoInvestNextDate",
                getApplicationContext(), autoInvestCycleUnit, jyrq);
        // The callback only posts messages; the label update and the stored date happen in the
        // handler.
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {

            @Override
            public void onCommandResult(CommandResult result) {
                // Replies that arrive after the page reached state 3 are dropped so nothing
                // touches the views.
                if (3 == mActivityState) {
                    return;
                }
                CommandResult.ResultType resultType = result.getResultType();
                switch (resultType) {
                    case Success:
                        AutoInvestNextDateModel autoInvestNextDateModel = (AutoInvestNextDateModel) result.getResult();
                        Message msg = new Message();
                        msg.what = GET_AUTO_INVEST_NEXT_CHARGE_SUCC;
                        msg.obj = autoInvestNextDateModel;
                        handler.sendMessage(msg);
                        break;
                    case Failed:
                        msg = new Message();
                        msg.what = GET_AUTO_INVEST_NEXT_CHARGE_FAIL;
                        handler.sendMessage(msg);
                        break;
                }
            }
        });
        // A send failure is only logged; the label keeps showing the bare prefix.
        try {
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * The label uses a resource format with the date; a formatting failure falls back to the bare
     * prefix, the same text shown when no date is known.
     */
    private void updateAutoInvestNextChargeTimeUI() {
        if (!TextUtils.isEmpty(investNextCharge)) {
            try {
                tvAutoInvestNextCharge.setText(String.format(
                        getResources().getString(R.string.tv_fund_auto_invest_manage_nextcharge_icon_format),
                        investNextCharge));
            } catch (Throwable e) {
                tvAutoInvestNextCharge.setText("下次扣款时间:");
            }
        } else {
            tvAutoInvestNextCharge.setText("下次扣款时间:");
        }
    }

    /**
     * Flat fund-level rates, used when no fee band matches; an empty or unparsable rate becomes
     * -1, which hides its fee label.
     */
    private void userDefaultFare() {
        if (!TextUtils.isEmpty(buyFundInfo.getFeerate())) {
            try {
                ratio = Double.parseDouble(buyFundInfo.getFeerate());
            } catch (Exception e) {
                ratio = -1;
            }
        } else {
            ratio = -1;
        }
        if (!TextUtils.isEmpty(buyFundInfo.getSinafeerate())) {
            try {
                realRatio = Double.parseDouble(buyFundInfo.getSinafeerate());
            } catch (Exception e) {
                realRatio = -1;
            }
        } else {
            realRatio = -1;
        }
    }

    /**
     * The first band with minbalance <= tradesum <= maxbalance wins, both ends inclusive. With
     * bands 0–999.99 and 1000–4999.99, an amount of 1000 takes the second band's rates. With no
     * match or no bands the flat rates are used; while buyFundInfo is null, ratio and realRatio
     * keep their current values, which start at 0.
     */
    private void calueFundFare(double tradesum) {
        if (buyFundInfo != null) {
            if (fareList != null && !fareList.isEmpty()) {
                boolean isDefaultRatio = true;
                Iterator<FundFareZoneModel> iterlist = fareList.iterator();
                while (iterlist.hasNext()) {
                    FundFareZoneModel zoneModel = iterlist.next();
                    if (tradesum >= zoneModel.minbalance && tradesum <= zoneModel.maxbalance) {
                        isDefaultRatio = false;
                        ratio = zoneModel.ratio;
                        realRatio = zoneModel.sina_ratio;
                        break;
                    }
                }
                if (isDefaultRatio) {
                    userDefaultFare();
                }
            } else {
                userDefaultFare();
            }
        }
    }

    /**
     * Card type "1" or "2" takes the cash path; any other type, or a null model, takes the bank
     * path, which clears the account fields and labels when the model is null.
     */
    private void updatePayAccountInfo(CapitcalModel capitcal) {
        if (null != capitcal && ("1".equals(capitcal.getCardtype()) || "2".equals(capitcal.getCardtype()))) {
            updatePayAccountCashInfo(capitcal);
        } else {
            updatePayAccountBankCardInfo(capitcal);
        }
    }

    /**
     * Depends on payAccountType through getMinPurchaseMoney, so it must run after
     * updatePayAccountInfo. A min of "1000" gives the hint "1000.0元起购" because the float is
     * concatenated.
     */
    private void updateMinPurchaseMoney() {
        fundExpens.setHint(getMinPurchaseMoney() + "元起购");
        etAutoInvestInvest.setHint(getMinPurchaseMoney() + "元起投");
    }

    /**
     * Called only with a non-null model whose card type is "1" or "2": "1" sets
     * PAY_ACCOUNT_TYPE_CASH, anything else PAY_ACCOUNT_TYPE_CASH_PLUS. All account fields are
     * cleared first so nothing from the previous account survives.
     */
    private void updatePayAccountCashInfo(CapitcalModel capitcal) {
        payAccountType = PAY_ACCOUNT_TYPE_CASH_PLUS;
        bankAccountInfo = null;
        bankAccountTradeacco = null;
        bankCardAccount = null;
        bankAccountDetailcapitalmode = null;
        payAccountCashQuota = null;
        if ("1".equals(capitcal.getCardtype())) {
            payAccountType = PAY_ACCOUNT_TYPE_CASH;
        } else {
            payAccountType = PAY_ACCOUNT_TYPE_CASH_PLUS;
        }
        String payRestSum = null;
        String cardLast4Number = null;
        String cardCodeName;
        if ("1".equals(capitcal.getCardtype())) {
            cardCodeName = getResources().getString(R.string.cash_sina_cash);
        } else {
            cardCodeName = getResources().getString(R.string.cash_plus_sina_cash);
        }
        if (null != capitcal) {
            // A null tail from FundUtils becomes an empty string so the account text and the
            // CashUtil check get a non-null value.
            cardLast4Number = FundUtils.getBankCardLast4Number(capitcal.getBankacco());
            if (null == cardLast4Number) {
                cardLast4Number = "";
            }
            bankAccountInfo = cardCodeName + " (尾号 " + cardLast4Number + ")";
            bankAccountTradeacco = capitcal.getTradeacco();
            bankCardAccount = capitcal.getBankacco();
            bankAccountDetailcapitalmode = null;
            // Only the key of the first detail capital mode is kept; with none it stays null.
            if (null != capitcal.getDetailcapitalmode() && capitcal.getDetailcapitalmode().size() > 0) {
                bankAccountDetailcapitalmode = ((DetailCapitalModel) capitcal.getDetailcapitalmode().get(0)).getKey();
            }
            // The usable sum is both shown in the quota label and kept as the limit toNext applies
            // in buy mode.
            payRestSum = capitcal.getUseablesum();
            payAccountCashQuota = payRestSum;
        }
        try {
            // CashUtil decides whether the label shows the account name with its tail number or
            // the name alone; any failure clears the label.
            boolean isCashAcc = CashUtil.checkCashAccount(cardLast4Number);
            if (isCashAcc) {
                bankCardName.setText(Html.fromHtml(String.format(
                        context.getResources().getString(R.string.fund_buy_bank_card_info_format),
                        cardCodeName, cardLast4Number)));
            } else {
                bankCardName.setText(cardCodeName);
            }
        } catch (Throwable e) {
            bankCardName.setText(null);
        }
        if (!TextUtils.isEmpty(payRestSum)) {
            try {
                bankCardQuota.setText(Html.fromHtml(String.format(
                        context.getResources().getString(R.string.fund_buy_cash_quota),
                        payRestSum)));
            } catch (Throwable e) {
                bankCardQuota.setText(null);
            }
        } else {
            bankCardQuota.setText(null);
        }
    }

    /**
     * Bank path: all account and quota fields are cleared first, so a null model leaves an empty
     * account and blank labels.
     */
    private void updatePayAccountBankCardInfo(CapitcalModel capitcal) {
        payAccountType = PAY_ACCOUNT_TYPE_BANK;
        bankAccountInfo = null;
        bankAccountTradeacco = null;
        bankCardAccount = null;
        bankAccountDetailcapitalmode = null;
        bankCardOnceQuota = null;
        bankCardDayQuota = null;
        String bankname = null;
        String cardLast4Number = null;
        String once_quota = null;
        String day_quota = null;
        if (null != capitcal) {
            bankname = capitcal.getBankname();
            String tempcardLast4Number = capitcal.getBankacco();
            // Longer numbers show their last four characters ("12345678" gives "5678"); numbers of
            // four characters or fewer, or empty ones, show "****".
            if (!TextUtils.isEmpty(tempcardLast4Number)) {
                if (tempcardLast4Number.length() > 4) {
                    cardLast4Number = tempcardLast4Number.substring(
                            tempcardLast4Number.length() - 4, tempcardLast4Number.length());
                } else {
                    cardLast4Number = "****";
                }
            } else {
                cardLast4Number = "****";
            }
            bankAccountInfo = bankname + " (尾号 " + cardLast4Number + ")";
            bankAccountTradeacco = capitcal.getTradeacco();
            bankCardAccount = capitcal.getBankacco();
            bankAccountDetailcapitalmode = null;
            if (null != capitcal.getDetailcapitalmode() && capitcal.getDetailcapitalmode().size() > 0) {
                bankAccountDetailcapitalmode = ((DetailCapitalModel) capitcal.getDetailcapitalmode().get(0)).getKey();
            }
            // Raw quotas are stored for toNext, while the local copies are converted for display.
            MyBankCardModel bankinfo = capitcal.getBankinfo();
            if (null != bankinfo) {
                once_quota = bankinfo.getBank_once_quota();
                bankCardOnceQuota = bankinfo.getBank_once_quota();
                // 以万元为单位显示
                try {
                    // "50000" divides evenly and shows "5"; "15000" goes through float division
                    // and shows "1.5". Text that is not an integer throws, and the raw string is
                    // shown unchanged.
                    int once_quota_int = Integer.valueOf(once_quota);
                    if (once_quota_int % 10000 == 0) {
                        once_quota = (once_quota_int / 10000) + "";
                    } else {
                        once_quota = (once_quota_int * 1.0f / 10000) + "";
                    }
                } catch (Throwable e) {

                }
                day_quota = bankinfo.getBank_day_quota();
                bankCardDayQuota = bankinfo.getBank_day_quota();
                try {
                    int day_quota_int = Integer.valueOf(day_quota);
                    if (day_quota_int % 10000 == 0) {
                        day_quota = (day_quota_int / 10000) + "";
                    } else {
                        day_quota = (day_quota_int * 1.0f / 10000) + "";
                    }
                } catch (Throwable e) {

                }
            }
        }
        // The card label needs both a bank name and a tail; otherwise it is cleared.
        if (!TextUtils.isEmpty(bankname) && !TextUtils.isEmpty(cardLast4Number)) {
            try {
                bankCardName.setText(Html.fromHtml(String.format(
                        context.getResources().getString(R.string.fund_buy_bank_card_info_format),
                        bankname, cardLast4Number)));
            } catch (Throwable e) {
                bankCardName.setText(null);
            }
        } else {
            bankCardName.setText(null);
        }
        // The quota line is shown only when both limits are known.
        if (!TextUtils.isEmpty(once_quota) && !TextUtils.isEmpty(day_quota)) {
            try {
                bankCardQuota.setText(Html.fromHtml(String.format(
                        context.getResources().getString(R.string.fund_buy_bank_card_quota),
                        once_quota, day_quota)));
            } catch (Throwable e) {
                bankCardQuota.setText(null);
            }
        } else {
            bankCardQuota.setText(null);
        }
    }

    /**
     * Fills the fund name and code, picks a pay account, parses the fee bands, and on every path
     * ends by refreshing the pay account and the min-amount hints. An empty account list leaves
     * payAccount null, which clears the account display.
     */
    private void showFundInfo() {
        CapitcalModel payAccount = null;
        if (null != buyFundInfo) {
            fundName.setText(buyFundInfo.getFundname());
            fundCode.setText(buyFundInfo.getFundcode() + "              "
                    + buyFundInfo.getFundtype_str());
            if (null != buyFundInfo.getCapitalmodelist()
                    && buyFundInfo.getCapitalmodelist().size() > 0) {
                List<CapitcalModel> capitalmodelist = buyFundInfo.getCapitalmodelist();
                if (null != capitalmodelist && capitalmodelist.size() > 0) {
                    // Edit mode looks for the account matching the stored card type and masked
                    // card number; with no match payAccount stays null and the account labels are
                    // blank.
                    if (BUY_TYPE_AUTO_INVEST_EDIT == buyType) {
                        Iterator<CapitcalModel> iterator = capitalmodelist.iterator();
                        CapitcalModel maccount = null;
                        while (iterator.hasNext()) {
                            maccount = iterator.next();
                            if (null != maccount) {
                                String cardtype = maccount.getCardtype();
                                String bankacco = maccount.getBankacco();
                                if (!TextUtils.isEmpty(bankacco)
                                        && checkCardTypeIsEqual(autoinvestcardtype, cardtype)
                                        && checkBankCardIsEqual(autoinvestbankacco, bankacco)) {
                                    payAccount = maccount;
                                    break;
                                }
                            }
                        }
                    } else {
                        // The other modes take the first account in the list as the default.
                        payAccount = capitalmodelist.get(0);
                    }
                }
                // farezone is a JSON object whose businflag key holds the band array; a parse
                // error is ignored and fareList keeps its earlier value.
                String farezone = buyFundInfo.getFarezone();
                if (!TextUtils.isEmpty(farezone)) {
                    try {
                        JSONObject json = NBSJSONObjectInstrumentation.init(farezone);
                        JSONArray jsonArray = json.optJSONArray(buyFundInfo.getBusinflag());
                        if (null != jsonArray) {
                            if (jsonArray.length() > 0) {
                                fareList = (List<FundFareZoneModel>) JSONUtil.parserJson2Object(
                                        NBSJSONArrayInstrumentation.toString(jsonArray),
                                        new TypeToken<List<FundFareZoneModel>>() {
                                        }.getType());
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
            } else {
                updatePayAccountInfo(payAccount);
                updateMinPurchaseMoney();
                return;
            }
        }
        updatePayAccountInfo(payAccount);
        updateMinPurchaseMoney();
    }


    private void setViewListener() {
        bankCardInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = MyBankCardsActivity.getMyPaysIntent(FundBuyActivity.this,
                        "FundBuyActivity");
                startActivityForResult(intent, 546);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // The Next button always goes through toNext, whose checks gate the risk step and the
        // confirm page.
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                NBSEventTraceEngine.onClickEventEnter(arg0, this);
                toNext();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Checks run in order: non-empty amount, minimum, maximum, pay-account limits, then the risk
     * evaluation. A non-numeric amount makes the parse throw, and the outer catch turns it into
     * the "please enter an amount" toast.
     */
    private void toNext() {
        if (checkPurchaseMoney()) {
            try {
                float applysum = getPurchaseMoney();
                float fundMinvalue = getMinPurchaseMoney();
                // With a min of 100 and an input of 50 the toast reads "100.0元"; the wording
                // depends on whether the page is a buy or a plan.
                if (applysum < fundMinvalue) {
                    if (BUY_TYPE_FUND == buyType) {
                        ToastUtil.makeToast(getApplicationContext(), "该基金起购金额为" + fundMinvalue + "元");
                    } else if (BUY_TYPE_AUTO_INVEST == buyType) {
                        ToastUtil.makeToast(getApplicationContext(), "该基金最小定投金额为" + fundMinvalue + "元");
                    } else if (BUY_TYPE_AUTO_INVEST_EDIT == buyType) {
                        ToastUtil.makeToast(getApplicationContext(), "该基金最小定投金额为" + fundMinvalue + "元");
                    } else {
                        ToastUtil.makeToast(getApplicationContext(), "该基金起购金额为" + fundMinvalue + "元");
                    }
                    return;
                }
                // Amounts above the fund's max value stop here before any account check.
                float fundMaxValue = getMaxPurchaseMoney();
                if (fundMaxValue < applysum) {
                    ToastUtil.makeToast(getApplicationContext(), "该基金单日最大限额为" + fundMaxValue + "元");
                    return;
                }
                // For a cash-type account an empty account number means there is nothing to pay
                // from. Only buy mode compares the amount with the usable balance; plan modes pass
                // on.
                if (PAY_ACCOUNT_TYPE_CASH == payAccountType) {
                    if (TextUtils.isEmpty(bankCardAccount)) {
                        if (BUY_TYPE_FUND == buyType) {
                            ToastUtil.makeToast(getApplicationContext(), "请先存入私房宝或使用银行卡进行购买");
                            return;
                        } else if (BUY_TYPE_AUTO_INVEST == buyType) {
                            ToastUtil.makeToast(getApplicationContext(), "请先存入私房宝或使用银行卡进行定投");
                            return;
                        } else if (BUY_TYPE_AUTO_INVEST_EDIT == buyType) {
                            ToastUtil.makeToast(getApplicationContext(), "请先存入私房宝或使用银行卡进行定投");
                            return;
                        } else {
                            ToastUtil.makeToast(getApplicationContext(), "请先存入私房宝或使用银行卡进行购买");
                            return;
                        }
                    } else {
                        if (BUY_TYPE_FUND == buyType) {
                            // Balance "200.5" with an input of 300 is rejected; a balance of 0 or
                            // less is rejected whatever the amount.
                            float fCashQuota = NumberParseUtil.string2float(payAccountCashQuota);
                            if (fCashQuota <= 0) {
                                ToastUtil.makeToast(getApplicationContext(), "新浪私房宝可用金额为"
                                                + payAccountCashQuota + "元！");
                                return;
                            } else if (fCashQuota > 0 && applysum > fCashQuota) {
                                ToastUtil.makeToast(getApplicationContext(), "新浪私房宝可用金额为"
                                        + payAccountCashQuota + "元！");
                                return;
                            }
                        }
                    }
                } else if (PAY_ACCOUNT_TYPE_CASH_PLUS == payAccountType) {
                    if (TextUtils.isEmpty(bankCardAccount)) {
                        if (BUY_TYPE_FUND == buyType) {
                            ToastUtil.makeToast(getApplicationContext(), "请先存入私房宝+或使用银行卡进行购买");
                            return;
                        } else if (BUY_TYPE_AUTO_INVEST == buyType) {
                            ToastUtil.makeToast(getApplicationContext(), "请先存入私房宝+或使用银行卡进行定投");
                            return;
                        } else if (BUY_TYPE_AUTO_INVEST_EDIT == buyType) {
                            ToastUtil.makeToast(getApplicationContext(), "请先存入私房宝+或使用银行卡进行定投");
                            return;
                        } else {
                            ToastUtil.makeToast(getApplicationContext(), "请先存入私房宝+或使用银行卡进行购买");
                            return;
                        }
                    } else {
                        if (BUY_TYPE_FUND == buyType) {
                            float fCashPlusQuota = NumberParseUtil.string2float(payAccountCashQuota);
                            if (fCashPlusQuota <= 0) {
                                ToastUtil.makeToast(getApplicationContext(), "新浪私房宝+可用金额为"
                                                + payAccountCashQuota + "元！");
                                return;
                            } else if (fCashPlusQuota > 0 && applysum > fCashPlusQuota) {
                                ToastUtil.makeToast(getApplicationContext(), "新浪私房宝+可用金额为"
                                        + payAccountCashQuota + "元！");
                                return;
                            }
                        }
                    }
                } else if (PAY_ACCOUNT_TYPE_BANK == payAccountType) {
                    // An empty or unparsable bank quota becomes 0, and a 0 quota is not enforced.
                    // With a single limit of 50000, an input of 60000 gets the single-limit toast
                    // before the daily limit is checked.
                    long bankOnceQuota = 0;
                    try {
                        if (!TextUtils.isEmpty(bankCardOnceQuota)) {
                            bankOnceQuota = Long.valueOf(bankCardOnceQuota);
                        }
                    } catch (Throwable e) {
                        bankOnceQuota = 0;
                    }
                    long bankDayQuota = 0;
                    try {
                        if (!TextUtils.isEmpty(bankCardDayQuota)) {
                            bankDayQuota = Long.valueOf(bankCardDayQuota);
                        }
                    } catch (Throwable e) {
                        bankDayQuota = 0;
                    }
                    if (bankOnceQuota > 0 && applysum > bankOnceQuota) {
                        ToastUtil.makeToast(getApplicationContext(),
                                "购买金额大于单笔限额，请重新输入！");
                        return;
                    } else if (bankDayQuota > 0 && applysum > bankDayQuota) {
                        ToastUtil.makeToast(getApplicationContext(),
                                "购买金额大于单日限额，请重新输入！");
                        return;
                    }
                }
                // Reached only when every check passed; the confirm page opens from the risk
                // callback, not from here.
                riskNew();
            } catch (Exception e) {
                ToastUtil.makeToast(getApplicationContext(), "请输入购买金额！");
            }
        }
    }

    /**
     * Checks the field for the current mode; whitespace-only input counts as empty and shows the
     * toast.
     */
    private boolean checkPurchaseMoney() {
        boolean flag = false;
        if (BUY_TYPE_FUND == buyType) {
            if (TextUtils.isEmpty(fundExpens.getText().toString().trim())) {
                ToastUtil.makeToast(context, "请输入购买金额！");
                return flag;
            }
        } else if (BUY_TYPE_AUTO_INVEST == buyType) {
            if (TextUtils.isEmpty(etAutoInvestInvest.getText().toString().trim())) {
                ToastUtil.makeToast(context, "请输入购买金额！");
                return flag;
            }
        } else if (BUY_TYPE_AUTO_INVEST_EDIT == buyType) {
            if (TextUtils.isEmpty(etAutoInvestInvest.getText().toString().trim())) {
                ToastUtil.makeToast(context, "请输入购买金额！");
                return flag;
            }
        } else {
            if (TextUtils.isEmpty(fundExpens.getText().toString().trim())) {
                ToastUtil.makeToast(context, "请输入购买金额！");
                return flag;
            }
        }
        flag = true;
        return flag;
    }

    /**
     * When transflag is "1" and the account is PAY_ACCOUNT_TYPE_CASH_PLUS, trans_minvalue replaces
     * minvalue. Before data loads this returns 0, so the minimum check always passes.
     */
    private float getMinPurchaseMoney() {
        float minFunds = 0.0f;
        if (null != buyFundInfo) {
            String minvaluestr = buyFundInfo.getMinvalue();
            if ("1".equals(buyFundInfo.getTransflag()) && PAY_ACCOUNT_TYPE_CASH_PLUS == payAccountType) {
                minvaluestr = buyFundInfo.getTrans_minvalue();
            }
            minFunds = NumberParseUtil.string2float(minvaluestr);
        }
        return minFunds;
    }

    private float getMaxPurchaseMoney() {
        float maxFunds = 0.0f;
        if (null != buyFundInfo) {
            String maxvaluestr = buyFundInfo.getMaxvalue();
            maxFunds = NumberParseUtil.string2float(maxvaluestr);
        }
        return maxFunds;
    }

    /**
     * Throws NumberFormatException on text that is not a number; toNext depends on catching it.
     */
    private float getPurchaseMoney() {
        if (BUY_TYPE_FUND == buyType) {
            return Float.parseFloat(fundExpens.getText().toString().trim());
        } else if (BUY_TYPE_AUTO_INVEST == buyType) {
            return Float.parseFloat(etAutoInvestInvest.getText().toString().trim());
        } else if (BUY_TYPE_AUTO_INVEST_EDIT == buyType) {
            return Float.parseFloat(etAutoInvestInvest.getText().toString().trim());
        } else {
            return Float.parseFloat(fundExpens.getText().toString().trim());
        }
    }

    /**
     * Suffix appended to the risk dialog text in riskTest; plan modes ask about continuing the
     * plan instead of the purchase.
     */
    private String getRiskTestMessage() {
        if (BUY_TYPE_FUND == buyType) {
            return "\n\n是否继续购买？";
        } else if (BUY_TYPE_AUTO_INVEST == buyType) {
            return "\n\n是否继续定投？";
        } else if (BUY_TYPE_AUTO_INVEST_EDIT == buyType) {
            return "\n\n是否继续定投？";
        } else {
            return "\n\n是否继续购买？";
        }
    }

    // 风险评估类型：购买、发起定投、修改定投
    private int getRiskType() {
        // buyType 2 and 3 each map to their own code; every other value keeps the default.
        int ret = 4097;
        if (2 == buyType) {
            ret = 8193;
        } else if (3 == buyType) {
            ret = 8194;
        }
        return ret;
    }

    /**
     * Delegates to RiskUtil with the mode's risk type and the fund's risk data. toEvaluate opens
     * the evaluation with request 32769, whose return reloads the fund data; toProcess goes to the
     * confirm page; cancel does nothing.
     */
    private void riskNew() {
        RiskUtil.evaluate(this, getRiskType(), buyFundInfo.getRiskmatch(), new RiskUtil.RiskListener() {
            @Override
            public void toEvaluate() {
                RiskUtil.toRiskEvaluate(FundBuyActivity.this, 32769);
            }

            @Override
            public void toProcess() {
                turn2FundBuyConfirm();
            }

            @Override
            public void cancelled() {}
        });
    }

    /**
     * Shows a confirm dialog only when display is "1", using riskmsg or a default text plus the
     * mode suffix. If the dialog cannot be built, the flow proceeds anyway, and without risk data
     * it goes straight to the confirm page.
     */
    private void riskTest() {
        RiskModel riskmatch = buyFundInfo.getRiskmatch();
        if (null != riskmatch) {
            String display = riskmatch.getDisplay();
            String riskmsg = riskmatch.getRiskmsg();

            if (!TextUtils.isEmpty(display) && "1".equals(display)) {
                StringBuffer sb = new StringBuffer();
                if (!TextUtils.isEmpty(riskmsg)) {
                    sb.append(riskmsg);
                }
                try {
                    if (TextUtils.isEmpty(sb.toString())) {
                        sb.append("该基金超过您的风险承受等级");
                    }
                    sb.append(getRiskTestMessage());
                    new AlertDialog.Builder(context).setTitle("温馨提示").setMessage(sb)
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("确认", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            turn2FundBuyConfirm();
                            dialog.dismiss();
                        }
                    }).create().show();
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                    turn2FundBuyConfirm();
                }
            } else {
                turn2FundBuyConfirm();
            }
        } else {
            turn2FundBuyConfirm();
        }
    }

    /**
     * Same field choice as getApplysum, parsed as a double for the fee calculation in
     * turn2FundBuyConfirm.
     */
    private double getExpens() {
        if (BUY_TYPE_FUND == buyType) {
            return Double.parseDouble(fundExpens.getText().toString().trim());
        } else if (BUY_TYPE_AUTO_INVEST == buyType) {
            return Double.parseDouble(etAutoInvestInvest.getText().toString().trim());
        } else if (BUY_TYPE_AUTO_INVEST_EDIT == buyType) {
            return Double.parseDouble(etAutoInvestInvest.getText().toString().trim());
        } else {
            return Double.parseDouble(fundExpens.getText().toString().trim());
        }
    }

    private String getApplysum() {
        if (BUY_TYPE_FUND == buyType) {
            return fundExpens.getText().toString().trim();
        } else if (BUY_TYPE_AUTO_INVEST == buyType) {
            return etAutoInvestInvest.getText().toString().trim();
        } else if (BUY_TYPE_AUTO_INVEST_EDIT == buyType) {
            return etAutoInvestInvest.getText().toString().trim();
        } else {
            return fundExpens.getText().toString().trim();
        }
    }

    // 0表示自然月。1表示自然周
    private int getAutoInvestCycleUnit() {
        // Both week-based periods share unit 1; they are told apart by getAutoInvestJyzq.
        if (investPeriodPosition == 1) {
            return 1;
        } else if (investPeriodPosition == 2) {
            return 1;
        }
        return 0;
    }

    /**
     * Encodes the period as a cycle count: monthly (0,1), every two weeks (1,2), weekly (1,1) as
     * unit and count. This is the reverse of the decoding in updateAutoInvestEditPageUI.
     */
    private int getAutoInvestJyzq() {
        if (investPeriodPosition == 0) {
            return 1;
        } else if (investPeriodPosition == 1) {
            return 2;
        } else if (investPeriodPosition == 2) {
            return 1;
        }
        return 1;
    }

    /**
     * Always one plus the index, for weekly periods too, so Monday gives 1; stored weekly values
     * decode with minus two, which checkInvestDateIsEqual offsets with plus one.
     */
    private int getAutoInvestJyrq() {
        return 1 + investDatePosition;
    }

    /**
     * Removes dashes from a next-charge string of at least ten characters; shorter or empty values
     * give null.
     */
    private String getAutoInvestScjyrq() {
        String res = null;
        if (!TextUtils.isEmpty(investNextCharge) && investNextCharge.length() >= 10) {
            res = investNextCharge.replace("-", "");
        }
        return res;
    }

    /**
     * Builds the bundle for the confirm page. For an input of 1000 with realRatio 0.015 the fee is
     * 1000 − 1000/1.015 = 14.78.
     */
    private void turn2FundBuyConfirm() {
        Intent intent = new Intent(context, FundBuyConfirmActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("buyType", buyType);
        bundle.putString("fund_name", buyFundInfo.getFundname());
        bundle.putString("fundtype_name", buyFundInfo.getFundtype_str());
        bundle.putString("fund_account", bankAccountInfo);
        // An unknown actual rate sends an empty fee string rather than a number.
        if (realRatio < 0) {
            bundle.putString("fund_calexpens", "");
        } else {
            double realfee = getExpens() - getExpens() / (1 + realRatio);
            bundle.putString("fund_calexpens", String.format("%.2f", realfee));
        }
        bundle.putString("fundcode", buyFundInfo.getFundcode());
        bundle.putString("fundtype", buyFundInfo.getFundtype());
        bundle.putString("applysum", getApplysum());
        bundle.putString("businflag", buyFundInfo.getBusinflag());
        bundle.putString("sharetype", buyFundInfo.getSharetype());
        bundle.putString("tradeacco", bankAccountTradeacco);
        bundle.putString("bankacco", bankCardAccount);
        bundle.putInt("payAccountType", payAccountType);
        bundle.putString("detailcapitalmode", bankAccountDetailcapitalmode);
        bundle.putString("melonmethod", melonmethod);
        bundle.putSerializable("riskmatch", buyFundInfo != null ? buyFundInfo.getRiskmatch() : null);
        // A new plan sends the visible period, date and description texts from the adapters plus
        // the numeric unit, count and day values.
        if (BUY_TYPE_AUTO_INVEST == buyType) {
            bundle.putString("autoinvestperiod", investPeriodAdapter.getItem(investPeriodPosition));
            bundle.putString("autoinvestdate", investDateAdapter.getItem(investDatePosition));
            bundle.putString("autoinvestdesc", investDescAdapter.getItem(investDescPosition));
            bundle.putString("autoinvestnextcharge", investNextCharge);
            bundle.putInt("autoinvestcycleunit", getAutoInvestCycleUnit());
            bundle.putInt("autoinvestjyzq", getAutoInvestJyzq());
            bundle.putString("autoinvestscjyrq", getAutoInvestScjyrq());
            bundle.putInt("autoInvestNextDateJyrqParameter", getAutoInvestNextDateJyrqParameter());
            bundle.putString("newAutoInvestJyrqParameter", newAutoInvestJyrqParameter);
        } else if (BUY_TYPE_AUTO_INVEST_EDIT == buyType) {
            String bankcardacco = bankCardAccount;
            String strapplysum = getApplysum();
            String desc = investDescAdapter.getItem(investDescPosition);
            int autoinvestcycleunit = getAutoInvestCycleUnit();
            int autoinvestjyzq = getAutoInvestJyzq();
            int autoinvestjyrq = getAutoInvestJyrq();
            // Stored amount "500", weekly, jyzq 1, day 3: an untouched form gives unit 1, count 1,
            // day 2, and 2 + 1 = 3 matches. Amounts are compared as text, so "500.0" against "500"
            // counts as a change.
            boolean allEqual = strapplysum.equals(autoinvestinvest)
                    && desc.equals(autoinvestdesc)
                    && checkInvestDateIsEqual(autoinvestcycleunit, autoinvestjyzq, autoinvestjyrq,
                    this.autoinvestcycleunit, this.autoinvestjyzq, this.autoinvestjyrq);
            // 定投内容未修改时直接关闭页面
            if (allEqual) {
                finish();
                return;
            }
            bundle.putString("autoinvestperiod", investPeriodAdapter.getItem(investPeriodPosition));
            bundle.putString("autoinvestdate", investDateAdapter.getItem(investDatePosition));
            bundle.putString("autoinvestdesc", desc);
            bundle.putString("autoinvestnextcharge", investNextCharge);
            bundle.putString("autoinvestxyh", autoinvestxyh);
            bundle.putInt("autoinvestcycleunit", autoinvestcycleunit);
            bundle.putInt("autoinvestjyzq", autoinvestjyzq);
            bundle.putString("autoinvestscjyrq", getAutoInvestScjyrq());
            bundle.putInt("autoInvestNextDateJyrqParameter", getAutoInvestNextDateJyrqParameter());
            bundle.putString("newAutoInvestJyrqParameter", newAutoInvestJyrqParameter);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The first three arguments are the new values and the last three the stored ones; for unit 1
     * the new day plus one must equal the stored day, and every other unit compares the days
     * directly.
     */
    private boolean checkInvestDateIsEqual(int autoinvestcycleunit, int autoinvestjyzq, int autoinvestjyrq,
                                           int autoinvestcycleunit2, int autoinvestjyzq2, int autoinvestjyrq2) {
        boolean flag = true;
        if (autoinvestcycleunit != autoinvestcycleunit2) {
            flag = false;
        } else if (autoinvestjyzq != autoinvestjyzq2) {
            flag = false;
        } else if (autoinvestcycleunit == 0) {
            if (autoinvestjyrq != autoinvestjyrq2) {
                flag = false;
            }
        } else if (autoinvestcycleunit == 1) {
            if ((autoinvestjyrq + 1) != (autoinvestjyrq2)) {
                flag = false;
            }
        } else {
            if (autoinvestjyrq != autoinvestjyrq2) {
                flag = false;
            }
        }
        return flag;
    }

    // 逐位比较卡号，'*' 视为匹配任意字符
    private boolean checkBankCardIsEqual(String str1, String str2) {
        // Empty input or differing lengths give false; otherwise a '*' on either side matches any
        // character, so "1234****" equals "12340000".
        boolean flag = false;
        if (TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2)) {
            return flag;
        }
        int len1 = str1.length();
        int len2 = str2.length();
        if (len1 == len2) {
            for (int i = 0; i < len1; i++) {
                char c1 = str1.charAt(i);
                char c2 = str2.charAt(i);
                if ((c1 != '*') && (c2 != '*') && (c1 != c2)) {
                    return flag;
                }
            }
            flag = true;
        }
        return flag;
    }

    /**
     * Two empty values count as equal; otherwise both must be non-empty and identical, so exactly
     * one empty gives false.
     */
    public boolean checkCardTypeIsEqual(String str1, String str2) {
        boolean flag = false;
        if (TextUtils.isEmpty(str1) && TextUtils.isEmpty(str2)) {
            flag = true;
        } else if (!TextUtils.isEmpty(str1) && str1.equals(str2)) {
            flag = true;
        }
        return flag;
    }

    /**
     * Watcher for the buy amount. onTextChanged rewrites the field to keep at most two decimals,
     * at most nine integer digits, a leading "." as "0." and a leading zero only before a point;
     * afterTextChanged applies the digit limit again, then toggles the button and refreshes the
     * fee labels.
     */
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (s.toString().contains(".")) {
                // "12.345": length 6 minus 1 minus point index 2 is 3, more than 2, so the text
                // becomes "12.34". Each setText re-enters this watcher.
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3);
                    fundExpens.setText(s);
                    fundExpens.setSelection(s.length());
                }
                String strInput = fundExpens.getText().toString();
                // An integer part longer than nine digits keeps its first nine digits plus the
                // decimal tail: "1234567890.5" becomes "123456789.5".
                if (strInput.indexOf(".") > 9) {
                    String strLeft = strInput.substring(0, 9);
                    String strRight = strInput.substring(strInput.indexOf("."));
                    strInput = strLeft + strRight;
                    fundExpens.setText(strInput);
                    fundExpens.setSelection(strInput.length());
                }
            } else {
                if (s.toString().length() > 9) {
                    fundExpens.setText(s.subSequence(0, 9));
                    fundExpens.setSelection(fundExpens.length());
                }
            }

            // substring(0) is the whole trimmed text, so only input that is exactly "." becomes
            // "0.", with the cursor after the point.
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                fundExpens.setText(s);
                fundExpens.setSelection(2);
            }

            // "05" collapses to "0", while "0.5" is kept; returning skips nothing else here,
            // because this is the last step.
            if (s.toString().startsWith("0")
                    && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    fundExpens.setText(s.subSequence(0, 1));
                    fundExpens.setSelection(1);
                    return;
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Applies the same nine-digit limit again and keeps the corrected text as realStr for
            // parsing.
            String inputStr = s.toString();
            String realStr = inputStr;
            if (inputStr.indexOf(".") == -1 && inputStr.length() > 9) {
                String result = s.subSequence(0, 9).toString();
                realStr = result;
                fundExpens.setText(s.subSequence(0, 9));
                fundExpens.setSelection(fundExpens.length());
            } else if (inputStr.indexOf(".") > 9) {
                String result = inputStr.substring(0, 9) + inputStr.substring(inputStr.indexOf("."));
                realStr = result;
                fundExpens.setText(result);
                fundExpens.setSelection(result.length());
            }

            // Valid numeric text enables the button and drives the fee display; anything else
            // greys the button and clears every fee label.
            if (realStr.length() > 0
                    && StringUtil.checkNumber(realStr.toString())) {
                btnNext.setClickable(true);
                btnNext.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.btn_focused_shape));
                double tradesum = Double.parseDouble(realStr.toString().trim());

                // Picks the band rates for this amount before either fee is computed.
                calueFundFare(tradesum);

                if (ratio < 0) {
                    fundPreExpens.setText("");
                } else {
                    // Fees treat the amount as including the fee: 1000 at 0.015 gives 1000 −
                    // 985.22 = 14.78 元.
                    double realfee = tradesum
                            - (tradesum / (1 + ratio));
                    String feePre = String.format("%.2f", realfee) + " 元";
                    fundPreExpens.setText(feePre);
                }
                if (realRatio < 0) {
                    fundCalExpens.setText("");
                } else {
                    double realfee = tradesum
                            - (tradesum / (1 + realRatio));
                    String feeCal = String.format("%.2f", realfee) + " 元";
                    fundCalExpens.setText(feeCal);
                }
                // Both rates are compared as text. When they match, one fee is shown without
                // strike-through and the other is hidden; when they differ, for example 0.015
                // against 0.0015, the shown rate's fee is struck through and both are visible.
                String strRealRatio = "" + ratio;
                String strPreRatio = "" + realRatio;
                strRealRatio = strRealRatio.trim().toLowerCase();
                strPreRatio = strPreRatio.trim().toLowerCase();
                if (strRealRatio.equals(strPreRatio)) {
                    fundPreExpens.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                    fundPreExpens.setVisibility(View.VISIBLE);
                    fundCalExpens.setVisibility(View.INVISIBLE);
                } else {
                    fundPreExpens.getPaint().setFlags(
                            Paint.STRIKE_THRU_TEXT_FLAG
                                    | Paint.ANTI_ALIAS_FLAG);
                    fundPreExpens.setVisibility(View.VISIBLE);
                    fundCalExpens.setVisibility(View.VISIBLE);
                }
                // The amount label under the field is rebuilt by StringUtil from the parsed amount
                // on every valid edit.
                fundExpensShow.setText(StringUtil
                        .number2CNMontrayUnit(tradesum));
            } else {
                btnNext.setClickable(false);
                btnNext.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.btn_grey_shape));
                String feePre = "";
                fundPreExpens.setText(feePre);
                String feeCal = "";
                fundCalExpens.setText(feeCal);
                String feeShow = "";
                fundExpensShow.setText(feeShow);
            }

        }
    };

    /**
     * Same text rules as the buy watcher, for the plan amount field, but it only toggles the Next
     * button and computes no fees.
     */
    private TextWatcher autoInvestWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (s.toString().contains(".")) {
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3);
                    etAutoInvestInvest.setText(s);
                    etAutoInvestInvest.setSelection(s.length());
                }
                String strInput = etAutoInvestInvest.getText().toString();
                if (strInput.indexOf(".") > 9) {
                    String strLeft = strInput.substring(0, 9);
                    String strRight = strInput.substring(strInput.indexOf("."));
                    strInput = strLeft + strRight;
                    etAutoInvestInvest.setText(strInput);
                    etAutoInvestInvest.setSelection(strInput.length());
                }
            } else {
                if (s.toString().length() > 9) {
                    etAutoInvestInvest.setText(s.subSequence(0, 9));
                    etAutoInvestInvest.setSelection(etAutoInvestInvest.length());
                }
            }

            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                etAutoInvestInvest.setText(s);
                etAutoInvestInvest.setSelection(2);
            }

            if (s.toString().startsWith("0")
                    && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    etAutoInvestInvest.setText(s.subSequence(0, 1));
                    etAutoInvestInvest.setSelection(1);
                    return;
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String inputStr = s.toString();
            String realStr = inputStr;
            if (inputStr.indexOf(".") == -1 && inputStr.length() > 9) {
                String result = s.subSequence(0, 9).toString();
                realStr = result;
                etAutoInvestInvest.setText(s.subSequence(0, 9));
                etAutoInvestInvest.setSelection(etAutoInvestInvest.length());
            } else if (inputStr.indexOf(".") > 9) {
                String result = inputStr.substring(0, 9) + inputStr.substring(inputStr.indexOf("."));
                realStr = result;
                etAutoInvestInvest.setText(result);
                etAutoInvestInvest.setSelection(result.length());
            }

            if (realStr.length() > 0
                    && StringUtil.checkNumber(realStr.toString())) {
                btnNext.setClickable(true);
                btnNext.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.btn_focused_shape));
            } else {
                btnNext.setClickable(false);
                btnNext.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.btn_grey_shape));
            }

        }
    };

    /**
     * Created with no looper argument, so it runs on the looper of the thread that builds the
     * activity, and the view updates from the command callbacks happen in handleMessage on that
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_DATA_SUCC:
                    showFundInfo();
                    break;
                case GET_DATA_FAILED:
                    // The error text from the failed command is used when present; otherwise this
                    // default network message is shown.
                    String err_msg = "无法连接到网络，请检查网络配置";
                    if (null != msg.obj) {
                        err_msg = msg.obj.toString();
                    }
                    ToastUtil.makeToast(context, err_msg);
                    break;
                case GET_AUTO_INVEST_NEXT_CHARGE_SUCC:
                    // Stores the server's day value and next date and refreshes the label; a null
                    // or different object leaves both unchanged.
                    if (null != msg.obj && msg.obj instanceof AutoInvestNextDateModel) {
                        AutoInvestNextDateModel autoInvestNextDateModel = (AutoInvestNextDateModel) msg.obj;
                        newAutoInvestJyrqParameter = autoInvestNextDateModel.getJyrq();
                        investNextCharge = autoInvestNextDateModel.getNextdate();
                        updateAutoInvestNextChargeTimeUI();
                    }
                    break;
                // A failed next-date request changes nothing, and the label keeps the bare prefix
                // set before the request.
                case GET_AUTO_INVEST_NEXT_CHARGE_FAIL:
                    break;
            }
        }
    };

    /**
     * Plan modes send query flag "1" and buy mode "0"; the progress bar is shown only when asked
     * and is dismissed on both success and failure before the handler message is posted.
     */
    private void loadData(final boolean bool) {
        if (bool) {
            showProgressBar();
        }
        String queryflag = "0";
        if (BUY_TYPE_AUTO_INVEST == buyType) {
            queryflag = "1";
        } else if (BUY_TYPE_AUTO_INVEST_EDIT == buyType) {
            queryflag = "1";
        }
        Command command = Command.create("/finacefund/IApiModule/tradeFundInfo", getApplicationContext(), fundcode,
                "0,1,2,4,6", queryflag);
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {

            @Override
            public void onCommandResult(CommandResult result) {
                CommandResult.ResultType resultType = result.getResultType();
                switch (resultType) {
                    case Success:
                        if (isShowingProgressBar()) {
                            dismissProgressBar();
                        }
                        // The model is assigned here, before the message is posted, so
                        // showFundInfo reads the new data when the handler runs.
                        buyFundInfo = (FundBuyModel) result.getResult();
                        Message msg = new Message();
                        msg.what = GET_DATA_SUCC;
                        handler.sendMessage(msg);
                        break;
                    case Failed:
                        if (isShowingProgressBar()) {
                            dismissProgressBar();
                        }
                        msg = new Message();
                        msg.obj = result.getError().getMessage();
                        msg.what = GET_DATA_FAILED;
                        handler.sendMessage(msg);
                        break;
                }
            }
        });
        try {
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Reloads without the progress bar, using the same fund code and mode as the first load.
     */
    @Override
    public void reloadData() {
        loadData(false);
    }

    /**
     * Request 546 with result code 1 converts the returned card into a CapitcalModel and refreshes
     * the account and hints; a missing or unreadable extra gives null, which clears the account
     * display.
     */
    @Override
    protected void onActivityResult(int requestCode, int i, Intent intent) {
        super.onActivityResult(requestCode, i, intent);
        if (requestCode == 546) {
            if (1 == i) {
                if (null != intent) {
                    MyBankCardModel bankCardInfoModel = null;
                    try {
                        bankCardInfoModel = (MyBankCardModel) intent.getSerializableExtra("bankCardInfo");
                    } catch (Throwable e) {
                    }
                    CapitcalModel capitalModel = null;
                    if (null != bankCardInfoModel) {
                        capitalModel = bankCardInfoModel.toCapitcalModel();
                    }
                    updatePayAccountInfo(capitalModel);
                    updateMinPurchaseMoney();
                }
            }
        } else if (requestCode == 32769) {
            // 风险测评返回后重新加载
            loadData(true);
        }
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle override reports the event to the tracing agent under the class name
        // before calling super.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
