/*
 * Supplies an external RecyclerView adapter with the rows of planners that a coupon can be used
 * with, giving it counts, items, holders and bindings, and notifying it when refreshData replaces
 * the list. Each row shows the planner's photo, name, company and industries, then a container of
 * product rows chosen by the type string given at construction. Tapping a product row opens a
 * BuyDialogFragment carrying the planner, the coupon model, a numeric product type and the row
 * index, except course rows, which open the planner's home page on its course tab. Tapping the
 * intro area also opens the home page, using the planner stored in that view's tag at bind time.
 * The static isShowing flag is shared by every instance and gates the dialog; this class only sets
 * it to true, so later taps open nothing until something resets it.
 */
package com.sina.licaishi.ui.intermediary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.uilib.adapter.IRecyclerViewIntermediary;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishi.R;
import com.sina.licaishi.model.VMCouponDetailModel;
import cn.bravelix.perofficial.ui.activity.LcsPersonalHomePageActivity;
import com.sina.licaishi.ui.fragment.BuyDialogFragment;
import com.sina.licaishilibrary.model.MAbilityIndModel;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.licaishilibrary.model.MCourseModel;
import com.sina.licaishilibrary.model.MPkgModel;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.sina.licaishilibrary.model.MSilkModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.util.SinaLcsUtil;
import com.pelrezo.framework.Constants2;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CouponFitPlannerIntermediary implements View.OnClickListener, IRecyclerViewIntermediary {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Product-type code that picks which rows onBindViewHolder builds: "0" builds every kind,
     * while "10", "30", "21", "40" and "50" each build one kind; it must be non-null because bind
     * calls type.equals.
     */
    private String type;
    private ImageLoader imageLoader;

    /**
     * Owned by this object and never reassigned after the constructor, so refreshData fills it in
     * place rather than replacing it.
     */
    private List<MUserModel> plannerList;
    /**
     * Static, so one open dialog blocks dialogs from every instance of this class, not just this
     * list.
     */
    public static boolean isShowing = false;
    /**
     * Forwarded unchanged to every BuyDialogFragment this object opens.
     */
    private VMCouponDetailModel couponDetailModel;

    public CouponFitPlannerIntermediary(Context mContext, String type, VMCouponDetailModel couponDetailModel) {
        super();
        this.mContext = mContext;
        this.plannerList = new ArrayList<MUserModel>();
        this.imageLoader = ImageLoader.getInstance();
        this.mInflater = LayoutInflater.from(mContext);
        this.type = type;
        this.couponDetailModel = couponDetailModel;
    }

    /**
     * A null list leaves the current rows untouched; otherwise the caller's items are copied, so
     * later changes to the caller's list show only after the next refresh. setAdapter must have
     * been called first because the adapter is notified directly.
     */
    public void refreshData(List<MUserModel> plannerList) {
        if (plannerList != null) {
            this.plannerList.clear();
            this.plannerList.addAll(plannerList);
            adapter.notifyDataSetChanged();
        }
    }

    private RecyclerView.Adapter adapter;

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemCount() {
        return plannerList == null ? 0 : plannerList.size();
    }

    @Override
    public Object getItem(int position) {
        // Position must be within 0 to size minus 1, or List.get throws.
        return plannerList == null ? null : plannerList.get(position);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_ attributes from XML are not
        // applied; the type argument is passed on to the holder.
        return new CouponFitPlannerHolder(mInflater.inflate(R.layout.item_coupon_fit_planner, null), type);
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, so every holder is a CouponFitPlannerHolder, which onBindViewHolder
        // relies on when it casts.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MUserModel item = (MUserModel) getItem(position);
        CouponFitPlannerHolder childHolder = (CouponFitPlannerHolder) holder;
        if (item != null) {

            imageLoader.displayImage(item.getImage(), childHolder.iv_planner_img,
                    Constants2.radiu_90_options);
            childHolder.tv_planner_name.setText(item.getName());
            // A missing company name is shown as an empty string.
            String companyName = item.getCompany_name();
            if (companyName == null) {
                companyName = "";
            }
            childHolder.tv_company_name.setText(companyName);
            List<MAbilityIndModel> abilityIndustrys = item.getAbility_industrys();
            // Joins industry names with single spaces and no trailing space, e.g. ["Bank", "Tech",
            // "Energy"] becomes "Bank Tech Energy"; a null or empty list gives "".
            String ability = "";
            if (abilityIndustrys != null && abilityIndustrys.size() > 0) {
                for (int f = 0; f < abilityIndustrys.size(); f++) {
                    if (f == abilityIndustrys.size() - 1) {
                        ability += abilityIndustrys.get(f).getName();
                    } else {
                        ability += abilityIndustrys.get(f).getName() + " ";
                    }
                }
            }
            childHolder.tv_planner_ability.setText(ability);

            // Holders are recycled, so the tag is rewritten on every bind; onClick reads it to
            // know which planner was tapped.
            childHolder.ll_planner_introduct.setTag(item);

            // Composite coupon: every kind of product the planner has is listed.
            if (type.equals("0")) {
                //如果是综合Coupon
                List<MAskModel> questionInfo = item.getAnswer_info();
                List<MPlanerModel> plansInfo = item.getPlan_info();
                List<MPkgModel> viewsInfo = item.getPkg_info();
                List<MCourseModel> coursesInfo = item.getCourse_info();
                List<MSilkModel> silkBagsInfo = item.getSilk_info();
                // Clears rows left by the planner this recycled holder showed before; without it
                // rows would pile up across binds.
                childHolder.ll_availabale_container.removeAllViews();
                // Only the first answer entry becomes a row, however many there are; a non-null
                // but empty list still hides the placeholder.
                if (questionInfo != null) {
                    childHolder.tv_mark_word.setVisibility(View.GONE);
                    if (questionInfo.size() > 0) {
                        addAskItem(childHolder, item, 0);
                    }
                }
                if (plansInfo != null) {
                    childHolder.tv_mark_word.setVisibility(View.GONE);
                    for (int i = 0; i < plansInfo.size(); i++) {
                        addPlanItem(childHolder, item, i);
                    }
                }
                if (viewsInfo != null) {
                    childHolder.tv_mark_word.setVisibility(View.GONE);
                    for (int i = 0; i < viewsInfo.size(); i++) {
                        addViewItem(childHolder, item, i);

                    }
                }
                if (coursesInfo != null) {
                    childHolder.tv_mark_word.setVisibility(View.GONE);
                    for (int i = 0; i < coursesInfo.size(); i++) {
                        addCourseItem(childHolder, item, i);
                    }
                }
                if (silkBagsInfo != null && silkBagsInfo.size() > 0) {
                    childHolder.tv_mark_word.setVisibility(View.GONE);
                    for (int i = 0; i < silkBagsInfo.size(); i++) {
                        addSilkBagItem(childHolder, item, i);
                    }
                }
                // The placeholder appears only when every list is null, with an empty silk bag
                // list counting as null; e.g. an empty plan list with all others null hides the
                // placeholder and shows no rows.
                if (questionInfo == null && plansInfo == null && viewsInfo == null && coursesInfo == null
                        && (silkBagsInfo == null || silkBagsInfo.size() == 0)) {
                    childHolder.tv_mark_word.setVisibility(View.VISIBLE);
                }


            } else if (type.equals("10")) {
                // Ask-only coupon: at most one answer row, placeholder only when the list is null.
                List<MAskModel> questionInfo = item.getAnswer_info();
                childHolder.ll_availabale_container.removeAllViews();
                if (questionInfo != null) {
                    childHolder.tv_mark_word.setVisibility(View.GONE);
                    if (questionInfo.size() > 0) {
                        addAskItem(childHolder, item, 0);
                    }
                } else {
                    childHolder.tv_mark_word.setVisibility(View.VISIBLE);
                }
            } else if (type.equals("30")) {
                // Plan-only coupon: one row per plan entry.
                List<MPlanerModel> plansInfo = item.getPlan_info();
                childHolder.ll_availabale_container.removeAllViews();
                if (plansInfo != null) {
                    childHolder.tv_mark_word.setVisibility(View.GONE);
                    for (int i = 0; i < plansInfo.size(); i++) {
                        addPlanItem(childHolder, item, i);
                    }
                } else {
                    childHolder.tv_mark_word.setVisibility(View.VISIBLE);
                }


            } else if (type.equals("21")) {
                // Package-only coupon: one row per package entry, type code "21".
                List<MPkgModel> viewsInfo = item.getPkg_info();
                childHolder.ll_availabale_container.removeAllViews();
                if (viewsInfo != null) {
                    childHolder.tv_mark_word.setVisibility(View.GONE);
                    for (int i = 0; i < viewsInfo.size(); i++) {
                        addViewItem(childHolder, item, i);
                    }
                } else {
                    childHolder.tv_mark_word.setVisibility(View.VISIBLE);
                }

            } else if (type.equals("40")) {
                // Course-only coupon: one row per course entry.
                List<MCourseModel> coursesInfo = item.getCourse_info();
                childHolder.ll_availabale_container.removeAllViews();
                if (coursesInfo != null) {
                    childHolder.tv_mark_word.setVisibility(View.GONE);
                    for (int i = 0; i < coursesInfo.size(); i++) {
                        addCourseItem(childHolder, item, i);
                    }
                } else {
                    childHolder.tv_mark_word.setVisibility(View.VISIBLE);
                }

            }
            // Separate if rather than part of the chain above, but since type matches one string
            // at most the result is the same; unlike the other single-kind cases, an empty silk
            // bag list also shows the placeholder. Any type not listed leaves the container and
            // placeholder as the holder last had them.
            if (type.equals("50")) {
                List<MSilkModel> silkBagsInfo = item.getSilk_info();
                childHolder.ll_availabale_container.removeAllViews();
                if (silkBagsInfo != null && silkBagsInfo.size() > 0) {
                    childHolder.tv_mark_word.setVisibility(View.GONE);
                    for (int i = 0; i < silkBagsInfo.size(); i++) {
                        addSilkBagItem(childHolder, item, i);
                    }
                } else {
                    childHolder.tv_mark_word.setVisibility(View.VISIBLE);
                }

            }
        }

    }

    /**
     * Builds one plan row showing the target return as a whole percent and opens the dialog with
     * buy type 30 when tapped.
     */
    private void addPlanItem(CouponFitPlannerHolder childHolder, final MUserModel item, final int positon) {
        LinearLayout planLayout = (LinearLayout) mInflater.inflate(R.layout.coupon_available_type_plan, null);
        TextView tv_expect_profit = (TextView) planLayout.findViewById(R.id.tv_expect_profit);
        TextView tv_buy_plan = (TextView) planLayout.findViewById(R.id.tv_buy_plan);
        // The return is scaled by 100 and truncated, e.g. 0.156 becomes 15.6 then 15, shown as
        // "15%"; anything that truncates to 0 is shown as "0" with no percent sign.
        int expect_profit = (int) (item.getPlan_info().get(positon).getTarget_ror() * 100.0f);
        if (expect_profit == 0) {
            tv_expect_profit.setText("0");
        } else {
            tv_expect_profit.setText(expect_profit + "%");
        }
        childHolder.ll_availabale_container.addView(planLayout);
        planLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                showBuyDialogFragment(item, 30, positon);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /**
     * Builds one silk bag row titled from entry position and opens the dialog with buy type 50
     * when tapped.
     */
    private void addSilkBagItem(CouponFitPlannerHolder childHolder, final MUserModel item, final int position) {
        LinearLayout viewLayout = (LinearLayout) mInflater.inflate(R.layout.coupon_available_type_silk_bag, null);
        TextView silkbag_title = (TextView) viewLayout.findViewById(R.id.silkbag_title);
        childHolder.ll_availabale_container.addView(viewLayout);
        silkbag_title.setText(item.getSilk_info().get(position).getTitle());
        viewLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                showBuyDialogFragment(item, 50, position);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Builds one course row titled from entry position; tapping it skips the buy dialog.
     */
    private void addCourseItem(CouponFitPlannerHolder childHolder, final MUserModel item, final int position) {
        LinearLayout viewLayout = (LinearLayout) mInflater.inflate(R.layout.coupon_available_type_course, null);
        TextView course_title = (TextView) viewLayout.findViewById(R.id.course_title);
        childHolder.ll_availabale_container.addView(viewLayout);
        course_title.setText(item.getCourse_info().get(position).getTitle());
        viewLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // 课程不走购买弹窗，跳到理财师主页的课程页
                Intent planIntent = new Intent(mContext, LcsPersonalHomePageActivity.class);
                // The home page receives the tab label and the planner's p_uid so it can open on
                // that planner's course tab.
                planIntent.putExtra("tab_type", "课程");
                planIntent.putExtra("p_uid", item.getP_uid());
                mContext.startActivity(planIntent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Builds one package row showing collect plus subscribe counts and opens the dialog with buy
     * type 21 when tapped.
     */
    private void addViewItem(CouponFitPlannerHolder childHolder, final MUserModel item, int positon) {
        LinearLayout viewLayout = (LinearLayout) mInflater.inflate(R.layout.coupon_available_type_view, null);
        TextView tv_attention_count = (TextView) viewLayout.findViewById(R.id.tv_attention_count);
        TextView tv_buy_view = (TextView) viewLayout.findViewById(R.id.tv_buy_view);
        childHolder.ll_availabale_container.addView(viewLayout);
        int collectNum = Integer.valueOf(item.getPkg_info().get(positon).getCollect_num());
        int subNum = Integer.valueOf(item.getPkg_info().get(positon).getSub_num());
        // Follow count is the sum of both counts, e.g. 1200 collects plus 300 subscriptions gives
        // 1500, which NumberFormat formats before "人" is appended.
        int followCount = collectNum + subNum;
        String viewFollowCount = SinaLcsUtil.NumberFormat(followCount);
        tv_attention_count.setText(viewFollowCount + "人");
        // The anonymous listener needs a final copy because the parameter is not declared final.
        final int position = positon;
        viewLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                showBuyDialogFragment(item, 21, position);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Builds the answer row showing the formatted question count and opens the dialog with buy
     * type 10 when tapped.
     */
    private void addAskItem(CouponFitPlannerHolder childHolder, final MUserModel item, final int position) {
        LinearLayout askLayout = (LinearLayout) mInflater.inflate(R.layout.coupon_available_type_answer, null);
        TextView tv_answer_count = (TextView) askLayout.findViewById(R.id.tv_answer_count);
        TextView tv_ask = (TextView) askLayout.findViewById(R.id.tv_ask);
        childHolder.ll_availabale_container.addView(askLayout);
        String answerCount = SinaLcsUtil.NumberFormat(Integer.valueOf(item.getAnswer_info().get(position).getQ_num()));
        // A null from NumberFormat is shown as "0", so the row reads "0个".
        if (answerCount == null) {
            answerCount = "0";
        }
        tv_answer_count.setText(answerCount + "个");
        askLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                showBuyDialogFragment(item, 10, position);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /**
     * Inner, non-static class so it can register the enclosing object as the intro area's click
     * listener.
     */
    public final class CouponFitPlannerHolder extends RecyclerView.ViewHolder {

        public ImageView iv_planner_img;
        public TextView tv_planner_name;
        public TextView tv_company_name;
        public TextView tv_planner_ability;
        public boolean is_add = false;
        public LinearLayout ll_availabale_container;
        public LinearLayout ll_planner_introduct;
        public View dashline;
        private TextView tv_mark_word;


        public CouponFitPlannerHolder(View view, String type) {
            super(view);
            initView(view);
        }

        private void initView(View view) {
            this.iv_planner_img = (ImageView) view.findViewById(R.id.iv_planner_img);
            this.tv_planner_name = (TextView) view.findViewById(R.id.tv_planner_name);
            this.tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
            this.tv_planner_ability = (TextView) view.findViewById(R.id.tv_planner_ability);
            this.ll_availabale_container = (LinearLayout) view.findViewById(R.id.ll_availabale_container);
            this.ll_planner_introduct = (LinearLayout) view.findViewById(R.id.ll_planner_introduct);
            this.dashline = view.findViewById(R.id.dashline);
            // Every holder shares the enclosing object as listener; the tag set in
            // onBindViewHolder tells onClick which planner the view belongs to.
            ll_planner_introduct.setOnClickListener(CouponFitPlannerIntermediary.this);
            tv_mark_word = (TextView) view.findViewById(R.id.tv_mark_word);
        }

    }


    /**
     * Handles intro-area taps only; the tag is read before the id check, so any view routed here
     * is expected to carry an MUserModel tag or none.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        MUserModel model = (MUserModel) v.getTag();
        switch (v.getId()) {

            case R.id.ll_planner_introduct:
                turn2LcsActivity(model);
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    /**
     * Holds the most recently opened dialog; a new one replaces it on each successful show.
     */
    private BuyDialogFragment buyDialogFragment;

    /**
     * Opens only when no dialog is flagged, setting the flag before showing. The dialog gets the
     * planner under "UserModel", the coupon under "VMCouponDetailModel", the buy type (10 answer,
     * 21 package, 30 plan, 50 silk bag) under "type" and the row index under "index".
     */
    private void showBuyDialogFragment(final MUserModel adapterItem, int buy_type, int selectIndex) {
        if (!isShowing) {
            isShowing = true;
            buyDialogFragment = new BuyDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("UserModel", adapterItem);
            bundle.putSerializable("VMCouponDetailModel", couponDetailModel);
            bundle.putInt("type", buy_type);
            bundle.putInt("index",selectIndex);
            buyDialogFragment.setArguments(bundle);
            buyDialogFragment.setStyle(android.R.style.Theme_Translucent_NoTitleBar,
                    android.R.style.Theme_Translucent_NoTitleBar);
            // mContext must be an AppCompatActivity, or this cast throws ClassCastException.
            buyDialogFragment.show(((AppCompatActivity)mContext).getSupportFragmentManager(), "buyDialogFragment");
        }
    }

    /**
     * Opens the planner's home page with both the p_uid and the whole serializable planner model
     * as extras.
     */
    private void turn2LcsActivity(MUserModel model) {
        Intent i = new Intent(mContext, LcsPersonalHomePageActivity.class);

        i.putExtra("p_uid", model.getP_uid());
        i.putExtra("userModel", model);
        mContext.startActivity(i);
    }
}
