/*
 * Shows a stock's fund flow from a list of ProductFunds records. parseArgment creates a
 * NewsPresenter for the symbol, which calls back into this fragment. showDatas takes the last
 * record as today: it feeds today's main in, main out and net main inflow to TodayFundsView, and
 * draws a four-bar chart of net flows by order size. It then draws one bar per record for net main
 * inflow and shows the sum of those values as text. Error and empty callbacks also call
 * hideRefresh for refresh loads, and errors empty the pie chart.
 */
package com.jalroto.gbs.stock.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nortevio.base.base.AbsFrag;
import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.util.DecimalTextUtils;
import com.nortevio.base.view.DataLoadView;
import com.nortevio.chart.widget.BarChartView;
import com.nortevio.chart.widget.PieTopLabelChart;
import com.nortevio.chart.widget.data.BarChartData;
import com.jalroto.gbs.R;
import com.jalroto.gbs.stock.presenter.NewsPresenter;
import com.jalroto.gbs.widgets.TodayFundsView;
import com.jalroto.javabean.entity.ProductFunds;
import com.jalroto.javabean.helper.PostParamBuilder;

import java.util.ArrayList;
import java.util.List;

import ru.vang.progressswitcher.ProgressWidget;

/**
 * 行情详情"资金流向"tab模块
 */
public class ProductFundsFrag extends AbsFrag implements DataLoadView<ProductFunds> {

    /**
     * Holds the STOCK_SYMBOL argument and serves as the key of the request.
     */
    private String categoryId;
    private TodayFundsView todayFundsView;
    private BarChartView todayBarChartView;
    private BarChartView fiveDayBarChartView;
    private TextView tvFiveDayNetIn;

    private ProgressWidget progressWidget;
    private AnimationDrawable animationDrawable;

    private MessageType messageType;

    @Override
    protected int getFragLayoutId() {
        return R.layout.fragment_product_funds;
    }

    @Override
    protected void stepAllViews(View view, Bundle savedInstanceState) {
        todayFundsView = (TodayFundsView) view.findViewById(R.id.today_funds);
        todayBarChartView = (BarChartView) view.findViewById(R.id.bar_chart_today_funds);
        fiveDayBarChartView = (BarChartView) view.findViewById(R.id.bar_chart_five_day_funds);
        tvFiveDayNetIn = (TextView) view.findViewById(R.id.tv_five_day_net_in);
        progressWidget = (ProgressWidget) view.findViewById(R.id.progress_widget);
    }

    @Override
    protected void parseArgment(Bundle args) {
        categoryId = args.getString("STOCK_SYMBOL");
        // An empty or missing symbol leaves the presenter null and the refresh button without a
        // listener.
        if (!TextUtils.isEmpty(categoryId)) {
            messageType = MessageType.TYPE_FUNDS;
            presenter = new NewsPresenter(this, messageType, PostParamBuilder.buildNewsRequestBody(categoryId, 0, 0));
            initProgressWidget();
            if (presenter != null) {
                presenter.onCreated();
            }
        }
    }

    private void initProgressWidget() {
        progressWidget.findViewById(R.id.tv_refresh).setOnClickListener(v -> presenter.loadNormal());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    @Override
    public void showLoading(LoadType loadType) {
        if (progressWidget != null) {
            progressWidget.showProgress();
        }
    }

    @Override
    public void showError(LoadType loadType) {
        if (progressWidget != null) {
            progressWidget.showError();
        }
        // Only refresh loads call hideRefresh. Every other load type leaves the refresh state
        // alone.
        switch (loadType) {
            case TYPE_LOAD_REFRESH:
                hideRefresh();
                break;
        }
        // Errors also empty the TodayFundsView pie chart when it exists. showEmpty does not do
        // this.
        PieTopLabelChart mChart = todayFundsView.getmChart();
        if (mChart != null) {
            mChart.showEmpty();
        }
    }

    @Override
    public void showEmpty(LoadType loadType) {
        if (progressWidget != null) {
            progressWidget.showEmpty();
        }
        switch (loadType) {
            case TYPE_LOAD_REFRESH:
                hideRefresh();
                break;
        }
    }

    @Override
    public void showDatas(List<ProductFunds> models, LoadType loadType) {
        if (progressWidget != null) {
            progressWidget.showContent();
        }
        switch (loadType) {
            case TYPE_LOAD_REFRESH:
                hideRefresh();
                break;
        }
        // The last record is treated as today, so the list must end with the latest day. An empty
        // list makes this get(-1) and throws IndexOutOfBoundsException.
        ProductFunds todayBean = models.get(models.size() - 1);
        // The double amounts are narrowed to float for the view.
        todayFundsView.setData((float) todayBean.MainIn, (float) todayBean.MainOut, (float) todayBean.NetMainIn);
        List<BarChartData> todayBarDatas = new ArrayList<>();
        // Four fixed bars at x positions 0 to 3, one per order size. setLabelCount then receives
        // 4, so each bar gets a label.
        todayBarDatas.add(new BarChartData(0, (float) todayBean.NetMaxFund, "净特大单"));
        todayBarDatas.add(new BarChartData(1, (float) todayBean.NetBigFund, "净大单"));
        todayBarDatas.add(new BarChartData(2, (float) todayBean.NetMidFund, "净中单"));
        todayBarDatas.add(new BarChartData(3, (float) todayBean.NetMinFund, "净小单"));
        todayBarChartView.setLabelCount(todayBarDatas.size());
        todayBarChartView.setData(todayBarDatas);

        List<BarChartData> fiveDayBarDatas = new ArrayList<>();
        double sumNetIn = 0;
        // One bar per record at x = i, so the bar count follows models.size() and not a fixed
        // number of days. For example, NetMainIn values 1, -2, 3, 0 and 4 give five bars and
        // sumNetIn = 6.
        for (int i = 0; i < models.size(); i++) {
            double tmp = models.get(i).NetMainIn;
            sumNetIn += tmp;
            // Each bar label is the record's Trad value formatted with the pattern "M月d日".
            fiveDayBarDatas.add(new BarChartData(i, (float) tmp, models.get(i).Trad.toString("M月d日")));
        }
        DecimalTextUtils.setTenThousandText(tvFiveDayNetIn, sumNetIn, 0.0, true);
        fiveDayBarChartView.setLabelCount(fiveDayBarDatas.size());
        fiveDayBarChartView.setData(fiveDayBarDatas);
    }

    @Override
    public void showData(ProductFunds model, LoadType loadType) {

    }
}
