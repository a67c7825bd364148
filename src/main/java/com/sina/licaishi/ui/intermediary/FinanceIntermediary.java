/*
 * Supplies a RecyclerView with a mixed finance feed built from MFindModel entries, each tagged
 * with a type string. getItemViewType maps that tag to an integer from 0 to 12, getViewHolder
 * inflates the layout and holder for that integer, and onBindViewHolder casts the entry's data to
 * the shape that holder expects. refreshData replaces the contents and notifies the adapter, so
 * setAdapter has to be called before it. The most recently bound banner and sub-banner holders are
 * kept so that stopBanner and startBanner can pause and resume their playback.
 */
package com.sina.licaishi.ui.intermediary;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.uilib.adapter.IRecyclerViewIntermediary;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.model.MFindModel;
import com.sina.licaishi.ui.viewHolder.FinanceAssetsViewHolder;
import com.sina.licaishi.ui.viewHolder.FinanceBannerViewHolder;
import com.sina.licaishi.ui.viewHolder.FinanceCombinationViewHolder;
import com.sina.licaishi.ui.viewHolder.FinanceFixViewHolder;
import com.sina.licaishi.ui.viewHolder.FinanceInvestmentViewHolder;
import com.sina.licaishi.ui.viewHolder.FinancePrivateSavingViewHolder;
import com.sina.licaishi.ui.viewHolder.FinancePromoteViewHolder;
import com.sina.licaishi.ui.viewHolder.FinanceRecommendFundTitleViewHolder;
import com.sina.licaishi.ui.viewHolder.FinanceRecommendFundViewHolder;
import com.sina.licaishi.ui.viewHolder.FinanceSpecialViewHolder;
import com.sina.licaishi.ui.viewHolder.FinanceSubBannerViewHolder;
import com.sina.licaishilibrary.model.TalkTopModel;
import com.sina.licaishilibrary.model.finance.FinanceAssetsModel;
import com.sina.licaishilibrary.model.finance.FinanceFixModel;
import com.sina.licaishilibrary.model.finance.FinanceInvestmentModel;
import com.sina.licaishilibrary.model.finance.FinancePrivateSavingModel;
import com.sina.licaishilibrary.model.finance.FinanceSpecialModel;

import java.util.List;

public class FinanceIntermediary implements IRecyclerViewIntermediary {

    /**
     * These constants are the view-type ids, but getItemViewType returns the same numbers as
     * literals, so a new row type must get matching values in both places; for example "promote"
     * maps to 9, which is TYPE10.
     */
    private static final int TYPE1 = 0;
    private static final int TYPE2 = 1;
    private static final int TYPE3 = 2;
    private static final int TYPE4 = 3;
    private static final int TYPE5 = 4;
    private static final int TYPE6 = 5;
    private static final int TYPE7 = 6;
    private static final int TYPE8 = 7;
    private static final int TYPE9 = 8;
    private static final int TYPE10 = 9;
    private static final int TYPE11 = 10;
    private static final int TYPE12 = 11;
    private static final int TYPE13 = 12;

    /**
     * Set only through setAdapter; refreshData dereferences it without a check.
     */
    private RecyclerView.Adapter adapter;
    private List<MFindModel> list;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * The last banner holder that was bound, replaced on each bind of a banner row, so playback
     * can be stopped or restarted from outside.
     */
    private FinanceBannerViewHolder financeBannerViewHolder;
    private FinanceSubBannerViewHolder financeSubBannerViewHolder;

    /**
     * The swipe_fresh_layout argument is not stored. The list reference is kept as given, so
     * refreshData later clears and refills the caller's own list.
     */
    public FinanceIntermediary(Context context, List<MFindModel> list, SwipeRefreshLayout swipe_fresh_layout) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * An existing list is emptied and refilled in place, so the object stays shared with whoever
     * passed it in. The result is adopted directly only when the current list is null.
     */
    public void refreshData(List<MFindModel> result) {
        if (list != null) {
            list.clear();
            list.addAll(result);
        } else {
            list = result;
        }
        adapter.notifyDataSetChanged();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public int getItemCount() {
        // A null list and an empty list both count as zero rows.
        return list == null || list.isEmpty() ? 0 : list.size();
    }

    @Override
    public MFindModel getItem(int i) {
        // A null or empty list gives null; otherwise an index outside the list throws from
        // List.get.
        return (list == null || list.isEmpty()) ? null : list.get(i);
    }

    /**
     * Returns true only when no non-null entry has type "assets", which includes a null or empty
     * list. The loop does not stop early, and each non-null entry needs a non-null type for equals
     * to be called.
     */
    public boolean isShowEmptyBlank() {
        boolean isTrue = true;
        if (list != null) {
            for (MFindModel model : list) {
                if (model != null && model.type.equals("assets")) {
                    isTrue = false;
                }
            }
        }
        return isTrue;
    }

    /**
     * The integer is the value from getItemViewType; a value with no matching case leaves the
     * holder null.
     */
    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder = null;
        switch (i) {
            case TYPE1:
                holder = new FinanceAssetsViewHolder(mInflater.inflate(R.layout.finance_assets_layout,
                        viewGroup, false));
                break;
            case TYPE2:
                holder = new FinanceBannerViewHolder(mInflater.inflate(R.layout.finance_banner_layout,
                        viewGroup, false));
                break;
            case TYPE3:
                holder = new FinancePrivateSavingViewHolder(mInflater.inflate(R.layout.finance_privatesaving_layout
                        , viewGroup, false), context);
                break;
            case TYPE4:
                holder = new FinanceInvestmentViewHolder(mInflater.inflate(R.layout.finance_investment_layout
                        , viewGroup, false), context);
                break;
            case TYPE5:
                holder = new FinanceRecommendFundViewHolder(mInflater.inflate(R.layout.finance_recommend_fund_layout
                        , viewGroup, false));
                break;
            case TYPE6:
                holder = new FinanceSubBannerViewHolder(mInflater.inflate(R.layout.finance_sub_banner_layout
                        , viewGroup, false));
                break;
            case TYPE7:
                holder = new FinanceSpecialViewHolder(mInflater.inflate(R.layout.finance_special_layout,
                        viewGroup, false));
                break;
            // TYPE8, TYPE9 and TYPE11 share one layout and holder class and differ only in the int
            // passed (0, 1 and 2), which correspond to recommend_fund_title, special_title and
            // fix_title.
            case TYPE8:
                holder = new FinanceRecommendFundTitleViewHolder(mInflater.inflate(R.layout.finance_recommend_fund_title_layout,
                        viewGroup, false), 0);
                break;
            case TYPE9:
                holder = new FinanceRecommendFundTitleViewHolder(mInflater.inflate(R.layout.finance_recommend_fund_title_layout,
                        viewGroup, false), 1);
                break;
            case TYPE10:
                holder = new FinancePromoteViewHolder(mInflater.inflate(R.layout.finance_promote_layout,
                        viewGroup, false));
                break;
            case TYPE11:
                holder = new FinanceRecommendFundTitleViewHolder(mInflater.inflate(R.layout.finance_recommend_fund_title_layout,
                        viewGroup, false), 2);
                break;
            case TYPE12:
                holder = new FinanceFixViewHolder(mInflater.inflate(R.layout.finance_fix_layout,
                        viewGroup, false));
                break;
            case TYPE13:
                holder = new FinanceCombinationViewHolder(mInflater.inflate(R.layout.finance_combination_layout,
                        viewGroup, false));
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int i) {
        // A null entry or an unrecognised type string falls through to 0, the same id as "assets".
        int viewType = 0;
        MFindModel model = getItem(i);
        if (model != null) {
            // A String switch calls equals on the value, so a non-null model with a null type
            // throws NullPointerException here.
            switch (model.type) {
                case "assets":
                    viewType = 0;
                    break;
                case "banner":
                    viewType = 1;
                    break;
                case "private_saving":
                    viewType = 2;
                    break;
                case "investment":
                    viewType = 3;
                    break;
                case "recommend_fund":
                    viewType = 4;
                    break;
                case "sub_banner":
                    viewType = 5;
                    break;
                case "special":
                    viewType = 6;
                    break;
                case "recommend_fund_title":
                    viewType = 7;
                    break;
                case "special_title":
                    viewType = 8;
                    break;
                case "promote":
                    viewType = 9;
                    break;
                case "fix_title":
                    viewType = 10;
                    break;
                case "fix":
                    viewType = 11;
                    break;
                case "combination":
                    viewType = 12;
                    break;
            }
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        // The view type is recomputed from the entry, so each cast of the list data matches the
        // holder that getViewHolder built for this position. Each branch assumes the data already
        // has the class its holder needs.
        switch (getItemViewType(i)) {
            case TYPE1:
                ((FinanceAssetsViewHolder) viewHolder).setDatas((FinanceAssetsModel) list.get(i).data, context);
                break;
            case TYPE2:

                ((FinanceBannerViewHolder) viewHolder).setViewData((List) list.get(i).data, context);
                // Storing the holder before startPlay lets stopBanner reach it later. Playback is
                // started again on every bind of the banner row.
                financeBannerViewHolder = (FinanceBannerViewHolder) viewHolder;
                financeBannerViewHolder.startPlay();
                break;
            case TYPE3:
                ((FinancePrivateSavingViewHolder) viewHolder).setViewDatas((FinancePrivateSavingModel) list.get(i).data, context);
                break;
            case TYPE4:
                ((FinanceInvestmentViewHolder) viewHolder).setViewData((List) list.get(i).data, context, list.get(i).title);
                break;
            case TYPE5:
                ((FinanceRecommendFundViewHolder) viewHolder).setViewDatas((FinanceInvestmentModel) list.get(i).data, context);
                break;
            case TYPE6:
                ((FinanceSubBannerViewHolder) viewHolder).setViewData((List) list.get(i).data, context);
                financeSubBannerViewHolder = (FinanceSubBannerViewHolder) viewHolder;
                financeSubBannerViewHolder.startPlay();
                break;
            case TYPE7:
                ((FinanceSpecialViewHolder) viewHolder).setViewDatas((FinanceSpecialModel) list.get(i).data, context);
                break;
            // Title rows receive the whole entry rather than its data field.
            case TYPE8:
                ((FinanceRecommendFundTitleViewHolder) viewHolder).setTitle(list.get(i), context);
                break;
            case TYPE9:
                ((FinanceRecommendFundTitleViewHolder) viewHolder).setTitle(list.get(i), context);
                break;
            case TYPE10:
                ((FinancePromoteViewHolder) viewHolder).setViewData((TalkTopModel) list.get(i).data, context);
                break;

            case TYPE11:
                ((FinanceRecommendFundTitleViewHolder) viewHolder).setTitle(list.get(i), context);
                break;
            case TYPE12:
                ((FinanceFixViewHolder) viewHolder).setViewData((FinanceFixModel) list.get(i).data, context);
                break;


            case TYPE13:
                ((FinanceCombinationViewHolder) viewHolder).setViewData((List) list.get(i).data, list.get(i).title, context);
                break;
        }

    }

    /**
     * A field stays null until a row of that kind has been bound, so only holders that were bound
     * are stopped.
     */
    public void stopBanner() {
        if (financeBannerViewHolder != null) {
            financeBannerViewHolder.stopPlay();
        }
        if (financeSubBannerViewHolder != null) {
            financeSubBannerViewHolder.stopPlay();
        }
    }

    public void startBanner() {
        // Restarts whichever banner holders have been bound; either may still be unset.
        if (financeBannerViewHolder != null) {
            financeBannerViewHolder.startPlay();
        }
        if (financeSubBannerViewHolder != null) {
            financeSubBannerViewHolder.startPlay();
        }
    }
}
