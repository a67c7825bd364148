/*
 * Lets a user write a question, optionally tagged with stock or fund tokens, and send it either
 * free through QuestionApi or through a payment screen when a price applies. Typing passes through
 * textWatcher, which caps the trimmed text at MAX_TEXT_COUNT characters and updates the counter
 * and the empty-input hint. A commit click runs saveAsk, whose network callbacks post to mHandler
 * so the result is handled on the main thread before the screen finishes. Tokens come from the
 * stock-picker result (request 136) or from a tag popup built from quotes that getQHInfo or
 * initQData load into userHqMap. Intent extras are read in initView and read again in saveAsk, and
 * updatePrice can rewrite them in between.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;
import cn.bravelix.perofficial.ui.activity.MyStockActivity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.uilib.widget.tagview.OnTagClickListener;
import com.android.uilib.widget.tagview.Tag;
import com.android.uilib.widget.tagview.TagView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.financefund.log.Log;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import com.sina.licaishi.api.QuestionApi;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import cn.bravelix.perofficial.util.ActivityUtils;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.constants.Constants;
import com.sina.licaishilibrary.model.MOptionalModel;
import com.sina.licaishilibrary.model.MQuestionModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.model.MStockHqModel;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class BlinedAskQuestionActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * Message codes handled by mHandler; ASK_QUESTION_FAILED and GET_RECORD_TEXT_SUCC have handler
     * cases, but no code shown here sends them.
     */
    private static final int GET_RECORD_TEXT_SUCC = 5;
    private static final int INIT_TAG_VIEW = 4;
    private static final int ASK_QUESTION_SUCC = 1;
    private static final int ASK_QUESTION_FAILED = 2;
    /**
     * Upper bound on the trimmed length of the question, counted in characters by textWatcher;
     * setLeftCount uses the weighted count from calculateLength against the same bound instead.
     */
    private static int MAX_TEXT_COUNT = 120;
    private static final int DISCOUNT_LIMIT_CODE = 6;
    public NBSTraceUnit _nbs_trace;
    private Toolbar ask_toolbar;
    private TextView tv_ind_name;
    private ImageView iv_trend;
    private CheckBox checkBox;
    private ImageView iv_record;
    private MUserModel userModel;
    private String ask_switch;
    private String new_tag_free;
    private boolean grab;
    private String input_txt;
    /**
     * Set on every text change by textWatcher and read on commit in onClick to refuse over-long
     * input.
     */
    private boolean isOverCounts = false;
    private String c_id;
    private RelativeLayout ask_tip_lay;
    private ImageButton img_close_tip;
    private TextView tv_plan_tip;
    private int ind_id;
    private String ind_name;
    private EditText editText;
    private View lay_choose;
    private View lay_tip;//输入为空时显示的提示
    //问题框输入文字的剩余字数
    private TextView leftCounts;
    private TextView ask_commit;
    private PopupWindow popupWindow;
    /**
     * Filtered question text written by saveAsk just before turn2ChoosePayActivity runs; that
     * method sends this value as the "content" extra.
     */
    private String finalContent;
    private String symbol;
    private String symbol_name;

    /**
     * Keeps the input within MAX_TEXT_COUNT and keeps the remaining-count label and the hint
     * layout in step with the text; only afterTextChanged does any work.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Length is measured after trim, so leading and trailing spaces are not counted. With
            // 125 trimmed characters, isOverCounts becomes true and the text is cut. The raw text
            // is at least as long as the trimmed text, so subSequence(0, MAX_TEXT_COUNT) stays in
            // range.
            int input_num = s.toString().trim().length();
            if (input_num > MAX_TEXT_COUNT) {
                isOverCounts = true;
            } else {
                isOverCounts = false;
            }
            if (input_num > MAX_TEXT_COUNT) {
                String str_temp = s.subSequence(0, MAX_TEXT_COUNT).toString().trim();
                // setText re-enters this method with the shortened text, and that nested pass sets
                // isOverCounts back to false and refreshes the counter before the outer pass
                // continues.
                editText.setText(str_temp);
                editText.setSelection(str_temp.length());
            }
            input_txt = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(input_txt)) {
                int len = input_txt.length();
                // Remaining count shown to the user, for example 120 - 30 = 90 when 30 trimmed
                // characters are entered.
                int last_num = MAX_TEXT_COUNT - len;
                Log.e("last_num=====", last_num + "");
                if (len <= MAX_TEXT_COUNT) {
                    leftCounts.setText(last_num + "");
                }
            } else {
                leftCounts.setText(MAX_TEXT_COUNT + "");
            }
            // The hint layout shows only while the trimmed input is empty, so whitespace-only
            // input still shows it.
            if (TextUtils.isEmpty(input_txt)) {
                lay_tip.setVisibility(View.VISIBLE);
            } else {
                lay_tip.setVisibility(View.GONE);
            }
        }
    };
    TagView tagView;
    /**
     * Created with the no-argument Handler constructor while the activity is constructed, so
     * messages posted from network callbacks run on the main thread where views may be touched.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ASK_QUESTION_SUCC:
                    hiddenKeyboard();
                    dismissProgressBar();
                    MQuestionModel mQuestionModel = (MQuestionModel) msg.obj;
                    // Keeps the new question's id and a share address built from it in static
                    // Constants fields, so they outlive this screen after finish().
                    Constants.SHARE_RELATION_ID = mQuestionModel.getQ_id();
                    Constants.SHARE_URL = "http://licaishi.galvevio.com.cn/wap/askInfo?q_id=" + mQuestionModel.getQ_id();
                    dismissProgressBar();
                    finish();
                    break;
                case ASK_QUESTION_FAILED:
                    ToastUtil.showToast(BlinedAskQuestionActivity.this, "发送失败");
                    dismissProgressBar();
                    break;
                case GET_RECORD_TEXT_SUCC:
                    editText.setSelection(editText.getText().length());
                    break;
                case INIT_TAG_VIEW:
                    // Sent by initQData once quotes have arrived; the popup reads userHqMap, which
                    // that callback has just set.
                    creatPopupMenuDialog(userHqMap);
                    break;
                case DISCOUNT_LIMIT_CODE:
                    // arg1 holds the minutes left, shown in the tip. The handler reposts itself
                    // every 60 seconds with one minute less while the result is above zero and the
                    // tip is visible. Starting from 5, it shows 5, 4, 3, 2, 1 and then stops,
                    // because 1 - 1 = 0.
                    int min = msg.arg1;
                    tv_plan_tip.setText(getString(R.string.plan_time_limit_relief, min));
                    int relief_times = min - 1;
                    if (relief_times > 0 && ask_tip_lay.getVisibility() == View.VISIBLE) {
                        Message msgRelief = mHandler.obtainMessage(DISCOUNT_LIMIT_CODE);
                        msgRelief.arg1 = relief_times;
                        mHandler.sendMessageDelayed(msgRelief, 60 * 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private TextView tv_price;
    private Map<String, MStockHqModel> userHqMap;
    List<MOptionalModel> userOpList;
    private final int CHOOSE_PAY = 1001;
    private boolean mFree = false;


    /**
     * initView must run before setViewListener and initQData, because both use views and extras
     * that initView assigns. The token prefill runs only when no userModel extra came in and a
     * symbol extra did. getQHInfo always starts a quote fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blined_ask_question);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        StatusBarUtil.setCommonUI(this,true);
        initView();
        setViewListener();
        if (userModel == null && !TextUtils.isEmpty(getIntent().getStringExtra("symbol"))) {
            initQData(getIntent().getStringExtra("symbol"));
        }
        getQHInfo();
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);//订阅事件
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        MobclickAgent.onPageStart("BlinedAskQuestionActivity");//友盟计时
        MobclickAgent.onResume(this);
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.sina.licaishi.ui.activity.BlinedAskQuestionActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BlinedAskQuestionActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Removes any pending countdown message so the self-reposting chain cannot run after the
        // activity is gone.
        EventBus.getDefault().unregister(this);
        mHandler.removeMessages(DISCOUNT_LIMIT_CODE);
        super.onDestroy();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        ask_toolbar = (Toolbar) findViewById(R.id.ask_toolbar);
        // The base class's toolbar is hidden and this layout's ask_toolbar becomes the action bar,
        // with an up button and no title.
        toolbar.setVisibility(View.GONE);
        setSupportActionBar(ask_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        grab = getIntent().getBooleanExtra("grab", false);
        lay_tip = findViewById(R.id.lay_tip);
        iv_trend = (ImageView) findViewById(R.id.iv_trend);
        iv_trend.setOnClickListener(this);
        iv_record = (ImageView) findViewById(R.id.iv_record);
        // Inflated without a parent, so root layout parameters from the XML are not applied.
        lay_choose = LayoutInflater.from(this).inflate(R.layout.lay_tip, null);
        editText = (EditText) findViewById(R.id.et_content);
        checkBox = (CheckBox) findViewById(R.id.check_box);
        tv_ind_name = (TextView) findViewById(R.id.tv_ind);
        leftCounts = (TextView) findViewById(R.id.tv_show_left_count);
        ask_commit = (TextView) findViewById(R.id.ask_commit);
        Intent intent = getIntent();
        ind_id = intent.getIntExtra("ind_id", 0);//1：A股 2：基金
        ind_name = intent.getStringExtra("ind_name");
        tv_price = (TextView) findViewById(com.android.uilib.R.id.tv_price);
        userModel = (MUserModel) intent.getSerializableExtra("userModel");
        c_id = intent.getStringExtra("c_id");
        ask_switch = intent.getStringExtra("ask_switch");
        new_tag_free = intent.getStringExtra("new_tag_free");
        symbol = intent.getStringExtra("symbol");
        symbol_name = intent.getStringExtra("name");
        tv_ind_name.setText(ind_name);
        leftCounts.setText(MAX_TEXT_COUNT + "");
        editText.addTextChangedListener(textWatcher);
        editText.setSelection(editText.length());
        String price = intent.getStringExtra("price");
        // The price extra must be numeric when present. Only a positive value is shown, with its
        // fractional part dropped, so "9.9" shows as ￥9.
        if (price != null && !"".equals(price)) {
            if (Double.parseDouble(price) > 0) {
                tv_price.setText("￥" + (int) Double.parseDouble(price));
            }
        }
        mFree = getIntent().getBooleanExtra("free", false);
    }

    /**
     * 事件监听
     */
    private void setViewListener() {
        iv_record.setOnClickListener(this);
        findViewById(R.id.rl_relief_root).setOnClickListener(this);
        ask_commit.setOnClickListener(this);
    }

    /**
     * Shows a countdown tip when the discount ends within the next few minutes. The end time and
     * the current time are both parsed as HH:mm:ss on the same day, so only times of day are
     * compared. For an end of 14:30:00 and a current time of 14:22:30, the difference is 450000 ms
     * / 60000 = 7 minutes, which starts the countdown at 8. Differences of 0 or 10 and above show
     * nothing.
     */
    @SuppressLint("SimpleDateFormat")
    private void addLimitPriceTip() {
        try {
            ask_tip_lay = (RelativeLayout) findViewById(R.id.ask_tip_layout);
            img_close_tip = (ImageButton) findViewById(R.id.img_close_tip);
            tv_plan_tip = (TextView) findViewById(R.id.tv_plan_tip);
            ask_tip_lay.setVisibility(View.GONE);
            img_close_tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ask_tip_lay.setVisibility(View.GONE);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Requires a non-null userModel and a discount end time in HH:mm:ss form; a
            // ParseException is caught and leaves the tip hidden.
            if (userModel.getIs_discount() == 1) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                Date date_end = sdf.parse(userModel.getDiscount_e_time());
                Date now = sdf.parse(sdf.format(new Date()));
                long time_diff = (date_end.getTime() - now.getTime()) / (1000 * 60);
                if (time_diff > 0 && time_diff < 10) {
                    ask_tip_lay.setVisibility(View.VISIBLE);
                    Message msg = new Message();
                    msg.what = DISCOUNT_LIMIT_CODE;
                    msg.arg1 = (int) (time_diff + 1);
                    mHandler.sendMessage(msg);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes and returns the remaining allowance, using the weighted count from calculateLength
     * rather than the plain character count used by textWatcher.
     */
    private long setLeftCount() {
        leftCounts.setText(String.valueOf(MAX_TEXT_COUNT - getInputCount()));
        return MAX_TEXT_COUNT - getInputCount();
    }

    /**
     * 得到已经输入的字数
     */
    private long getInputCount() {
        return calculateLength(editText.getText().toString().trim());
    }

    /**
     * Characters with codes 1 to 126 count as half a unit and all others as one, then the total is
     * rounded half up. "ab中" gives 0.5 + 0.5 + 1 = 2, "abc" gives 1.5, which rounds to 2, and an
     * empty string gives 0.
     */
    private long calculateLength(CharSequence c) {
        double len = 0;

        for (int i = 0; i < c.length(); i++) {
            int tmp = c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        return Math.round(len);
    }

    /**
     * Removes every character outside the kept set, which is ASCII letters and digits, the CJK
     * range U+4E00 to U+9FA5, and the listed ASCII and full-width punctuation, then trims. '$' and
     * parentheses are in the set, so stock tokens keep their markers. Spaces and line breaks are
     * not in the set, so they are removed.
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 只保留字母、数字、汉字和常用标点
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5^`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        String s = m.replaceAll("").trim();
        return s;
    }

    /**
     * Request 136 is the stock or fund picker started from onClick; CHOOSE_PAY is the
     * payment-method screen started by turn2ChoosePayActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 136://自选股设置,需要把结果在文本框显示
                if (resultCode == RESULT_OK) {
                    // With RESULT_OK, data must be non-null. Each picked item is appended after
                    // the current text as a red token, in list order.
                    ArrayList<MOptionalModel> mOptionalList = (ArrayList<MOptionalModel>) data.getSerializableExtra("checkouts");
                    if (mOptionalList != null && mOptionalList.size() > 0) {
                        for (MOptionalModel optionalModel : mOptionalList) {
                            editText.append(getSpannableString(getOptionalStr(optionalModel)));
                        }
                    }
                }
                break;
            case CHOOSE_PAY:
                if (resultCode == RESULT_OK) {
                    // The second pass through saveAsk has isConfirm true, so it only opens
                    // AskConfirmActivity with the filtered text before this screen closes.
                    saveAsk(editText.getText().toString(), true, grab);
                    finish();
                } else if (resultCode == -1026) {//折扣已关闭,提示按原价支付
                    updatePrice();
                } else if (resultCode == 8080) {
                    finish();//关闭当前页面
                }
                break;
            default:
                break;
        }

    }

    /**
     * Asks whether to pay the original price. On confirm, it rewrites this activity's own intent
     * extras ("price" to the old answer price and "discount" to false), so later reads in saveAsk
     * and turn2ChoosePayActivity pick up the new values. The label shows the integer part, so 19.9
     * shows as 19.
     */
    private void updatePrice() {
        new AlertDialog.Builder(this).setTitle("提示").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getIntent().putExtra("price", userModel.getOld_answer_price() + "");
                getIntent().putExtra("discount", false);
                tv_price.setText(Float.valueOf(userModel.getOld_answer_price()).intValue() + "");
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setMessage("该理财师折扣关闭,是否按原价支付?\n").create().show();
    }

    /**
     * 抢答时/付费提问时跳转选择支付方式页面
     */
    private void turn2ChoosePayActivity(String content, String price, boolean m_grab) {
        Intent intent = new Intent(this, ChoosePayActivity.class);
        intent.putExtra("ind_id", ind_id);
        intent.putExtra("content", content);
        intent.putExtra("discount", getIntent().getBooleanExtra("discount", true));
        String is_anonymous = "0";
        if (checkBox.isChecked()) {
            is_anonymous = "1";
        }
        if (price != null) {
            intent.putExtra("price", price);
        }
        intent.putExtra("is_anonymous", is_anonymous);
        intent.putExtra("p_uid", getIntent().getStringExtra("p_uid"));
        intent.putExtra("c_id", c_id);
        intent.putExtra("m_grab", m_grab);
        intent.putExtra("ask_switch", ask_switch);
        intent.putExtra("msg", "当理财师回答您的问题后将第一时间通知您哦!");//支付完成后弹窗提示语句
        intent.putExtra("userModel", userModel);
        // A second put with the same key replaces the earlier "content"; saveAsk sets finalContent
        // to the same filtered text just before calling here.
        intent.putExtra("content", finalContent);
        intent.putExtra("new_tag_free", new_tag_free);
        intent.putExtra("symbol", symbol);
        intent.putExtra("name", symbol_name);
        startActivityForResultNoAnim(intent, CHOOSE_PAY);
    }

    /**
     * 跳转到付款页面
     */
    private void turn2PayConfirmActivity(MQuestionModel mQuestionModel, String question_title) {
        Intent intent = new Intent();
        intent.putExtra("price", getIntent().getStringExtra("price"));
        intent.putExtra("type", 3);
        intent.putExtra("title", question_title);
        intent.putExtra("type_info", getString(R.string.answer));
        intent.putExtra("order_num", mQuestionModel.getOrder_no());
        intent.putExtra("relation_id", mQuestionModel.getQ_id());
        intent.putExtra("c_id", c_id);
        intent.putExtra("m_grab", grab);
        intent.putExtra("coupon_list", (Serializable) mQuestionModel.getCoupon_list());
        ActivityUtils.turn2PayConfirmActivity(this, intent, true, 1);
    }


    /**
     * Normalises the text first: spaces are removed, runs of line breaks collapse to one, and
     * stringFilter is applied. With isConfirm true, it only opens AskConfirmActivity; the message
     * depends on whether userModel carries a p_uid. With false, it decides whether payment is
     * needed and otherwise submits to the server.
     */
    private void saveAsk(String content, boolean isConfirm, boolean m_grab) {
        String finalContent1 = stringFilter(content.replace(" ", "").replaceAll("[\n]+", "\n"));
        finalContent = finalContent1;
        if (isConfirm) {
            Intent askConfirm = new Intent(this, AskConfirmActivity.class);
            if (userModel != null && userModel.getP_uid() != null) {
                askConfirm.putExtra("msg", "当理财师回答您的问题后将第一时间通知您哦!");//有p_uid时的弹窗提示语句
                askConfirm.putExtra("userModel", userModel);
            } else {
                askConfirm.putExtra("msg", "您的提问已推给上万名优秀理财师，\n" +
                        "请耐心等待~");
                askConfirm.putExtra("pay", true);
            }
            askConfirm.putExtra("content", finalContent1);
            askConfirm.putExtra("free", mFree);
            startActivity(askConfirm);
        } else {
            hiddenKeyboard();
            boolean money_is_zero = true;
            Intent intent = getIntent();
            boolean free = intent.getBooleanExtra("free", false);
            boolean confirm = intent.getBooleanExtra("confirm", false);
            String priceTemp = intent.getStringExtra("price");
            // A non-empty price decides alone: "0" counts as free and "15" as paid. With no price,
            // the "free" extra decides, so a missing price with free false goes to the payment
            // screen with a null price.
            if (priceTemp != null && !"".equals(priceTemp)) {
                if (Double.parseDouble(priceTemp) > 0)
                    money_is_zero = false;
            } else {
                money_is_zero = free;
            }
            if (!money_is_zero) {
                if (!isConfirm) {
                    turn2ChoosePayActivity(finalContent1, priceTemp, m_grab);
                    return;
                }
            }
            showProgressBar();
            String p_uid = null;
            if (userModel != null) {
                p_uid = userModel.getP_uid();
            }
            // A missing "money" extra gives -1; only that value, together with m_grab false,
            // selects askSave, and anything else selects askGrabSave.
            int money = intent.getIntExtra("money", -1);
            //money为-1且非抢答时普通提问，否则抢答
            if (money == -1 && !m_grab) {
                final String finalContent = finalContent1;
                // On success, a non-empty pay_url leads to the payment confirmation and closes
                // this screen. Otherwise mHandler receives ASK_QUESTION_SUCC and the confirmation
                // screen opens.
                QuestionApi.askSave(BlinedAskQuestionActivity.class.getSimpleName(), p_uid, String.valueOf(ind_id), finalContent, null, checkBox.isChecked(), new VolleyCallback<MQuestionModel>() {
                    @Override
                    public void onSuccess(MQuestionModel mQuestionModel) {
                        if (!TextUtils.isEmpty(mQuestionModel.getPay_url())) {
                            turn2PayConfirmActivity(mQuestionModel, editText.getText().toString());
                            finish();
                        } else {
                            Message msg = mHandler.obtainMessage();
                            msg.what = ASK_QUESTION_SUCC;
                            msg.obj = mQuestionModel;
                            mHandler.sendMessage(msg);
                            Intent askConfirm = new Intent(BlinedAskQuestionActivity.this, AskConfirmActivity.class);
                            askConfirm.putExtra("msg", "当理财师回答您的问题后将第一时间通知您哦!");
                            askConfirm.putExtra("userModel", userModel);
                            askConfirm.putExtra("content", finalContent);
                            startActivity(askConfirm);
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String msg) {
                        // Visitor errors open login. Error -1026 keeps the screen open and offers
                        // the original price through updatePrice. Every other failure shows a
                        // toast and closes the screen.
                        if (UserUtil.isVisitor(errorNo)) {
                            turn2LoginActivity();
                        } else {
                            if (errorNo == NetworkErrorCode.NET_CONNECTION_ERROR.getCode()) {
                                ToastUtil.showToast(BlinedAskQuestionActivity.this, "发送失败");
                            } else if (errorNo == -1026) {
                                dismissProgressBar();
                                updatePrice();
                                return;
                            } else {
                                ToastUtil.showToast(BlinedAskQuestionActivity.this, msg);
                            }
                        }
                        finish();
                        dismissProgressBar();
                    }
                });
            } else {
                String isAnonymous = checkBox.isChecked() ? "1" : "0";
                final String finalContent = finalContent1;
                // Anonymity and money go as strings ("1"/"0" and, for example, "50"). On failure,
                // this path hides the progress bar and keeps the screen open, unlike askSave,
                // which finishes.
                QuestionApi.askGrabSave(BlinedAskQuestionActivity.class.getSimpleName(), String.valueOf(ind_id), finalContent, "", isAnonymous, money + "", new VolleyCallback<MQuestionModel>() {
                    @Override
                    public void onSuccess(MQuestionModel mQuestionModel) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = ASK_QUESTION_SUCC;
                        msg.obj = mQuestionModel;
                        mHandler.sendMessage(msg);
                        Intent askConfirm = new Intent(BlinedAskQuestionActivity.this, AskConfirmActivity.class);
                        askConfirm.putExtra("content", finalContent);
                        startActivity(askConfirm);
                    }

                    @Override
                    public void onFailure(int errorNo, String msg) {
                        if (UserUtil.isVisitor(errorNo)) {
                            turn2LoginActivity();
                        } else {
                            if (errorNo == NetworkErrorCode.NET_CONNECTION_ERROR.getCode()) {
                                ToastUtil.showToast(BlinedAskQuestionActivity.this, "发送失败");
                            } else {
                                ToastUtil.showToast(BlinedAskQuestionActivity.this, msg);
                            }
                        }
                        dismissProgressBar();
                    }
                });

            }
        }
    }


    /**
     * Builds a "$title(symbol)$" token. When the title is empty, "--" replaces the title. A null
     * model gives "".
     */
    private String getOptionalStr(MOptionalModel optionalModel) {
        String optionalStr = "";
        if (optionalModel != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("$").append(TextUtils.isEmpty(optionalModel.getTitle()) ? "--" : optionalModel.getTitle())
                    .append("(").append(optionalModel.getSymbol()).append(")$");
            optionalStr = builder.toString();
        }
        return optionalStr;
    }


    /**
     * Collects the symbols of the app-wide userOptionalList and loads their quotes into userHqMap.
     * A request is made even when the list is empty. On a missing or failed connection, userHqMap
     * becomes an empty map, so the popup's lookups fall back to "--".
     */
    private void getQHInfo() {
        List<String> codes = new ArrayList<>();
        List<MOptionalModel> mOptionLis = LCSApp.getInstance().userOptionalList;
        if (mOptionLis != null && !mOptionLis.isEmpty()) {
            for (int i = 0; i < mOptionLis.size(); i++) {
                codes.add(mOptionLis.get(i).getSymbol());
            }
        }
        CommenApi.getQHInfo(BlinedAskQuestionActivity.class.getSimpleName(), codes, new VolleyCallback() {
            @Override
            public void onSuccess(Object o) {
                Map<String, MStockHqModel> hqModelMap = (Map<String, MStockHqModel>) o;
                userHqMap = hqModelMap;
            }

            @Override
            public void onFailure(int errorNo, String msg) {
                if (UserUtil.isVisitor(errorNo)) {
                    turn2LoginActivity();
                } else if (errorNo == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode() || errorNo == NetworkErrorCode.NET_CONNECTION_ERROR.getCode()) {
                    userHqMap = new HashMap<>();
                }
            }
        });

    }

    /**
     * Resets the hint layout to its first child and changes that child's text. It then prefills
     * the input with a red "$name(symbol)$ " token and puts the cursor after it. Quotes are
     * fetched, and the tag popup opens, only when the user has optional stocks; the popup opens
     * through mHandler.
     */
    private void initQData(final String symbol) {
        if (lay_tip == null) {
            lay_tip = findViewById(R.id.lay_tip);
        }
        if (((LinearLayout) lay_tip).getChildCount() > 1) {
            ((LinearLayout) lay_tip).removeViews(1, ((LinearLayout) lay_tip).getChildCount() - 1);
        }
        ((TextView) ((LinearLayout) lay_tip).getChildAt(0)).setText("问买入？问卖出？还是问持有？你说了算....");
        int type = getIntent().getIntExtra("type", 0);
        StringBuilder builder = new StringBuilder();
        builder.append("$").append(getIntent().getStringExtra("name")).append("(").append(symbol).append(")$ ");
        // The red span also covers the trailing space, so the user's own text typed after it
        // starts uncolored.
        editText.setText(getSpannableString(builder.toString()));
        editText.setSelection(editText.length());
        List<String> codes = new ArrayList<>();
        List<MOptionalModel> mOptionLis = LCSApp.getInstance().userOptionalList;
        if (mOptionLis != null && !mOptionLis.isEmpty()) {
            for (int i = 0; i < mOptionLis.size(); i++) {
                codes.add(mOptionLis.get(i).getSymbol());
            }
            CommenApi.getQHInfo(BlinedAskQuestionActivity.class.getSimpleName(), codes, new VolleyCallback() {
                @Override
                public void onSuccess(Object o) {
                    Map<String, MStockHqModel> hqModelMap = (Map<String, MStockHqModel>) o;
                    userHqMap = hqModelMap;
                    Message msg = new Message();
                    msg.what = INIT_TAG_VIEW;
                    msg.obj = symbol;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onFailure(int errorNo, String msg) {
                    if (UserUtil.isVisitor(errorNo)) {
                        turn2LoginActivity();
                    }
                }
            });
        }
    }

    /**
     * 弹出自选股标签选择框
     */
    @SuppressLint("InflateParams")
    private void creatPopupMenuDialog(final Map<String, MStockHqModel> hqModelMap) {
        hiddenKeyboard();
        View contentView = LayoutInflater.from(this).inflate(R.layout.choose_optional_dialog, null);
        tagView = (TagView) contentView.findViewById(R.id.tagView);
        userOpList = LCSApp.getInstance().userOptionalList;
        contentView.findViewById(R.id.tv_add_operation).setOnClickListener(this);
        MStockHqModel mStockHqModel = null;
        for (MOptionalModel optionalModel : userOpList) {
            mStockHqModel = hqModelMap.get(optionalModel.getSymbol());
            String name = "--";
            if (mStockHqModel != null) {
                name = TextUtils.isEmpty(mStockHqModel.getName()) ? "--" : mStockHqModel.getName();
            }
            Tag tag = new Tag(name + optionalModel.getSymbol());
            tag.tag = optionalModel.getSymbol();
            tagView.add(tag);
        }
        // 创建一个PopuWidow对象
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置可触摸
        popupWindow.setTouchable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        // 设置背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        tagView.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(Tag tag, int position) {
                String optionStr = getOptionalStr(userOpList.get(position));
                int start = editText.getSelectionStart();
                // The token goes in at the cursor rather than at the end; the popup then closes
                // and a toast confirms.
                editText.getEditableText().insert(start, getSpannableString(optionStr));
                popupWindow.dismiss();
                ToastUtil.showToast(LCSApp.getInstance(), "添加成功");
            }
        });
        // 设置好参数之后再show
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        popupWindow.showAsDropDown(findViewById(R.id.rl_relief_root));
    }

    /**
     * rl_relief_root refreshes quotes only when ind_id is 1. ask_commit rejects empty or over-long
     * input before calling saveAsk, and it records the statistics event whatever the validation
     * result. iv_trend opens the picker with page type 4129 or 4130 according to ind_id.
     * tv_add_operation belongs to the popup's content view.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_relief_root:
                if (ind_id == 1) {//圈自选
                    getQHInfo();
                } else {
                    ToastUtil.showToast(this, "只有A股支持添加关注");
                }
                break;
            case R.id.ask_commit:
                String ask_content = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(ask_content)) {
                    if (isOverCounts) {
                        ToastUtil.showToast(this, "超过字数限制");
                    } else {
                        saveAsk(ask_content, false, grab);
                    }
                } else {
                    ToastUtil.showToast(this, "请输入内容");
                }
                LCSApp.getInstance().sensorStatisticEvent.action("click_answer_submit");

                break;
            case R.id.iv_trend:
                if (ind_id == 1) {//圈自选股
                    Intent intent = new Intent(this, MyStockActivity.class);
                    intent.putExtra("pageType", 4129);
                    startActivityForResult(intent, 136);
                } else if (ind_id == 2) {//圈自选基金
                    Intent intent = new Intent(this, MyStockActivity.class);
                    intent.putExtra("pageType", 4130);
                    startActivityForResult(intent, 136);
                } else {
                    ToastUtil.showToast(this, "只有A股或基金支持添加");
                }
                break;
            case R.id.tv_add_operation:
                ModuleProtocolUtils.getBaseApp(getContext()).agreementData.turn2Activity(BlinedAskQuestionActivity.this, CircleEnum.SELECT_STOCKS, null);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Colors the whole string with lcs_red. SPAN_EXCLUSIVE_EXCLUSIVE stops the color from
     * spreading to characters typed directly before or after the token.
     */
    public SpannableString getSpannableString(String str) {
        SpannableString msp = new SpannableString(str);
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.lcs_red)),
                0,
                str.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }


    /**
     * Base-class reload hook; this screen reloads nothing.
     */
    @Override
    public void reloadData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These lifecycle overrides only surround the super calls with performance-monitoring hooks
     * and change no screen state.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
