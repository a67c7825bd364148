/*
 * Groups the funds being added to a portfolio by fund category and flattens them into rows for a
 * list view. Each fund type code is mapped to a category title and then to one of five bucket
 * indices. The buckets are rebuilt from the flat fund list and turned into rows: a title row
 * before each category's first fund, and a divider row before each later fund. Title views
 * remember which type they show, so their radius totals can be rewritten in place when a radius
 * changes, and the overall total goes to the AdapterListener. Fund rows get their room left from
 * getFundViewAvailRadius and call back through FundViewListener on delete or radius edits.
 */
package com.sina.portfolio.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.financefund.R;
import com.sina.portfolio.model.PortfolioFundModel;
import com.sina.portfolio.ui.activity.NewAddActivity;
import com.sina.portfolio.ui.view.layout.PortfolioFundView;
import com.sina.portfolio.util.PortfolioUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加页面的基金列表
 */
public class NewAddAdapter extends BaseAdapter implements PortfolioFundView.FundViewDataRoot {

    private final String FUND_TYPE_NAME_OTHER = "其他";
    private final String DEFAULT_FUND_TYPE_COLOR = "#BEA4FF";
    /**
     * Fund type code to category title; several codes share the 其他 title, and any unlisted code
     * also falls back to 其他 in getFundTypeTitle.
     */
    private final HashMap<String, String> fundTypeTitleMap;
    private final HashMap<String, String> fundTypeColorMap;
    /**
     * Category title to bucket index in adapterFundDataList; the values 0 to 4 must stay within
     * the five buckets made in the constructor and also fix the order in which categories appear.
     */
    private final HashMap<String, Integer> fundTypeCategoryIndexMap;
    /**
     * One holder per category title, filled by getView with the title TextView last bound for that
     * category, so notifyAllCategoryRadiusSummary can update its text without a full redraw.
     */
    private final HashMap<String, FundTitleViewHolder> fundTypeTitleViewMap;

    private final NewAddActivity activity;
    private final NewAddAdapter adapter;
    private final AdapterListener adapterListener;
    private final ArrayList<PortfolioFundModel> fundModelArrayList;
    /**
     * Flat rows the list shows, rebuilt by updateDataArrayList; its size is what getCount returns.
     */
    private final ArrayList<AdapterData> dataArrayList;
    /**
     * Per-category buckets of funds, indexed like fundTypeCategoryIndexMap; each entry keeps the
     * fund's position in fundModelArrayList.
     */
    private final ArrayList<ArrayList<AdapterFundData>> adapterFundDataList;

    public NewAddAdapter(NewAddActivity activity, ArrayList<PortfolioFundModel> fundList, AdapterListener listener) {
        fundTypeTitleMap = new HashMap<String, String>();
        fundTypeTitleMap.put("x2001", "混合型");
        fundTypeTitleMap.put("x2002", "股票型");
        fundTypeTitleMap.put("x2003", "债券型");
        fundTypeTitleMap.put("x2004", FUND_TYPE_NAME_OTHER);
        fundTypeTitleMap.put("x2005", "货币型");
        fundTypeTitleMap.put("x2006", FUND_TYPE_NAME_OTHER);
        fundTypeTitleMap.put("x2007", FUND_TYPE_NAME_OTHER);
        fundTypeTitleMap.put("x2008", FUND_TYPE_NAME_OTHER);
        fundTypeTitleMap.put("x2009", FUND_TYPE_NAME_OTHER);
        fundTypeTitleMap.put("x2010", FUND_TYPE_NAME_OTHER);

        fundTypeColorMap = new HashMap<String, String>();
        fundTypeColorMap.put("股票型", "#FF7E7E");
        fundTypeColorMap.put("混合型", "#FFC444");
        fundTypeColorMap.put("债券型", "#56BCFC");
        fundTypeColorMap.put("货币型", "#FF9B2F");
        fundTypeColorMap.put(FUND_TYPE_NAME_OTHER, DEFAULT_FUND_TYPE_COLOR);

        fundTypeCategoryIndexMap = new HashMap<String, Integer>();
        fundTypeCategoryIndexMap.put("股票型", 0);
        fundTypeCategoryIndexMap.put("混合型", 1);
        fundTypeCategoryIndexMap.put("债券型", 2);
        fundTypeCategoryIndexMap.put("货币型", 3);
        fundTypeCategoryIndexMap.put(FUND_TYPE_NAME_OTHER, 4);

        fundTypeTitleViewMap = new HashMap<String, FundTitleViewHolder>();
        fundTypeTitleViewMap.put("股票型", new FundTitleViewHolder());
        fundTypeTitleViewMap.put("混合型", new FundTitleViewHolder());
        fundTypeTitleViewMap.put("债券型", new FundTitleViewHolder());
        fundTypeTitleViewMap.put("货币型", new FundTitleViewHolder());
        fundTypeTitleViewMap.put(FUND_TYPE_NAME_OTHER, new FundTitleViewHolder());

        this.activity = activity;
        this.adapter = this;
        this.adapterListener = listener;
        this.fundModelArrayList = new ArrayList<PortfolioFundModel>();
        this.dataArrayList = new ArrayList<AdapterData>();
        this.adapterFundDataList = new ArrayList<ArrayList<AdapterFundData>>();
        // Five buckets, one per category index 0 to 4; addAdapterFundDataList drops any fund whose
        // index has no bucket.
        this.adapterFundDataList.add(new ArrayList<AdapterFundData>());
        this.adapterFundDataList.add(new ArrayList<AdapterFundData>());
        this.adapterFundDataList.add(new ArrayList<AdapterFundData>());
        this.adapterFundDataList.add(new ArrayList<AdapterFundData>());
        this.adapterFundDataList.add(new ArrayList<AdapterFundData>());
        // A null or empty fundList leaves the adapter with no rows.
        if (fundList != null && fundList.size() > 0) {
            this.fundModelArrayList.addAll(fundList);
        }
        // Order matters: buckets first, then rows built from the buckets, then totals pushed.
        updateAdapterFundDataList();
        updateDataArrayList();
        // No title view is registered yet, so this mainly hands the starting total to the
        // listener.
        notifyAllFundRadiusSummary();
    }

    /**
     * Copies the given funds into the internal list and rebuilds everything; a null list is
     * ignored, while an empty one clears all rows.
     */
    public void refreshPortfolioFundList(final ArrayList<PortfolioFundModel> fundList) {
        if (fundModelArrayList != null && fundList != null) {
            fundModelArrayList.clear();
            fundModelArrayList.addAll(fundList);
            updateAdapterFundDataList();
            updateDataArrayList();
            notifyDataSetChanged();
            notifyAllFundRadiusSummary();
        }
    }

    /**
     * Returns the internal list itself, not a copy; rows reflect changes to it only after the next
     * rebuild.
     */
    public ArrayList<PortfolioFundModel> getFundModelArrayList() {
        return fundModelArrayList;
    }

    public int getFundModelArrayListSize() {
        return fundModelArrayList != null ? fundModelArrayList.size() : 0;
    }

    @Override
    public int getCount() {
        return dataArrayList != null ? dataArrayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getAdapterItem(position);
    }

    /**
     * Clears every bucket and refills it in fundModelArrayList order, so funds within a category
     * keep their relative order.
     */
    private void updateAdapterFundDataList() {
        if (adapterFundDataList != null) {
            for (ArrayList<AdapterFundData> fundDataList : adapterFundDataList) {
                if (fundDataList != null) {
                    fundDataList.clear();
                }
            }
        }
        if (fundModelArrayList != null) {
            int size = fundModelArrayList.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    addAdapterFundDataList(i, fundModelArrayList.get(i));
                }
            }
        }
    }

    /**
     * Entries without fund data get no row; index records the fund's position in
     * fundModelArrayList so its row can find it again.
     */
    private void addAdapterFundDataList(int index, PortfolioFundModel model) {
        if (model == null || model.fundModel == null) {
            return;
        }
        int categoryIndex = getFundModelCategoryIndex(model.fundModel.getFundtype());
        AdapterFundData fundData = new AdapterFundData();
        fundData.index = index;
        fundData.fundModel = model;
        if (categoryIndex >= 0 && adapterFundDataList.size() > categoryIndex) {
            ArrayList<AdapterFundData> curFundDataList = adapterFundDataList.get(categoryIndex);
            if (curFundDataList != null) {
                curFundDataList.add(fundData);
            }
        }
    }

    /**
     * Example: funds [stock A, bond B, stock C] give bucket 0 = [A, C] and bucket 2 = [B], and
     * rows TITLE, FUND A, DIVIDER, FUND C, TITLE, FUND B; empty buckets add no rows.
     */
    private void updateDataArrayList() {
        ArrayList<AdapterData> newList = new ArrayList<AdapterData>();
        if (adapterFundDataList != null) {
            int categorySize = adapterFundDataList.size();
            for (int i = 0; i < categorySize; i++) {
                ArrayList<AdapterFundData> fundDataList = adapterFundDataList.get(i);
                if (fundDataList != null) {
                    int size = fundDataList.size();
                    boolean first = true;
                    for (int j = 0; j < size; j++) {
                        AdapterFundData fundData = fundDataList.get(j);
                        if (fundData != null) {
                            // The title row stores the first fund's raw type code, not the title;
                            // getView maps it back to title and bucket.
                            String fundType = fundData.fundModel != null && fundData.fundModel.fundModel != null
                                    ? fundData.fundModel.fundModel.getFundtype() : null;
                            // Coordinates tie a row to its fund: index in fundModelArrayList,
                            // bucket index, and position inside the bucket.
                            AdapterFundCoords coords = new AdapterFundCoords();
                            coords.index = fundData.index;
                            coords.categoryIndex = i;
                            coords.childIndex = j;
                            if (first) {
                                first = false;
                                AdapterData newData = new AdapterData();
                                newData.type = AdapterData.TYPE_TITLE;
                                newData.data = fundType;
                                newList.add(newData);
                            } else {
                                AdapterData newData = new AdapterData();
                                newData.type = AdapterData.TYPE_DIVIDER;
                                newData.data = null;
                                newList.add(newData);
                            }
                            AdapterData newData = new AdapterData();
                            newData.type = AdapterData.TYPE_FUND;
                            newData.data = coords;
                            newList.add(newData);
                        }
                    }
                }
            }
        }
        if (dataArrayList != null) {
            dataArrayList.clear();
            dataArrayList.addAll(newList);
        }
    }

    /**
     * Null and unlisted codes give 其他.
     */
    private String getFundTypeTitle(String fundtype) {
        return (fundTypeTitleMap != null && fundTypeTitleMap.containsKey(fundtype))
                ? fundTypeTitleMap.get(fundtype) : "其他";
    }

    /**
     * A title without a colour entry gets DEFAULT_FUND_TYPE_COLOR, the same colour as 其他.
     */
    private String getTitleColor(String fundTypeTitle) {
        return (fundTypeColorMap != null && fundTypeColorMap.containsKey(fundTypeTitle))
                ? fundTypeColorMap.get(fundTypeTitle) : DEFAULT_FUND_TYPE_COLOR;
    }

    /**
     * Resolves code to title to bucket, so every code lands in 0 to 4; for example x2007 gives 其他
     * and bucket 4.
     */
    private int getFundModelCategoryIndex(final String fundtype) {
        String fundTypeTitle = getFundTypeTitle(fundtype);
        return (fundTypeCategoryIndexMap != null && fundTypeCategoryIndexMap.containsKey(fundTypeTitle))
                ? fundTypeCategoryIndexMap.get(fundTypeTitle) : 4;
    }

    /**
     * Returns null for an out-of-range position instead of throwing.
     */
    private AdapterData getAdapterItem(int position) {
        return (dataArrayList != null && position >= 0 && dataArrayList.size() > position)
                ? dataArrayList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every row uses one layout holding a title, a fund view and a divider. All three are hidden
     * first and only the part matching the row type is shown, so a recycled view never keeps a
     * part from its previous row; a null item returns a null view.
     */
    @Override
    public View getView(int position, View reuseView, ViewGroup parent) {
        AdapterData itemData = getAdapterItem(position);
        View view = null;
        if (itemData != null) {
            ViewHolder holder;
            // 创建或复用 item view
            if (reuseView == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.lay_portfolio_fund_adjust_item, parent, false);
                holder = new ViewHolder();
                holder.llCategoryTitle = (LinearLayout) view.findViewById(R.id.llCategoryTitle);
                holder.tvCategory = (TextView) holder.llCategoryTitle.findViewById(R.id.tvCategory);
                holder.fundView = (PortfolioFundView) view.findViewById(R.id.fundView);
                holder.llDivider = (LinearLayout) view.findViewById(R.id.llDivider);
                view.setTag(holder);
            } else {
                view = reuseView;
                holder = (ViewHolder) view.getTag();
            }

            holder.llCategoryTitle.setVisibility(View.GONE);
            holder.fundView.setVisibility(View.GONE);
            holder.llDivider.setVisibility(View.GONE);

            // 渲染各 item 数据
            int itemType = itemData.type;
            if (AdapterData.TYPE_TITLE == itemType) {
                String fundType = null;
                String fundTypeTitle = "其他";
                float categoryRadius = 0;
                if (itemData.data != null && itemData.data instanceof String) {
                    fundType = itemData.data.toString();
                    fundTypeTitle = getFundTypeTitle(fundType);
                }
                categoryRadius = getCategoryFundRadiusSummary(fundType);
                // The tag records which type this TextView now shows;
                // notifyAllCategoryRadiusSummary compares it with the registered type so it skips
                // a view since rebound to another category.
                holder.tvCategory.setTag(fundType);
                updateFundTitleViewMap(fundType, holder.tvCategory);
                // Text is the title plus the bucket's radius sum as a percent; the background
                // colour is chosen by title.
                holder.tvCategory.setText(getFundTypeTitle(fundTypeTitle, categoryRadius));
                holder.tvCategory.setBackgroundColor(Color.parseColor(getTitleColor(fundTypeTitle)));
                holder.llCategoryTitle.setVisibility(View.VISIBLE);
            } else if (AdapterData.TYPE_FUND == itemType) {
                PortfolioFundModel fundModel = null;
                PortfolioFundView.AdjustFundViewListener fundViewListener = null;
                // If the coordinates point past the fund list, the fund view is bound with a null
                // model and no listener.
                if (itemData.data != null && itemData.data instanceof AdapterFundCoords) {
                    AdapterFundCoords fundCoords = (AdapterFundCoords) itemData.data;
                    int fundIndex = fundCoords.index;
                    if (fundModelArrayList != null && fundIndex >= 0 && fundModelArrayList.size() > fundIndex) {
                        fundModel = fundModelArrayList.get(fundIndex);
                        fundViewListener = new FundViewListener(adapter, fundCoords);
                    }
                }
                // Passing the adapter gives the fund view access to getFundViewAvailRadius.
                holder.fundView.setFundData(adapter, fundModel, fundViewListener);
                holder.fundView.notifyDataSetChanged();
                holder.fundView.setVisibility(View.VISIBLE);
            } else if (AdapterData.TYPE_DIVIDER == itemType) {
                holder.llDivider.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    /**
     * Keeps only the most recent title view per category, which is enough because each category
     * has one title row.
     */
    private void updateFundTitleViewMap(String fundType, TextView target) {
        String fundTypeTitle = getFundTypeTitle(fundType);
        FundTitleViewHolder holder = (fundTypeTitleViewMap != null && fundTypeTitleViewMap.containsKey(fundTypeTitle))
                ? fundTypeTitleViewMap.get(fundTypeTitle) : null;
        if (holder != null) {
            holder.fundType = fundType;
            holder.fundTypeTitleView = target;
        }
    }

    /**
     * Formats through PortfolioUtil, then appends a percent sign.
     */
    private String getFundRadiusText(float radius) {
        return PortfolioUtil.getFundRadiusText(radius) + "%";
    }

    /**
     * Fills the tv_portfolio_category_radius template with title and percent text; any failure,
     * such as placeholders that don't match the arguments, yields an empty string.
     */
    private String getFundTypeTitle(String fundTypeTitle, float fundTypeRadius) {
        String result = "";
        try {
            result = String.format(activity.getResources().getString(
                    R.string.tv_portfolio_category_radius), fundTypeTitle, getFundRadiusText(fundTypeRadius));
        } catch (Throwable e) {

        }
        return result;
    }

    /**
     * Sums newRadius over the bucket the type falls in, so every code of a shared title such as 其他
     * gives the same total; for example, stock funds at 0.3 and 0.2 give 0.5.
     */
    private float getCategoryFundRadiusSummary(String fundType) {
        float radiusSummary = 0;
        if (adapterFundDataList != null) {
            int categoryIndex = getFundModelCategoryIndex(fundType);
            if (categoryIndex >= 0 && adapterFundDataList.size() > categoryIndex) {
                ArrayList<AdapterFundData> fundDataList = adapterFundDataList.get(categoryIndex);
                if (fundDataList != null) {
                    for (AdapterFundData fundData : fundDataList) {
                        radiusSummary = fundData != null && fundData.fundModel != null
                                ? PortfolioUtil.add(radiusSummary, fundData.fundModel.newRadius) : radiusSummary;
                    }
                }
            }
        }
        return radiusSummary;
    }

    /**
     * Total over every fund that has fund data; this is the value reported to the listener.
     */
    private float getAllFundRadiusSummary() {
        float radiusSummary = 0;
        if (fundModelArrayList != null) {
            for (PortfolioFundModel fundModel : fundModelArrayList) {
                radiusSummary = fundModel != null && fundModel.fundModel != null
                        ? PortfolioUtil.add(radiusSummary, fundModel.newRadius) : radiusSummary;
            }
        }
        return radiusSummary;
    }

    /**
     * Rewrites each registered title only while its TextView's tag still equals the type recorded
     * for it; holders never bound have null views and are skipped.
     */
    private void notifyAllCategoryRadiusSummary() {
        if (fundTypeTitleViewMap != null) {
            for (Map.Entry<String, FundTitleViewHolder> entry : fundTypeTitleViewMap.entrySet()) {
                Object objData = entry.getValue();
                if (objData != null && objData instanceof FundTitleViewHolder) {
                    FundTitleViewHolder holder = (FundTitleViewHolder) objData;
                    String fundType = holder.fundType;
                    TextView targetView = holder.fundTypeTitleView;
                    // TextUtils.equals treats two nulls as equal, so a title bound for a null type
                    // still updates.
                    if (targetView != null && (targetView.getTag() == null || targetView.getTag() instanceof String)
                            && TextUtils.equals(fundType, (String) targetView.getTag())) {
                        targetView.setText(getFundTypeTitle(getFundTypeTitle(fundType), getCategoryFundRadiusSummary(fundType)));
                    }
                }
            }
        }
    }

    /**
     * Runs after the list or a radius changes: titles first, then the listener gets the overall
     * total.
     */
    private void notifyAllFundRadiusSummary() {
        notifyAllCategoryRadiusSummary();
        if (adapterListener != null) {
            adapterListener.onAdapterChanged(getAllFundRadiusSummary());
        }
    }

    /**
     * Room left for one fund: 1 minus the sum of every other fund's newRadius, matched by fund
     * code. With A 0.3, B 0.5 and C 0.1, A gets 1 - 0.6 = 0.4. An empty or null code counts as 1
     * taken, giving 0.
     */
    @Override
    public float getFundViewAvailRadius(String fundCode) {
        float radiusSummary = 0;
        if (fundModelArrayList != null && !TextUtils.isEmpty(fundCode)) {
            for (PortfolioFundModel fundModel : fundModelArrayList) {
                radiusSummary = fundModel != null && fundModel.fundModel != null
                                && !fundCode.equals(fundModel.fundModel.getFundcode())
                        ? PortfolioUtil.add(radiusSummary, fundModel.newRadius) : radiusSummary;
            }
        } else {
            radiusSummary = 1;
        }
        return PortfolioUtil.minus(1, radiusSummary);
    }

    static class ViewHolder {
        public LinearLayout llCategoryTitle;
        public TextView tvCategory;
        public PortfolioFundView fundView;
        public LinearLayout llDivider;
    }

    /**
     * Per-category record of the title view last bound and the raw type code it was bound with.
     */
    class FundTitleViewHolder {
        public String fundType;
        public TextView fundTypeTitleView;
    }

    /**
     * One list row: data holds the type code String for TITLE, an AdapterFundCoords for FUND, and
     * null for DIVIDER.
     */
    class AdapterData {
        public static final int TYPE_TITLE = 1;
        public static final int TYPE_FUND = 2;
        public static final int TYPE_DIVIDER = 3;
        public int type;
        public Object data;
    }

    class AdapterFundData {
        public int index;
        public PortfolioFundModel fundModel;
    }

    class AdapterFundCoords {
        public int index;
        public int categoryIndex;
        public int childIndex;
    }

    /**
     * Listener given to each fund row; it reaches the adapter only through the reference passed
     * in, and its coordinates are fixed when the row is bound.
     */
    static class FundViewListener implements PortfolioFundView.AdjustFundViewListener {

        private final NewAddAdapter adapter;
        private final AdapterFundCoords fundCoords;

        public FundViewListener(NewAddAdapter adapter, final AdapterFundCoords fundCoords) {
            this.adapter = adapter;
            this.fundCoords = fundCoords;
        }

        /**
         * Removes the fund, then rebuilds buckets and rows from fundModelArrayList, because every
         * fund after the removed index shifts down by one and all coordinates must be recomputed.
         */
        @Override
        public void onDeleteBtnClick(View view) {
            if (adapter != null && fundCoords != null) {
                int fundIndex = fundCoords.index;
                int categoryIndex = fundCoords.categoryIndex;
                int fundIndexInCategory = fundCoords.childIndex;
                if (categoryIndex >= 0 && adapter.adapterFundDataList.size() > categoryIndex) {
                    ArrayList<AdapterFundData> fundDataList = adapter.adapterFundDataList.get(categoryIndex);
                    if (fundDataList != null && fundIndexInCategory >= 0 && fundDataList.size() > fundIndexInCategory) {
                        fundDataList.remove(fundIndexInCategory);
                    }
                }
                if (fundIndex >= 0 && adapter.fundModelArrayList.size() > fundIndex) {
                    adapter.fundModelArrayList.remove(fundIndex);
                }
                adapter.updateAdapterFundDataList();
                adapter.updateDataArrayList();
                adapter.notifyDataSetChanged();
                adapter.notifyAllFundRadiusSummary();
            }
        }

        /**
         * A radius edit changes no rows, so only titles and the total are refreshed.
         */
        @Override
        public void onFundRadius() {
            if (adapter != null) {
                adapter.notifyAllFundRadiusSummary();
            }
        }
    }

    /**
     * Receives the sum of all funds' newRadius after construction, refresh, delete or any radius
     * edit.
     */
    public interface AdapterListener {
        public void onAdapterChanged(float radiusSummary);
    }

}
