/*
 * Fetches similar-K-line data for one symbol and draws it as rows of candle charts. loadData sends
 * the request on the io scheduler and delivers the answer on the main thread to onLoadResult or
 * onLoadError. Each outcome ends in one of three states: a hint, a failure hint that reloads on
 * tap (through the failed flag), or the charts. The chart layout is inflated from a ViewStub on
 * the first showData; after that, showHint and showData only toggle visibility. Each chart
 * listener keeps the response it was drawn from and opens the tapped stock through stockDetail.
 */
package com.jalroto.gbs.stock.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.jalroto.gbs.R;
import com.jalroto.javabean.SimilarKLineRequestBean;
import com.jalroto.javabean.quote.CandleData;
import com.jalroto.javabean.quote.CandleResponseBean;
import com.jalroto.provider.ApiProvider;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nortevio.chart.candle.CandleView;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Similar K-lines of one stock (argument "symbol", as SimilarActivity passes it): the stock's
 * recent bars beside the stocks whose past bars matched them best, over the whole market (data)
 * and within its industry, concept and region. Tapping a chart opens that stock's quote page.
 * The charts are inflated with the first answer that has bars.
 */
public class SimilarFragment extends Fragment {

    /**
     * Read on each view creation; null or empty means nothing is requested.
     */
    private String symbol;
    private TextView tvHint;
    /**
     * Inflated at most once; after inflation the stub leaves the hierarchy, so content holds the
     * inflated view from then on.
     */
    private ViewStub contentStub;
    /**
     * Null until the first data arrives; showHint checks it because a hint can be shown before any
     * content exists.
     */
    private View content;
    /** The last load failed: a tap on the hint loads again. */
    private boolean failed;
    /**
     * The request in flight, if any; disposing it keeps its answer from reaching a destroyed view.
     */
    private Disposable disposable;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_similar, container, false);
        // Without arguments the symbol stays null, and loadData shows the empty hint instead of
        // sending a request.
        symbol = getArguments() == null ? null : getArguments().getString("symbol");
        initView(view);
        loadData();
        return view;
    }

    private void initView(View view) {
        tvHint = view.findViewById(R.id.tv_similar_hint);
        contentStub = view.findViewById(R.id.stub_similar_content);
        // Reset because onCreateView can run again on the same fragment instance, and a content
        // view from an earlier view must not be reused with the new stub.
        content = null;
        tvHint.setOnClickListener(HintClickListener.create(this));
    }

    private void loadData() {
        // An empty symbol returns here without setting failed, so tapping the hint does nothing.
        if (TextUtils.isEmpty(symbol)) {
            showHint(getString(R.string.gbs_similar_empty));
            return;
        }
        // Cleared before the new request, so a tap on the loading hint does not start a second
        // load.
        failed = false;
        showHint(getString(R.string.gbs_similar_loading));
        // Drops any earlier request so that only the latest answer reaches the view.
        dispose();
        disposable = ApiProvider.getApi(ApiProvider.siasysBaseUrl)
                .querySimilayKLines(new SimilarKLineRequestBean(symbol))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LoadResultConsumer.create(this), LoadErrorConsumer.create(this));
    }

    /**
     * Checked in order: a non-zero error code shows the server message as a failure that can be
     * retried; code 0 with no original bars shows the empty hint, not a failure; anything else is
     * drawn. For example, code 0 with an empty oriKline ends in the empty hint, and a tap then
     * does nothing.
     */
    static void onLoadResult(SimilarFragment similarFragment, CandleResponseBean result) {
        if (result.getErrorCode() != 0) {
            similarFragment.showFailure(result.getErrorMsg());
        } else if (result.getOriKline() == null || result.getOriKline().isEmpty()) {
            similarFragment.showHint(similarFragment.getString(R.string.gbs_similar_empty));
        } else {
            similarFragment.showData(result);
        }
    }

    /**
     * The error text is not used; null makes showFailure fall back to the generic failure string.
     */
    static void onLoadError(SimilarFragment similarFragment, Throwable throwable) {
        similarFragment.showFailure(null);
    }

    /**
     * A tap reloads only after a failure; while loading, after an empty result or over data it is
     * ignored.
     */
    static void onHintClick(SimilarFragment similarFragment, View view) {
        if (similarFragment.failed) {
            similarFragment.loadData();
        }
    }

    /**
     * Keeps the hint and the charts mutually exclusive.
     */
    private void showHint(String text) {
        tvHint.setText(text);
        tvHint.setVisibility(View.VISIBLE);
        if (content != null) {
            content.setVisibility(View.GONE);
        }
    }

    private void showFailure(String msg) {
        // An empty server message is replaced by the generic failure string, and failed is then
        // set so the next hint tap reloads.
        showHint(TextUtils.isEmpty(msg) ? getString(R.string.gbs_similar_failed) : msg);
        failed = true;
    }

    private void showData(CandleResponseBean result) {
        // The first data inflates the stub; later reloads reuse the same rows.
        if (content == null) {
            content = contentStub.inflate();
        }
        tvHint.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
        List<CandleData> bars = new ArrayList<>();
        // The original bars are built once and the same list goes to both original rows.
        for (CandleResponseBean.OriKlineBean k : result.getOriKline()) {
            bars.add(candle(k.getPreClPri(), k.getTradingDay(), k.getKlineTime(), k.getOpPri(), k.getHiPri(), k.getLoPri(), k.getClPri()));
        }
        // Falls back to the security code when the name is null or empty.
        String title = TextUtils.isEmpty(result.getOriSecurityName()) ? result.getOriSecurityCode() : result.getOriSecurityName();
        bindOriginal(R.id.similar_ori, title, bars, new OriginalClickListener(this, result));
        bindOriginal(R.id.similar_ori_category, title, bars, new OriginalCategoryClickListener(this, result));
        // Category rows pass a label resource and always index 0. The three market rows pass label
        // 0 and indices 0, 1 and 2 of one list, so a data list of two entries shows two market
        // rows and hides the third.
        bindSimilar(R.id.similar_hy, R.string.gbs_similar_industry, result.getHySimInst(), 0, new IndustryMatchClickListener(this, result));
        bindSimilar(R.id.similar_gn, R.string.gbs_similar_concept, result.getGnSimInst(), 0, new ConceptMatchClickListener(this, result));
        bindSimilar(R.id.similar_dy, R.string.gbs_similar_region, result.getDySimInst(), 0, new RegionMatchClickListener(this, result));
        bindSimilar(R.id.similar_data0, 0, result.getData(), 0, new FirstMarketMatchClickListener(this, result));
        bindSimilar(R.id.similar_data1, 0, result.getData(), 1, new SecondMarketMatchClickListener(this, result));
        bindSimilar(R.id.similar_data2, 0, result.getData(), 2, new ThirdMarketMatchClickListener(this, result));
    }

    /** The stock's own bars, without the bars that followed (the charts' right part stays empty). */
    private void bindOriginal(int rowId, String title, List<CandleData> bars, CandleView.OnCandleClickListener listener) {
        // Every row layout holds a title and a candle view with the same ids, so lookups are
        // scoped to the row.
        View row = content.findViewById(rowId);
        ((TextView) row.findViewById(R.id.tv_similar_title)).setText(title);
        ((CandleView) row.findViewById(R.id.cv_similar_candle)).setData(bars, CandleView.MODE_CURRENT, listener);
    }

    /** The index-th similar stock of the list, with the bars that followed its match; hidden when the list has none there. */
    private void bindSimilar(int rowId, int labelRes, List<CandleResponseBean.DataBean> list, int index, CandleView.OnCandleClickListener listener) {
        View row = content.findViewById(rowId);
        // A null list and an index past the end both hide the row; each visible row is set VISIBLE
        // again because a reload can bring fewer matches than before.
        if (list == null || list.size() <= index) {
            row.setVisibility(View.GONE);
            return;
        }
        row.setVisibility(View.VISIBLE);
        CandleResponseBean.DataBean bean = list.get(index);
        // The ratio is formatted through a string resource after the matched name, and a category
        // label, when given, is put in front.
        String title = bean.getSimSecurityName() + " " + getString(R.string.gbs_similar_ratio, bean.getSimRatio());
        ((TextView) row.findViewById(R.id.tv_similar_title)).setText(labelRes == 0 ? title : getString(labelRes) + " " + title);
        List<CandleData> bars = new ArrayList<>();
        // A match without bars still shows its row and title, with an empty chart.
        if (bean.getSimKline() != null) {
            for (CandleResponseBean.SimKlineBean k : bean.getSimKline()) {
                bars.add(candle(k.getPreClPri(), k.getTradingDay(), k.getKlineTime(), k.getOpPri(), k.getHiPri(), k.getLoPri(), k.getClPri()));
            }
        }
        ((CandleView) row.findViewById(R.id.cv_similar_candle)).setData(bars, listener);
    }

    /**
     * Copies one bar's fields into the chart bean; original and similar bars both go through here.
     */
    private static CandleData candle(double preClose, String day, int time, double open, double high, double low, double close) {
        CandleData data = new CandleData();
        data.setPreClPri(preClose);
        data.setTradingDay(day);
        data.setKlineTime(time);
        data.setOpPri(open);
        data.setHiPri(high);
        data.setLoPri(low);
        data.setClPri(close);
        return data;
    }

    /** Opens the quote page of the stock whose chart was tapped. */
    void stockDetail(String code) {
        // Does nothing when the fragment has no activity or the code is empty.
        if (getActivity() != null && !TextUtils.isEmpty(code)) {
            ModuleProtocolUtils.getCommonModuleProtocol(getActivity()).turnToStockDetailActivity(getActivity(), code, "");
        }
    }

    private void dispose() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onDestroyView() {
        // Disposes before the view goes, so a late answer does not touch the released hint or
        // content views.
        dispose();
        super.onDestroyView();
    }

    /**
     * Every chart listener keeps the response the chart was drawn from and reads the stock code
     * only at tap time.
     */
    class OriginalClickListener implements CandleView.OnCandleClickListener {
        final SimilarFragment fragment;
        final CandleResponseBean result;

        OriginalClickListener(SimilarFragment similarFragment, CandleResponseBean candleResponseBean) {
            this.fragment = similarFragment;
            this.result = candleResponseBean;
        }

        @Override
        public void onClick() {
            // Both original rows open the original stock itself.
            this.fragment.stockDetail(this.result.getOriSecurityCode());
        }
    }

    class OriginalCategoryClickListener implements CandleView.OnCandleClickListener {
        final SimilarFragment fragment;
        final CandleResponseBean result;

        OriginalCategoryClickListener(SimilarFragment similarFragment, CandleResponseBean candleResponseBean) {
            this.fragment = similarFragment;
            this.result = candleResponseBean;
        }

        @Override
        public void onClick() {
            this.fragment.stockDetail(this.result.getOriSecurityCode());
        }
    }

    class IndustryMatchClickListener implements CandleView.OnCandleClickListener {
        final SimilarFragment fragment;
        final CandleResponseBean result;

        IndustryMatchClickListener(SimilarFragment similarFragment, CandleResponseBean candleResponseBean) {
            this.fragment = similarFragment;
            this.result = candleResponseBean;
        }

        @Override
        public void onClick() {
            // Opens the first industry match, the one bindSimilar drew at index 0.
            this.fragment.stockDetail(this.result.getHySimInst().get(0).getSimSecurityCode());
        }
    }

    class ConceptMatchClickListener implements CandleView.OnCandleClickListener {
        final SimilarFragment fragment;
        final CandleResponseBean result;

        ConceptMatchClickListener(SimilarFragment similarFragment, CandleResponseBean candleResponseBean) {
            this.fragment = similarFragment;
            this.result = candleResponseBean;
        }

        @Override
        public void onClick() {
            this.fragment.stockDetail(this.result.getGnSimInst().get(0).getSimSecurityCode());
        }
    }

    class RegionMatchClickListener implements CandleView.OnCandleClickListener {
        final SimilarFragment fragment;
        final CandleResponseBean result;

        RegionMatchClickListener(SimilarFragment similarFragment, CandleResponseBean candleResponseBean) {
            this.fragment = similarFragment;
            this.result = candleResponseBean;
        }

        @Override
        public void onClick() {
            this.fragment.stockDetail(this.result.getDySimInst().get(0).getSimSecurityCode());
        }
    }

    /**
     * The three market listeners differ only in the index they read (0, 1 or 2), which matches the
     * index passed to bindSimilar; a listener is set only when that index was present, so the
     * chart it belongs to was drawn from it.
     */
    class FirstMarketMatchClickListener implements CandleView.OnCandleClickListener {
        final SimilarFragment fragment;
        final CandleResponseBean result;

        FirstMarketMatchClickListener(SimilarFragment similarFragment, CandleResponseBean candleResponseBean) {
            this.fragment = similarFragment;
            this.result = candleResponseBean;
        }

        @Override
        public void onClick() {
            this.fragment.stockDetail(this.result.getData().get(0).getSimSecurityCode());
        }
    }

    class SecondMarketMatchClickListener implements CandleView.OnCandleClickListener {
        final SimilarFragment fragment;
        final CandleResponseBean result;

        SecondMarketMatchClickListener(SimilarFragment similarFragment, CandleResponseBean candleResponseBean) {
            this.fragment = similarFragment;
            this.result = candleResponseBean;
        }

        @Override
        public void onClick() {
            this.fragment.stockDetail(this.result.getData().get(1).getSimSecurityCode());
        }
    }

    class ThirdMarketMatchClickListener implements CandleView.OnCandleClickListener {
        final SimilarFragment fragment;
        final CandleResponseBean result;

        ThirdMarketMatchClickListener(SimilarFragment similarFragment, CandleResponseBean candleResponseBean) {
            this.fragment = similarFragment;
            this.result = candleResponseBean;
        }

        @Override
        public void onClick() {
            this.fragment.stockDetail(this.result.getData().get(2).getSimSecurityCode());
        }
    }

    /**
     * Raw Consumer, so the cast relies on the API emitting CandleResponseBean; because of
     * observeOn it runs on the main thread.
     */
    static final class LoadResultConsumer implements Consumer {
        private final SimilarFragment fragment;

        private LoadResultConsumer(SimilarFragment similarFragment) {
            this.fragment = similarFragment;
        }

        public static Consumer create(SimilarFragment similarFragment) {
            return new LoadResultConsumer(similarFragment);
        }

        @Override
        public void accept(Object response) throws Exception {
            SimilarFragment.onLoadResult(this.fragment, (CandleResponseBean) response);
        }
    }

    /**
     * Error side of the same subscription, also on the main thread.
     */
    static final class LoadErrorConsumer implements Consumer {
        private final SimilarFragment fragment;

        private LoadErrorConsumer(SimilarFragment similarFragment) {
            this.fragment = similarFragment;
        }

        public static Consumer create(SimilarFragment similarFragment) {
            return new LoadErrorConsumer(similarFragment);
        }

        @Override
        public void accept(Object error) throws Exception {
            SimilarFragment.onLoadError(this.fragment, (Throwable) error);
        }
    }

    /**
     * Forwards hint taps inside click tracing; onHintClick decides whether they reload.
     */
    @NBSInstrumented
    static final class HintClickListener implements View.OnClickListener {
        private final SimilarFragment fragment;

        private HintClickListener(SimilarFragment similarFragment) {
            this.fragment = similarFragment;
        }

        public static View.OnClickListener create(SimilarFragment similarFragment) {
            return new HintClickListener(similarFragment);
        }
        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            SimilarFragment.onHintClick(this.fragment, view);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
