/*
 * Adapts fund search results to a RecyclerView by inflating one search row per item and handing
 * each row to PortfolioSearchViewRender along with the selected-funds list. Two copies of the
 * selection passed in at construction are kept. This class never changes the first, and the second
 * is the list given to the renderer on every bind, so a caller can compare the two through the
 * getters.
 */
package com.sina.portfolio.ui.intermediary;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sina.financefund.R;
import com.sina.financefund.model.FundModel;
import com.android.uilib.adapter.BaseIntermediary;
import com.sina.portfolio.model.PortfolioFundModel;
import com.sina.portfolio.ui.activity.SearchActivity;
import com.sina.portfolio.ui.viewholder.PortfolioSearchViewHolder;
import com.sina.portfolio.ui.viewrender.PortfolioSearchViewRender;

import java.util.ArrayList;

public class PortfolioSearchIntermediary extends BaseIntermediary<FundModel> {

    // data
    private final ArrayList<PortfolioFundModel> oldSelectedFundList;
    private final ArrayList<PortfolioFundModel> newSelectedFundList;

    // view
    private final SearchActivity activity;
    private final LayoutInflater layoutInflater;

    public PortfolioSearchIntermediary(SearchActivity activity, ArrayList<PortfolioFundModel> selectedFundList) {
        this.activity = activity;
        layoutInflater = LayoutInflater.from(activity);
        oldSelectedFundList = new ArrayList<>();
        newSelectedFundList = new ArrayList<>();
        // A null or empty selection leaves both lists empty rather than null, so neither getter
        // returns null.
        if (selectedFundList != null && selectedFundList.size() > 0) {
            oldSelectedFundList.addAll(selectedFundList);
            newSelectedFundList.addAll(selectedFundList);
        }
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.lay_portfolio_fund_search_fund, null);
        return new PortfolioSearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PortfolioSearchViewRender.portfolioSearchViewRenderData(activity,
                (PortfolioSearchViewHolder) viewHolder, newSelectedFundList, getItem(position));
    }

    public ArrayList<PortfolioFundModel> getOldSelectedFundList() {
        return oldSelectedFundList;
    }

    public ArrayList<PortfolioFundModel> getNewSelectedFundList() {
        return newSelectedFundList;
    }
}
