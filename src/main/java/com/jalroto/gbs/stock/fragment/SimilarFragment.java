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

    private String symbol;
    private TextView tvHint;
    private ViewStub contentStub;
    private View content;
    /** The last load failed: a tap on the hint loads again. */
    private boolean failed;
    private Disposable disposable;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_similar, container, false);
        symbol = getArguments() == null ? null : getArguments().getString("symbol");
        initView(view);
        loadData();
        return view;
    }

    private void initView(View view) {
        tvHint = view.findViewById(R.id.tv_similar_hint);
        contentStub = view.findViewById(R.id.stub_similar_content);
        content = null;
        tvHint.setOnClickListener(SimilarFragment$$Lambda$3.lambdaFactory$(this));
    }

    private void loadData() {
        if (TextUtils.isEmpty(symbol)) {
            showHint(getString(R.string.gbs_similar_empty));
            return;
        }
        failed = false;
        showHint(getString(R.string.gbs_similar_loading));
        dispose();
        disposable = ApiProvider.getApi(ApiProvider.siasysBaseUrl)
                .querySimilayKLines(new SimilarKLineRequestBean(symbol))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SimilarFragment$$Lambda$1.lambdaFactory$(this), SimilarFragment$$Lambda$2.lambdaFactory$(this));
    }

    static void _lambda$loadData$0(SimilarFragment similarFragment, CandleResponseBean result) {
        if (result.getErrorCode() != 0) {
            similarFragment.showFailure(result.getErrorMsg());
        } else if (result.getOriKline() == null || result.getOriKline().isEmpty()) {
            similarFragment.showHint(similarFragment.getString(R.string.gbs_similar_empty));
        } else {
            similarFragment.showData(result);
        }
    }

    static void _lambda$loadData$1(SimilarFragment similarFragment, Throwable throwable) {
        similarFragment.showFailure(null);
    }

    static void _lambda$initView$2(SimilarFragment similarFragment, View view) {
        if (similarFragment.failed) {
            similarFragment.loadData();
        }
    }

    private void showHint(String text) {
        tvHint.setText(text);
        tvHint.setVisibility(View.VISIBLE);
        if (content != null) {
            content.setVisibility(View.GONE);
        }
    }

    private void showFailure(String msg) {
        showHint(TextUtils.isEmpty(msg) ? getString(R.string.gbs_similar_failed) : msg);
        failed = true;
    }

    private void showData(CandleResponseBean result) {
        if (content == null) {
            content = contentStub.inflate();
        }
        tvHint.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
        List<CandleData> bars = new ArrayList<>();
        for (CandleResponseBean.OriKlineBean k : result.getOriKline()) {
            bars.add(candle(k.getPreClPri(), k.getTradingDay(), k.getKlineTime(), k.getOpPri(), k.getHiPri(), k.getLoPri(), k.getClPri()));
        }
        String title = TextUtils.isEmpty(result.getOriSecurityName()) ? result.getOriSecurityCode() : result.getOriSecurityName();
        bindOriginal(R.id.similar_ori, title, bars, new SimilarFragment$1(this, result));
        bindOriginal(R.id.similar_ori_category, title, bars, new SimilarFragment$2(this, result));
        bindSimilar(R.id.similar_hy, R.string.gbs_similar_industry, result.getHySimInst(), 0, new SimilarFragment$3(this, result));
        bindSimilar(R.id.similar_gn, R.string.gbs_similar_concept, result.getGnSimInst(), 0, new SimilarFragment$4(this, result));
        bindSimilar(R.id.similar_dy, R.string.gbs_similar_region, result.getDySimInst(), 0, new SimilarFragment$5(this, result));
        bindSimilar(R.id.similar_data0, 0, result.getData(), 0, new SimilarFragment$6(this, result));
        bindSimilar(R.id.similar_data1, 0, result.getData(), 1, new SimilarFragment$7(this, result));
        bindSimilar(R.id.similar_data2, 0, result.getData(), 2, new SimilarFragment$8(this, result));
    }

    /** The stock's own bars, without the bars that followed (the charts' right part stays empty). */
    private void bindOriginal(int rowId, String title, List<CandleData> bars, CandleView.OnCandleClickListener listener) {
        View row = content.findViewById(rowId);
        ((TextView) row.findViewById(R.id.tv_similar_title)).setText(title);
        ((CandleView) row.findViewById(R.id.cv_similar_candle)).setData(bars, CandleView.MODE_CURRENT, listener);
    }

    /** The index-th similar stock of the list, with the bars that followed its match; hidden when the list has none there. */
    private void bindSimilar(int rowId, int labelRes, List<CandleResponseBean.DataBean> list, int index, CandleView.OnCandleClickListener listener) {
        View row = content.findViewById(rowId);
        if (list == null || list.size() <= index) {
            row.setVisibility(View.GONE);
            return;
        }
        row.setVisibility(View.VISIBLE);
        CandleResponseBean.DataBean bean = list.get(index);
        String title = bean.getSimSecurityName() + " " + getString(R.string.gbs_similar_ratio, bean.getSimRatio());
        ((TextView) row.findViewById(R.id.tv_similar_title)).setText(labelRes == 0 ? title : getString(labelRes) + " " + title);
        List<CandleData> bars = new ArrayList<>();
        if (bean.getSimKline() != null) {
            for (CandleResponseBean.SimKlineBean k : bean.getSimKline()) {
                bars.add(candle(k.getPreClPri(), k.getTradingDay(), k.getKlineTime(), k.getOpPri(), k.getHiPri(), k.getLoPri(), k.getClPri()));
            }
        }
        ((CandleView) row.findViewById(R.id.cv_similar_candle)).setData(bars, listener);
    }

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
        dispose();
        super.onDestroyView();
    }

    class SimilarFragment$1 implements CandleView.OnCandleClickListener {
        final SimilarFragment this$0;
        final CandleResponseBean val$result;

        SimilarFragment$1(SimilarFragment similarFragment, CandleResponseBean candleResponseBean) {
            this.this$0 = similarFragment;
            this.val$result = candleResponseBean;
        }

        @Override
        public void onClick() {
            this.this$0.stockDetail(this.val$result.getOriSecurityCode());
        }
    }

    class SimilarFragment$2 implements CandleView.OnCandleClickListener {
        final SimilarFragment this$0;
        final CandleResponseBean val$result;

        SimilarFragment$2(SimilarFragment similarFragment, CandleResponseBean candleResponseBean) {
            this.this$0 = similarFragment;
            this.val$result = candleResponseBean;
        }

        @Override
        public void onClick() {
            this.this$0.stockDetail(this.val$result.getOriSecurityCode());
        }
    }

    class SimilarFragment$3 implements CandleView.OnCandleClickListener {
        final SimilarFragment this$0;
        final CandleResponseBean val$result;

        SimilarFragment$3(SimilarFragment similarFragment, CandleResponseBean candleResponseBean) {
            this.this$0 = similarFragment;
            this.val$result = candleResponseBean;
        }

        @Override
        public void onClick() {
            this.this$0.stockDetail(((CandleResponseBean.DataBean) this.val$result.getHySimInst().get(0)).getSimSecurityCode());
        }
    }

    class SimilarFragment$4 implements CandleView.OnCandleClickListener {
        final SimilarFragment this$0;
        final CandleResponseBean val$result;

        SimilarFragment$4(SimilarFragment similarFragment, CandleResponseBean candleResponseBean) {
            this.this$0 = similarFragment;
            this.val$result = candleResponseBean;
        }

        @Override
        public void onClick() {
            this.this$0.stockDetail(((CandleResponseBean.DataBean) this.val$result.getGnSimInst().get(0)).getSimSecurityCode());
        }
    }

    class SimilarFragment$5 implements CandleView.OnCandleClickListener {
        final SimilarFragment this$0;
        final CandleResponseBean val$result;

        SimilarFragment$5(SimilarFragment similarFragment, CandleResponseBean candleResponseBean) {
            this.this$0 = similarFragment;
            this.val$result = candleResponseBean;
        }

        @Override
        public void onClick() {
            this.this$0.stockDetail(((CandleResponseBean.DataBean) this.val$result.getDySimInst().get(0)).getSimSecurityCode());
        }
    }

    class SimilarFragment$6 implements CandleView.OnCandleClickListener {
        final SimilarFragment this$0;
        final CandleResponseBean val$result;

        SimilarFragment$6(SimilarFragment similarFragment, CandleResponseBean candleResponseBean) {
            this.this$0 = similarFragment;
            this.val$result = candleResponseBean;
        }

        @Override
        public void onClick() {
            this.this$0.stockDetail(((CandleResponseBean.DataBean) this.val$result.getData().get(0)).getSimSecurityCode());
        }
    }

    class SimilarFragment$7 implements CandleView.OnCandleClickListener {
        final SimilarFragment this$0;
        final CandleResponseBean val$result;

        SimilarFragment$7(SimilarFragment similarFragment, CandleResponseBean candleResponseBean) {
            this.this$0 = similarFragment;
            this.val$result = candleResponseBean;
        }

        @Override
        public void onClick() {
            this.this$0.stockDetail(((CandleResponseBean.DataBean) this.val$result.getData().get(1)).getSimSecurityCode());
        }
    }

    class SimilarFragment$8 implements CandleView.OnCandleClickListener {
        final SimilarFragment this$0;
        final CandleResponseBean val$result;

        SimilarFragment$8(SimilarFragment similarFragment, CandleResponseBean candleResponseBean) {
            this.this$0 = similarFragment;
            this.val$result = candleResponseBean;
        }

        @Override
        public void onClick() {
            this.this$0.stockDetail(((CandleResponseBean.DataBean) this.val$result.getData().get(2)).getSimSecurityCode());
        }
    }

    static final class SimilarFragment$$Lambda$1 implements Consumer {
        private final SimilarFragment arg$1;

        private SimilarFragment$$Lambda$1(SimilarFragment similarFragment) {
            this.arg$1 = similarFragment;
        }

        public static Consumer lambdaFactory$(SimilarFragment similarFragment) {
            return new SimilarFragment$$Lambda$1(similarFragment);
        }

        @Override
        public void accept(Object obj) throws Exception {
            SimilarFragment._lambda$loadData$0(this.arg$1, (CandleResponseBean) obj);
        }
    }

    static final class SimilarFragment$$Lambda$2 implements Consumer {
        private final SimilarFragment arg$1;

        private SimilarFragment$$Lambda$2(SimilarFragment similarFragment) {
            this.arg$1 = similarFragment;
        }

        public static Consumer lambdaFactory$(SimilarFragment similarFragment) {
            return new SimilarFragment$$Lambda$2(similarFragment);
        }

        @Override
        public void accept(Object obj) throws Exception {
            SimilarFragment._lambda$loadData$1(this.arg$1, (Throwable) obj);
        }
    }

    @NBSInstrumented
    static final class SimilarFragment$$Lambda$3 implements View.OnClickListener {
        private final SimilarFragment arg$1;

        private SimilarFragment$$Lambda$3(SimilarFragment similarFragment) {
            this.arg$1 = similarFragment;
        }

        public static View.OnClickListener lambdaFactory$(SimilarFragment similarFragment) {
            return new SimilarFragment$$Lambda$3(similarFragment);
        }
        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            SimilarFragment._lambda$initView$2(this.arg$1, view);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
