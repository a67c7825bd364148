/*
 * Renders one package item from an MPkgModel: title, logo, counts, price, expiry or countdown text
 * and, for type 1, a buy button and a follow-or-renew button. Button clicks go through
 * SubClickListener, which toggles follow state via setPkgSub or fetches charge info and opens
 * PkgPayFragement. A successful payment, or a return from the detail page opened by clicking the
 * whole item, calls getNewData, which swaps in a fresh model, resets guanzhushu and reruns
 * initView. Only the type-and-model constructor builds the UI, and it requires the context to be
 * an AppCompatActivity, whose support FragmentManager hosts every dialog and headless result
 * fragment.
 */
package com.sina.licaishi.ui.view;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.financefund.util.ToastUtil;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.UserApi;
import com.sina.licaishi.api.ViewApi;
import com.sina.licaishi.model.VMPkgChargeModel;
import com.sina.licaishi.model.VMPkgDetailMode;
import com.sina.licaishi.ui.activity.PayActivity;
import com.sina.licaishi.ui.activity.PkgDetailActivity;
import com.sina.licaishi.ui.fragment.PkgPayFragement;
import cn.bravelix.perofficial.util.LcsUtil;
import cn.bravelix.perofficial.util.MyDialogFragment;
import cn.bravelix.perofficial.util.UserUtil;
import cn.bravelix.perofficial.util.ViewUtil;
import com.sina.licaishilibrary.model.MPkgModel;
import com.sina.licaishilibrary.model.MQuestionModel;
import com.sina.licaishilibrary.util.SinaLcsUtil;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.HtmlColorUtil;
import com.pelrezo.framework.util.ToastUtil;

/**
 * Holds one package as mutable state in model. initView, the click handlers and the network
 * callbacks all read it, and getNewData and setPkgSub change it. guanzhushu mirrors the follower
 * count shown on screen.
 */
@NBSInstrumented
public class PkgViewLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Bound by findViewById inside initView, and only when model is non-null, so they stay null
     * for views built by the bare constructors.
     */
    private TextView tv_pkg_title, tv_pkg_subAmount, tv_pkg_viewAmount, tv_pkg_subPrice, tv_end_time, tv_new_time, tv_pkg_sub, tv_pkg_col;
    private ImageView iv_logo;
    private Context context;
    protected static final int SHOWPAYTIP = 1;
    private ImageLoader imageLoader;
    /**
     * Running total shown in tv_pkg_subAmount: clamped sub_num plus clamped collect_num. initView
     * only adds to it, so it must be zero before each initView run.
     */
    private int guanzhushu = 0;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOWPAYTIP:
                    showPkgPayFragment((VMPkgChargeModel) msg.obj, model);
                    break;
                default:
                    break;
            }
        }
    };
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    /**
     * newDFragment is the progress dialog that getPkgPrice shows and dismisses around the charge
     * request.
     */
    private MyDialogFragment newDFragment, newFragment;
    /**
     * Replaced wholesale by getNewData; callbacks whose parameter is also called model reach this
     * field through PkgViewLayout.this.model.
     */
    private MPkgModel model;
    private VMPkgChargeModel pkgChargeModel;
    /**
     * 1 shows the buy and follow buttons, 2 shows the top divider and hides the follow button; any
     * other value skips both branches in initView.
     */
    private int type;
    /**
     * The host activity's support FragmentManager; headless fragments are added to it so they can
     * receive activity results for this view.
     */
    private FragmentManager fm;

    public interface PkgItemClickListener {
        void pkgItemClick(MPkgModel model);
    }

    private PkgItemClickListener pkgItemClickListener;

    /**
     * Stores type and model before inflating, because initView reads both. The cast of context to
     * AppCompatActivity throws ClassCastException for any other context.
     */
    public PkgViewLayout(Context context, int type, MPkgModel model) {
        super(context);
        this.context = context;
        this.type = type;
        this.model = model;
        this.imageLoader = ImageLoader.getInstance();
        builder = new AlertDialog.Builder(context);
        newDFragment = MyDialogFragment.newInstance();
        guanzhushu = 0;
        fm = ((AppCompatActivity) PkgViewLayout.this.context).getSupportFragmentManager();
        // Attaches the item layout to this view; it has to run before initView, whose findViewById
        // lookups need these children.
        inflate(context, R.layout.lcs_personal_pkg_item, this);
        initView();
    }

    /**
     * These constructors neither inflate the layout nor set model, so the item stays empty and no
     * click listener is attached.
     */
    public PkgViewLayout(Context context) {
        super(context);
    }

    public PkgViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PkgViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PkgViewLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Binds child views and fills them from model; does nothing when model is null. It can run
     * again after getNewData, so each step sets visibility, text and background outright instead
     * of relying on the previous state.
     */
    private void initView() {
        if (model != null) {
            iv_logo = (ImageView) findViewById(R.id.iv_logo);
            tv_pkg_title = (TextView) findViewById(R.id.tv_pkg_title);
            tv_pkg_subAmount = (TextView) findViewById(R.id.tv_pkg_subAmount);
            tv_pkg_viewAmount = (TextView) findViewById(R.id.tv_pkg_viewAmount);
            tv_pkg_subPrice = (TextView) findViewById(R.id.tv_pkg_subPrice);
            tv_end_time = (TextView) findViewById(R.id.tv_pkg_dead_line_value);
            tv_new_time = (TextView) findViewById(R.id.tv_pkg_last_update_time);
            tv_pkg_sub = (TextView) findViewById(R.id.tv_pkg_buy);
            tv_pkg_col = (TextView) findViewById(R.id.tv_pkg_subcribe);
            tv_new_time.setText(getResources().getString(R.string.pkg_last_update_time, LcsUtil.formatTimeline(model.getUpdate_time())));
            if (type == 1) {
                // Hides buy button and expiry when the price is empty, exactly "0.00", or parses
                // to zero or less. For example "0.0" fails the string test but Float.valueOf gives
                // 0, so it is hidden too. A non-numeric price makes Float.valueOf throw.
                if (TextUtils.isEmpty(model.getSubscription_price()) || model.getSubscription_price().equals("0.00") || Float.valueOf(model.getSubscription_price()) <= 0) {
                    tv_pkg_sub.setVisibility(View.GONE);
                    tv_end_time.setVisibility(View.GONE);
                } else {
                    tv_pkg_sub.setVisibility(View.VISIBLE);
                    // is_paid must be non-null here. "1" shows the grey bought label and the
                    // highlighted expiry date, "0" offers buying, "2" hides the button and shows a
                    // highlighted countdown until charging starts. Other values leave the button
                    // as the layout or the last run set it.
                    if (model.getIs_paid().equals("1")) {
                        tv_pkg_sub.setText("已购买");
                        tv_pkg_sub.setOnClickListener(null);
                        tv_end_time.setVisibility(View.VISIBLE);
                        tv_end_time.setText(Html.fromHtml("观点包服务到期时间：" + new StringBuffer().append(HtmlColorUtil.wrapColor(LcsUtil.formatTime(model.getEnd_time()), "#ea5a3d"))));
                        tv_pkg_sub.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey_shape));
                        viewReLayout(tv_pkg_sub);
                    } else if (model.getIs_paid().equals("0")) {
                        tv_pkg_sub.setText("购买");
                        tv_end_time.setVisibility(View.GONE);
                        tv_pkg_sub.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_yellow_button_selector));
                        viewReLayout(tv_pkg_sub);
                    } else if ("2".equals(model.getIs_paid())) {
                        tv_pkg_sub.setVisibility(View.GONE);
                        tv_end_time.setVisibility(View.VISIBLE);
                        tv_end_time.setText(Html.fromHtml("此观点包将在" + new StringBuffer().append(HtmlColorUtil.wrapColor(model.getCount_down(), "#ea5a3d")) + "后开始收费"));
                    }
                }
                // Renewal takes priority: a paid package with a positive price turns the follow
                // button into a renew button, whatever is_col holds. Otherwise a null is_col shows
                // the follow label, "1" shows followed, "0" shows follow.
                if (!TextUtils.isEmpty(model.getSubscription_price()) && "1".equals(model.getIs_paid()) && Float.valueOf(model.getSubscription_price()) > 0) {
                    tv_pkg_col.setText("续费");
                    tv_pkg_col.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_yellow_button_selector));
                    viewReLayout(tv_pkg_col);
                } else if (model.getIs_col() == null) {
                    tv_pkg_col.setText("关注");
                    tv_pkg_col.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_radus_selector));
                    viewReLayout(tv_pkg_col);
                } else {
                    if (model.getIs_col().equals("1")) {
                        tv_pkg_col.setText("已关注");
                        tv_pkg_col.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey_shape));
                        viewReLayout(tv_pkg_col);
                    } else if (model.getIs_col().equals("0")) {
                        tv_pkg_col.setText("关注");
                        tv_pkg_col.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_radus_selector));
                        viewReLayout(tv_pkg_col);
                    }
                }
                // New listeners are attached on every run, including to the buy button after it
                // was cleared above; SubClickListener only starts a purchase when is_paid is "0".
                tv_pkg_col.setOnClickListener(new SubClickListener());
                tv_pkg_sub.setOnClickListener(new SubClickListener());
            } else if (type == 2) {
                findViewById(R.id.top_div).setVisibility(VISIBLE);
                tv_pkg_col.setText("发观点");
                tv_pkg_col.setVisibility(View.GONE);
            }
            // Loads the logo by appending the model's image path to a fixed image host prefix,
            // using shared display options.
            imageLoader.displayImage("http://img.cdn.example/200/" + model.getImage(), iv_logo, com.pelrezo.framework.Constants2.radiu_360_options);
            tv_pkg_title.setText(model.getTitle());
            // Negative counts count as zero. With sub_num "5" and collect_num "-1", guanzhushu
            // ends at 5. Both fields must be integer strings, since Integer.valueOf throws
            // otherwise.
            if (model.getSub_num() != null) {
                guanzhushu += Integer.valueOf(model.getSub_num()) >= 0 ? Integer.valueOf(model.getSub_num()) : 0;
            }

            if (model.getCollect_num() != null) {
                guanzhushu += Integer.valueOf(model.getCollect_num()) >= 0 ? Integer.valueOf(model.getCollect_num()) : 0;
            }
            // The span colours as many leading characters as the formatted count has, so the
            // resource string must place the count first for the colour to land on it.
            tv_pkg_subAmount.setText(spanString(context.getString(R.string.lcs_personal_subcribed, SinaLcsUtil.NumberFormat(guanzhushu)), 0, SinaLcsUtil.NumberFormat(guanzhushu).length()));

            if (model.getView_num() != null) {
                // A null view_num falls back to "0" with a one-character span; a non-null value is
                // shown as given, without number formatting.
                tv_pkg_viewAmount.setText(spanString(context.getString(R.string.pkg_viewnum, model.getView_num()), 0, model.getView_num().length()));
            } else {
                tv_pkg_viewAmount.setText(spanString(context.getString(R.string.pkg_viewnum, "0"), 0, 1));
            }

            String subscription_price = model.getSubscription_price();
            // Marks the package as free when the price is empty, exactly "0.00", or is_paid is
            // "2". This test does not parse the number, so a price such as "0" goes to
            // LcsUtil.setPkgPrice. is_paid must be non-null whenever the price is non-empty and
            // not "0.00".
            if (TextUtils.isEmpty(subscription_price) || subscription_price.equals("0.00") || model.getIs_paid().equals("2")) {
                tv_pkg_subPrice.setText("免费");
            } else {
                LcsUtil.setPkgPrice(context, tv_pkg_subPrice, subscription_price);
            }
            // The item becomes clickable only after a model has been shown, so onClick always has
            // a pkg_id to send.
            setOnClickListener(this);
        }
    }

    private void viewReLayout(TextView textView) {
    }

    /**
     * Colours characters from start up to but not including end with lcs_red. The exclusive flags
     * keep text inserted at either edge uncoloured. end must not exceed the text length, or
     * setSpan throws.
     */
    private SpannableString spanString(String text, int start, int end) {
        SpannableString sp = new SpannableString(text);
        sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.lcs_red)), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * A stopped sale (is_sale_stopt "1") only shows a toast. Otherwise a progress dialog stays up
     * until the charge request returns, on success or failure, and a success opens the pay dialog
     * for the current package.
     */
    public void getPkgPrice() {
        if ("1".equals(model.getIs_sale_stopt())) {
            ToastUtil.showToast(LCSApp.getInstance(), "不可购买");
        } else {
            ViewUtil.showProgressBar(context, newDFragment);
            // The callback's model parameter shadows the field, so the package itself is reached
            // as PkgViewLayout.this.model below.
            ViewApi.getPackageChargeInfo("PkgViewLayout", model.getPkg_id(), new VolleyCallback<VMPkgChargeModel>() {
                @Override
                public void onSuccess(VMPkgChargeModel model) {
                    ViewUtil.dismissProgressBar(newDFragment);
                    LCSApp.getInstance().sensorStatisticEvent.F(PkgViewLayout.this.model.getPkg_id());
                    showPkgPayFragment(model, PkgViewLayout.this.model);
                }

                @Override
                public void onFailure(int code, String message) {
                    ViewUtil.dismissProgressBar(newDFragment);
                    ToastUtil.showToast(PkgViewLayout.this.context, "请求失败，请稍后再试！");
                }
            });
        }
    }

    private void toPay(String url) {

        // Headless fragment that receives the payment result and removes itself afterwards
        final Fragment fragment = new Fragment() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == 1 && resultCode == 2) {
                    ToastUtil.showToast(context, "支付成功！");
                    getNewData();
                }
                super.onActivityResult(requestCode, resultCode, data);
                PkgViewLayout.this.fm.beginTransaction().remove(this).commit();
            }

            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                NBSTraceEngine.startTracing(getClass().getName());
            }

            @Override
            public void onPause() {
                NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
                super.onPause();
            }

            @Override
            public void onStart() {
                NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
                super.onStart();
            }
        };
        PkgViewLayout.this.fm.beginTransaction().add(fragment, "PkgViewLayout_fragment_tag").commit();
        PkgViewLayout.this.fm.executePendingTransactions();
        Intent intent = new Intent(context, PayActivity.class);
        MQuestionModel model = new MQuestionModel();
        model.setPay_url(url.toString());
        intent.putExtra("questionModel", model);
        intent.putExtra("FromPkgPay", true);
        dialog.dismiss();
        fragment.startActivityForResult(intent, 1);
    }

    /**
     * Refetches the package by pkg_id and rebuilds the item from it. On failure the server message
     * is toasted and the current view and model stay as they are.
     */
    private void getNewData() {
        UserApi.getPkgInfo("PkgViewLayout", model.getPkg_id(), 1, new VolleyCallback<VMPkgDetailMode>() {
            @Override
            public void onSuccess(VMPkgDetailMode model) {
                PkgViewLayout.this.model = model.getPkg();
                // initView adds both counts onto guanzhushu, so without this reset a total of 7
                // would grow to 14 after a refresh.
                guanzhushu = 0;
                initView();
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showToast(context, message);
            }
        });
    }

    /**
     * Passes the charge info, plus partner and risk info when a package model is given, to a
     * translucent PkgPayFragement shown under the tag "pkgpayfragment". A true pay state triggers
     * getNewData so the item shows the new paid status; false changes nothing.
     */
    private void showPkgPayFragment(VMPkgChargeModel model, MPkgModel pkgModel) {
        PkgPayFragement pkgPayFragement = new PkgPayFragement();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("VMPkgChargeModel", model);
        if (pkgModel != null) {
            mBundle.putSerializable("partnerInfoModel", pkgModel.getPartner_info());
            mBundle.putSerializable("productRiskResult", pkgModel.getRisk_info());
        }
        pkgPayFragement.setArguments(mBundle);
        pkgPayFragement.setStyle(android.R.style.Theme_Translucent_NoTitleBar, android.R.style.Theme_Translucent_NoTitleBar);
        pkgPayFragement.show(((AppCompatActivity) context).getSupportFragmentManager(), "pkgpayfragment");
        pkgPayFragement.addPayStateListener(new PkgPayFragement.PayStateListener() {
            @Override
            public void payState(boolean state) {
                if (state) {
                    getNewData();
                }
            }
        });
    }

    /**
     * Handles the follow or renew button and the buy button. Every exit, including the early
     * returns for users sent to log in, calls onClickEventExit so each trace enter has a matching
     * exit.
     */
    @NBSInstrumented
    class SubClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch (v.getId()) {
                // Uses the same renewal test as initView: when the button shows renew, it starts
                // the purchase flow, and otherwise it toggles follow state.
                case R.id.tv_pkg_subcribe://关注
                    if (UserUtil.isToLogin(context)) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    } else {
                        if (!TextUtils.isEmpty(model.getSubscription_price()) && "1".equals(model.getIs_paid())
                                && Float.valueOf(model.getSubscription_price()) > 0) {//如果是付费的
                            getPkgPrice();
                        } else {
                            plannerSubAction();
                        }
                    }
                    break;
                // Clicks on the buy button start a purchase only when is_paid is "0"; bought or
                // countdown states fall through doing nothing.
                case R.id.tv_pkg_buy://购买
                    if (UserUtil.isToLogin(context)) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    } else {
                        if (model.getIs_paid().equals("0")) {
                            getPkgPrice();
                        }
                    }
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * enable "1" follows and "0" unfollows. The success payload is cast to boolean, so it must be
     * a non-null Boolean. Only a true result changes is_col, the button and the count; false
     * leaves everything unchanged, and a failure toasts the server message.
     */
    private void setPkgSub(final String enable) {
        UserApi.pkgSub("PkgViewLayout", enable, model.getPkg_id(), new VolleyCallback<Object>() {

            @Override
            public void onSuccess(Object newmodel) {
                boolean model = (boolean) newmodel;
                if (model) {
                    LCSApp.getInstance().sensorStatisticEvent.E(PkgViewLayout.this.model.getPkg_id());
                    if ("0".equals(enable)) {
                        PkgViewLayout.this.model.setIs_col("0");
                        tv_pkg_col.setText("关注");
                        tv_pkg_col.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red_selector));
                        viewReLayout(tv_pkg_col);
                        if (PkgViewLayout.this.model.getSub_num() != null) {
                            // Drops the old clamped sub_num from the total, then adds the clamped new
                            // one, so collect_num's share stays. With sub_num "5", collect_num "2"
                            // and a total of 7, unfollowing gives 7 - 5 = 2, sub_num becomes "4",
                            // and the total is 6.
                            guanzhushu -= Integer.valueOf(PkgViewLayout.this.model.getSub_num()) >= 0 ? Integer.valueOf(PkgViewLayout.this.model.getSub_num()) : 0;
                            PkgViewLayout.this.model.setSub_num(String.valueOf((Integer.valueOf(PkgViewLayout.this.model.getSub_num()) >= 0 ? Integer.valueOf(PkgViewLayout.this.model.getSub_num()) : 0) - 1));
                            guanzhushu += Integer.valueOf(PkgViewLayout.this.model.getSub_num()) >= 0 ? Integer.valueOf(PkgViewLayout.this.model.getSub_num()) : 0;
                        }
                        // Shows the new total with String.valueOf instead of
                        // SinaLcsUtil.NumberFormat, which initView uses, so the text can be
                        // formatted differently after a toggle.
                        tv_pkg_subAmount.setText(spanString(context.getString(R.string.lcs_personal_subcribed, String.valueOf(guanzhushu)), 0, String.valueOf(guanzhushu).length()));
                    } else if ("1".equals(enable)) {
                        PkgViewLayout.this.model.setIs_col("1");
                        tv_pkg_col.setText("已关注");
                        tv_pkg_col.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey_shape));
                        viewReLayout(tv_pkg_col);
                        // Same adjustment as above, with one added: sub_num "5", collect_num "2"
                        // and a total of 7 give sub_num "6" and a total of 8.
                        if (PkgViewLayout.this.model.getSub_num() != null) {
                            guanzhushu -= Integer.valueOf(PkgViewLayout.this.model.getSub_num()) >= 0 ? Integer.valueOf(PkgViewLayout.this.model.getSub_num()) : 0;
                            PkgViewLayout.this.model.setSub_num(String.valueOf((Integer.valueOf(PkgViewLayout.this.model.getSub_num()) >= 0 ? Integer.valueOf(PkgViewLayout.this.model.getSub_num()) : 0) + 1));
                            guanzhushu += Integer.valueOf(PkgViewLayout.this.model.getSub_num()) >= 0 ? Integer.valueOf(PkgViewLayout.this.model.getSub_num()) : 0;
                        }
                        tv_pkg_subAmount.setText(spanString(context.getString(R.string.lcs_personal_subcribed, String.valueOf(guanzhushu)), 0, String.valueOf(guanzhushu).length()));
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.makeToast(context, message);
            }
        });
    }

    /**
     * Picks the opposite of the current is_col and sends it through setPkgSub, which also updates
     * the view when the server confirms.
     */
    private void plannerSubAction() {
        String string = model.getIs_col();
        // A null is_col is treated like "0", matching the follow label in initView. When is_col
        // is any other value, enable stays null. setPkgSub then still sends the
        // request, but no branch updates the view.
        String enable = null;
        if ("1".equals(string)) {
            enable = "0";
        } else if (string == null || "0".equals(string)) {
            enable = "1";
        }
        setPkgSub(enable);
    }

    /**
     * Keeps a single callback; a later call replaces the earlier one.
     */
    public void setPkgItemClickListener(PkgItemClickListener pkgItemClickListener) {
        this.pkgItemClickListener = pkgItemClickListener;
    }

    /**
     * Opens the package detail page, sending pkg_id under "point_data", with request code 299. The
     * request is started from a headless MyFragment so that the result comes back to it and then
     * on to getNewData here.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent intent = new Intent(context, PkgDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("point_data", model.getPkg_id());
        intent.putExtras(bundle);
        // Headless fragment that refreshes this item when the detail page returns
        final Fragment fragment = new MyFragment(fm, new RefreshListener() {
            @Override
            public void refresh() {
                getNewData();
            }
        });
        // commit is asynchronous, so pending transactions are run at once; startActivityForResult
        // needs the fragment attached to its activity and throws IllegalStateException otherwise.
        fm.beginTransaction().add(fragment, "PersonalLcsPkgLayout_fragment_tag").commit();
        fm.executePendingTransactions();
        fragment.startActivityForResult(intent, 299);
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Called by MyFragment when the detail page returns.
     */
    public interface RefreshListener {
        void refresh();
    }

    /**
     * Headless fragment that exists for one detail-page round trip. It relays the result to its
     * RefreshListener and then removes itself.
     */
    @NBSInstrumented
    public static class MyFragment extends Fragment {

        private FragmentManager fm;
        private RefreshListener listener;

        /**
         * Used by onClick to pass the manager and listener straight to the instance.
         */
        private MyFragment(FragmentManager fm, RefreshListener listener) {
            this.fm = fm;
            this.listener = listener;
        }

        /**
         * Needed when the framework recreates the fragment; fm and listener are then null, so no
         * refresh happens and removal goes through getFragmentManager.
         */
        public MyFragment() {
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Refreshes for request 299 whatever the result code, so a cancelled or plain back
            // return still reloads the item.
            if (requestCode == 299 && listener != null) {
                listener.refresh();
            }
            // Removes itself once the result is handled, so each item click leaves no fragment
            // behind in the manager.
            super.onActivityResult(requestCode, resultCode, data);
            (fm != null ? fm : getFragmentManager()).beginTransaction().remove(this).commit();
        }

        /**
         * Starts the agent's trace under the fragment's class name; onStart and onPause below mark
         * the tracked session start and stop.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            NBSTraceEngine.startTracing(getClass().getName());
        }

        @Override
        public void onPause() {
            NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
            super.onPause();
        }

        @Override
        public void onStart() {
            NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
            super.onStart();
        }
    }
}
