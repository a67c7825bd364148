/*
 * Fills one fund search-result row and wires its two click targets. A status from
 * PortfolioUtil.getAdjustFundAddType, computed against the selected list, sets the operate button.
 * Status 2 shows an add button and status 3 a delete button; both attach a listener that adds or
 * removes the fund through PortfolioUtil and then refreshes the activity's bottom area. Status 1
 * shows a grey no-sell label, and any other status shows an empty, unclickable button. Tapping the
 * fund info area opens the fund detail screen for a result. The same selected-list object is
 * handed to both listeners and to the detail intent.
 */
package com.sina.portfolio.ui.viewrender;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.financefund.R;
import com.sina.financefund.model.FundModel;
import com.sina.financefund.ui.activity.FundDetailNewActivity;
import com.android.uilib.util.ViewUtil;
import com.sina.portfolio.model.PortfolioFundModel;
import com.sina.portfolio.ui.activity.SearchActivity;
import com.sina.portfolio.ui.viewholder.PortfolioSearchViewHolder;
import com.sina.portfolio.util.PortfolioUtil;

import java.util.ArrayList;

public class PortfolioSearchViewRender {
    public static void portfolioSearchViewRenderData(SearchActivity searchActivity, PortfolioSearchViewHolder holder, ArrayList<PortfolioFundModel> selectedList, final FundModel fundModel) {
        int operateStatus = PortfolioUtil.getAdjustFundAddType(selectedList, fundModel);
        String fundCode = null;
        String fundName = null;
        String fundTypeKey = null;
        if (null != fundModel) {
            fundCode = fundModel.getFundcode();
            fundName = fundModel.getFundname();
            fundTypeKey = fundModel.getFundtype_str();
        }
        // searchActivity is used without a null check, so callers must pass a live activity.
        int pageType = searchActivity.getPageType();
        ArrayList<String> exclList = searchActivity.getExclFundCodeArray();
        if (holder != null) {
            if (holder.tvFundName != null) {
                holder.tvFundName.setText(fundName);
            }
            if (holder.tvFundCode != null) {
                holder.tvFundCode.setText(fundCode);
            }
            if (holder.tvFundType != null) {
                holder.tvFundType.setText(fundTypeKey);
            }

            if (holder.tvOperate != null) {
                // For example, a status of 3 gives the delete label in white on the grey shape,
                // with a click listener attached.
                if (1 == operateStatus) {
                    holder.tvOperate.setText(R.string.tv_portfolio_search_no_sell);
                    holder.tvOperate.setTextColor(Color.parseColor("#C0C0C0"));
                    ViewUtil.setBackgroundDrawableForTextView(holder.tvOperate, null);
                    // Disabling relies on setClickable(false) alone; a listener left from an
                    // earlier binding of this recycled row stays set but gets no clicks while the
                    // view is unclickable.
                    holder.llOperate.setClickable(false);
                } else if (2 == operateStatus) {
                    holder.tvOperate.setText(R.string.tv_portfolio_search_add);
                    holder.tvOperate.setTextColor(Color.parseColor("#FFFFFF"));
                    ViewUtil.setBackgroundDrawableForTextView(holder.tvOperate, R.drawable.btn_focused_shape);
                    // A new listener is built on every bind and replaces the previous one, so the
                    // button acts on the fund now bound to this recycled row.
                    holder.llOperate.setOnClickListener(new SearchOperateButtonClickListener(searchActivity, pageType, fundModel, exclList, selectedList, holder.llOperate, holder.tvOperate));
                    holder.llOperate.setClickable(true);
                } else if (3 == operateStatus) {
                    holder.tvOperate.setText(R.string.tv_portfolio_search_delete);
                    holder.tvOperate.setTextColor(Color.parseColor("#FFFFFF"));
                    ViewUtil.setBackgroundDrawableForTextView(holder.tvOperate, R.drawable.btn_grey_a0a0a0_shape);
                    holder.llOperate.setOnClickListener(new SearchOperateButtonClickListener(searchActivity, pageType, fundModel, exclList, selectedList, holder.llOperate, holder.tvOperate));
                    holder.llOperate.setClickable(true);
                } else {
                    holder.tvOperate.setText(null);
                    ViewUtil.setBackgroundDrawableForTextView(holder.tvOperate, null);
                    holder.llOperate.setClickable(false);
                }
            }

            if (holder.llFundInfo != null) {
                // Values are passed in through initData, which returns the listener itself so it
                // can be built and set in one expression; an anonymous class cannot declare a
                // constructor.
                holder.llFundInfo.setOnClickListener(new View.OnClickListener() {
                    private SearchActivity searchActivity;
                    private String fundCode;
                    private FundModel addFundModel;
                    private ArrayList<PortfolioFundModel> selectedList;

                    public View.OnClickListener initData(SearchActivity searchActivity, String fundCode, FundModel addFundModel, ArrayList<PortfolioFundModel> selectedList) {
                        this.searchActivity = searchActivity;
                        this.fundCode = fundCode;
                        this.addFundModel = addFundModel;
                        this.selectedList = selectedList;
                        return this;
                    }

                    @Override
                    public void onClick(View view) {
                        // Page type and exclusion list are read again at click time, not at bind
                        // time, so they reflect the activity's state when the row is tapped.
                        int pageType = searchActivity.getPageType();
                        ArrayList<String> exclList = searchActivity.getExclFundCodeArray();

                        // The status is recomputed on click, so the detail screen gets the add or
                        // delete state current after any button presses. fundModel here is the
                        // method's captured parameter, the same object stored as addFundModel.
                        int operateStatus = PortfolioUtil.getAdjustFundAddType(selectedList, fundModel);
                        Intent mIntent = FundDetailNewActivity.getFundAddIntent(searchActivity, pageType, selectedList, exclList, fundCode, addFundModel, operateStatus);
                        // 2064 is the request code that the activity's result handling receives
                        // back.
                        searchActivity.startActivityForResult(mIntent, 2064);
                    }
                }.initData(searchActivity, fundCode, fundModel, selectedList));
            }
        }
    }

    /**
     * 搜索界面的添加 删除按钮点击事件
     */
    static class SearchOperateButtonClickListener implements View.OnClickListener {
        /**
         * All of this state is fixed from one bind. The row's views are kept so the click can
         * disable the button and pass the label view to PortfolioUtil.
         */
        private final SearchActivity searchActivity;
        private final int pageType;
        private final FundModel fundModel;
        private final ArrayList<String> exclList;
        private final ArrayList<PortfolioFundModel> selectedList;
        private final TextView operate;
        private final LinearLayout llOperate;

        public SearchOperateButtonClickListener(SearchActivity searchActivity, int pageType, FundModel fundModel, ArrayList<String> exclList, ArrayList<PortfolioFundModel> selectedList, LinearLayout llOperate, TextView operate) {
            this.searchActivity = searchActivity;
            this.pageType = pageType;
            this.fundModel = fundModel;
            this.exclList = exclList;
            this.selectedList = selectedList;
            this.llOperate = llOperate;
            this.operate = operate;
        }

        /**
         * 判断该基金代码是否包含在排除列表中
         *
         * @param fundCode String
         * @return boolean
         */
        private boolean isExclFund(String fundCode) {
            // For example, exclList containing "000001" with fundCode "000001" gives true; a null
            // or empty code gives false whatever the list holds.
            return (exclList != null && !TextUtils.isEmpty(fundCode) && exclList.contains(fundCode));
        }

        @Override
        public void onClick(View view) {
            // When the label view or the selected list is null, a click does nothing at all, not
            // even the bottom refresh.
            if (operate != null && selectedList != null) {
                // The button is disabled for the length of the add/remove call and re-enabled as
                // soon as that call returns.
                llOperate.setClickable(false);
                //添加/删除组合
                PortfolioUtil.addOrRemoveFundFromPortfolio(searchActivity, fundModel, selectedList, exclList, pageType, operate);
                llOperate.setClickable(true);
                //更新底部选择框状态
                if (searchActivity != null) {
                    // Refreshed after the change so that the activity's bottom area reflects the
                    // updated selected list.
                    searchActivity.updateBottomUI();
                }
            }
        }
    }
}
