/*
 * Shows a single-series bar chart of main net inflow per plate, built from the Finance records
 * passed to setData. setData converts the records on an io thread and delivers the bar list on the
 * main thread. It keeps that list so setUserVisibleHint can draw it when the fragment becomes
 * visible. The title and the more-link listener are held in fields and applied when the view is
 * built. Tapping a bar calls the optional OnMainNetFlowClickedListener and opens
 * InPlateRankActivity for that plate.
 */
package com.sina.lcs.aquote.home;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.lcs.quotation.R;
import com.nortevio.chart.widget.data.BarChartData;
import com.jalroto.javabean.plate.Finance;
import com.nortevio.chart.widget.BarChartView;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 主力资金净流入板块
 */
@NBSInstrumented
public class MainNetInflowFragment extends Fragment {

    public NBSTraceUnit _nbs_trace;
    private BarChartView barchart;
    private TextView tvTitle, tvMore;
    private View contentView;
    private boolean isVisible = false;
    private String title = "";
    private OnMainNetFlowClickedListener listener;
    private List<BarChartData> list = new ArrayList<>();
    public View.OnClickListener moreClickListener = null;
    private DecimalFormat mFormat = new DecimalFormat("######0.00");


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(),"com.sina.lcs.aquote.home.MainNetInflowFragment");
        // The inflated view is kept and returned again when the view is recreated, but intiView
        // still runs each time and rebinds the listeners and the title.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.quote_fragment_main_net_inflow, container, false);
        }
        intiView(contentView);
        View inflate = contentView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(),container,"com.sina.lcs.aquote.home.MainNetInflowFragment");
        return inflate;
    }

    private void intiView(View view) {
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        barchart = (BarChartView) view.findViewById(R.id.barchart);
        barchart.setChartMode(BarChartView.MODE_SINGLE);

        //条目点击事件
        barchart.setItemClickLister(new BarChartView.ItemClickLister() {
            @Override
            public void onItemClick(BarChartData data) {
                if (null != listener) {
                    listener.onPlateClicked();
                }
                // Opens InPlateRankActivity with the tapped bar's plateCode under plate_key, after
                // the optional listener has been told.
                Intent intent = new Intent(getActivity(), InPlateRankActivity.class);
                intent.putExtra("plate_key", data.plateCode);
                getActivity().startActivity(intent);
            }
        });

        //默认值格式化
        barchart.setDefaultFormater(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Labels use the BarChartData attached to the entry when there is one, else the
                // drawn value; the pattern gives two decimals and at least one integer digit, so
                // 2.5 prints 2.50 and 0.125 prints 0.12, as DecimalFormat rounds half-even.
                if (entry.getData() instanceof BarChartData) {
                    BarChartData data = (BarChartData) entry.getData();
                    return mFormat.format(data.yValue);
                } else {
                    return mFormat.format(value);
                }
            }
        });
        tvMore = (TextView) view.findViewById(R.id.tv_more);
        // moreClickListener is read only here, so setClickMoreListener must be called before the
        // view is created to take effect.
        tvMore.setOnClickListener(moreClickListener);
        tvTitle.setText(title);
    }

    public void setTitle(String title) {
        this.title = title;
        // Before the view exists only the field is set; intiView applies it later.
        if (null != tvTitle) {
            tvTitle.setText(title);
        }
    }

    public void setData(List<Finance> financeList) {
        // scan folds every record into one ArrayList created for this call and emits that list
        // after each step; last takes the final emission. An empty input emits just the empty
        // seed, so the chart then receives an empty list.
        Observable.fromIterable(financeList)
                .scan(new ArrayList<BarChartData>(), new BiFunction<List<BarChartData>, Finance, List<BarChartData>>() {
                    @Override
                    public List<BarChartData> apply(List<BarChartData> barChartDatas, Finance finance) throws Exception {
                        // Divides by 1E8, so a net inflow of 350,000,000 becomes a bar of 3.5.
                        float netMainIn = (float) finance.getNetMainIn().doubleValue() / 1E08F;
                        StringBuilder sb = new StringBuilder();
                        // Names longer than four characters are cut to their first four plus
                        // "...", so a six-character name shows as four characters and "..."; the
                        // full name stays in plateName.
                        if (finance.getSecurityName().length() > 4) {
                            sb.append(finance.getSecurityName().substring(0, 4)).append("...");
                        } else {
                            sb.append(finance.getSecurityName());
                        }
                        // The bar's x position is the list size before adding, giving 0, 1, 2 in
                        // input order.
                        BarChartData data = new BarChartData(barChartDatas.size(), netMainIn, sb.toString());
                        data.plateCode = finance.getSecurityCode();
                        data.plateName = finance.getSecurityName();
                        barChartDatas.add(data);
                        return barChartDatas;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .last(new ArrayList<BarChartData>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<BarChartData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<BarChartData> barChartDatas) {
                        list = barChartDatas;
                        // The chart is redrawn only while visible or still empty. Otherwise the
                        // result is stored in list and drawn when the fragment becomes visible.
                        if (null != barchart && (getUserVisibleHint() || barchart.getDataList().size() == 0)) {
                            barchart.setData(barChartDatas);
                        }
                    }

                    // Errors, such as an exception thrown in apply, are ignored; list and the
                    // chart keep their previous data.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Remembers the last visibility hint and draws data stored while hidden.
        isVisible = isVisibleToUser;
        // intiView does not draw list, so data stored before the view exists appears on the next
        // visible hint or setData call.
        if (isVisibleToUser && null != barchart && !list.isEmpty()) {
            barchart.setData(list);
        }
    }

    public void setClickMoreListener(View.OnClickListener listener) {
        this.moreClickListener = listener;
    }

    public void setOnMainNetFlowClickedListener(OnMainNetFlowClickedListener listener) {
        this.listener = listener;
    }

    /**
     * Called on every bar tap, before InPlateRankActivity is started.
     */
    public interface OnMainNetFlowClickedListener {
        void onPlateClicked();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public void onPause() {
        // isVisible() here is the Fragment method, not the isVisible field kept by
        // setUserVisibleHint.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(),"com.sina.lcs.aquote.home.MainNetInflowFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),"com.sina.lcs.aquote.home.MainNetInflowFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(),"com.sina.lcs.aquote.home.MainNetInflowFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(),"com.sina.lcs.aquote.home.MainNetInflowFragment");
    }
}
