/*
 * Lets the user choose which account a fund sale pays into: the cash account or the bank card
 * passed in by the caller. getSellSelectIntent packs the caller's values as extras. initData reads
 * them back and shows the card's icon, name and masked number. A tap on either row sets
 * payAccountType and returns it as the activity result; a tap on cash is refused with a toast when
 * state is false.
 */
package com.sina.financefund.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.financefund.Abase;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;
import com.sina.financefund.util.FundUtils;
import com.sina.financefund.util.ToastUtil;

@NBSInstrumented
public class FundSellSelectActivity extends FundBaseActivity implements View.OnClickListener, TraceFieldInterface {

    private int payAccountType;
    private final int PAY_ACCOUNT_TYPE_CASH = 0x101;
    private final int PAY_ACCOUNT_TYPE_BANK = 0x102;

    /**
     * Use this to start the screen so the extra keys match those that getIntentData reads; the
     * caller gets the choice back through setResult.
     */
    public static Intent getSellSelectIntent(Context context, int payAccountType,
                                             String bankname, String bankacco, String bank_img, boolean state, String msg) {
        Intent intent = new Intent();
        intent.putExtra("payAccountType", payAccountType);
        intent.putExtra("bankname", bankname);
        intent.putExtra("bankacco", bankacco);
        intent.putExtra("bank_img", bank_img);
        intent.putExtra("state", state);
        intent.putExtra("msg", msg);
        intent.setClass(context, FundSellSelectActivity.class);
        return intent;
    }

    private ImageLoader imageLoader;
    private ImageView ivBankIcon;
    private TextView tvBankName;
    private TextView tvBankQuota;
    private String bank_img;
    private String bankname;
    private String bankacco;
    private boolean state;
    private String msg;

    /**
     * Missing extras fall back to cash, null strings and state true. The cash option is then
     * selectable unless the caller passes false.
     */
    private void getIntentData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            payAccountType = intent.getIntExtra("payAccountType", PAY_ACCOUNT_TYPE_CASH);
            bankname = intent.getStringExtra("bankname");
            bankacco = intent.getStringExtra("bankacco");
            bank_img = intent.getStringExtra("bank_img");
            state = intent.getBooleanExtra("state", true);
            msg = intent.getStringExtra("msg");
        }
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fund_sell_select);

        initContainer();

        imageLoader = ImageLoader.getInstance();
    }

    private void initContainer() {
        LinearLayout llSinaCash = (LinearLayout) findViewById(R.id.llSinaCash);
        LinearLayout llBankCard = (LinearLayout) findViewById(R.id.llBankCard);
        ivBankIcon = (ImageView) findViewById(R.id.ivBankIcon);
        tvBankName = (TextView) findViewById(R.id.tvBankName);
        tvBankQuota = (TextView) findViewById(R.id.tvBankQuota);

        llSinaCash.setOnClickListener(this);
        llBankCard.setOnClickListener(this);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // Fields are reset before reading so that a missing extra never leaves an earlier value in
        // place.
        payAccountType = PAY_ACCOUNT_TYPE_CASH;
        bankname = null;
        bankacco = null;
        bank_img = null;
        getIntentData();
        // The default icon is set first so it shows while the image loads, or alone when there is
        // no URL or imageLoader is still null. imageLoader is set in initUI.
        if (!TextUtils.isEmpty(bank_img)) {
            if (imageLoader != null) {
                ivBankIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_default));
                imageLoader.displayImage(bank_img, ivBankIcon);
            } else {
                ivBankIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_default));
            }

        } else {
            ivBankIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_default));
        }

        tvBankName.setText(bankname);

        // Masks the card number as first four digits, two masked groups and last four digits, for
        // example "6222 **** **** 1234" as read by the FundUtils helpers.
        tvBankQuota.setText(FundUtils.getBankCardFirst4Number(bankacco) + " **** **** " + FundUtils.getBankCardLast4Number(bankacco));
    }

    @Override
    public void reloadData() {

    }

    /**
     * Result code 1 carries the chosen payAccountType. The keyboard is hidden before the activity
     * manager finishes the screen.
     */
    private void returnResult() {
        Intent i = new Intent();
        i.putExtra("payAccountType", payAccountType);
        this.setResult(1, i);
        this.hiddenKeyboard();
        Abase.getActManager().finishActivity(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (R.id.llSinaCash == id) {
            // When state is false, msg from the caller explains why cash cannot be chosen, and the
            // screen stays open.
            if (state) {
                payAccountType = PAY_ACCOUNT_TYPE_CASH;
                returnResult();
            } else {
                ToastUtil.makeToast(this, msg);
            }
        } else if (R.id.llBankCard == id) {
            // The bank card row has no state check and always returns the bank type.
            payAccountType = PAY_ACCOUNT_TYPE_BANK;
            returnResult();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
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
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
