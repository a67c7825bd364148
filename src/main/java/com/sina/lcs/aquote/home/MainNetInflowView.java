/*
 * Shows a card with a title, a "more" link and a single-series bar chart of main-fund net inflow
 * per plate. The constructor inflates the layout into this view and wires the chart. A bar click
 * notifies the optional listener and then opens InPlateRankActivity for that plate. setData maps
 * each Finance to a BarChartData on an io thread and gives the finished list to the chart on the
 * main thread.
 */
package com.sina.lcs.aquote.home;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sina.lcs.quotation.R;
import com.nortevio.chart.widget.data.BarChartData;
import com.jalroto.javabean.plate.Finance;
import com.nortevio.chart.widget.BarChartView;
import com.pelrezo.framework.util.ScreenUtil;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 主力资金流入卡片
 */
public class MainNetInflowView extends LinearLayout {
    private String title = "";
    /**
     * Still null when the constructor wires tvMore, so the "more" link has no action until
     * setClickMoreListener is called.
     */
    public OnClickListener moreClickListener = null;
    private TextView tvTitle;
    private TextView tvMore;
    private BarChartView barchart;

    /**
     * Always two decimals and at least one integer digit; e.g. 2.5 becomes "2.50" and 12.3456
     * becomes "12.35".
     */
    private DecimalFormat mFormat = new DecimalFormat("######0.00");

    private OnMainNetFlowClickedListener listener;

    private View rootView;

    public MainNetInflowView(Context context) {
        this(context, null);
    }

    public MainNetInflowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.quote_fragment_main_net_inflow, this);
        setOrientation(VERTICAL);
        setPadding(0, 0, 0, (int) ScreenUtil.dp2px(context, 10.0F));
        intiView(rootView);
    }

    private void intiView(View root) {
        tvTitle = root.findViewById(R.id.tv_title);
        barchart = root.findViewById(R.id.barchart);
        barchart.setChartMode(BarChartView.MODE_SINGLE);
        // The listener is told first, then the plate screen opens with the bar's plateCode, which
        // setData copies from the security code.
        barchart.setItemClickLister((moduleGroupData) -> {
            if (listener != null) {
                listener.onPlateClicked();
            }
            Intent intent = new Intent(getContext(), InPlateRankActivity.class);
            intent.putExtra("plate_key", moduleGroupData.plateCode);
            getContext().startActivity(intent);
        });
        // Labels use the yValue stored in the entry's BarChartData when there is one, otherwise
        // the raw value; both go through mFormat.
        barchart.setDefaultFormater((value, entry, dataSetIndex, viewPortHandler) -> {
            if (entry.getData() instanceof BarChartData) {
                return mFormat.format(((BarChartData) entry.getData()).yValue);
            }
            return mFormat.format(value);
        });
        tvMore = root.findViewById(R.id.tv_more);
        tvMore.setOnClickListener(moreClickListener);
        tvTitle.setText(title);
    }

    public void setTitle(String title) {
        this.title = title;
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setData(List<Finance> l) {
        // Null or empty input returns at once and leaves whatever the chart already shows.
        if (l == null || l.size() == 0) {
            return;
        }
        // scan is seeded with one ArrayList that every step appends to and emits again, so last()
        // receives the complete list; its own default is only for an empty stream, which the guard
        // above rules out.
        Observable.fromIterable(l)
                .scan(new ArrayList<BarChartData>(), new BiFunction<List<BarChartData>, Finance, List<BarChartData>>() {
                    // Runs once per Finance in input order; the net main inflow is divided by 1E8,
                    // so 250,000,000 becomes 2.5f.
                    @Override
                    public List<BarChartData> apply(List<BarChartData> barChartDataList, Finance finance) {
                        // 净流入换算为亿
                        float f = (float) finance.getNetMainIn().doubleValue() / 1E08F;
                        StringBuilder xValue = new StringBuilder();
                        // Names longer than four characters keep their first four plus "...";
                        // plateName below still gets the full name.
                        if (finance.getSecurityName().length() > 4) {
                            xValue.append(finance.getSecurityName(), 0, 4);
                            xValue.append("...");
                        } else {
                            xValue.append(finance.getSecurityName());
                        }
                        // The x index is the list size before adding, so bars are numbered 0, 1, 2
                        // in input order.
                        BarChartData barChartData = new BarChartData(barChartDataList.size(), f, xValue.toString());
                        barChartData.plateCode = finance.getSecurityCode();
                        barChartData.plateName = finance.getSecurityName();
                        barChartDataList.add(barChartData);
                        return barChartDataList;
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
                        public void onSuccess(List<BarChartData> list) {
                            barchart.setData(list);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
    }

    public void setClickMoreListener(OnClickListener l) {
        moreClickListener = l;
        if (tvMore != null) {
            tvMore.setOnClickListener(moreClickListener);
        }
    }

    public interface OnMainNetFlowClickedListener {
        void onPlateClicked();
    }

    public void setOnMainNetFlowClickedListener(OnMainNetFlowClickedListener l) {
        this.listener = l;
    }
}
