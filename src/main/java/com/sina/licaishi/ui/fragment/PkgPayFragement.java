/*
 * Shows a payment dialog in which the user buys either a single view item or a package with up to
 * four paid periods, then passes the choice to a confirmation screen or a web page. onCreateView
 * reads the arguments first, then fills the package radio buttons from the charge list. It keeps
 * each option's price as a string and its period value as the button tag.
 * PayOnCheckedChangeListener keeps the two radio groups mutually exclusive and refreshes the shown
 * name, price, discount and service period. The pay button may run identity and risk checks, then
 * payForPkg reads the checked button and turn2PayConfirmActivity navigates, and onActivityResult
 * reports the outcome to a registered PayStateListener.
 */
package com.sina.licaishi.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import com.sina.licaishi.api.ViewApi;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.sina.licaishi.model.PkgChargeModel;
import com.sina.licaishi.model.VMPkgChargeModel;
import com.sina.licaishi.ui.activity.PayActivity;
import cn.bravelix.perofficial.util.ActivityUtils;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.MPartnerInfoModel;
import com.sina.licaishilibrary.model.MQuestionModel;
import com.sina.licaishilibrary.model.RiskAssessResultModel;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Tracing hooks from the instrumentation library wrap the lifecycle methods below, each placed
 * around the matching super call.
 */
@NBSInstrumented
public class PkgPayFragement extends DialogFragment {
    public NBSTraceUnit _nbs_trace;
    /**
     * Risk result passed in the arguments; given to the risk-assessment check before a
     * partner-linked purchase.
     */
    private RiskAssessResultModel risk_info;
    /**
     * When this holds a partner_id that is neither empty nor "0", the pay button runs the identity
     * and risk checks first.
     */
    private MPartnerInfoModel partner_info;
    /**
     * Package data: title, image, id, dates and the charge_attrs list that drives the period
     * buttons; every view-building step dereferences it, so it must be in the arguments.
     */
    private VMPkgChargeModel pkgModel;
    private RelativeLayout root_for_service_time;
    private TextView tv_pkg_name;
    private RadioGroup rg_view;
    private RadioGroup rg_pkg;
    private RadioButton rb_view;
    private RadioButton rb_pkg_one;
    private RadioButton rb_pkg_two;
    private RadioButton rb_pkg_three;
    private RadioButton rb_pkg_four;
    private ImageView iv_close;
    /**
     * Passed through unchanged to the confirmation screen as the "c_id" extra.
     */
    private String c_id;
    /**
     * True when the dialog opens to buy a single view item rather than a package; it picks the
     * initial layout and name.
     */
    private boolean isviewpay;
    private String view_title;
    private String view_id;
    /**
     * Also the source of the "service_time" extra, so whatever text it holds when paying is what
     * gets sent.
     */
    private TextView tv_pay_item_time_notice;// 支付的产品的提示信息（包括支付的服务时间等等信息）
    private TextView tv_pay_item_notice;
    private View lay_div;
    private TextView tv_pkg_selected;
    // 金额
    String priceM = "0";
    /**
     * priceM, price3M, price6M and priceY hold the subscription prices of the first to fourth
     * entries of charge_attrs in list order, whatever periods those entries are. They must parse
     * as integers, because payForPkg calls Integer.parseInt on them.
     */
    String priceY = "0";
    String price3M = "0";
    String price6M = "0";
    /**
     * Replaced in getArgumentData by the "priceV" argument; payForPkg parses it as an integer when
     * the view option is chosen.
     */
    String priceV = "0";// 观点金额
    private TextView tv_the_price;

    private ImageLoader imageLoader;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keeps the base dialog and only swaps its window enter and exit animation style.
        Dialog mDialog = super.onCreateDialog(savedInstanceState);
        mDialog.getWindow().getAttributes().windowAnimations = R.style.HYDialogAnimation;
        return mDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArgumentData must run before anything touches pkgModel; without the
        // "VMPkgChargeModel" argument, pkgModel stays null and the image call below throws.
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(),"com.sina.licaishi.ui.fragment.PkgPayFragement");
        this.getArgumentData();
        imageLoader = ImageLoader.getInstance();
        View view = inflater.inflate(R.layout.dialog_for_pkg_pay_new, container, false);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        TextView tv_pkg_info = (TextView) view.findViewById(R.id.tv_pkg_info);
        // The package info text is an HTML string resource, rendered through Html.fromHtml so its
        // markup shows as styled text.
        tv_pkg_info.setText(Html.fromHtml(getString(R.string.pkg_info)));
        final RelativeLayout tip_root = (RelativeLayout) view.findViewById(R.id.rl_pay_help_root);
        final TextView tip_content = (TextView) view.findViewById(R.id.tv_tip_content);
        final Button have_read_button = (Button) view.findViewById(R.id.btn_have_read);
        final LinearLayout ll_service_tip = (LinearLayout) view.findViewById(R.id.ll_service_tip);
        tv_pkg_selected = (TextView) view.findViewById(R.id.tv_pkg_selected);
        tv_the_price = (TextView) view.findViewById(R.id.tv_the_price);
        ImageButton pay_helper_button = (ImageButton) view.findViewById(R.id.pay_helper);
        ImageView pkg_icon = (ImageView) view.findViewById(R.id.pkg_icon);
        imageLoader.displayImage(pkgModel.getImage(), pkg_icon, Constants2.radiu_360_options);
        tv_pkg_name = (TextView) view.findViewById(R.id.tv_pkg_name);
        rg_view = (RadioGroup) view.findViewById(R.id.rg_view);
        rg_pkg = (RadioGroup) view.findViewById(R.id.rg_pkg);
        rb_pkg_one = (RadioButton) view.findViewById(R.id.tv_pkg_price_one);
        rb_pkg_two = (RadioButton) view.findViewById(R.id.tv_pkg_price_two);
        rb_pkg_three = (RadioButton) view.findViewById(R.id.tv_pkg_price_three);
        rb_pkg_four = (RadioButton) view.findViewById(R.id.tv_pkg_price_four);
        lay_div = view.findViewById(R.id.lay_div);

        // Each branch copies name to button text, value to button tag and subscription price to
        // the matching price field, and hides the unused buttons. With two entries, for example,
        // only price3M and priceM are set, and the third and fourth buttons are GONE.
        if (pkgModel.getCharge_attrs().size() == 1) {// 只有一个时间
            rb_pkg_one.setText(pkgModel.getCharge_attrs().get(0).getName());
            rb_pkg_one.setTag(pkgModel.getCharge_attrs().get(0).getValue());
            priceM = pkgModel.getCharge_attrs().get(0).getSubscription_price() + "";
            rb_pkg_two.setVisibility(View.GONE);
            rb_pkg_three.setVisibility(View.GONE);
            rb_pkg_four.setVisibility(View.GONE);
        } else if (pkgModel.getCharge_attrs().size() == 2) {// 两个时间
            rb_pkg_one.setText(pkgModel.getCharge_attrs().get(0).getName());
            rb_pkg_two.setText(pkgModel.getCharge_attrs().get(1).getName());

            rb_pkg_one.setTag(pkgModel.getCharge_attrs().get(0).getValue());
            rb_pkg_two.setTag(pkgModel.getCharge_attrs().get(1).getValue());
            priceM = pkgModel.getCharge_attrs().get(0).getSubscription_price() + "";
            price3M = pkgModel.getCharge_attrs().get(1).getSubscription_price() + "";

            rb_pkg_three.setVisibility(View.GONE);
            rb_pkg_four.setVisibility(View.GONE);
        } else if (pkgModel.getCharge_attrs().size() == 3) {// 三个时间
            rb_pkg_one.setText(pkgModel.getCharge_attrs().get(0).getName());
            rb_pkg_two.setText(pkgModel.getCharge_attrs().get(1).getName());
            rb_pkg_three.setText(pkgModel.getCharge_attrs().get(2).getName());

            rb_pkg_one.setTag(pkgModel.getCharge_attrs().get(0).getValue());
            rb_pkg_two.setTag(pkgModel.getCharge_attrs().get(1).getValue());
            rb_pkg_three.setTag(pkgModel.getCharge_attrs().get(2).getValue());

            priceM = pkgModel.getCharge_attrs().get(0).getSubscription_price() + "";
            price3M = pkgModel.getCharge_attrs().get(1).getSubscription_price() + "";
            price6M = pkgModel.getCharge_attrs().get(2).getSubscription_price() + "";

            rb_pkg_four.setVisibility(View.GONE);
        } else {//  四个时间
            rb_pkg_one.setText(pkgModel.getCharge_attrs().get(0).getName());
            rb_pkg_two.setText(pkgModel.getCharge_attrs().get(1).getName());
            rb_pkg_three.setText(pkgModel.getCharge_attrs().get(2).getName());
            rb_pkg_four.setText(pkgModel.getCharge_attrs().get(3).getName());

            rb_pkg_one.setTag(pkgModel.getCharge_attrs().get(0).getValue());
            rb_pkg_two.setTag(pkgModel.getCharge_attrs().get(1).getValue());
            rb_pkg_three.setTag(pkgModel.getCharge_attrs().get(2).getValue());
            rb_pkg_four.setTag(pkgModel.getCharge_attrs().get(3).getValue());

            priceM = pkgModel.getCharge_attrs().get(0).getSubscription_price() + "";
            price3M = pkgModel.getCharge_attrs().get(1).getSubscription_price() + "";
            price6M = pkgModel.getCharge_attrs().get(2).getSubscription_price() + "";
            priceY = pkgModel.getCharge_attrs().get(3).getSubscription_price() + "";
        }

        tv_pay_item_time_notice = (TextView) view.findViewById(R.id.tv_pay_item_time_notice);
        rb_view = (RadioButton) view.findViewById(R.id.tv_pkg_price_view);

        Button btn_to_pay = (Button) view.findViewById(R.id.btn_to_pay);
        btn_to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Only a partner_id that is present and not "0" triggers the checks; otherwise the
                // purchase goes straight to payForPkg.
                if (partner_info!=null&&!TextUtils.isEmpty(partner_info.partner_id)&&!"0".equals(partner_info.partner_id)) {
                    // When this returns true, the click ends without paying.
                    if(UserUtil.needIdentification(getActivity())){
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // If needRiskAssess returns false, payment proceeds at once; if it returns
                    // true, payment waits for the user to confirm the dialog, and cancelling does
                    // nothing. The 5 is the level passed to the check.
                    if (!UserUtil.needRiskAssess(getActivity(), risk_info, 5, new DialogUtil.DialogCallBack() {
                        @Override
                        public void onConfirm(View v) {
                            payForPkg();
                        }

                        @Override
                        public void onCancel(View v) {
                        }
                    })){
                        payForPkg();
                    }
                }
                else{
                    payForPkg();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        root_for_service_time = (RelativeLayout) view.findViewById(R.id.root_for_service_time);
        tv_pay_item_notice = (TextView) view.findViewById(R.id.tv_pay_item_notice);
        // 对产品服务或者观点类型的判断是否已选
        if (isviewpay) {
            tv_pkg_name.setText(view_title);
            root_for_service_time.setVisibility(View.GONE);
            tv_pay_item_notice.setText(R.string.pay_item_notice_hint1);
            tv_pay_item_time_notice.setText("--");
            rg_pkg.clearCheck();
            tv_the_price.setText("￥" + priceV);
        } else {
            root_for_service_time.setVisibility(View.VISIBLE);
            tv_pay_item_notice.setText(R.string.pay_item_notice_hint2);
            rg_view.setVisibility(View.GONE);
            lay_div.setVisibility(View.GONE);
            // In package mode, the view option is hidden and its check cleared so payForPkg falls
            // through to rg_pkg.
            rg_view.clearCheck();
            tv_pkg_name.setText(pkgModel.getTitle());
            // The first period option's label, service period and price are shown as the initial
            // selection.
            tv_pkg_selected.setText("已选：观点包" + rb_pkg_one.getText().toString());
            tv_pay_item_time_notice.setText(getServiceTime(rb_pkg_one.getTag().toString()));

            setPrice(priceM, rb_pkg_one.getTag().toString());
        }

        // 弹出支付小助手
        pay_helper_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opening the helper hides the service tip and close icon, and makes the tip text
                // scrollable.
                ll_service_tip.setVisibility(View.GONE);
                tip_root.setVisibility(View.VISIBLE);
                iv_close.setVisibility(View.GONE);
                tip_content.setMovementMethod(ScrollingMovementMethod.getInstance());
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // 退出支付小助手
        have_read_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Collapses the helper vertically from full height to zero over 100 ms, around
                // pivot point (100, 50) in pixels. The view is set GONE right after the animation
                // starts.
                ScaleAnimation animation_out = new ScaleAnimation(1, 1, 1, 0, 100f, 50f);
                animation_out.setDuration(100);
                tip_root.startAnimation(animation_out);
                tip_root.setVisibility(View.GONE);

                // Expands the service tip from zero to full height over 300 ms and restores the
                // close icon. Clearing the movement method ends scrolling on the hidden tip text.
                ScaleAnimation animation_in = new ScaleAnimation(1, 1, 0, 1, 50f, 50f);
                animation_in.setDuration(300);
                ll_service_tip.startAnimation(animation_in);
                ll_service_tip.setVisibility(View.VISIBLE);
                iv_close.setVisibility(View.VISIBLE);
                tip_content.setMovementMethod(null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Each group gets its own listener instance; the handler swaps listeners in and out while
        // clearing the other group.
        rg_view.setOnCheckedChangeListener(new PayOnCheckedChangeListener());
        PayOnCheckedChangeListener payOnCheckedChangeListener = new PayOnCheckedChangeListener();
        rg_pkg.setOnCheckedChangeListener(payOnCheckedChangeListener);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(),container,"com.sina.licaishi.ui.fragment.PkgPayFragement");
        return view;
    }

    private void payForPkg() {
        // The view group is checked first; -1 means it has no checked button, so the package group
        // decides.
        int id = rg_view.getCheckedRadioButtonId();
        if (id == -1) {
            id = rg_pkg.getCheckedRadioButtonId();
        }

        // If neither group has a checked button, no case matches and the defaults go on: type 1,
        // amount 0, price 0 and an empty label.
        int amount = 0;
        int type = 1;
        int price = 0;
        String type_info = "";
        switch (id) {
            // Type 2 marks a single view purchase; it has no period amount, so amount stays 0.
            case R.id.tv_pkg_price_view:
                price = Integer.parseInt(priceV);
                type_info = "单条观点";
                type = 2;
                break;
            case R.id.tv_pkg_price_one:
                // The amount is the period value stored in the tag; for example, a tag of "3" with
                // price3M "98" gives amount 3 and price 98.
                amount = Integer.parseInt(rb_pkg_one.getTag().toString());
                price = Integer.parseInt(priceM);
                type_info = "观点包(" + rb_pkg_one.getText().toString() + ")";
                type = 1;
                break;
            case R.id.tv_pkg_price_two:
                amount = Integer.parseInt(rb_pkg_two.getTag().toString());
                price = Integer.parseInt(price3M);
                type_info = "观点包(" + rb_pkg_two.getText().toString() + ")";
                type = 1;
                break;
            case R.id.tv_pkg_price_three:
                amount = Integer.parseInt(rb_pkg_three.getTag().toString());
                price = Integer.parseInt(price6M);
                type_info = "观点包(" + rb_pkg_three.getText().toString() + ")";
                type = 1;
                break;
            case R.id.tv_pkg_price_four:
                amount = Integer.parseInt(rb_pkg_four.getTag().toString());
                price = Integer.parseInt(priceY);
                type_info = "观点包(" + rb_pkg_four.getText().toString() + ")";
                type = 1;
                break;
        }
        // The dialog is dismissed before navigating, so the next screen is opened from the host
        // rather than from inside the dialog.
        dismiss();
        turn2PayConfirmActivity(type, amount, price, type_info);
    }

    /**
     *
     * @param money 基础的价格
     * @param amount
     */
    private void setPrice(String money,String amount){
        // The discount is looked up by the option's period value, not by its position.
        String preferential_price = getPreferential_price(amount);
        // "0" is what getPreferential_price returns when no discount applies, so only the base
        // price is shown. Otherwise, a money of "100" and a discount of "20" shows "￥100(优惠20元)".
        if(preferential_price.equals("0")){
            tv_the_price.setText("￥" + money);
        }else{
            tv_the_price.setText("￥" + money+"(优惠"+preferential_price+"元)");
        }
    }

    /**
     *获取优惠的金额
     * @param amount
     * @return
     */
    @NonNull
    private String getPreferential_price(String amount) {
        // Every entry whose value matches is visited, so with duplicate values the last match
        // wins.
        String preferential_price = null;
        for (PkgChargeModel pcm:pkgModel.getCharge_attrs()) {
            if(pcm.getValue().equals(amount)){
                preferential_price = pcm.getPreferential_price();
            }
        }
        // Both no match and an empty discount become "0", so callers never get null.
        if(TextUtils.isEmpty(preferential_price)){
            preferential_price = "0";
        }
        return preferential_price;
    }

    private void turn2PayConfirmActivity(int type, int amount, int price, String type_info) {
        // For a package purchase, a present planner_vip sends the user to a web page instead of
        // the native confirmation. A single view purchase (type 2) always takes the native path.
        if (null != pkgModel.getPlanner_vip() && type != 2) {
            if (!TextUtils.isEmpty(pkgModel.getPlanner_vip().getUrl())) {
                // The query asks the page to open its buy dialog, with the service id and the
                // chosen period amount.
                ActivityUtils.turn2LinkDetailActivity(getContext(),
                        pkgModel.getPlanner_vip().getUrl()
                                + "?showBuyDialog=1&refill=0" + "&service_id=" + pkgModel.getPlanner_vip().getService_id()
                                + "&amount=" + amount, "VIP服务", "", false);
            } else {
                // When the VIP entry has no URL, a fixed default page address is used with the
                // same query parameters.
                ActivityUtils.turn2LinkDetailActivity(getContext(),
                        "http://vip-service.example/app/wap/vipService.html#/main?showBuyDialog=1&refill=0"
                                + "&service_id=" + pkgModel.getPlanner_vip().getService_id() + "&amount=" + amount,
                        "VIP服务", "", false);
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("amount", amount);
            intent.putExtra("price", price);
            intent.putExtra("c_id", c_id);
            // The title and relation id come from the package for type 1, and from the view item
            // for type 2.
            if (type == 1) {
                intent.putExtra("title", pkgModel.getTitle());
                intent.putExtra("relation_id", pkgModel.getPkg_id());
                intent.putExtra("type", 1);
            } else if (type == 2) {
                intent.putExtra("type", 2);
                intent.putExtra("title", view_title);
                intent.putExtra("relation_id", view_id);
            }
            intent.putExtra("type_info", type_info);
            // Sends whatever the period notice currently shows; for a view purchase, that is "--".
            intent.putExtra("service_time", tv_pay_item_time_notice.getText().toString());
            // Opens the confirmation screen with request code 17.
            ActivityUtils.turn2PayConfirmActivity(getActivity(), intent, true, 17);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than 1 is reported as failure, and the request code is not checked, so
        // results from codes 17 and 314 are handled alike. The dialog is dismissed in both cases.
        if (resultCode == 1) {// 支付成功时 resultCode 为 1
            if(payStateListener!=null){
                payStateListener.payState(true);
            }
        }else{
            if (payStateListener!=null){
                payStateListener.payState(false);
            }
        }
        dismiss();
    }

    /**
     * Unlike payForPkg, this reads the package group before the view group, and the view option
     * yields 0.
     */
    private int getMoney() {
        int id = rg_pkg.getCheckedRadioButtonId();
        if (id == -1) {
            id = rg_view.getCheckedRadioButtonId();
        }
        int money = 0;
        switch (id) {
            case R.id.tv_pkg_price_view:
                break;
            case R.id.tv_pkg_price_one:
                money = Integer.parseInt(priceM);
                break;
            case R.id.tv_pkg_price_two:
                money = Integer.parseInt(price3M);
                break;
            case R.id.tv_pkg_price_three:
                money = Integer.parseInt(price6M);
                break;
            case R.id.tv_pkg_price_four:
                money = Integer.parseInt(priceY);
                break;
        }
        return money;
    }

    /**
     * 获取传递过来的数据
     */
    private void getArgumentData() {
        Bundle args = getArguments();
        if (args != null) {
            // All values come from the Bundle keys below; each is left null or false when its key
            // is absent.
            pkgModel = (VMPkgChargeModel) args.getSerializable("VMPkgChargeModel");
            isviewpay = args.getBoolean("isviewpay", false);
            view_title = args.getString("view_title");
            priceV = args.getString("priceV");
            view_id = args.getString("view_id");
            c_id = args.getString("c_id");
            partner_info = (MPartnerInfoModel) args.getSerializable("partnerInfoModel");
            risk_info = (RiskAssessResultModel) args.getSerializable("productRiskResult");

        }
    }

    /**
     * 获取服务时间
     *
     * @param value
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    private CharSequence getServiceTime(String value) {
        CharSequence tempTime = "";
        String start_time;
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        Date now = new Date();

        // The period starts from the device's current date unless the package has a server time.
        // If both the server time and the end time are present, the later of the two is used. A
        // parse error stops the try block and keeps the date set up to that point.
        if (!TextUtils.isEmpty(pkgModel.getSys_time())) {
            try {
                if (!TextUtils.isEmpty(pkgModel.getEnd_time())) {
                    if (sf.parse(pkgModel.getEnd_time()).getTime() < sf.parse(pkgModel.getSys_time()).getTime()) {
                        now = sf.parse(pkgModel.getSys_time());
                    } else {
                        now = sf.parse(pkgModel.getEnd_time());
                    }

                } else {
                    now = sf.parse(pkgModel.getSys_time());
                }
            } catch (ParseException e) {

            }
        }
        calendar.setTime(now);
        // Each known value adds a fixed number of days: "1" adds 30, "3" adds 90, "6" adds 180 and
        // "12" adds 360. The result is "start ~ end" in yyyy-MM-dd form. Any other value returns
        // an empty string.
        if (value.equals("1")) {
            start_time = sf.format(now);
            calendar.add(Calendar.DATE, 30);
            Date tempDate = calendar.getTime();
            String last_time = sf.format(tempDate);
            tempTime = start_time + " ~ " + last_time;

        } else if (value.equals("3")) {
            start_time = sf.format(now);
            calendar.add(Calendar.DATE, 90);
            Date tempDate = calendar.getTime();
            String last_time = sf.format(tempDate);
            tempTime = start_time + " ~ " + last_time;

        } else if (value.equals("6")) {
            start_time = sf.format(now);
            calendar.add(Calendar.DATE, 180);
            Date tempDate = calendar.getTime();
            String last_time = sf.format(tempDate);
            tempTime = start_time + " ~ " + last_time;

        } else if (value.equals("12")) {
            start_time = sf.format(now);
            calendar.add(Calendar.DATE, 360);
            Date tempDate = calendar.getTime();
            String last_time = sf.format(tempDate);
            tempTime = start_time + " ~ " + last_time;
        }
        return tempTime;
    }

    /**
     * Asks the server for a package payment URL for the given amount. On success, it dismisses the
     * dialog and opens PayActivity with request code 314. On failure, it only shows the server's
     * message as a toast.
     */
    public void getPayUrl(final int money, VMPkgChargeModel pkgDetailModel) {
        ViewApi.getpkgPayUrl("PkgPayFragement", "package_subscription", pkgDetailModel.getPkg_id(), money + "", "pay_url",
                new VolleyCallback<String>() {
                    @Override
                    public void onSuccess(String responseData) {
                        Intent intent = new Intent(getActivity(), PayActivity.class);
                        MQuestionModel bean = new MQuestionModel();
                        // The URL travels inside a question model because that is the extra
                        // PayActivity receives, with "FromPkgPay" marking the source.
                        bean.setPay_url(responseData);
                        intent.putExtra("questionModel", bean);
                        intent.putExtra("FromPkgPay", true);
                        dismiss();
                        startActivityForResult(intent, 314);
                    }

                    @Override
                    public void onFailure(int resultCode, String showMsg) {
                        ToastUtil.showToast(LCSApp.getInstance(), showMsg);
                    }
                });
    }

    /**
     * Makes the two groups act as one choice: a selection in one clears the other, and the handler
     * refreshes the name, price, discount and period text.
     */
    class PayOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (group == rg_view) {// 选择的是观点
                root_for_service_time.setVisibility(View.GONE);
                tv_pay_item_notice.setText(R.string.pay_item_notice_hint1);
                // The other group's listener is detached before clearCheck, so clearing does not
                // re-enter this handler and undo the new choice; a fresh listener is attached
                // afterwards.
                rg_pkg.setOnCheckedChangeListener(null);
                rg_pkg.clearCheck();
                rg_pkg.setOnCheckedChangeListener(new PayOnCheckedChangeListener());
                tv_pkg_selected.setText("已选：单条观点");
                tv_pkg_name.setText(view_title);
                tv_the_price.setText("￥" + priceV);
                tv_pay_item_time_notice.setText("--");
            } else if (group == rg_pkg) {// 选择的是观点包
                root_for_service_time.setVisibility(View.VISIBLE);
                tv_pay_item_notice.setText(R.string.pay_item_notice_hint2);
                rg_view.setOnCheckedChangeListener(null);
                rg_view.clearCheck();
                rg_view.setOnCheckedChangeListener(new PayOnCheckedChangeListener());
                // Only view mode needs the name switched to the package title; in package mode it
                // already shows it.
                if (isviewpay) {
                    tv_pkg_name.setText(pkgModel.getTitle());
                }

                // Each case reads its label from charge_attrs by the same position as its button,
                // so the labels match the price fields set in onCreateView.
                switch (checkedId) {
                    case R.id.tv_pkg_price_one:
                        tv_pkg_selected.setText("已选：观点包" + pkgModel.getCharge_attrs().get(0).getName());
                        setPrice(priceM,rb_pkg_one.getTag().toString());
                        tv_pay_item_time_notice.setText(getServiceTime(rb_pkg_one.getTag().toString()));
                        break;
                    case R.id.tv_pkg_price_two:
                        tv_pkg_selected.setText("已选：观点包" + pkgModel.getCharge_attrs().get(1).getName());
                        setPrice(price3M,rb_pkg_two.getTag().toString());
                        tv_pay_item_time_notice.setText(getServiceTime(rb_pkg_two.getTag().toString()));
                        break;
                    case R.id.tv_pkg_price_three:
                        tv_pkg_selected.setText("已选：观点包" + pkgModel.getCharge_attrs().get(2).getName());
                        setPrice(price6M,rb_pkg_three.getTag().toString());
                        tv_pay_item_time_notice.setText(getServiceTime(rb_pkg_three.getTag().toString()));
                        break;
                    case R.id.tv_pkg_price_four:
                        tv_pkg_selected.setText("已选：观点包" + pkgModel.getCharge_attrs().get(3).getName());
                        setPrice(priceY,rb_pkg_four.getTag().toString());
                        tv_pay_item_time_notice.setText(getServiceTime(rb_pkg_four.getTag().toString()));
                        break;
                }
            }
        }
    }

    /**
     * Called once per result in onActivityResult, with true only when the result code is 1.
     */
    public interface  PayStateListener{
        void payState(boolean paySuccess);
    }
    private PayStateListener payStateListener;
    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void addPayStateListener(PayStateListener payStateListener){
        this.payStateListener = payStateListener;
    }
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(),"com.sina.licaishi.ui.fragment.PkgPayFragement");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),"com.sina.licaishi.ui.fragment.PkgPayFragement");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(),"com.sina.licaishi.ui.fragment.PkgPayFragement");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(),"com.sina.licaishi.ui.fragment.PkgPayFragement");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }
}
