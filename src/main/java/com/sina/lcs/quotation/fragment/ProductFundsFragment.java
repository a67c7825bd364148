/*
 * Shows a stock's money flow from one request to the quote server. The response is a list of days,
 * oldest first, whose last entry is today. Today's entry feeds the inflow/outflow view and the
 * four-bar net chart by order size. Every day's net main inflow feeds the day bar chart and a
 * summed total. The progress layout switches between progress, content, empty and error, and its
 * refresh reruns the load.
 */
package com.sina.lcs.quotation.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalroto.gbs.widgets.TodayFundsView;
import com.jalroto.javabean.entity.ProductFunds;
import com.jalroto.javabean.helper.PostParamBuilder;
import com.nortevio.base.util.DecimalTextUtils;
import com.nortevio.chart.widget.BarChartView;
import com.nortevio.chart.widget.PieTopLabelChart;
import com.nortevio.chart.widget.data.BarChartData;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.api.CommonApi;
import com.sina.licaishi.commonuilib.view.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The money-flow tab of a stock's quote page (argument "STOCK_SYMBOL"): today's main inflow and
 * outflow, today's net flow by order size, and the net main inflow of each of the last days with
 * their sum.
 */
public class ProductFundsFragment extends Fragment {

    private TodayFundsView todayFundsView;
    private BarChartView todayBarChartView;
    private BarChartView fiveDayBarChartView;
    private TextView tvFiveDayNetIn;
    private ProgressLayout progressLayout;
    private String symbol;
    /**
     * The request in flight, cancelled on reload and when the view is destroyed.
     */
    private Disposable request;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lcs_quotation_fragment_product_funds, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        todayFundsView = view.findViewById(R.id.today_funds);
        todayBarChartView = view.findViewById(R.id.bar_chart_today_funds);
        fiveDayBarChartView = view.findViewById(R.id.bar_chart_five_day_funds);
        tvFiveDayNetIn = view.findViewById(R.id.tv_five_day_net_in);
        progressLayout = view.findViewById(R.id.progress_widget);
        progressLayout.setOnRefreshListener(this::load);
        // With no symbol, the empty state is shown and no request is made.
        symbol = getArguments() == null ? null : getArguments().getString("STOCK_SYMBOL");
        if (TextUtils.isEmpty(symbol)) {
            progressLayout.showEmpty();
        } else {
            load();
        }
    }

    private void load() {
        // A reload cancels the previous request, so an older response cannot overwrite a newer
        // one.
        if (request != null) {
            request.dispose();
        }
        progressLayout.showProgress();
        request = RetrofitUtil.getApiServer(CommonApi.class, Domain.stockhq_aliyun_caixun99)
                .getProductFunds(PostParamBuilder.buildNewsRequestBody(symbol, 0, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A failed result shows the error state, an empty day list shows the empty
                    // state, and anything else is drawn.
                    if (!result.isSuccess()) {
                        showError();
                    } else if (result.datas == null || result.datas.isEmpty()) {
                        progressLayout.showEmpty();
                    } else {
                        showDatas(result.datas);
                    }
                }, error -> showError());
    }

    private void showError() {
        progressLayout.showError();
        // The pie chart inside today's view, when there is one, is emptied along with the error
        // state.
        PieTopLabelChart chart = todayFundsView.getmChart();
        if (chart != null) {
            chart.showEmpty();
        }
    }

    /** The days oldest first: the last one is today. */
    private void showDatas(List<ProductFunds> models) {
        progressLayout.showContent();
        // load only calls this method with a non-empty list, so the last index is valid.
        ProductFunds today = models.get(models.size() - 1);
        todayFundsView.setData((float) today.MainIn, (float) today.MainOut, (float) today.NetMainIn);
        List<BarChartData> todayBars = new ArrayList<>();
        // The bars run max, big, mid, min at x 0 to 3, and the label count is set to match the
        // four bars.
        todayBars.add(new BarChartData(0, (float) today.NetMaxFund, getString(R.string.lcs_quotation_funds_max)));
        todayBars.add(new BarChartData(1, (float) today.NetBigFund, getString(R.string.lcs_quotation_funds_big)));
        todayBars.add(new BarChartData(2, (float) today.NetMidFund, getString(R.string.lcs_quotation_funds_mid)));
        todayBars.add(new BarChartData(3, (float) today.NetMinFund, getString(R.string.lcs_quotation_funds_min)));
        todayBarChartView.setLabelCount(todayBars.size());
        todayBarChartView.setDataList(todayBars);

        List<BarChartData> dayBars = new ArrayList<>();
        double sumNetIn = 0;
        // For example, days with net main inflow 100, -40 and 20 give three bars and a sum of 80
        // in the total text.
        for (int i = 0; i < models.size(); i++) {
            ProductFunds day = models.get(i);
            sumNetIn += day.NetMainIn;
            // A day without a date gets an empty label but keeps its bar.
            dayBars.add(new BarChartData(i, (float) day.NetMainIn, day.Trad == null ? "" : day.Trad.toString("M月d日")));
        }
        DecimalTextUtils.setTenThousandText(tvFiveDayNetIn, sumNetIn, 0.0, true);
        fiveDayBarChartView.setLabelCount(dayBars.size());
        fiveDayBarChartView.setDataList(dayBars);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the request so its callbacks do not reach views that no longer exist.
        if (request != null) {
            request.dispose();
        }
    }
}
