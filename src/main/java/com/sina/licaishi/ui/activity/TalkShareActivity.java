/*
 * Lets the user post a short comment that shares one item, shown as a preview card above the text
 * box, and sends it through TalkApi. onCreate runs a fixed chain: getIntentData reads the extras,
 * initHintText builds a default comment from them, initView binds views and sets that hint,
 * setViewListener wires input, and renderData fills the card according to share_type. A
 * TextWatcher keeps a weighted length and the isOverCounts flag, which the post menu item checks
 * before sending. The stock picker's result appends red "$title(symbol)$" tokens to the text.
 * shareTalk rate-limits posts against a stored last-comment time, picks an endpoint by
 * share_position, and finishes the activity on success.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;
import cn.bravelix.perofficial.ui.activity.MyStockActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.lcs.quotation.util.LcsToast;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.TalkApi;
import cn.bravelix.perofficial.util.LcsUtil;
import com.sina.licaishilibrary.util.SinaLcsUtil;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.MLcsModel;
import com.sina.licaishilibrary.model.MOptionalModel;
import com.sina.licaishilibrary.model.MReplyModel;
import com.sina.licaishilibrary.model.MTalkModel;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.HtmlColorUtil;
import com.pelrezo.framework.util.NumberUtil;
import com.pelrezo.framework.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

@NBSInstrumented
public class TalkShareActivity extends BaseActionBarActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    /**
     * Limit measured in the weighted units of calculateLength, not in chars, so 240 ASCII
     * characters or 120 other characters reach it.
     */
    private static final long MAX_TEXT_COUNT = 120;
    /**
     * Card kind from the "share_type" extra: 1 to 5 select a layout and hint, and 0 (the default)
     * reads no card data at all.
     */
    private int mType;
    /**
     * Chooses the endpoint in shareTalk: 0, 1 or 2. Any other value makes posting do nothing.
     */
    private int share_position;
    private String title;
    /**
     * Set by the text watcher when the weighted length is strictly above MAX_TEXT_COUNT, and read
     * by the post menu item to block sending.
     */
    private boolean isOverCounts = false;
    private EditText mInputEditText;
    private View mCenterView;
    private ImageView mLcsAvatarImageView;
    private ImageView mMarkingIconImageView;
    private TextView mTitleTextView;
    private TextView mStatusTextView;
    private TextView mPositionOneTextView;
    private TextView mPositionTwoTextView;
    private TextView mPositionThreeTextView;
    private String target_ror, curr_ror, history_year_ror, status, hs300, run_days, avg_weight, pkg_title, pkg_image, p_image, p_name, p_company,
            view_num, viewpoint_num, viewpoint_title, viewpoint_click, viewpoint_time, content;
    private LinearLayout ll_exp_root;
    private ImageView img_exp;
    private TextView mWordCountTextView;
    private TextView ask_count_hint;
    private View mShareCardView;
    private Bundle share_data;
    private ImageLoader imageLoader;
    /**
     * Message 17 is the only one handled: it reveals the expression panel. The panel's click
     * handler posts it so the panel appears on a later pass of the main looper.
     */
    private Handler mHander = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 17:
                    {
                        ll_exp_root.setVisibility(View.VISIBLE);
                        break;
                    }
            }
        }
    };
    private MLcsModel lcs_info;
    private int share_status;
    /**
     * Sent as the discussion type by the share_position 1 and 2 endpoints. getIntentData sets it
     * to "1" through "4" for those card types; type 5 and type 0 keep "0".
     */
    private String discussion_type = "0";
    private ImageView mTrendImageView;
    private String share_relation_id;
    private String share_comment;
    DecimalFormat decimalFormat;
    /**
     * Runs on every edit, including text appended from the stock picker and text typed by the
     * user.
     */
    TextWatcher textWatcher = new TextWatcher() {

        // Caret position saved before the count is taken and restored afterwards.
        private int editStart;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {


            // Takes the caret before any other work so the setSelection call below can put it back
            // in the same place.
            editStart = mInputEditText.getSelectionStart();
            // Example: "ab" plus one non-ASCII character weighs 0.5 + 0.5 + 1 = 2, which is well
            // under the limit.
            long strCount = calculateLength(s.toString());

            if (strCount > MAX_TEXT_COUNT) isOverCounts = true;
            else isOverCounts = false;
            // Restores the caret to the position saved above.
            mInputEditText.setSelection(editStart);
            setLeftCount();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Opens a performance trace for this screen. activityCreateEndIns at the end of the method
        // closes it.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_talk);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.tv_repost_talk);
        imageLoader = ImageLoader.getInstance();
        decimalFormat = new DecimalFormat("0.00");
        // The order of these calls matters. initHintText reads the fields that getIntentData
        // fills, initView uses share_comment as the input hint, and the render methods need the
        // views bound by initView.
        getIntentData();
        initHintText();
        initView();
        setViewListener();
        renderData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Copies the extras into fields. Missing ints fall back to share_type 0, share_position 0 and
     * share_status 2.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            share_relation_id = intent.getStringExtra("share_relation_id");
            mType = intent.getIntExtra("share_type", 0);
            share_position = intent.getIntExtra("share_position", 0);
            // The whole extras bundle is kept and read below for the card fields.
            share_data = intent.getExtras();
            share_status = intent.getIntExtra("share_status", 2);
            if (mType != 0) {
                if (share_data != null) {
                    // The avatar, name and company extras are read for every nonzero type. Type 5
                    // reads nothing beyond them.
                    lcs_info = (MLcsModel) share_data.getSerializable("MLcsModel");
                    p_image = share_data.getString("p_image");
                    p_name = share_data.getString("p_name");
                    p_company = share_data.getString("p_company");
                    switch (mType) {
                        case 1:
                            title = share_data.getString("name");
                            status = share_data.getString("status");
                            target_ror = share_data.getString("target_ror");
                            curr_ror = share_data.getString("curr_ror");
                            history_year_ror = share_data.getString("history_year_ror");
                            hs300 = share_data.getString("hs300");
                            run_days = share_data.getString("run_days");
                            avg_weight = share_data.getString("avg_weight");
                            discussion_type = "" + 1;
                            break;
                        case 2:
                            viewpoint_title = share_data.getString("viewpoint_title");
                            viewpoint_click = share_data.getString("viewpoint_click");
                            viewpoint_time = share_data.getString("viewpoint_time");
                            discussion_type = "" + 2;
                            break;
                        case 3:
                            pkg_title = share_data.getString("pkg_title");
                            pkg_image = share_data.getString("pkg_image");
                            view_num = share_data.getString("view_num");
                            viewpoint_num = share_data.getString("viewpoint_num");
                            discussion_type = "" + 3;
                            break;
                        case 4:
                            content = share_data.getString("content");
                            discussion_type = "" + 4;
                            break;
                    }
                }
            }
        }
    }

    /**
     * Builds share_comment, which is both the input hint and the text posted when the box is empty
     * or holds only spaces. Combinations not listed here leave it null, for example status "4"
     * with share_status 1.
     */
    private void initHintText() {

        switch (mType) {
            case 1:
                // A switch on a String needs status to be non-null, so type 1 expects the "status"
                // extra to be present.
                switch (status) {
                    case "2":
                        if (share_status == 1) {
                            // The return arrives as a fraction. "0.1234" gives 12.34 after the
                            // multiply, and "0.00" then renders it as "12.34%".
                            share_comment = getString(R.string.tv_share_observed_plan_going_to_run, p_name, decimalFormat.format(numberFormat(history_year_ror) * 100) + "%");
                        } else if (share_status == 3) {
                            share_comment = getString(R.string.tv_share_plan_going_to_run, p_name, decimalFormat.format(numberFormat(history_year_ror) * 100) + "%");
                        } else if (share_status == 2) {
                            share_comment = getString(R.string.tv_share_buy_plan_going_to_run, p_name, decimalFormat.format(numberFormat(history_year_ror) * 100) + "%");
                        }
                        break;
                    case "3":
                        if (share_status == 1) {
                            // This branch needs both run_days and the current return. It only
                            // handles share_status 1 and 3, so the default 2 leaves no hint here.
                            share_comment = getString(R.string.tv_share_observed_plan_running, p_name, run_days, decimalFormat.format(numberFormat(curr_ror) * 100) + "%");
                        } else if (share_status == 3) {
                            share_comment = getString(R.string.tv_share_plan_running, p_name, run_days, decimalFormat.format(numberFormat(curr_ror) * 100) + "%");
                        }
                        break;
                    case "4":
                        if (share_status == 3) {
                            share_comment = getString(R.string.tv_share_finished_plan_success, p_name);
                        }
                        break;
                    case "5":
                    case "6":
                    case "7":
                        if (share_status == 3) {
                            share_comment = getString(R.string.tv_share_finished_plan_failed, p_name);
                        }
                        break;
                }
                break;
            case 2:
                share_comment = getString(R.string.tv_share_viewpoint, p_name);
                break;
            case 3:
                if (share_status == 1) {
                    share_comment = getString(R.string.tv_share_observed_package, p_name);
                } else {
                    share_comment = getString(R.string.tv_share_buy_package, p_name);
                }
                break;
            case 4:
                // If p_name is empty, the hint falls back to a version without a name.
                if (!HtmlColorUtil.isEmpty(p_name)) {
                    share_comment = getString(R.string.tv_share_ask, p_name);
                } else {
                    share_comment = getString(R.string.tv_share_blind_ask);
                }
                break;
            case 5:
                // Uses the serialized card model instead of the p_name extra.
                if (lcs_info != null) {
                    share_comment = getString(R.string.tv_share_lcs_card_with_name, lcs_info.getName());
                } else {
                    share_comment = getString(R.string.tv_share_lcs_card);
                }
                break;
        }
    }

    private void initView() {
        mInputEditText = (EditText) findViewById(R.id.et_content);
        mInputEditText.setHint(share_comment);
        mTrendImageView = (ImageView) findViewById(R.id.iv_trend);
        mWordCountTextView = (TextView) findViewById(R.id.tv_show_left_count);
        // Starts at the full allowance of 120. The text watcher replaces it after the first edit.
        mWordCountTextView.setText("" + MAX_TEXT_COUNT);
        ask_count_hint = (TextView) findViewById(R.id.ask_count_hint);
        ll_exp_root = (LinearLayout) findViewById(R.id.ll_plan_input_root);
        img_exp = (ImageView) findViewById(R.id.img_plan_input_exps);
        // The tag mirrors the panel state, "exps_focused" or "exps_unfocused". Every place that
        // toggles the panel updates it.
        img_exp.setTag("exps_unfocused");
        mShareCardView = findViewById(R.id.share_card);
        mLcsAvatarImageView = (ImageView) findViewById(com.android.uilib.R.id.iv_avatar);
        mMarkingIconImageView = (ImageView) findViewById(R.id.iv_marking_icon);
        mTitleTextView = (TextView) findViewById(com.android.uilib.R.id.tv_name);
        mStatusTextView = (TextView) findViewById(R.id.tv_plan_status);
        mCenterView = findViewById(R.id.ll_plan_view_center);
        mPositionOneTextView = (TextView) findViewById(R.id.tv_position_one);
        mPositionTwoTextView = (TextView) findViewById(R.id.tv_position_two);
        mPositionThreeTextView = (TextView) findViewById(R.id.tv_position_three);
    }

    private void setViewListener() {
        mTrendImageView.setOnClickListener(this);
        mInputEditText.addTextChangedListener(textWatcher);
        // Toggles between the expression panel and the soft keyboard. Only one of the two is shown
        // at a time.
        img_exp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (ll_exp_root.getVisibility() != View.VISIBLE) {
                    img_exp.setImageResource(R.drawable.input_icon_red);
                    img_exp.setTag("exps_focused");
                    // The panel is shown through the handler rather than directly, so it becomes
                    // visible after this click returns and the keyboard has been asked to hide.
                    android.os.Message msg = new android.os.Message();
                    msg.what = 17;
                    mHander.sendMessage(msg);
                    hideSoftInput();
                } else {
                    img_exp.setImageResource(R.drawable.input_icon);
                    img_exp.setTag("exps_unfocused");
                    ll_exp_root.setVisibility(View.GONE);
                    // showSoftInputMethod also hides the panel and resets the icon and tag again,
                    // which repeats the two lines above.
                    showSoftInputMethod(mInputEditText);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Always makes the card visible, even for type 0, which then shows only what the layout
     * defines.
     */
    private void renderData() {
        mShareCardView.setVisibility(View.VISIBLE);
        if (!HtmlColorUtil.isEmpty(p_image)) {
            // Loads the avatar from the extra first. For type 5, renderLcsData may replace it with
            // the model's own image.
            imageLoader.displayImage(p_image, mLcsAvatarImageView, Constants2.radiu_90_options);
        }
        if (mType != 0) {
            switch (mType) {
                case 1:
                    renderPlanData();
                    break;
                case 5:
                    renderLcsData();
                    break;
                case 3:
                    renderPackageData();
                    break;
                case 2:
                    renderViewpointData();
                    break;
                case 4:
                    renderAskData();
                    break;
            }
        }
    }

    /**
     * The status tag and the second line are hidden before the null check, so they stay hidden
     * even when no model was passed.
     */
    private void renderLcsData() {
        mStatusTextView.setVisibility(View.GONE);
        mPositionTwoTextView.setVisibility(View.GONE);
        if (lcs_info == null) {
            return;
        }
        String lcs_name = lcs_info.getName();
        String lcs_avatar = lcs_info.getImage();
        String lcs_company = lcs_info.getCompany_name();
        float lcs_winning = lcs_info.getPln_year_rate();
        int lcs_viewpoint = lcs_info.getTotal_v_num();
        int lcs_asked = lcs_info.getQ_num();
        String lcs_intro = lcs_info.getSummary();
        int lcs_models = lcs_info.getCard_page();
        if (!TextUtils.isEmpty(lcs_avatar)) {
            imageLoader.displayImage(lcs_avatar, mLcsAvatarImageView, Constants2.radiu_90_options);
        } else {
            mLcsAvatarImageView.setImageResource(R.drawable.default_share_image);
        }
        mMarkingIconImageView.setImageResource(R.drawable.icon_ask_small);
        mTitleTextView.setText(lcs_name == null ? "" : lcs_name);
        // Picks which single statistic to show from card_page. 4–7 and 12–15 are exactly the
        // values with bit 4 set, and show the yearly rate. 2–3 and 10–11 have bit 2 set and bit 4
        // clear, and show the viewpoint count. 1 and 9 show the answer count. Bit 8 is ignored in
        // all three cases. Values of 0, 8, or above 15 hide the middle row.
        if ((lcs_models >= 4 && lcs_models <= 7) || (lcs_models >= 12 && lcs_models <= 15)) {
            // A negative rate uses the green template and zero or above uses the red one. The same
            // rule applies on the plan card.
            if (lcs_winning < 0) {
                mPositionOneTextView.setText(Html.fromHtml(getString(R.string.tv_history_persent_green, formatFloatNumber(lcs_winning))));
            } else {
                mPositionOneTextView.setText(Html.fromHtml(getString(R.string.tv_history_persent_red, formatFloatNumber(lcs_winning))));
            }
        } else if ((lcs_models >= 2 && lcs_models <= 3) || (lcs_models >= 10 && lcs_models <= 11)) {
            mPositionOneTextView.setText(getString(R.string.tv_viewpoint_count, SinaLcsUtil.NumberFormat(lcs_viewpoint)));
        } else if (lcs_models == 1 || lcs_models == 9) {
            mPositionOneTextView.setText(getString(R.string.tv_answer_number, SinaLcsUtil.NumberFormat(lcs_asked)));
        } else {
            mCenterView.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a fraction into a percentage with two decimals, for example 0.0567 becomes "5.67%" and
     * -0.1 becomes "-10.00%".
     */
    private String formatFloatNumber(float lcs_winning) {
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(lcs_winning * 100) + "%";
    }

    /**
     * null and "" both read as 0. Any other text that is not a number makes Float.valueOf throw
     * NumberFormatException.
     */
    private float numberFormat(String number) {
        float targetValue = 0.0f;
        if (number != null && !number.equals("")) {

            targetValue = Float.valueOf(number);
        }
        return targetValue;
    }

    private void renderPlanData() {
        mTitleTextView.setText(title);
        mMarkingIconImageView.setImageResource(R.drawable.icon_plan_small);
        // Each value is a fraction scaled to a percent before formatting. "0.05" becomes 5.0 and
        // is shown as "5.00%".
        float history_year_rorValue = numberFormat(history_year_ror) * 100;
        float target_rorValue = numberFormat(target_ror) * 100;
        float curr_rorValue = numberFormat(curr_ror) * 100;
        float hs300Value = numberFormat(hs300) * 100;
        float avg_weightValue = numberFormat(avg_weight) * 100;

        // Status "2" shows the target and historical returns, "3" shows the current return against
        // hs300, and "4" to "7" show the final return and run days. Any other status leaves both
        // lines as the layout defines them.
        switch (status) {
            case "2":
                mStatusTextView.setBackgroundResource(R.drawable.tag_yellow_ff9b2f_bg);
                mStatusTextView.setTextColor(ContextCompat.getColor(this, R.color.color_lcs_yellow));
                mStatusTextView.setText(R.string.tv_plan_going_to_run);
                // A value of exactly zero counts as non-negative and uses the red template.
                if (target_rorValue >= 0) {
                    mPositionOneTextView.setText(Html.fromHtml(this.getString(R.string.tv_target_red, decimalFormat.format(target_rorValue) + "%")));
                } else {
                    mPositionOneTextView.setText(Html.fromHtml(this.getString(R.string.tv_target_green, decimalFormat.format(target_rorValue) + "%")));
                }
                if (history_year_rorValue >= 0) {
                    mPositionTwoTextView.setText(Html.fromHtml(this.getString(R.string.tv_history_persent_red, decimalFormat.format(history_year_rorValue) + "%")));
                } else {
                    mPositionTwoTextView.setText(Html.fromHtml(this.getString(R.string.tv_history_persent_green, decimalFormat.format(history_year_rorValue) + "%")));
                }
                break;
            case "3":
                mStatusTextView.setBackgroundResource(R.drawable.tag_red_light_bg);
                mStatusTextView.setTextColor(ContextCompat.getColor(this, R.color.lcs_red));
                mStatusTextView.setText(R.string.msg_plan_running);
                if (curr_rorValue >= 0) {
                    mPositionOneTextView.setText(Html.fromHtml(this.getString(R.string.tv_current_red, decimalFormat.format(curr_rorValue) + "%")));
                } else {
                    mPositionOneTextView.setText(Html.fromHtml(this.getString(R.string.tv_current_green, decimalFormat.format(curr_rorValue) + "%")));
                }
                if (hs300Value >= 0) {
                    mPositionTwoTextView.setText(Html.fromHtml(this.getString(R.string.tv_hs300_red, decimalFormat.format(hs300Value) + "%")));
                } else {
                    mPositionTwoTextView.setText(Html.fromHtml(this.getString(R.string.tv_hs300_green, decimalFormat.format(hs300Value) + "%")));
                }
                break;
            case "4":
            case "5":
            case "6":
            case "7":
                // "4" gets its own label and blue tag. "5" to "7" share the stop label and grey
                // tag.
                if ("4".equals(status)) {
                    mStatusTextView.setText(R.string.tv_plan_finished);
                    mStatusTextView.setBackgroundResource(R.drawable.tag_blue_bg);
                    mStatusTextView.setTextColor(ContextCompat.getColor(this, R.color.color_lcs_blue));
                } else {
                    mStatusTextView.setText(R.string.tv_plan_stop);
                    mStatusTextView.setBackgroundResource(R.drawable.tag_grey_bg);
                    mStatusTextView.setTextColor(ContextCompat.getColor(this, R.color.color_lcs_grey_light));
                }
                if (curr_rorValue >= 0) {
                    mPositionOneTextView.setText(Html.fromHtml(this.getString(R.string.tv_real_red, decimalFormat.format(curr_rorValue) + "%")));
                } else {
                    mPositionOneTextView.setText(Html.fromHtml(this.getString(R.string.tv_real_green, decimalFormat.format(curr_rorValue) + "%")));
                }
                mPositionTwoTextView.setText(Html.fromHtml(this.getString(R.string.tv_plan_run_days, run_days)));
                break;

        }
    }

    private void renderPackageData() {
        mTitleTextView.setText(pkg_title);
        mStatusTextView.setVisibility(View.GONE);
        // The third line is hidden by the layout and shown only for package and viewpoint cards.
        mPositionThreeTextView.setVisibility(View.VISIBLE);
        mMarkingIconImageView.setImageResource(R.drawable.icon_pkg_small);
        mPositionOneTextView.setText(getString(R.string.tv_name_and_company, p_name, p_company));
        mPositionTwoTextView.setText(getString(R.string.lcs_personal_order, view_num));
        mPositionThreeTextView.setText(getString(R.string.pkg_viewpoint_num, viewpoint_num));
    }

    private void renderViewpointData() {
        mTitleTextView.setText(viewpoint_title);
        mStatusTextView.setVisibility(View.GONE);
        mMarkingIconImageView.setImageResource(R.drawable.icon_view_small);
        mPositionThreeTextView.setVisibility(View.VISIBLE);
        mPositionOneTextView.setText(getString(R.string.tv_name_and_company, p_name, p_company));
        // An empty click count shows as 0. Text that is not a number makes Integer.valueOf throw.
        mPositionTwoTextView.setText(getString(R.string.read_count, SinaLcsUtil.NumberFormat(TextUtils.isEmpty(viewpoint_click) ? 0 : Integer.valueOf(viewpoint_click))));
        mPositionThreeTextView.setText(SinaLcsUtil.formatTime(viewpoint_time));
    }

    private void renderAskData() {
        mTitleTextView.setText(content);
        // Lets a long question wrap to at most two lines, with an ellipsis at the end.
        mTitleTextView.setSingleLine(false);
        mTitleTextView.setMaxLines(2);
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
        mStatusTextView.setVisibility(View.GONE);
        mMarkingIconImageView.setImageResource(R.drawable.icon_ask_small);
        // The whole statistics row is removed, because this card shows only the question text.
        mCenterView.setVisibility(View.GONE);
    }

    @Override
    public void reloadData() {
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Opens the stock picker. The request code 136 must match the case in
            // onActivityResult.
            case R.id.iv_trend:
                Intent intent = new Intent(this, MyStockActivity.class);
                startActivityForResult(intent, 136);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Showing the keyboard always collapses the expression panel and resets its icon and tag, so
     * the two never stay visible together.
     */
    public void showSoftInputMethod(EditText editText) {
        ll_exp_root.setVisibility(View.GONE);
        img_exp.setImageResource(R.drawable.input_icon);
        img_exp.setTag("exps_unfocused");
        editText.requestFocus();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, 0);
    }

    public void hideSoftInput() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // If no view has focus, getCurrentFocus returns null. The resulting exception is
            // caught and printed, and the keyboard state is left unchanged.
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 136:
                if (resultCode == RESULT_OK) {
                    // Each selected entry is appended in the picker's order, and each append runs
                    // the text watcher again, so the tokens count toward the limit.
                    ArrayList<MOptionalModel> checkouts = (ArrayList<MOptionalModel>) data.getSerializableExtra("checkouts");
                    for (MOptionalModel mOptionalModel : checkouts) {
                        mInputEditText.append(getSpannableString(getOptionalStr(mOptionalModel)));
                    }
                }
                break;
        }
    }

    /**
     * Builds a stock token. A title "A" with symbol "B" gives "$A(B)$", and an empty title gives
     * "$--(B)$". A null entry gives an empty string.
     */
    private String getOptionalStr(MOptionalModel checkout) {

        String selectString = "";
        if (checkout != null) {
            StringBuilder sb = new StringBuilder();
            sb
                    .append("$")
                    .append(TextUtils.isEmpty(checkout.getTitle()) ? "--" : checkout.getTitle())
                    .append("(")
                    .append(checkout.getSymbol())
                    .append(")")

                    .append("$");
            selectString = sb.toString();
        }

        return selectString;
    }

    public SpannableString getSpannableString(String text) {

        SpannableString byteString = new SpannableString(text);
        // Colors the whole token red. SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed right after the
        // token from taking the color.
        ForegroundColorSpan what = new ForegroundColorSpan(this.getResources().getColor(R.color.lcs_red));
        byteString.setSpan(what, 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return byteString;
    }

    /**
     * Shows the remaining allowance, or how far over it the text is, with a matching hint. For
     * example, weight 100 shows 20 with the normal hint, and weight 130 shows 10 with the over
     * hint.
     */
    private void setLeftCount() {
        long inputCount;

        // Exactly 120 still counts as within the limit, which matches the strict greater-than that
        // sets isOverCounts.
        if (MAX_TEXT_COUNT >= getInputCount()) {
            inputCount = MAX_TEXT_COUNT - getInputCount();
            ask_count_hint.setText(R.string.ask_count_hint);
        } else {
            inputCount = getInputCount() - MAX_TEXT_COUNT;
            ask_count_hint.setText(R.string.ask_count_over);
        }
        mWordCountTextView.setText(String.valueOf(inputCount));
    }

    private long getInputCount() {
        return calculateLength(mInputEditText.getText().toString());
    }

    // ASCII characters count as half a character, all others as one.
    private long calculateLength(CharSequence c) {
        // Characters 1 to 126 add half a unit each, and char 0 and 127 and above add a full unit.
        // The total is then rounded half up, so "abc" gives 1.5 and rounds to 2.
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        return Math.round(len);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_post_talk, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        switch (item.getItemId()) {
            // An empty box, or a box holding only whitespace, posts the default share_comment.
            // Over-limit text shows a toast and is not sent. Any other text is posted as typed,
            // untrimmed.
            case R.id.post_talk:
                String talkContent = mInputEditText.getText().toString();
                if (!TextUtils.isEmpty(talkContent)) {
                    if (isOverCounts) {
                        ToastUtil.show(this, "超过字数限制!");
                    } else {
                        if (TextUtils.isEmpty(talkContent.trim())) {
                            shareTalk(share_comment);
                        } else {
                            shareTalk(talkContent);
                        }
                    }
                } else {
                    shareTalk(share_comment);
                }
                break;
            default:
                break;
        }
        // The superclass still gets the item after a post, so its own handling, such as the home
        // button, keeps working.
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return onOptionsItemSelected;
    }

    /**
     * Allows a post only when more than 5000 ms have passed since the stored last-comment time.
     * Exactly 5000 ms is still refused.
     */
    private boolean isAbleReply() {
        long lastCommentTime = LcsUtil.getLastCommentTime(this);
        return (System.currentTimeMillis() - lastCommentTime) > 5000;
    }

    /**
     * Each of the three endpoints stores the current time on success, which arms the rate limit
     * above, and then shows a toast and closes the screen. On failure it only shows a toast,
     * leaving the text in place so the user can try again.
     */
    private void shareTalk(String content) {
        if (!isAbleReply()) {
            LcsToast.getInstance(this).show(this, "说说过于频繁，请稍后再试！", 200, 1000);
            return;
        }
        if (share_position == 0) {
            // Marks whether the current user is an advisor account, as UserUtil.isLcs reports it,
            // sending 1 or 0.
            int identity_flag = UserUtil.isLcs(this) ? 1 : 0;

            // Position 0 sends the card type mType and the related id. The other two positions
            // send discussion_type instead.
            TalkApi.submitTalkComment("TalkShareActivity", 4, null, null, null,
                    content, null, 0, identity_flag, mType, share_relation_id, true, new VolleyCallback<MTalkModel>() {

                        @Override
                        public void onSuccess(MTalkModel data) {
                            long currentTimeMillis = System.currentTimeMillis();
                            LcsUtil.setLastCommentTime(TalkShareActivity.this, currentTimeMillis);
                            ToastUtil.show(TalkShareActivity.this, "分享成功！");
                            finish();
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            ToastUtil.show(TalkShareActivity.this, "分享失败，请稍后重试！");

                        }

                    });
        } else if (share_position == 1) {
            // Positions 1 and 2 call the same API and differ only in the third argument, "8888"
            // against "8889".
            TalkApi.balabalaComment(TalkShareActivity.class.getName(), "51",
                    "8888", content, 0 + "", 0 + "", discussion_type, share_relation_id, new VolleyCallback<MReplyModel>() {
                        @Override
                        public void onSuccess(MReplyModel data) {
                            long currentTimeMillis = System.currentTimeMillis();
                            LcsUtil.setLastCommentTime(TalkShareActivity.this, currentTimeMillis);
                            ToastUtil.show(TalkShareActivity.this, "分享成功！");
                            finish();
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            ToastUtil.show(TalkShareActivity.this, "分享失败，请稍后重试！");
                        }
                    });
        } else if (share_position == 2) {
            TalkApi.balabalaComment(TalkShareActivity.class.getName(), "51",
                    "8889", content, 0 + "", 0 + "", discussion_type, share_relation_id, new VolleyCallback<MReplyModel>() {
                        @Override
                        public void onSuccess(MReplyModel data) {
                            long currentTimeMillis = System.currentTimeMillis();
                            LcsUtil.setLastCommentTime(TalkShareActivity.this, currentTimeMillis);
                            ToastUtil.show(TalkShareActivity.this, "分享成功！");
                            finish();
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            ToastUtil.show(TalkShareActivity.this, "分享失败，请稍后重试！");
                        }
                    });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Forwards key presses to the tracing hooks before the normal handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These lifecycle overrides wrap each super call with tracing hooks and add no behavior of
     * their own.
     */
    @Override protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());

        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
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
