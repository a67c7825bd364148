/*
 * Fetches and shows the F10 fundamentals for one stock: key financial indices, company profile,
 * shareholder equity, main business composition as a pie chart plus a list, and dividend rows.
 * stepAllViews binds every view and wires the two "more" links. parseArgment then reads the
 * symbol, builds a NewsPresenter for a TYPE_F10 request, attaches one adapter to each list,
 * configures the chart and its shared PieData, and calls presenter.onCreated. The presenter
 * reports back through the DataLoadView callbacks, which switch the ProgressWidget state and, in
 * showData, fill each section. parseArgment dereferences views assigned in stepAllViews, so it
 * depends on stepAllViews having run first.
 */
package com.jalroto.gbs.stock.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.base.base.AbsFrag;
import com.nortevio.base.base.Router;
import com.nortevio.base.util.DecimalTextUtils;
import com.nortevio.base.util.ViewUtils;
import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.view.DataLoadView;
import com.nortevio.base.widget.ExpandTextView;
import com.nortevio.chart.widget.PieTopLabelChart;
import com.jalroto.gbs.R;
import com.jalroto.gbs.stock.adpater.NewsRecyclerAdp;
import com.jalroto.gbs.stock.presenter.NewsPresenter;
import com.jalroto.javabean.entity.ProductF10;
import com.jalroto.javabean.helper.PostParamBuilder;
import com.sina.lcs.quotation.fragment.ProductF10DividendDistributionFragment;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieDataSet.ValuePosition;
import com.github.mikephil.charting.data.PieEntry;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import ru.vang.progressswitcher.ProgressWidget;

public class ProductF10Frag extends AbsFrag implements DataLoadView<ProductF10> {

    /**
     * Set to TYPE_F10 in parseArgment; used only to build the presenter.
     */
    private MessageType messageType;
    /**
     * Stock symbol taken from the "STOCK_SYMBOL" argument; it goes into the request body and is
     * forwarded to both detail pages.
     */
    private String categoryId;
    /**
     * Read only after a non-empty symbol is found; forwarded with the symbol to the detail pages.
     */
    private String stockName;

    /**
     * Fed the filtered main business list, the same list that feeds the pie chart.
     */
    private NewsRecyclerAdp mAdapter1;
    /**
     * Fed the dividend rows, only when the response has at least one.
     */
    private NewsRecyclerAdp mAdapter2;
    private AnimationDrawable animationDrawable;
    /**
     * Loaded in initPieChart and read in initPieData, so initPieChart must run first or the value
     * typeface stays null.
     */
    private Typeface tf;
    /**
     * Created once; each setData call replaces its data set rather than building a new PieData.
     */
    private PieData pieData;

    private TextView tvPe;//静态市盈率
    private TextView tvPb;//市净率
    private TextView tvIncomePreStock;//每股收益
    private TextView tvNetAssetsPreStock;//每股净资产
    private TextView tvRevenue;//营业收入
    private TextView tvRevenueTb;//营收同比
    private TextView tvNetProfit;//净利润
    private TextView tvNetProfitTb;//利润同比

    private TextView tvCompanyName;//公司名称
    private ExpandTextView etvCompanySummary;//公司简介
    private TextView tvIndustry;//所属行业
    private TextView tvMarketTime;//上市日期
    private TextView tvIpo;//发行价
    private TextView tvOfficeAddress;//办公地址
    private TextView tvMainBusiness;//主要业务

    /**
     * Slices take colors from NewsRecyclerAdp.MAIN_BUSINESS_COMPOSITION_COLORS by position, in the
     * same order as the rows in rvMainBusinessComposition.
     */
    private PieTopLabelChart pieChartMainBusinessComposition;//主营业务构成
    private RecyclerView rvMainBusinessComposition;

    private TextView tvTotalStock;//总股本
    private TextView tvCirculationStock;//流通a股
    private TextView tvStockerNumber;//股东人数
    private TextView tvCompareWithPrePeriod;//比上期
    private TextView tvStockPrePeople;//户均持股
    private TextView tvMaxStocker;//最大股东
    private TextView tvTenStockerPercent;//十大股东占比
    private TextView tvTenCirculationStockerPercent;//十大流通股东占比

    /**
     * Switches between the progress, content, error and empty states; its refresh button reloads
     * through the presenter.
     */
    private ProgressWidget progressWidget;

    private RecyclerView rvDividendDistribution;
    /**
     * Report date shown next to the main index section, formatted as (yyyy-MM-dd).
     */
    private TextView tvMainIndexTime;
    /**
     * Report date for the shareholder section, in the same format.
     */
    private TextView tvStockerStockTime;
    /**
     * Header of the dividend section, hidden when the response has no dividend rows.
     */
    private LinearLayout llF10DividendDistributionHead;

    @Override
    protected void parseArgment(Bundle args) {
        categoryId = args.getString("STOCK_SYMBOL");
        // With no symbol, nothing below runs: no presenter, adapters, chart setup, retry listener
        // or load, so the bound views stay as inflated.
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        stockName = args.getString("STOCK_NAME");

        messageType = MessageType.TYPE_F10;
        // The presenter reports results back to this fragment through the DataLoadView callbacks.
        presenter = new NewsPresenter(this, messageType,
                PostParamBuilder.buildNewsRequestBody(categoryId, 0, 0));

        // Two adapters of the same class, told apart only by their MessageType, one per list.
        mAdapter1 = new NewsRecyclerAdp(getActivity(), MessageType.TYPE_F10_MAIN_BUSINESS_COMPOSITION);
        mAdapter2 = new NewsRecyclerAdp(getActivity(), MessageType.TYPE_F10_DIVIDEND_DISTRIBUTION);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Nested scrolling is turned off so this list does not run its own nested scroll.
        rvMainBusinessComposition.setNestedScrollingEnabled(false);
        rvMainBusinessComposition.setLayoutManager(layoutManager);
        rvMainBusinessComposition.setAdapter(mAdapter1);

        // A second LayoutManager is needed because one LayoutManager cannot be attached to two
        // RecyclerViews.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        rvDividendDistribution.setNestedScrollingEnabled(false);
        rvDividendDistribution.setLayoutManager(layoutManager1);
        rvDividendDistribution.setAdapter(mAdapter2);

        // Chart setup must come before initPieData, which reads the typeface that initPieChart
        // loads.
        initPieChart(getActivity());
        initPieData();

        // Installed after the presenter is assigned, since the listener calls into it.
        initProgressWidget();

        if (presenter != null) {
            // Hands control to the presenter; results come back through showLoading, showData,
            // showError or showEmpty.
            presenter.onCreated();
        }
    }

    private void initProgressWidget() {
        // The retry button lives inside the progress widget and reloads through the presenter's
        // normal load path.
        progressWidget.findViewById(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadNormal();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null unless some code assigns it; when set, its animation is stopped as the view goes
        // away.
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    @Override
    protected int getFragLayoutId() {
        return R.layout.fragment_product_f10;
    }

    @Override
    protected void stepAllViews(View contentView, Bundle savedInstanceState) {
        tvPe = (TextView) contentView.findViewById(R.id.tv_pe);
        tvPb = (TextView) contentView.findViewById(R.id.tv_pb);
        tvIncomePreStock = (TextView) contentView.findViewById(R.id.tv_income_pre_stock);
        tvNetAssetsPreStock = (TextView) contentView.findViewById(R.id.tv_net_assets_pre_stock);
        tvRevenue = (TextView) contentView.findViewById(R.id.tv_revenue);
        tvRevenueTb = (TextView) contentView.findViewById(R.id.tv_revenue_tb);
        tvNetProfit = (TextView) contentView.findViewById(R.id.tv_net_profit);
        tvNetProfitTb = (TextView) contentView.findViewById(R.id.tv_net_profit_tb);

        tvCompanyName = (TextView) contentView.findViewById(R.id.tv_company_name);
        etvCompanySummary = (ExpandTextView) contentView.findViewById(R.id.etv_company_summary);
        tvIndustry = (TextView) contentView.findViewById(R.id.tv_industry);
        tvMarketTime = (TextView) contentView.findViewById(R.id.tv_market_time);
        tvIpo = (TextView) contentView.findViewById(R.id.tv_ipo);
        tvOfficeAddress = (TextView) contentView.findViewById(R.id.tv_office_address);
        tvMainBusiness = (TextView) contentView.findViewById(R.id.tv_main_business);

        pieChartMainBusinessComposition = (PieTopLabelChart) contentView.findViewById(R.id.pie_chart_main_business_composition);

        tvTotalStock = (TextView) contentView.findViewById(R.id.tv_total_stock);
        tvCirculationStock = (TextView) contentView.findViewById(R.id.tv_circulation_stock);
        tvStockerNumber = (TextView) contentView.findViewById(R.id.tv_stocker_number);
        tvCompareWithPrePeriod = (TextView) contentView.findViewById(R.id.tv_compare_with_pre_period);
        tvStockPrePeople = (TextView) contentView.findViewById(R.id.tv_stock_pre_people);
        tvMaxStocker = (TextView) contentView.findViewById(R.id.tv_max_stocker);
        tvTenStockerPercent = (TextView) contentView.findViewById(R.id.tv_ten_stocker_percent);
        tvTenCirculationStockerPercent = (TextView) contentView.findViewById(R.id.tv_ten_circulation_stocker_percent);

        progressWidget = (ProgressWidget) contentView.findViewById(R.id.progress_widget);
        rvMainBusinessComposition = (RecyclerView) contentView.findViewById(R.id.rv_main_business_composition);
        rvDividendDistribution = (RecyclerView) contentView.findViewById(R.id.rv_dividend_distribution);

        tvMainIndexTime = (TextView) contentView.findViewById(R.id.tv_main_index_time);
        tvStockerStockTime = (TextView) contentView.findViewById(R.id.tv_stocker_stock_time);
        llF10DividendDistributionHead = (LinearLayout) contentView.findViewById(R.id.ll_f10_dividend_distribution_head);

        contentView.findViewById(R.id.tv_stocker_stock_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shareholder page with a label followed by the same STOCK_NAME and
                // STOCK_SYMBOL keys that parseArgment reads.
                Router.startPage(true, ProductF10Frag.this, ProductF10StockerStockFrag.class.getName(),
                        Router.createArgs("股东股本", "STOCK_NAME", stockName, "STOCK_SYMBOL", categoryId));
            }
        });

        contentView.findViewById(R.id.tv_dividend_distribution_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dividend page with the same two keys, so it can repeat the lookup for
                // this stock.
                Router.startPage(true, ProductF10Frag.this, ProductF10DividendDistributionFragment.class.getName(),
                        Router.createArgs("分红送配", "STOCK_NAME", stockName, "STOCK_SYMBOL", categoryId));
            }
        });
    }

    /**
     * Left empty; this screen takes one ProductF10 through showData.
     */
    @Override
    public void showDatas(List<ProductF10> list, LoadType type) {
    }

    @NonNull
    @Override
    public void showData(ProductF10 productF10, LoadType type) {
        // The content is shown before the sections fill; a section missing from the response keeps
        // whatever text its views already had.
        if (progressWidget != null) {
            progressWidget.showContent();
        }
        // Only a refresh load needs the refresh indicator hidden; other load types fall through
        // with no extra step.
        switch (type) {
            case TYPE_LOAD_REFRESH:
                hideRefresh();
                break;
        }

        // Each of the three sections is null-checked on its own, so a partial response still fills
        // the sections that are present.
        ProductF10.FMainIndexBean mainIndex = productF10.FMainIndex;
        if (mainIndex != null) {
            DecimalTextUtils.setDateText(tvMainIndexTime, mainIndex.EndDate, "(yyyy-MM-dd)");
            DecimalTextUtils.setRatioText(tvPe, mainIndex.Pe);

            DecimalTextUtils.setRatioText(tvPb, mainIndex.Nav);
            DecimalTextUtils.setPriceText(tvIncomePreStock, mainIndex.Basiceps);

            DecimalTextUtils.setPriceText(tvNetAssetsPreStock, mainIndex.Naps);
            DecimalTextUtils.setAmountText(tvRevenue, mainIndex.BizTotinco);

            DecimalTextUtils.setPercentText(tvRevenueTb, mainIndex.Tagrt, 0.0, false);
            DecimalTextUtils.setAmountText(tvNetProfit, mainIndex.NetProfit);

            DecimalTextUtils.setPercentText(tvNetProfitTb, mainIndex.Npgrt, 0.0, false);
        }

        ProductF10.CompanyProfileBean companyProfile = productF10.CompanyProfile;
        if (companyProfile != null) {
            DecimalTextUtils.setText(tvCompanyName, companyProfile.CompName);
            etvCompanySummary.setText(companyProfile.CompIntro);
            DecimalTextUtils.setText(tvIndustry, companyProfile.Industry);

            DecimalTextUtils.setText(tvMarketTime, companyProfile.ListDate);
            DecimalTextUtils.setPriceText(tvIpo, companyProfile.IssPrice);

            DecimalTextUtils.setText(tvOfficeAddress, companyProfile.OfficeAddr);
            DecimalTextUtils.setText(tvMainBusiness, companyProfile.MajorBiz);
        }

        ProductF10.ShareholderEquityBean shareholderEquity = productF10.ShareholderEquity;
        if (shareholderEquity != null) {
            DecimalTextUtils.setDateText(tvStockerStockTime, shareholderEquity.EndDate, "(yyyy-MM-dd)");
            // Both share totals are multiplied by 10000 and shown with 0 decimals, so a value of
            // 12.5 is displayed as 125000.
            DecimalTextUtils.setNumberText(tvTotalStock, shareholderEquity.ToTalShare * 10000, 0);
            DecimalTextUtils.setNumberText(tvCirculationStock, shareholderEquity.CircSkamt * 10000, 0);
            DecimalTextUtils.setNumberText(tvStockerNumber, shareholderEquity.ToTalShamt, 0);

            // The sign of the change picks the wording: ZERO.compareTo(x) < 0 means x is positive,
            // giving "增加" plus the number; a negative x gives "减少" plus its absolute value, so
            // -350 shows as "减少350"; zero gives "未变".
            int compareTo = BigDecimal.ZERO.compareTo(new BigDecimal(shareholderEquity.ToTalShrto));
            if (compareTo < 0) {
                // setNumberText is called with a null view here to get only the formatted text for
                // concatenation.
                DecimalTextUtils.setText(tvCompareWithPrePeriod, "增加" + DecimalTextUtils.setNumberText(null, shareholderEquity.ToTalShrto, 0));
            } else if (compareTo > 0) {
                DecimalTextUtils.setText(tvCompareWithPrePeriod, "减少" + DecimalTextUtils.setNumberText(null, Math.abs(shareholderEquity.ToTalShrto), 0));
            } else {
                DecimalTextUtils.setText(tvCompareWithPrePeriod, "未变");
            }
            DecimalTextUtils.setNumberText(tvStockPrePeople, shareholderEquity.Kavgsh, 0);

            DecimalTextUtils.setText(tvMaxStocker, shareholderEquity.Top1Holder);
            DecimalTextUtils.setPercentText(tvTenStockerPercent, shareholderEquity.HolderRto, 0.0, false);
            DecimalTextUtils.setPercentText(tvTenCirculationStockerPercent, shareholderEquity.OthoLderRto, 0.0, false);
        }

        List<ProductF10.MainBusinessCompositionBean> mainBusinessComposition = productF10.MainBusinessComposition;
        // A null list becomes empty, so the chart and the list are still reset to no data instead
        // of being skipped.
        if (mainBusinessComposition == null) {
            mainBusinessComposition = new ArrayList<>();
        }
        // segments without positive income are left out of the chart and the list
        List<ProductF10.MainBusinessCompositionBean> remove = new ArrayList<>();
        // Matches are gathered first and removed after the loop, because removing inside a
        // for-each would throw ConcurrentModificationException; a list from the response is
        // changed in place.
        for (ProductF10.MainBusinessCompositionBean bean : mainBusinessComposition) {
            if (bean.TcoreBizIncome <= 0d) {
                remove.add(bean);
            }
        }
        if (!remove.isEmpty()) {
            mainBusinessComposition.removeAll(remove);
        }

        // The chart and the list get the same filtered list, so slice i and row i describe the
        // same segment.
        setData(mainBusinessComposition);
        mAdapter1.setItems(mainBusinessComposition, true);

        List<ProductF10.DividendsDistributionBean> dividendsDistribution = productF10.DividendsDistribution;
        if (dividendsDistribution == null || dividendsDistribution.isEmpty()) {
            // The header hides on null or empty, and mAdapter2 is left as it was.
            ViewUtils.setVisibility(llF10DividendDistributionHead, View.GONE);
        } else {
            ViewUtils.setVisibility(llF10DividendDistributionHead, View.VISIBLE);
            mAdapter2.setItems(dividendsDistribution, true);
        }
    }

    @Override
    public void showLoading(LoadType type) {
        // Only the widget state changes; the sections keep their current contents.
        if (progressWidget != null) {
            progressWidget.showProgress();
        }
    }

    @Override
    public void showError(LoadType type) {
        if (progressWidget != null) {
            progressWidget.showError();
        }
        switch (type) {
            case TYPE_LOAD_REFRESH:
                hideRefresh();
                break;
        }
        // On error the pie chart is also switched to its empty state, which showEmpty does not do.
        pieChartMainBusinessComposition.showEmpty();
    }

    @Override
    public void showEmpty(LoadType type) {
        if (progressWidget != null) {
            progressWidget.showEmpty();
        }
        switch (type) {
            case TYPE_LOAD_REFRESH:
                hideRefresh();
                break;
        }
    }

    private void initPieChart(Context context) {
        // Slices are drawn as shares of the total; rotation and tap highlighting are turned off.
        pieChartMainBusinessComposition.setUsePercentValues(true);
        pieChartMainBusinessComposition.setRotationEnabled(false);
        pieChartMainBusinessComposition.setHighlightPerTapEnabled(false);
        pieChartMainBusinessComposition.getDescription().setEnabled(false);

        pieChartMainBusinessComposition.setDrawEntryLabels(false);

        // The regular face is kept for the value text set in initPieData; the light face is used
        // only for the center text.
        tf = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        pieChartMainBusinessComposition.setCenterTextTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf"));

        pieChartMainBusinessComposition.setExtraOffsets(10.f, 15.f, 10.f, 15.f);

        pieChartMainBusinessComposition.setDrawHoleEnabled(true);
        pieChartMainBusinessComposition.setDrawCenterText(true);
        pieChartMainBusinessComposition.setHoleColor(Color.TRANSPARENT);
        // With hole radius and transparent circle radius both 0, the chart draws as a full pie
        // even though the hole is enabled.
        pieChartMainBusinessComposition.setHoleRadius(0);
        pieChartMainBusinessComposition.setCenterTextColor(Color.BLACK);
        pieChartMainBusinessComposition.setCenterText("");
        pieChartMainBusinessComposition.setCenterTextSize(10f);

        pieChartMainBusinessComposition.setTransparentCircleRadius(0);

        pieChartMainBusinessComposition.getLegend().setEnabled(false);

        // An angle of -90 starts the first slice at the top of the circle.
        pieChartMainBusinessComposition.setRotationAngle(-90);

        // Passing null clears any highlighted slice.
        pieChartMainBusinessComposition.highlightValues(null);
    }

    private void initPieData() {
        // Text size, color and typeface set here carry over to every data set setData later puts
        // into this object.
        pieData = new PieData();
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.BLACK);
        pieData.setValueTypeface(tf);
    }

    /**
     * Builds one styled data set per showData call, with slice colors cycling through the shared
     * array: if it held 5 colors, entry 5 would reuse color 0.
     */
    private PieDataSet initDataSet(List<PieEntry> entry) {
        PieDataSet dataSet = new PieDataSet(entry, "");

        dataSet.setSliceSpace(2f);
        dataSet.setSelectionShift(5f);

        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < entry.size(); i++) {
            colors.add(NewsRecyclerAdp.MAIN_BUSINESS_COMPOSITION_COLORS[i % NewsRecyclerAdp.MAIN_BUSINESS_COMPOSITION_COLORS.length]);
        }
        dataSet.setColors(colors);

        // These later calls set the final values: no gap between slices and no shift on selection.
        dataSet.setSelectionShift(0f);
        dataSet.setSliceSpace(0f);
        dataSet.setValueLinePart1OffsetPercentage(100f);
        dataSet.setValueLinePart1Length(0.8f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setXValuePosition(ValuePosition.INSIDE_SLICE);
        dataSet.setYValuePosition(ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueLineVariableLength(false);
        // Values are not drawn on the slices; the figures appear in the list instead.
        dataSet.setDrawValues(false);

        return dataSet;
    }

    /**
     * Turns each segment into a PieEntry whose label is the class name; since the chart uses
     * percent values, the 10000 scale does not change proportions, so incomes 3 and 1 give 75% and
     * 25%.
     */
    public void setData(List<ProductF10.MainBusinessCompositionBean> mainBusinessComposition) {
        List<PieEntry> entries = new ArrayList<>();

        for (ProductF10.MainBusinessCompositionBean bean : mainBusinessComposition) {
            float o = 0f;
            try {
                o = Double.valueOf(bean.TcoreBizIncome * 10000).floatValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            entries.add(new PieEntry(o, bean.ClassName));
        }

        PieDataSet dataSet = initDataSet(entries);
        // The shared PieData gets the new set, then the chart gets the data and invalidate forces
        // a redraw.
        pieData.setDataSet(dataSet);

        pieChartMainBusinessComposition.setData(pieData);

        pieChartMainBusinessComposition.invalidate();
    }
}
