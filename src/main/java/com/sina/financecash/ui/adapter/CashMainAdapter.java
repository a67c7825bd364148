/*
 * Drives a RecyclerView list for a cash account screen from a single VCashModel. The list holds a
 * total-balance row, a profit-detail row, a salary-plan header, a savings-plan header, one row per
 * savings plan and a closing yield-chart row. Both the item count and each position's view type
 * come from the current size of the model's dream list, and the create and bind callbacks all
 * switch on the same type constants. setData swaps in the model and sets isInit, which the summary
 * rows read to decide whether their numbers are visible. Row clicks hand navigation back to the
 * CashMainActivity given to the constructor, and only savings-plan rows can be swiped.
 */
package com.sina.financecash.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.uilib.listview.swipeRecyclerView.SwipeMenuRecyclerView;
import com.android.uilib.listview.swipeRecyclerView.SwipeMenuRecyclerViewAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.financecash.model.VCashModel;
import com.sina.financecash.ui.activity.CashMainActivity;
import com.sina.financecash.util.UserUtil;
import com.sina.financecash.view.CashYearYieldView;
import com.sina.financefund.R;
import com.sina.financefund.statistic.StatisticFundUtil;
import com.sina.financefund.statistic.UMengFundStatisticEvent;
import com.sina.licaishilibrary.model.MCashModel;
import com.sina.licaishi_library.model.MCashSavePlanModel;
import com.pelrezo.framework.util.ToastUtil;
import com.pelrezo.framework.util.ScreenUtil;
import com.pelrezo.framework.util.NumberParseUtil;

import java.util.ArrayList;

public class CashMainAdapter extends SwipeMenuRecyclerViewAdapter {

    /**
     * View type constants shared by getItemViewType, both create methods and the bind dispatch.
     * Each value must stay distinct, because types 3 and 4 use the same layout and holder class
     * and are told apart only by this number.
     */
    private final int TYPE_INFO_TOTAL = 1;
    private final int TYPE_INFO_DETAIL = 2;
    private final int TYPE_PLAN_SALARY = 3;
    private final int TYPE_PLAN_SAVE = 4;
    private final int TYPE_PLAN_SAVE_DETAIL = 5;
    private final int TYPE_PLAN_YEAR_YIELD = 6;
    /**
     * Built once from the activity in the constructor and reused for every inflate.
     */
    private LayoutInflater inflater;

    private CashMainActivity mainActivity;
    /**
     * Null until setData is called. Every reader checks for null and falls back to placeholder
     * text or a plan count of zero.
     */
    private VCashModel cashModel;
    /**
     * False until the first setData. While false, the balance, help icon and profit fields are set
     * INVISIBLE rather than GONE, so the layout keeps their space. Volatile makes a write from one
     * thread visible to later reads on another.
     */
    private volatile boolean isInit = false;

    public CashMainAdapter(CashMainActivity activity, SwipeMenuRecyclerView swipeMenuRecyclerView) {
        super(activity, swipeMenuRecyclerView);

        this.mainActivity = activity;
        this.inflater = LayoutInflater.from(activity);

        isInit = false;
    }

    /**
     * Only stores the reference and sets the flag. Nothing here notifies the RecyclerView, so new
     * rows show only after the caller triggers a refresh.
     */
    public void setData(VCashModel userModel) {
        this.cashModel = userModel;
        isInit = true;
    }

    /**
     * Converts an adapter position to a savings-plan id by shifting it by 4 and range-checking the
     * result against the list. With three plans, positions 4, 5 and 6 give ids. Position 3 gives
     * index -1 and position 7 gives index 3, and both return null. The result is also null when
     * the model, dream, list or the entry itself is missing.
     */
    public String getSavePlanId(int position) {
        String planId = null;
        position = getSaveDetailPosition(position);
        if (null != this.cashModel) {
            if (null != this.cashModel.getDream() && null != this.cashModel.getDream().dream_list) {
                ArrayList<MCashSavePlanModel> dreamList = this.cashModel.getDream().dream_list;
                if (position >= 0 && position < dreamList.size()) {
                    MCashSavePlanModel model = dreamList.get(position);
                    if (null != model) {
                        planId = model.dream_id;
                    }
                }
            }
        }
        return planId;
    }

    /**
     * The only precondition the bind and click code checks. Because mainActivity is assigned once
     * in the constructor, this holds whenever a non-null activity was passed in.
     */
    private boolean isLegal() {
        return null != this.mainActivity;
    }

    /**
     * Number of savings plans, or 0 when the model, dream or list is null. This count fixes both
     * getItemCount and the position of the yield row.
     */
    private int getSavePlanCount() {
        int count = 0;
        if (null != this.cashModel) {
            if (null != this.cashModel.getDream() && null != this.cashModel.getDream().dream_list) {
                ArrayList<MCashSavePlanModel> dreamList = this.cashModel.getDream().dream_list;
                count = dreamList.size();
            }
        }
        return count;
    }

    /**
     * The four fixed rows above the plans (total, detail, salary header, save header) account for
     * the offset of 4.
     */
    private int getSaveDetailPosition(int position) {
        return position - 4;
    }

    /**
     * Expects a list index already converted by getSaveDetailPosition, not an adapter position. An
     * out-of-range index or missing data yields null, and the bind step then shows empty values.
     */
    private MCashSavePlanModel getSaveDetailModel(int position) {
        MCashSavePlanModel slidesModel = null;
        if (null != this.cashModel) {
            if (null != this.cashModel.getDream() && null != this.cashModel.getDream().dream_list) {
                ArrayList<MCashSavePlanModel> dreamList = this.cashModel.getDream().dream_list;
                if (position >= 0 && position < dreamList.size()) slidesModel = dreamList.get(position);
            }
        }
        return slidesModel;
    }

    // Rows: total, detail, salary plan, save plan title, save plans..., year yield
    @Override
    public int getItemViewType(int position) {
        // Example with two plans: positions 0 to 3 are the fixed rows, 4 and 5 fall through to
        // plan rows, and 6 equals 2 + 4 so it becomes the yield row, matching an item count of 7.
        // With no plans, the yield row sits at position 4.
        int savePlanCount = getSavePlanCount();
        int resultViewType = TYPE_INFO_DETAIL;
        if (position == 0) {
            resultViewType = TYPE_INFO_TOTAL;
        } else if (1 == position) {
            resultViewType = TYPE_INFO_DETAIL;
        } else if (2 == position) {
            resultViewType = TYPE_PLAN_SALARY;
        } else if (3 == position) {
            resultViewType = TYPE_PLAN_SAVE;
        } else if (savePlanCount + 4 == position) {
            resultViewType = TYPE_PLAN_YEAR_YIELD;
        } else resultViewType = TYPE_PLAN_SAVE_DETAIL;
        return resultViewType;
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        View holder;
        if (TYPE_INFO_TOTAL == viewType) {
            holder = inflater.inflate(R.layout.lay_cash_main_info_total, parent, false);
        } else if (TYPE_INFO_DETAIL == viewType) {
            holder = inflater.inflate(R.layout.lay_cash_main_info_detail, parent, false);
        } else if (TYPE_PLAN_SALARY == viewType) {
            holder = inflater.inflate(R.layout.lay_cash_main_plan_title, parent, false);
        } else if (TYPE_PLAN_SAVE == viewType) {
            holder = inflater.inflate(R.layout.lay_cash_main_plan_title, parent, false);
        } else if (TYPE_PLAN_YEAR_YIELD == viewType) {
            holder = inflater.inflate(R.layout.lay_cash_main_year_yield, parent, false);
        } else {
            holder = inflater.inflate(R.layout.lay_cash_main_plan_detail, parent, false);
        }
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateWrapViewHolder(View realContentView, int viewType) {
        RecyclerView.ViewHolder holder;
        if (TYPE_INFO_TOTAL == viewType) {
            holder = new InfoTotalViewHolder(realContentView);
        } else if (TYPE_INFO_DETAIL == viewType) {
            holder = new InfoDetailViewHolder(realContentView);
        } else if (TYPE_PLAN_SALARY == viewType) {
            holder = new PlanTitleViewHolder(realContentView);
        } else if (TYPE_PLAN_SAVE == viewType) {
            holder = new PlanTitleViewHolder(realContentView);
        } else if (TYPE_PLAN_YEAR_YIELD == viewType) {
            holder = new YearYieldViewHolder(realContentView);
        } else {
            holder = new PlanDetailViewHolder(realContentView);
        }
        return holder;
    }

    /**
     * Visitors see "--". Signed-in users see the formatted cash value, or "0.00" when the model,
     * its income or the formatted string is empty. For example, a signed-in user before any data
     * arrives gets "0.00", and that text stays hidden until isInit is true.
     */
    private void bindInfoTotal(RecyclerView.ViewHolder viewHolder) {
        if (!isLegal() || null == viewHolder) return;
        String cash = "--";
        if (!UserUtil.isVisitor(this.mainActivity)) {
            cash = "0.00";
            if (null != cashModel && null != cashModel.getIncome()) {
                cash = cashModel.getIncome().getCash();
                cash = NumberParseUtil.formatTwoDecimals(cash);
                if (TextUtils.isEmpty(cash)) cash = "0.00";
            }
        }

        InfoTotalViewHolder holder = (InfoTotalViewHolder) viewHolder;

        if (null != holder.rlInfoTotal) {
            // A new listener is built on every bind and replaces whatever a recycled view carried
            // before.
            holder.rlInfoTotal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each click handler is bracketed by NBSEventTraceEngine enter and exit calls.
                    // The early-return path also calls exit, so every enter is matched.
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    if (!isLegal()) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    mainActivity.turn2CashAccountDetailActivity();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if (null != holder.tvTotalMoney) {
            // Caps the amount's width at the screen width minus 64dp. At 3 px per dp on a 1080 px
            // wide screen, that is 1080 − 192 = 888 px.
            int perWidth = ScreenUtil.getScreenWidth(mainActivity);
            holder.tvTotalMoney.setMaxWidth((int) (perWidth - ScreenUtil.dpToPx(mainActivity, 64.0f)));
            holder.tvTotalMoney.setText(cash);
            if (isInit) {
                holder.tvTotalMoney.setVisibility(View.VISIBLE);
            } else {
                holder.tvTotalMoney.setVisibility(View.INVISIBLE);
            }
        }
        if (null != holder.ivHintHelp) {
            holder.ivHintHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    if (!isLegal()) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    mainActivity.turn2CashHelpActivity();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            if (isInit) {
                holder.ivHintHelp.setVisibility(View.VISIBLE);
            } else {
                holder.ivHintHelp.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Follows the same visitor and placeholder rules as the total row, applied separately to
     * last-day income and cumulative income. Each value falls back to "0.00" on its own when its
     * formatted string is empty.
     */
    private void bindInfoDetail(RecyclerView.ViewHolder viewHolder) {
        if (!isLegal() || null == viewHolder) return;
        String lastDayProfit = "--";
        String totalProfit = "--";
        if (!UserUtil.isVisitor(this.mainActivity)) {
            lastDayProfit = "0.00";
            totalProfit = "0.00";
            if (null != cashModel && null != cashModel.getIncome()) {
                MCashModel cashDet = cashModel.getIncome();
                lastDayProfit = cashDet.getCash_lastday_income();
                lastDayProfit = NumberParseUtil.formatTwoDecimals(lastDayProfit);
                if (TextUtils.isEmpty(lastDayProfit)) lastDayProfit = "0.00";
                totalProfit = cashDet.getCash_income();
                totalProfit = NumberParseUtil.formatTwoDecimals(totalProfit);
                if (TextUtils.isEmpty(totalProfit)) totalProfit = "0.00";
            }
        }

        InfoDetailViewHolder holder = (InfoDetailViewHolder) viewHolder;
        if (null != holder.llInfoDetail) {
            holder.llInfoDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    if (!isLegal()) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    mainActivity.turn2CashAccountDetailActivity();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if (null != holder.tvLastDayProfit) {
            holder.tvLastDayProfit.setText(lastDayProfit);
            if (isInit) {
                holder.tvLastDayProfit.setVisibility(View.VISIBLE);
            } else {
                holder.tvLastDayProfit.setVisibility(View.INVISIBLE);
            }
        }
        if (null != holder.tvTotalProfit) {
            holder.tvTotalProfit.setText(totalProfit);
            if (isInit) {
                holder.tvTotalProfit.setVisibility(View.VISIBLE);
            } else {
                holder.tvTotalProfit.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void bindPlanSalary(RecyclerView.ViewHolder viewHolder) {
        if (!isLegal() || null == viewHolder) return;

        // The salary plan counts as opened only when cash_valutrade exists and its status is
        // exactly 1. Any other status, or missing data, shows the set-up variant.
        boolean isPlanOpened = false;
        if (null != cashModel) {
            if (null != cashModel.getCash_valutrade() && 1 == cashModel.getCash_valutrade().status) {
                isPlanOpened = true;
            }
        }

        PlanTitleViewHolder holder = (PlanTitleViewHolder) viewHolder;
        if (null != holder.ivLogo) {
            Drawable logo = getDrawable(mainActivity, R.drawable.icon_cash_salary);
            holder.ivLogo.setImageDrawable(logo);
        }
        if (null != holder.tvTitle) {
            holder.tvTitle.setText(R.string.tv_fundmain_salary);
        }
        // The default description comes from resources and is replaced by the model's tip when
        // that tip is non-empty.
        String planDetail = holder.tvDetail.getContext().getResources().getString(R.string.tv_fundmain_salary_detail);
        if (null != cashModel) {
            if (null != cashModel.getCash_valutrade() && !TextUtils.isEmpty(cashModel.getCash_valutrade().tip)) {
                planDetail = cashModel.getCash_valutrade().tip;
            }
        }
        if (null != holder.tvDetail) {
            holder.tvDetail.setText(planDetail);
        }
        // Both branches log the same LCS_1006 statistic; only the target differs. An opened plan
        // goes to the salary financing screen, and otherwise the settings screen opens.
        if (null != holder.llTitle) {
            if (isPlanOpened) {
                holder.llTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        mainActivity.turn2CashSalaryFinancingActivity();
                        StatisticFundUtil.setStatictic(mainActivity, UMengFundStatisticEvent.LCS_1006.getCode());
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            } else {
                holder.llTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        mainActivity.turn2CashSalaryFinancingSettingActivity();
                        StatisticFundUtil.setStatictic(mainActivity, UMengFundStatisticEvent.LCS_1006.getCode());
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }
        if (null != holder.tvOperate) {
            if (isPlanOpened) {
                holder.tvOperate.setText(R.string.tv_fundmain_plan_running);
                // Passing null clears the hollow red background that a recycled view may still
                // carry from a bind in the not-opened state.
                setBackground(holder.tvOperate, null);
            } else {
                holder.tvOperate.setText(R.string.tv_fundmain_plan_set);
                setBackground(holder.tvOperate, getDrawable(mainActivity, R.drawable.btn_red_hollow_shape));
            }
        }
    }

    private void bindPlanSave(RecyclerView.ViewHolder viewHolder) {
        if (!isLegal() || null == viewHolder) return;

        PlanTitleViewHolder holder = (PlanTitleViewHolder) viewHolder;
        if (null != holder.ivLogo) {
            Drawable logo = getDrawable(mainActivity, R.drawable.icon_cash_save);
            holder.ivLogo.setImageDrawable(logo);
        }
        if (null != holder.tvTitle) {
            holder.tvTitle.setText(R.string.tv_fundmain_save);
        }
        // Uses the same fallback as the salary header: the resource text unless the dream tip is
        // non-empty.
        String planDetail = holder.tvDetail.getContext().getResources().getString(R.string.tv_fundmain_save_detail);
        if (null != cashModel) {
            if (null != cashModel.getDream() && !TextUtils.isEmpty(cashModel.getDream().tip)) {
                planDetail = cashModel.getDream().tip;
            }
        }
        if (null != holder.tvDetail) {
            holder.tvDetail.setText(planDetail);
        }
        if (null != holder.llTitle) {
            holder.llTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    if (!isLegal()) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    // The plan count is read at click time, so it reflects the model when the user
                    // taps, not when the row was bound. With five or more plans, a toast formatted
                    // with "5" is shown instead of opening the new-plan screen. The LCS_1007
                    // statistic is logged in both cases.
                    int count = getSavePlanCount();
                    if (count >= 5) {
                        ToastUtil.showToast(mainActivity, mainActivity.getResources().getString(R.string.tv_fundmain_save_overflow_tips, "5"));
                    } else {
                        mainActivity.turn2CashSavePlanActivity();
                    }
                    StatisticFundUtil.setStatictic(mainActivity, UMengFundStatisticEvent.LCS_1007.getCode());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if (null != holder.tvOperate) {
            holder.tvOperate.setText(R.string.tv_fundmain_plan_new);
            setBackground(holder.tvOperate, getDrawable(mainActivity, R.drawable.btn_red_hollow_shape));
        }
    }

    /**
     * The position here is a list index that onBindWrapViewHolder has already shifted by 4. If no
     * plan is found, the row gets null text, a target of 0, a progress of 0 and no click action.
     */
    private void bindPlanSaveDetail(RecyclerView.ViewHolder viewHolder, int position) {
        if (!isLegal() || null == viewHolder) return;

        String planId = null;
        String planDesc = null;
        float target = 0.0f;
        float completeness = 0.0f;
        boolean isNotCompleted = false;
        MCashSavePlanModel saveDetailModel = getSaveDetailModel(position);
        if (null != saveDetailModel) {
            planId = saveDetailModel.dream_id;
            planDesc = saveDetailModel.name;
            target = saveDetailModel.target;
            completeness = saveDetailModel.progress;
            // Progress is a fraction, and only values in the range [0, 1) count as not completed.
            // A value of 1.0 or more, or any negative value, leaves the row unclickable; 0.35, for
            // example, stays clickable.
            isNotCompleted = (completeness >= 0.0f && completeness < 1.0f);
        }

        PlanDetailViewHolder holder = (PlanDetailViewHolder) viewHolder;
        if (null != holder.tvDesc) {
            holder.tvDesc.setText(planDesc);
        }
        if (null != holder.pbProcess) {
            holder.pbProcess.setMax(100);
            // The fraction is scaled to a percent for a bar whose max is 100. A progress of 0.35
            // becomes 35 for both the bar and the "35%" label, and float2int decides how a value
            // such as 0.355 rounds.
            holder.pbProcess.setProgress(NumberParseUtil.float2int(100 * completeness));
        }
        if (null != holder.tvProcess) {
            holder.tvProcess.setText(NumberParseUtil.float2int(100 * completeness) + "%");
        }
        if (null != holder.tvTarget) {
            // The target is shown as a whole number through float2int and inserted into the
            // resource format string.
            holder.tvTarget.setText(mainActivity.getResources().getString(R.string.tv_fundmain_save_plan_money, "" + NumberParseUtil.float2int(target)));
        }
        if (null != holder.llDetail) {
            if (isNotCompleted) {
                // planId is assigned more than once, so it is not effectively final and cannot be
                // captured directly. init copies it into the listener's own field instead, so each
                // row keeps the id it was bound with.
                holder.llDetail.setOnClickListener(new View.OnClickListener() {
                    private String dreamId;

                    public View.OnClickListener init(String id) {
                        dreamId = id;
                        return this;
                    }

                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        if (!isLegal()) {
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }
                        mainActivity.turn2CashSavePlanActivityBuy(dreamId);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                }.init(planId));
            } else {
                // Removes any listener a recycled view might still hold from an earlier,
                // unfinished plan.
                holder.llDetail.setOnClickListener(null);
            }
        }
        if (null != holder.tvOperate) {
            holder.tvOperate.setText(R.string.tv_fundmain_plan_save);
        }
    }

    private void bindYearYield(RecyclerView.ViewHolder viewHolder) {
        if (!isLegal() || null == viewHolder) return;

        YearYieldViewHolder holder = (YearYieldViewHolder) viewHolder;
        if (null != holder.cashYearYieldView) {
            // Chart data is passed only when the model has it; otherwise the chart view is left as
            // it was.
            if (null != cashModel && null != cashModel.getChart_incomeratio()) {
                holder.cashYearYieldView.setData(cashModel.getChart_incomeratio().getList());
            }
            holder.cashYearYieldView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (!isLegal()) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    mainActivity.turn2CashSevenDayYearActivity();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    @Override
    public void onBindWrapViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        if (TYPE_INFO_TOTAL == viewType) bindInfoTotal(viewHolder);
        else if (TYPE_INFO_DETAIL == viewType) bindInfoDetail(viewHolder);
        else if (TYPE_PLAN_SALARY == viewType) bindPlanSalary(viewHolder);
        else if (TYPE_PLAN_SAVE == viewType) bindPlanSave(viewHolder);
        else if (TYPE_PLAN_SAVE_DETAIL == viewType) bindPlanSaveDetail(viewHolder, getSaveDetailPosition(position));
        else if (TYPE_PLAN_YEAR_YIELD == viewType) bindYearYield(viewHolder);
    }

    @Override
    public int getItemCount() {
        // Five fixed rows (four above the plans and the yield row below) plus one row per plan.
        // For example, 0 plans gives 5 rows and 3 plans give 8.
        return getSavePlanCount() + 5;
    }

    @Override
    public boolean swipeEnableByViewType(int viewType) {
        return TYPE_PLAN_SAVE_DETAIL == viewType ? true : false;
    }

    /**
     * Uses the theme-aware getDrawable(int, Theme) with a null theme from API 21, and the
     * one-argument call below that. Returns null when the context is null or the id is negative.
     */
    private Drawable getDrawable(Context context, int resid) {
        Drawable drawable = null;
        if (null != context && resid >= 0) {
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                drawable = context.getResources().getDrawable(resid, null);
            } else {
                drawable = context.getResources().getDrawable(resid);
            }
        }
        return drawable;
    }

    /**
     * View.setBackground exists from API 16, so older devices use setBackgroundDrawable. A null
     * view is ignored, and a null drawable clears the background.
     */
    private void setBackground(View v, Drawable d) {
        if (null != v) {
            if (android.os.Build.VERSION.SDK_INT >= 16) {
                v.setBackground(d);
            } else {
                v.setBackgroundDrawable(d);
            }
        }
    }


    /**
     * Each holder looks up its child views once, when it is created. findViewById returns null for
     * an id the layout lacks, which is why the bind methods check these fields before use.
     */
    private static class InfoTotalViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlInfoTotal;
        public TextView tvTotalMoney;
        public ImageView ivHintHelp;

        public InfoTotalViewHolder(View itemView) {
            super(itemView);

            rlInfoTotal = (RelativeLayout) itemView.findViewById(R.id.rlInfoTotal);
            tvTotalMoney = (TextView) itemView.findViewById(R.id.tvTotalMoney);
            ivHintHelp = (ImageView) itemView.findViewById(R.id.ivHintHelp);
        }
    }

    private static class InfoDetailViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llInfoDetail;
        public TextView tvLastDayProfit;
        public TextView tvTotalProfit;

        public InfoDetailViewHolder(View itemView) {
            super(itemView);

            llInfoDetail = (LinearLayout) itemView.findViewById(R.id.llInfoDetail);
            tvLastDayProfit = (TextView) itemView.findViewById(R.id.tvLastDayProfit);
            tvTotalProfit = (TextView) itemView.findViewById(R.id.tvTotalProfit);
        }
    }

    /**
     * Shared by both the salary header and the savings header. The bind method chosen by view type
     * decides the icon, the texts and the click target.
     */
    private static class PlanTitleViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llTitle;
        public ImageView ivLogo;
        public TextView tvTitle;
        public TextView tvDetail;
        public TextView tvOperate;

        public PlanTitleViewHolder(View itemView) {
            super(itemView);

            llTitle = (LinearLayout) itemView.findViewById(R.id.llTitle);
            ivLogo = (ImageView) itemView.findViewById(R.id.ivLogo);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDetail = (TextView) itemView.findViewById(R.id.tvDetail);
            tvOperate = (TextView) itemView.findViewById(R.id.tvOperate);
        }
    }

    /**
     * One per savings plan row, holding the description, the progress bar with its percent label,
     * the target text and the operate label.
     */
    private static class PlanDetailViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llDetail;
        public TextView tvDesc;
        public ProgressBar pbProcess;
        public TextView tvProcess;
        public TextView tvTarget;
        public TextView tvOperate;

        public PlanDetailViewHolder(View itemView) {
            super(itemView);

            llDetail = (LinearLayout) itemView.findViewById(R.id.llDetail);
            tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);
            pbProcess = (ProgressBar) itemView.findViewById(R.id.pbProcess);
            tvProcess = (TextView) itemView.findViewById(R.id.tvProcess);
            tvTarget = (TextView) itemView.findViewById(R.id.tvTarget);
            tvOperate = (TextView) itemView.findViewById(R.id.tvOperate);
        }
    }

    /**
     * Wraps the custom chart view that bindYearYield fills with the model's income-ratio list.
     */
    private static class YearYieldViewHolder extends RecyclerView.ViewHolder {
        public CashYearYieldView cashYearYieldView;

        public YearYieldViewHolder(View itemView) {
            super(itemView);

            cashYearYieldView = (CashYearYieldView) itemView.findViewById(R.id.cashYearYieldView);
        }
    }
}
