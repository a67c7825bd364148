/*
 * Lets the user choose how much to pay for a question (free, 20, 50, 100, 150 or 200), creates an
 * order for that price, and then hands off to either a confirmation screen or a payment screen.
 * onCreate reads the launching extras and either shows the selection layout through initViews, or
 * skips it and calls generateOrder at once when a price extra is present. Taps in onClick write
 * the shared price field and restyle the buttons, and the submit buttons call generateOrder, which
 * starts OrderGenerateActivity for a result. onActivityResult then branches on that same price: 0
 * goes to AskConfirmActivity, any other value goes through sendToPay to the payment screen, whose
 * result finishes this activity. The lifecycle overrides only wrap the super calls with NBS
 * instrumentation hooks.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.uilib.widget.MaterialDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.model.OrderModel;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.util.ActivityUtils;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.constants.Constants;
import com.sina.licaishilibrary.model.MUserModel;
import com.pelrezo.framework.util.HtmlColorUtil;
import com.pelrezo.framework.util.ToastUtil;

import java.io.Serializable;

/**
 * Description :选择支付金额activity
 */
@NBSInstrumented
public class ChoosePayActivity extends BaseActionBarActivity2 implements View.OnClickListener {

    /**
     * Extra keys used both to read the incoming intent and to forward values to
     * OrderGenerateActivity, so the two screens share these key names.
     */
    public static final String IND_ID = "ind_id";
    public static final String CONTENT = "content";
    public static final String IS_ANONYMOUS = "is_anonymous";
    public static final String PRICE = "price";

    /**
     * Request codes that onActivityResult switches on: this one for the order-creation screen,
     * PAY_ORDER for the payment screen.
     */
    private final int SUBMIT_ORDER_REQUEST_CODE = 1001;
    private final int PAY_ORDER = 1002;

    /**
     * Set from the IND_ID extra, with 0 when the extra is absent, and forwarded unchanged to
     * OrderGenerateActivity.
     */
    private int ind_id;
    private TextView btn_submit;
    private String content;// 问题

    private String is_anonymous;
    private String finalcontent;
    private TextView tv_top_text;
    /**
     * Selected amount; -1 until something sets it. The option handlers set 0, 20, 50, 100, 150 or
     * 200, and a PRICE extra can set any truncated value. A value of 0 selects the free path in
     * generateOrder and in onActivityResult.
     */
    private int price = -1;
    /**
     * Copied from price only when btn_submit is tapped, and returned to the caller as the "money"
     * extra after a successful payment. The free button never sets it, so it stays -1 on that
     * path.
     */
    private int money = -1;
    /**
     * These option views act like a radio group: each onClick case paints the chosen one red and
     * every other one grey.
     */
    private TextView pay_20, pay_50, pay_100, pay_100_old, pay_150, pay_200, free_bottom_btn;// 价格
    private TextView tv_money;
    private RelativeLayout pay_free;
    private TextView pay_txt_free;
    private ImageView icon_free;

    private LinearLayout pay_bottom_layout;
    /**
     * When this is "0", initViews hides the free option and pay_100, shows pay_100_old instead,
     * and preselects 200.
     */
    private String ask_switch;
    private String msg;
    private String c_id;
    private boolean m_grab;
    private String new_tag_free;
    private MUserModel userModel;
    private String symbol;
    private String symbol_name;

    @Override
    public void reloadData() {

    }

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base class setup falls inside the trace,
        // which is closed by activityCreateEndIns at the end of the method.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ind_id = intent.getIntExtra(IND_ID, 0);
        content = intent.getStringExtra(CONTENT);
        is_anonymous = intent.getStringExtra(IS_ANONYMOUS);
        c_id = intent.getStringExtra("c_id");
        // Defaults to true when the caller does not pass "m_grab"; the value is later forwarded to
        // the payment screen.
        m_grab = intent.getBooleanExtra("m_grab", true);
        ask_switch = intent.getStringExtra("ask_switch");
        msg = intent.getStringExtra("msg");
        new_tag_free = intent.getStringExtra("new_tag_free");
        symbol = intent.getStringExtra("symbol");
        symbol_name = intent.getStringExtra("name");
        // Kept only to pass on to AskConfirmActivity on the free path.
        userModel = (MUserModel) intent.getSerializableExtra("userModel");


        String mPrice = intent.getStringExtra(PRICE);
        // A null or empty PRICE extra means the user must pick a price, so the selection layout is
        // inflated and wired up.
        if (HtmlColorUtil.isEmpty(mPrice)) {
            setContentView(R.layout.choose_pay_money_layout);
            setTitle(R.string.choose_pay_money);
            initViews();
        } else {
            // a preset price skips the selection page
            price = Double.valueOf(Double.parseDouble(mPrice)).intValue();
            generateOrder();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present
        getMenuInflater().inflate(R.menu.question_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        int id = item.getItemId();

        // The question action opens an explanation dialog, and the item is still passed to super
        // afterwards.
        if (id == R.id.action_question) {
            MaterialDialog materialDialog = new MaterialDialog(this);
            materialDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    materialDialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            }).setCanceledOnTouchOutside(true).setTitle(R.string.about_pay_question_title).setMessage(R.string.about_pay_question_title_content).show();

        }
        // Every item, including the question action, reaches the base class, so base handling such
        // as home navigation still applies.
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    private void generateOrder() {
        // Free orders always proceed. Paid ones proceed only when UserUtil.isToBindPhone returns
        // false. For example, price 50 with isToBindPhone true starts nothing here, and the user
        // stays on the selection page.
        if (price == 0 || !UserUtil.isToBindPhone(getContext())) {
            Intent intent = new Intent(this, OrderGenerateActivity.class);
            intent.putExtra(IND_ID, ind_id);
            intent.putExtra(CONTENT, content);
            intent.putExtra(IS_ANONYMOUS, is_anonymous);
            // The price is sent as a string, the same form this activity reads from PRICE, so 0
            // becomes "0" and an unset price becomes "-1".
            intent.putExtra(PRICE, price + "");
            // The discount flag is relayed from this activity's own intent, defaulting to true,
            // and the caller's "p_uid" extra is renamed to "planner_id".
            boolean mHadDiscount = getIntent().getBooleanExtra("discount", true);
            intent.putExtra("discount", mHadDiscount);
            intent.putExtra("planner_id",getIntent().getStringExtra("p_uid"));
            // The result returns to onActivityResult under SUBMIT_ORDER_REQUEST_CODE, where price
            // decides the next screen.
            startActivityForResultNoAnim(intent, SUBMIT_ORDER_REQUEST_CODE);
        }
    }

    /**
     * The lint suppression covers the question_answer string, which is formatted with the integer
     * 3.
     */
    @SuppressLint("StringFormatMatches")
    private void initViews() {

        tv_top_text = (TextView) findViewById(R.id.tv_top_text);
        // Builds HTML from the success text followed by the answer text wrapped in a red font tag,
        // so only the second part is coloured.
        tv_top_text.setText(Html.fromHtml(getString(R.string.question_success) + "<font color=\"#ff484a\">" + getString(R.string.question_answer, 3) + "</font>"));
        tv_money = (TextView) findViewById(R.id.tv_money);
        btn_submit = (TextView) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        // Left blank until an option is chosen; each onClick case writes the new price here.
        tv_money.setText("");
        free_bottom_btn = (TextView) findViewById(R.id.free_bottom_btn);
        pay_bottom_layout = (LinearLayout) findViewById(R.id.pay_bottom_layout);
        free_bottom_btn.setOnClickListener(this);
        pay_20 = (TextView) findViewById(R.id.pay_20);
        pay_50 = (TextView) findViewById(R.id.pay_50);
        pay_100 = (TextView) findViewById(R.id.pay_100);
        pay_150 = (TextView) findViewById(R.id.pay_150);
        pay_200 = (TextView) findViewById(R.id.pay_200);
        pay_100_old = (TextView) findViewById(R.id.pay_100_old);
        pay_txt_free = (TextView) findViewById(R.id.pay_txt_free);
        pay_free = (RelativeLayout) findViewById(R.id.pay_free);
        icon_free = (ImageView) findViewById(R.id.icon_free);
        pay_20.setOnClickListener(this);
        pay_50.setOnClickListener(this);
        pay_100.setOnClickListener(this);
        pay_150.setOnClickListener(this);
        pay_200.setOnClickListener(this);
        pay_free.setOnClickListener(this);
        pay_100_old.setOnClickListener(this);
        findViewById(R.id.lay_ask_more).setOnClickListener(this);
        // In this mode 200 is highlighted and price is set to 200, so the bottom pay layout can
        // submit immediately without another tap.
        if (ask_switch != null && "0".equals(ask_switch)) {
            pay_free.setVisibility(View.GONE);
            pay_100.setVisibility(View.GONE);
            pay_100_old.setVisibility(View.VISIBLE);
            free_bottom_btn.setVisibility(View.GONE);
            pay_200.setBackgroundResource(R.drawable.btn_focused_red_shape);
            pay_200.setTextColor(getResources().getColor(R.color.lcs_red));
            pay_bottom_layout.setVisibility(View.VISIBLE);
            price = 200;
            tv_money.setText("" + price);
        } else {
            // Default mode: the free option and free button are shown, 200 is drawn unselected,
            // and the pay layout stays hidden. Price remains -1 until the user taps an option.
            pay_free.setVisibility(View.VISIBLE);
            pay_100.setVisibility(View.VISIBLE);
            pay_100_old.setVisibility(View.GONE);
            free_bottom_btn.setVisibility(View.VISIBLE);
            pay_200.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
            pay_200.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
            pay_bottom_layout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Each price case follows the same pattern: set price, show it in tv_money, paint its own
        // view red and the others grey, then show pay_bottom_layout and hide the free button, or
        // do the reverse for the free option.
        switch (v.getId()) {
            case R.id.pay_free:
                price = 0;
                tv_money.setText("" + price);
                pay_free.setBackgroundResource(R.drawable.btn_focused_red_shape);
                pay_txt_free.setTextColor(getResources().getColor(R.color.lcs_red));
                pay_20.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_20.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_50.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_50.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_100.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_100.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_150.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_150.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_200.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_200.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                // The free option shows its own icon and swaps the bottom area from the pay layout
                // to the free button.
                icon_free.setVisibility(View.VISIBLE);
                pay_bottom_layout.setVisibility(View.GONE);
                free_bottom_btn.setVisibility(View.VISIBLE);
                // When ask_switch is "0" the free button stays hidden even after this case made it
                // visible.
                if (ask_switch != null && "0".equals(ask_switch)) {
                    free_bottom_btn.setVisibility(View.GONE);
                }
                break;
            case R.id.pay_20:
                price = 20;
                tv_money.setText("" + price);
                pay_free.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_txt_free.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_20.setBackgroundResource(R.drawable.btn_focused_red_shape);
                pay_20.setTextColor(getResources().getColor(R.color.lcs_red));
                pay_50.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_50.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_100.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_100.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_100_old.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_100_old.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_150.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_150.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_200.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_200.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_bottom_layout.setVisibility(View.VISIBLE);
                free_bottom_btn.setVisibility(View.GONE);
                icon_free.setVisibility(View.GONE);
                break;
            case R.id.pay_50:
                price = 50;
                tv_money.setText("" + price);
                pay_free.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_txt_free.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_20.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_20.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_50.setBackgroundResource(R.drawable.btn_focused_red_shape);
                pay_50.setTextColor(getResources().getColor(R.color.lcs_red));
                pay_100.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_100.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_100_old.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_100_old.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_150.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_150.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_200.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_200.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_bottom_layout.setVisibility(View.VISIBLE);
                free_bottom_btn.setVisibility(View.GONE);
                icon_free.setVisibility(View.GONE);
                break;

            // Both 100 views are highlighted together because they stand for the same price;
            // initViews shows only one of them, depending on ask_switch.
            case R.id.pay_100_old:
                price = 100;
                tv_money.setText("" + price);
                pay_free.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_txt_free.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_20.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_20.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_50.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_50.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_100.setBackgroundResource(R.drawable.btn_focused_red_shape);
                pay_100.setTextColor(getResources().getColor(R.color.lcs_red));
                pay_100_old.setBackgroundResource(R.drawable.btn_focused_red_shape);
                pay_100_old.setTextColor(getResources().getColor(R.color.lcs_red));
                pay_150.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_150.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_200.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_200.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_bottom_layout.setVisibility(View.VISIBLE);
                free_bottom_btn.setVisibility(View.GONE);
                icon_free.setVisibility(View.GONE);
                break;
            case R.id.pay_100:
                price = 100;
                tv_money.setText("" + price);
                pay_free.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_txt_free.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_20.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_20.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_50.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_50.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_100.setBackgroundResource(R.drawable.btn_focused_red_shape);
                pay_100.setTextColor(getResources().getColor(R.color.lcs_red));
                pay_100_old.setBackgroundResource(R.drawable.btn_focused_red_shape);
                pay_100_old.setTextColor(getResources().getColor(R.color.lcs_red));
                pay_150.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_150.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_200.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_200.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_bottom_layout.setVisibility(View.VISIBLE);
                free_bottom_btn.setVisibility(View.GONE);
                icon_free.setVisibility(View.GONE);
                break;
            case R.id.pay_150:
                price = 150;
                tv_money.setText("" + price);
                pay_free.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_txt_free.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_20.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_20.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_50.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_50.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_100.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_100.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_100_old.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_100_old.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_150.setBackgroundResource(R.drawable.btn_focused_red_shape);
                pay_150.setTextColor(getResources().getColor(R.color.lcs_red));
                pay_200.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_200.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_bottom_layout.setVisibility(View.VISIBLE);
                free_bottom_btn.setVisibility(View.GONE);
                icon_free.setVisibility(View.GONE);
                break;
            case R.id.pay_200:
                price = 200;
                tv_money.setText("" + price);
                pay_free.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_txt_free.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_20.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_20.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_50.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_50.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_100.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_100.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_100_old.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_100_old.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_150.setBackgroundResource(R.drawable.btn_unfocused_grey_shape);
                pay_150.setTextColor(getResources().getColor(R.color.pay_grey_red_textcolor));
                pay_200.setBackgroundResource(R.drawable.btn_focused_red_shape);
                pay_200.setTextColor(getResources().getColor(R.color.lcs_red));
                pay_bottom_layout.setVisibility(View.VISIBLE);
                free_bottom_btn.setVisibility(View.GONE);
                icon_free.setVisibility(View.GONE);
                break;
            // Opens the limit-sale screen without changing price or the current selection.
            case R.id.lay_ask_more:
                ActivityTurn2Control.turn2LimitSaleActivity(this);
                break;
            // The free button forces price to 0 regardless of the current selection. It does not
            // set money, which is only read on the paid path.
            case R.id.free_bottom_btn:
                price = 0;
                generateOrder();
                // The analytics event is recorded after generateOrder returns, even when its
                // phone-binding check started nothing.
                LCSApp.getInstance().sensorStatisticEvent.action("click_order_submit");
                break;
            // money snapshots price at submit time so that the PAY_ORDER result can report the
            // amount the user chose.
            case R.id.btn_submit:
                money = price;
                generateOrder();
                LCSApp.getInstance().sensorStatisticEvent.action("click_order_submit");
                break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Price still holds the value sent to OrderGenerateActivity, so it decides between the
            // free and paid continuations.
            case SUBMIT_ORDER_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // Free path: AskConfirmActivity is started with result code 8080 set and this
                    // activity finishes, so the confirm screen replaces it and the caller receives
                    // 8080.
                    if (price == 0) {
                        Intent intentFree = new Intent(ChoosePayActivity.this, AskConfirmActivity.class);
                        intentFree.putExtra("msg", msg);
                        intentFree.putExtra("userModel", userModel);
                        intentFree.putExtra("content", content);
                        intentFree.putExtra("new_tag_free", new_tag_free);
                        intentFree.putExtra("symbol", symbol);
                        intentFree.putExtra("name", symbol_name);
                        intentFree.putExtra("free", false);
                        setResult(8080, intentFree);
                        startActivity(intentFree);
                        finish();
                    } else {
                        // Paid path: the created order is read from the "order_model" extra. Its
                        // q_id is stored in the static Constants.SHARE_RELATION_ID before payment
                        // begins.
                        OrderModel order = (OrderModel) data.getSerializableExtra("order_model");
                        Constants.SHARE_RELATION_ID = order.getQ_id();
                        sendToPay(order);
                    }
                } else {
                    // On failure the toast shows the returned "reason", or "sorry" when no data
                    // came back. The result code is the "errorcode" extra (0 when missing), or
                    // 10086 when data is null, and then the activity finishes.
                    ToastUtil.showToast(getApplicationContext(), data != null ? data.getStringExtra("reason") : "sorry");
                    Intent intent = new Intent();
                    setResult(data != null ? data.getIntExtra("errorcode", 0) : 10086, intent);
                    finish();
                }
                break;
            case PAY_ORDER:
                // A payment result of 1 returns RESULT_OK with the chosen money. A result of 0,
                // the value of RESULT_CANCELED, finishes without setting a result. Any other code
                // leaves this activity open.
                if (resultCode == 1) {
                    Intent i = new Intent();
                    i.putExtra("money", money);
                    setResult(RESULT_OK, i);
                    finish();
                } else if (resultCode == 0) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Packs the order details for the payment screen: the price chosen here, the fixed type 3, the
     * question text as title, the order number, the question id as relation_id, plus c_id and
     * m_grab from the launching intent.
     */
    private void sendToPay(OrderModel order) {
        Intent intent = new Intent();
        intent.putExtra("price", price);
        intent.putExtra("type", 3);
        intent.putExtra("title", content);
        intent.putExtra("type_info", getString(R.string.answer));
        intent.putExtra("order_num", order.getOrder_no());
        intent.putExtra("relation_id", order.getQ_id());
        intent.putExtra("c_id", c_id);
        intent.putExtra("m_grab", m_grab);

        // The "need_show_coupon" flag is added only when the order's coupon list is null or empty,
        // while the list itself is always put, even when null.
        if (order.getCoupon_list() == null || order.getCoupon_list().size() <= 0) {
            intent.putExtra("need_show_coupon", "need_show_coupon");
        }
        // The cast requires the runtime list type to be Serializable; otherwise a
        // ClassCastException is thrown here before the payment screen opens.
        intent.putExtra("coupon_list", (Serializable) order.getCoupon_list());
        // The payment screen is opened with request code PAY_ORDER, so its outcome returns to the
        // PAY_ORDER case in onActivityResult.
        ActivityUtils.turn2PayConfirmActivity(ChoosePayActivity.this, intent
                , true, PAY_ORDER);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key code is reported to the NBS instrumentation before default key handling, and the
        // result of that handling is returned unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override below wraps the super call between NBS begin and end hooks so
        // the tracing can time that phase; the super calls keep the platform lifecycle intact.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The start is reported to the NBS state monitor before super.onStart, and the end hook
        // runs after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The stop is reported before super.onStop, mirroring onStart, so the monitor sees every
        // start paired with a stop.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
