/*
 * Shows a purchase dialog for one product of a selected planner and opens that product's screen
 * when the buy button is pressed. The planner model, a coupon model, a product type and a list
 * index come from the arguments bundle and are copied into fields when the fragment attaches,
 * before any view exists. intiView then inflates the layout and uses the type to choose what to
 * show: 10 opens a question, 21 a package, 30 a plan and 50 a silk bag. It shows one icon and
 * description block and fills the summary and prices from the matching list entry at that index.
 * The type is also stored as the pay button's tag, and onClick reads it back to pick the target
 * activity; the question, package and plan targets also receive the coupon id.
 */
package com.sina.licaishi.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.financefund.util.ToastUtil;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.UserApi;
import cn.bravelix.perofficial.model.PlannerRelationMsgModel;
import com.sina.licaishi.model.VMCouponDetailModel;
import com.sina.licaishi.ui.activity.PkgDetailActivity;
import com.sina.licaishi.ui.activity.PlannerDetailActivity;
import com.sina.licaishi.ui.activity.PutQuestionsActivity;
import com.sina.licaishi.ui.intermediary.CouponFitPlannerIntermediary;
import com.sina.licaishi_tips_lib.ui.activity.SilkDetailActivity;
import com.sina.licaishilibrary.model.MAbilityIndModel;
import com.sina.licaishilibrary.model.MPkgModel;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.sina.licaishilibrary.model.MSilkModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.DateUtils2;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 类描述：选中理财师后，弹出的需要购买的商品对话框
 */
@NBSInstrumented
public class BuyDialogFragment extends DialogFragment implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;

    /**
     * Root of the inflated dialog layout; every view field is looked up from it in intiView, and
     * onCreateView returns it.
     */
    private View dialogView;

    private ImageView iv_planner_img;//理财师头像
    private TextView tv_planner_name;//理财师姓名
    private TextView tv_planner_company;//理财师公司
    private TextView tv_now_price;//当前价格
    private TextView tv_primary_price;//原价
    private TextView tv_service_time;//服务期限
    private ImageView silkbag_status;//锦囊状态
    /**
     * Shows the planner's ability industry names joined by single spaces.
     */
    private TextView tv_tv_planner_ability;
    private Button btn_to_pay;//购买按钮

    private ImageView answer_icon;
    private ImageView view_icon;
    private ImageView plan_icon;
    private ImageView silk_bag_icon;

    //下面可能用到的数据
    private TextView tv_attention_count;
    private TextView tv_view_count;
    private TextView tv_expect_profit;
    private TextView tv_deadline;
    private TextView tv_answer_count;
    private TextView tv_satisfied;
    private TextView tv_unit;
    private TextView tv_unit_primary;
    private TextView tv_summary;
    private ImageView iv_close;

    //显示的对应的data
    private MUserModel planner;

    private ImageLoader imageLoader;

    /**
     * Product kind from the arguments. The values 10, 21, 30 and 50 each select a layout branch in
     * intiView and a target in onClick; any other value fills no branch, and the pay button then
     * only dismisses.
     */
    private int type;
    /**
     * Position of the chosen product in the planner's list for the current type; it must be a
     * valid index into that list, or the get calls throw IndexOutOfBoundsException.
     */
    private int index;

    private LinearLayout ll_view_descrip;
    private LinearLayout ll_plan_descrip;
    private LinearLayout ll_ask_descrip;
    private LinearLayout ll_silkbag_descrip;
    /**
     * Coupon read from the arguments; the question, package and plan navigation methods forward
     * its coupon id and dereference it without a null check.
     */
    private VMCouponDetailModel couponDetailModel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing start comes before super.onCreate and the end marker after it, so the traced
        // span covers the framework's creation work.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Starts from the default dialog and changes only the window animations, to the
        // BuyDialogFragmentAnimation style.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        //指定自定义的动画
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.BuyDialogFragmentAnimation);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are copied into fields here, ahead of onCreateView, because intiView reads
        // planner, type and index while it builds the view.
        getArgumentData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.sina.licaishi.ui.fragment.BuyDialogFragment");
        // The shared ImageLoader must be fetched before intiView, which uses it to load the
        // planner's avatar.
        imageLoader = ImageLoader.getInstance();
        View view = intiView(inflater);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), container, "com.sina.licaishi.ui.fragment.BuyDialogFragment");
        return view;
    }

    private View intiView(LayoutInflater inflater) {

        // Inflated with a null parent, so no container supplies layout parameters for the root;
        // the dialog hosts the returned view.
        dialogView = inflater.inflate(R.layout.fragment_dialog_buy,null);

        iv_planner_img = (ImageView) dialogView.findViewById(R.id.iv_planner_img);
        tv_planner_name = (TextView) dialogView.findViewById(R.id.tv_planner_name);
        tv_planner_company = (TextView) dialogView.findViewById(R.id.tv_company_name);
        tv_tv_planner_ability = (TextView) dialogView.findViewById(R.id.tv_planner_ability);
        tv_now_price = (TextView) dialogView.findViewById(R.id.tv_now_price);
        tv_primary_price = (TextView) dialogView.findViewById(R.id.tv_primary_price);
        btn_to_pay = (Button) dialogView.findViewById(R.id.btn_to_pay);

        answer_icon = (ImageView) dialogView.findViewById(R.id.answer_icon);
        view_icon = (ImageView) dialogView.findViewById(R.id.view_icon);
        plan_icon = (ImageView) dialogView.findViewById(R.id.plan_icon);
        silk_bag_icon = (ImageView) dialogView.findViewById(R.id.silk_bag_icon);

        ll_view_descrip = (LinearLayout) dialogView.findViewById(R.id.ll_view_descrip);
        ll_plan_descrip = (LinearLayout) dialogView.findViewById(R.id.ll_plan_descrip);
        ll_ask_descrip = (LinearLayout) dialogView.findViewById(R.id.ll_ask_descrip);
        tv_attention_count = (TextView) dialogView.findViewById(R.id.tv_attention_count);
        tv_view_count = (TextView) dialogView.findViewById(R.id.tv_view_count);
        tv_expect_profit = (TextView) dialogView.findViewById(R.id.tv_expect_profit);
        tv_deadline = (TextView) dialogView.findViewById(R.id.tv_deadline);
        tv_answer_count = (TextView) dialogView.findViewById(R.id.tv_answer_count);
        tv_satisfied = (TextView) dialogView.findViewById(R.id.tv_satisfied);
        tv_summary = (TextView) dialogView.findViewById(R.id.tv_summary);
        tv_unit = (TextView) dialogView.findViewById(R.id.tv_unit);
        tv_unit_primary = (TextView) dialogView.findViewById(R.id.tv_unit_primary);
        iv_close = (ImageView) dialogView.findViewById(R.id.iv_close);
        tv_service_time = (TextView) dialogView.findViewById(R.id.tv_service_time);
        silkbag_status = (ImageView) dialogView.findViewById(R.id.silkbag_status);
        ll_silkbag_descrip = (LinearLayout) dialogView.findViewById(R.id.ll_silkbag_descrip);

        iv_close.setOnClickListener(this);
        // Loads the avatar with the rounded display options; planner must be non-null here, which
        // depends on the "UserModel" argument.
        imageLoader.displayImage(planner.getImage(),iv_planner_img, Constants2.radiu_90_options);
        tv_planner_name.setText(planner.getName()==null?"":planner.getName());
        tv_planner_company.setText(planner.getCompany_name()==null?"":planner.getCompany_name());

        // Joins the ability names with one space between them and none at the end, so names A, B
        // and C give "A B C". A null or empty list leaves the label empty.
        List<MAbilityIndModel> ability_industrys = planner.getAbility_industrys();
        String allPlannerAbility = "";
        if(ability_industrys!=null && ability_industrys.size()>0){
            for (int i=0;i<ability_industrys.size();i++){
                if (i==ability_industrys.size() - 1) {
                    allPlannerAbility += ability_industrys.get(i).getName();
                } else {
                    allPlannerAbility += ability_industrys.get(i).getName() + " ";
                }
            }

        }
        tv_tv_planner_ability.setText(allPlannerAbility);

        // Question branch: shows the ask icon and description and both unit labels, then fills the
        // answer count, satisfaction and prices from the answer_info entry at index.
        if(type == 10){
            answer_icon.setVisibility(View.VISIBLE);
            view_icon.setVisibility(View.GONE);
            plan_icon.setVisibility(View.GONE);
            silk_bag_icon.setVisibility(View.GONE);
            ll_ask_descrip.setVisibility(View.VISIBLE);
            ll_plan_descrip.setVisibility(View.GONE);
            ll_view_descrip.setVisibility(View.GONE);
            tv_unit.setVisibility(View.VISIBLE);
            tv_unit_primary.setVisibility(View.VISIBLE);
            // setFlags replaces all paint flags with strike-through alone, whereas the primary
            // price below ORs the flag into its existing ones.
            tv_unit_primary.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            btn_to_pay.setText(getResources().getString(R.string.ask_now));
            tv_summary.setText(getResources().getString(R.string.summary_ask));
            tv_answer_count.setText(planner.getAnswer_info().get(index).getQ_num());
            String satisfiedPer = planner.getAnswer_info().get(index).getSatisfaction_num();
            // A null satisfaction value and the literal "--" both end up as "--"; any other string
            // is shown as it is.
            if(satisfiedPer!=null && !satisfiedPer.equals("--")){
                tv_satisfied.setText(satisfiedPer);
            }else{
                tv_satisfied.setText("--");
            }
            // setScale(0, 4) uses ROUND_HALF_UP, so a real price of 9.5 shows as 10 and 9.4 as 9,
            // and a null price shows 0. A non-numeric string makes the BigDecimal constructor
            // throw NumberFormatException.
            tv_now_price.setText(planner.getAnswer_info().get(index).getReal_pay_price()==null?"0"
                    :new BigDecimal(planner.getAnswer_info().get(index).getReal_pay_price()).setScale(0,4)+"");
            tv_primary_price.setText(String.valueOf(planner.getAnswer_info().get(index).getAnswer_price()));
        }else if(type == 21){
            answer_icon.setVisibility(View.GONE);
            view_icon.setVisibility(View.VISIBLE);
            plan_icon.setVisibility(View.GONE);
            silk_bag_icon.setVisibility(View.GONE);
            ll_ask_descrip.setVisibility(View.GONE);
            ll_plan_descrip.setVisibility(View.GONE);
            ll_view_descrip.setVisibility(View.VISIBLE);
            tv_unit.setVisibility(View.GONE);
            tv_unit_primary.setVisibility(View.VISIBLE);
            tv_unit_primary.setText("/月");
            String pkg_title = planner.getPkg_info().get(index).getTitle();
            tv_summary.setText(pkg_title==null?"":pkg_title);
            // The attention count is the collect count plus the subscriber count, both parsed from
            // strings, so 12 and 3 give "15人". A null or non-numeric value makes Integer.valueOf
            // throw NumberFormatException.
            int attentionCount = Integer.valueOf(planner.getPkg_info().get(index).getCollect_num())
                    + Integer.valueOf(planner.getPkg_info().get(index).getSub_num());
            tv_attention_count.setText(attentionCount + "人");
            tv_view_count.setText(planner.getPkg_info().get(index).getView_num() + "条");
            // Rounded half-up to whole units like the question branch; this path needs a non-null
            // numeric price string.
            BigDecimal bigDecimal1 = new BigDecimal(planner.getPkg_info().get(index).getReal_pay_price()).setScale(0,4);
            tv_now_price.setText(bigDecimal1+"");
            // setPrimaryPriceTextByMonth cuts the original price to its integer part and shows an
            // empty value as ¥0.
            setPrimaryPriceTextByMonth(tv_primary_price,
                    planner.getPkg_info().get(index).getSubscription_price());
        }else if(type == 30){
            answer_icon.setVisibility(View.GONE);
            view_icon.setVisibility(View.GONE);
            plan_icon.setVisibility(View.VISIBLE);
            silk_bag_icon.setVisibility(View.GONE);
            ll_ask_descrip.setVisibility(View.GONE);
            ll_plan_descrip.setVisibility(View.VISIBLE);
            ll_view_descrip.setVisibility(View.GONE);
            tv_unit.setVisibility(View.GONE);
            tv_unit_primary.setVisibility(View.GONE);

            List<MPlanerModel> plan_infoList = planner.getPlan_info();
            if(plan_infoList != null && plan_infoList.size() > 0){
                // Whenever the list is non-empty, the next block overwrites this summary with the
                // plan name, so the name is what stays shown.
                String pln_title = plan_infoList.get(index).getSummary();
                tv_summary.setText(pln_title==null?"":pln_title);
                // The target return is a fraction turned into a whole percent by truncation, so
                // 0.155 gives 15%; a return of exactly 0 shows "--".
                if(plan_infoList.get(index) != null && plan_infoList.get(index).getTarget_ror() != 0) {
                    tv_expect_profit.setText((int)(planner.getPlan_info().get(index).getTarget_ror() * 100) + "%");
                }else {
                    tv_expect_profit.setText("--");
                }
            }

            if(plan_infoList != null && plan_infoList.size() > 0){
                String pln_title = plan_infoList.get(index).getName();
                tv_summary.setText(pln_title==null?"":pln_title);
                // Durations that are whole multiples of 30 days are shown in months and others in
                // days, so 90 gives "3个月" and 45 gives "45天".
                if (planner.getPlan_info().get(index).getInvest_days() % 30 == 0) {
                    tv_deadline.setText((planner.getPlan_info().get(index).getInvest_days() / 30) + "个月");
                } else {
                    tv_deadline.setText(planner.getPlan_info().get(index).getInvest_days() + "天");
                }
                BigDecimal bigDecimal2 = new BigDecimal(planner.getPlan_info().get(index).getReal_pay_price()).setScale(0,4);
                tv_now_price.setText(bigDecimal2+"");
                // The original price is shown as the raw subscription price string, not cut to its
                // integer part as in the package and silk bag branches.
                tv_primary_price.setText("¥" + planner.getPlan_info().get(index).getSubscription_price());
            }
        }else if(type == 50){ //我选择的丝袋
            answer_icon.setVisibility(View.GONE);
            view_icon.setVisibility(View.GONE);
            plan_icon.setVisibility(View.GONE);
            silk_bag_icon.setVisibility(View.VISIBLE);
            ll_ask_descrip.setVisibility(View.GONE);
            ll_plan_descrip.setVisibility(View.GONE);
            ll_view_descrip.setVisibility(View.GONE);
            tv_unit.setVisibility(View.GONE);
            tv_unit_primary.setVisibility(View.GONE);

            ll_silkbag_descrip.setVisibility(View.VISIBLE);

            List<MSilkModel> silkModels = planner.getSilk_info();
            if (silkModels != null && silkModels.size() > 0){
                final MSilkModel silkModel = silkModels.get(index);
                if (silkModel != null){
                    String title = silkModel.getTitle();
                    tv_summary.setText(title==null?"":title);
                    //状态：0 预售，1 更新中，其他 结束
                    int type = DateUtils2.getTimeStatus(silkModel.getStart_time(), silkModel.getEnd_time());
                    // Statuses 0 and 1 have their own images; every other returned value shows the
                    // ended image.
                    if (type == 0) {
                        silkbag_status.setImageResource(R.drawable.silkbag_yushou);
                    } else if (type == 1) {
                        silkbag_status.setImageResource(R.drawable.silkbag_gegnxin);
                    } else {
                        silkbag_status.setImageResource(R.drawable.silkbag_end);
                    }

                    String servie_time = getServieTime(silkModel);
                    tv_service_time.setText(servie_time);
                    // Both prices are first cut to their integer part, so the half-up rounding
                    // that follows changes nothing: a real price of 19.9 becomes "19" and stays
                    // 19.
                    String realPrice = getPrice(planner.getSilk_info().get(index).getReal_pay_price()+"");
                    String prePrice = getPrice(planner.getSilk_info().get(index).getSubscription_price());
                    BigDecimal bigDecimal2 = new BigDecimal(realPrice).setScale(0, 4);
                    tv_now_price.setText(bigDecimal2+"");
                    tv_primary_price.setText("¥" + prePrice);
                }
            }
        }
        // ORs strike-through into the existing paint flags, so the original price is crossed out
        // in every branch.
        tv_primary_price.getPaint().setFlags(tv_primary_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        btn_to_pay.setOnClickListener(this);
        // The type travels on the button as its tag so that onClick can route on it; the int is
        // boxed to an Integer here and unboxed there.
        btn_to_pay.setTag(type);
        if (planner != null) {
            if (planner.getIs_discount() == 1){
            }
        }
        return dialogView;
    }

    /**
     * 设置原价
     * @param tvPrice
     */
    private void setPrimaryPriceTextByMonth(TextView tvPrice, String strPrice) {
        // An empty or null price shows ¥0; otherwise only the part before the first decimal point
        // is kept, so "29.90" gives "¥29".
        if (TextUtils.isEmpty(strPrice)) {
            tvPrice.setText("¥" + 0);
            return;
        }

        String realPriceStr = getPrice(strPrice);
        tvPrice.setText("¥" + realPriceStr);
    }

    /**
     * Returns the text before the first dot, or the whole string when there is no dot, so "8.5"
     * gives "8" and "12" stays "12". The dot is escaped because split takes a regular expression,
     * where a bare dot matches any character.
     */
    private String getPrice(String strPrice){
        String realPriceStr = "";
        if (strPrice == null){
            return realPriceStr;
        }
        realPriceStr = strPrice;
        String result[] = strPrice.split("\\.");
        if (result[0]!= null){
            realPriceStr = result[0];
        }
        return realPriceStr;
    }

    //服务期限
    private String getServieTime(MSilkModel silkModel){
        // Needs both timestamps; if either is null, the period text is empty. Otherwise each
        // timestamp is cut at its first space, so a start of "A B" and an end of "C D" give "服务期限:
        // A至C".
        String servie_time = "";
        boolean checkParams = silkModel.getStart_time() == null || silkModel.getEnd_time() == null;
        if (checkParams){
            return servie_time;
        }
        String[] startTime = silkModel.getStart_time().split(" ");
        String[] endTime = silkModel.getEnd_time().split(" ");
        servie_time = "服务期限: "+startTime[0]+"至"+endTime[0];
        return servie_time;
    }

    /**
     * 获取用户信息
     *
     */
    private void getUserInfo() {
        // Fetches the planner detail and replaces the planner field with the returned planner. The
        // package list held before the call is copied onto the new planner, so pkg_info is kept
        // whatever the response holds. A failure only shows the server message as a toast.
        UserApi.plannerDetail(BuyDialogFragment.class.getSimpleName(),
                1, planner.getP_uid(), "3", false, new VolleyCallback<Object>() {
            @Override
            public void onSuccess(Object model) {
                List<MPkgModel> pkgModelList = null;
                if(planner !=null){
                    pkgModelList = planner.getPkg_info();
                }
                // Casts the untyped response to PlannerRelationMsgModel; a response of any other
                // type throws ClassCastException in the callback.
                planner = ((PlannerRelationMsgModel)model).getPlanner();
                planner.setPkg_info(pkgModelList);
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.makeToast(getContext(), msg);
            }
        });

    }

    /**
     * 获取bundle的数据
     */
    public void getArgumentData(){
        // Arguments must be set before attach, or this line throws NullPointerException. A missing
        // int key reads as 0, which matches no type branch.
        Bundle args = getArguments();
        planner = (MUserModel) args.getSerializable("UserModel");
        couponDetailModel = (VMCouponDetailModel) (args.getSerializable("VMCouponDetailModel"));
        type = args.getInt("type");
        index = args.getInt("index");
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Both buttons dismiss first; the fields still hold their values afterwards, so the pay
        // path can still read planner, index and the coupon while it starts the next screen.
        switch (v.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_to_pay:
                dismiss();
                // Reads back the type that intiView stored as the tag.
                int type = (int) v.getTag();
                if(type == 10){
                    // This dialog always asks with free set to true.
                    askQuestion(true, planner);
                }else if(type == 21){
                    turn2PkgDetailActivity();
                }else if(type == 30){
                    turn2PlanerDetailActivity();
                }else if (type == 50) {
                    turn2SilkbagActivity(planner);
                }
                break;
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 跳转到丝袋详情页
     * @param planer
     */
    private void turn2SilkbagActivity(MUserModel planer){
        // Returns without action for a missing planner, an empty or null silk list, or a null
        // entry at index; an index past the end of the list still throws.
        if (planer == null
                || planer.getSilk_info() == null
                || planer.getSilk_info().size() == 0
                || planer.getSilk_info().get(index) == null){
            return;
        }

        MSilkModel silkModel = planer.getSilk_info().get(index);
        Intent intent = new Intent(getActivity(), SilkDetailActivity.class);
        intent.putExtra("silk_id", silkModel.getId());
        startActivity(intent);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears the shared static flag on every dismissal, whether it comes from the close icon,
        // the pay button or the system.
        CouponFitPlannerIntermediary.isShowing = false;
    }

    /**
     * 发起提问
     *
     * @param free 是否是免费提问
     */
    private void askQuestion(boolean free, MUserModel planner) {
        // The question screen receives the planner itself, its answer price and id, blind mode off
        // and the coupon id; couponDetailModel must be non-null.
        Bundle bundle = new Bundle();
        bundle.putSerializable("userModel", planner);
        bundle.putBoolean("isBlined", false);
        bundle.putBoolean("free", free);
        bundle.putString("price", planner.getAnswer_price() + "");
        bundle.putString("p_uid", planner.getP_uid());
        bundle.putString("c_id", couponDetailModel.getCoupon_id());
        Intent intent = new Intent(getActivity(), PutQuestionsActivity.class);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 跳转 理财计划详情页
     */
    private void turn2PlanerDetailActivity() {
        // Only a null planner or a null plan list is guarded; an empty list or an out-of-range
        // index throws on get. The entry is cast to Serializable for the extra, so the cast fails
        // unless MPlanerModel implements it.
        if (planner == null || planner.getPlan_info() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), PlannerDetailActivity.class);
        intent.putExtra("planerModel", (Serializable) planner.getPlan_info().get(index));
        intent.putExtra("pln_id", planner.getPlan_info().get(index).getPln_id());
        intent.putExtra("c_id", couponDetailModel.getCoupon_id());
        getActivity().startActivity(intent);
    }

    /**
     * 跳转 观点包详情页
     */
    private void turn2PkgDetailActivity() {
        // Passes the package model and its id in a bundle and the coupon id as a separate extra;
        // only a null planner or package list is guarded, as in the plan path.
        if (planner == null || planner.getPkg_info() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), PkgDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("point_obj", planner.getPkg_info().get(index));
        bundle.putSerializable("point_data", planner.getPkg_info().get(index).getPkg_id());
        intent.putExtras(bundle);
        intent.putExtra("c_id", couponDetailModel.getCoupon_id());
        startActivity(intent);
    }

    @Override
    public void onPause() {
        // Reports the pause to the tracing session before super.onPause, passing whether the
        // fragment is currently visible.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Begin and end markers bracket super.onResume so the resume work is traced.
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.sina.licaishi.ui.fragment.BuyDialogFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.sina.licaishi.ui.fragment.BuyDialogFragment");
    }

    @Override
    public void onStart() {
        // Start markers bracket super.onStart in the same way as resume.
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.sina.licaishi.ui.fragment.BuyDialogFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.sina.licaishi.ui.fragment.BuyDialogFragment");
    }
}
