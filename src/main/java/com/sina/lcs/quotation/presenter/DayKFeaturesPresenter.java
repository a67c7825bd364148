package com.sina.lcs.quotation.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.view.MiracleBandPop;
import com.sina.lcs.stock_chart.model.DayKSignalModel;
import com.sina.lcs.stock_chart.model.LineType;

/**
 * The day K line's features on its chart page: a row of buttons over the chart (the trade signal,
 * the long/short trend and the miracle band) shown on the day K tab only. The signal and trend
 * buttons are handed to the listener; the band button, like a tap on one of the band's key dates,
 * opens the band's page (where a user without the band can buy it), with the shadow frame behind
 * it. The band button looks unlocked once the user holds the band (is_subscription 1).
 */
public class DayKFeaturesPresenter {

    public interface DayKFeaturesPresenterListener {
        void onClickSignal();

        void onClickTrend();

        void showShadowFrame();

        void hideShadowFrame();
    }

    private final Activity activity;
    private final String symbol;
    private final String stockName;
    private final boolean landscape;
    private final View buttons;
    private final TextView tvMiracleBand;
    private DayKSignalModel.MagicalRangeBean magicalRangeBean;
    private MiracleBandPop miracleBandPop;
    private DayKFeaturesPresenterListener listener;

    /** pageView: the day K page's view (a ViewGroup); the buttons go on top of it. */
    public DayKFeaturesPresenter(Activity activity, String symbol, String stockName, View pageView, boolean landscape) {
        this.activity = activity;
        this.symbol = symbol;
        this.stockName = stockName;
        this.landscape = landscape;
        buttons = LayoutInflater.from(activity).inflate(R.layout.widget_main_kline_buttons, (ViewGroup) pageView, false);
        ((ViewGroup) pageView).addView(buttons, 0);
        buttons.findViewById(R.id.tv_open_signal_pop).setOnClickListener(v -> {
            if (listener != null) listener.onClickSignal();
        });
        buttons.findViewById(R.id.tv_open_trend_pop).setOnClickListener(v -> {
            if (listener != null) listener.onClickTrend();
        });
        tvMiracleBand = buttons.findViewById(R.id.tv_miracle_band);
        tvMiracleBand.setOnClickListener(v -> showMiracleBandPop());
    }

    /** Takes the band (null while none came) and shows the buttons as the period asks. */
    public void init(Context context, DayKSignalModel.MagicalRangeBean magicalRangeBean, LineType lineType) {
        this.magicalRangeBean = magicalRangeBean;
        showPermission();
        onLineTypeChange(lineType);
    }

    /** As init, after the user changed (a login): an open band page loads again for them. */
    public void refresh(Activity activity, DayKSignalModel.MagicalRangeBean magicalRangeBean, LineType lineType) {
        init(activity, magicalRangeBean, lineType);
        if (miracleBandPop != null && miracleBandPop.isShowing()) {
            miracleBandPop.reload();
        }
    }

    public void onLineTypeChange(LineType lineType) {
        buttons.setVisibility(lineType == LineType.k1d ? View.VISIBLE : View.GONE);
    }

    /** A key date of the band was tapped on the chart: the band's page. */
    public void handleTheKeyPointClickEvent(DayKSignalModel.MagicalRangeBean.BeatDateBean beatDateBean) {
        showMiracleBandPop();
    }

    /** The band's purchase ended (its page said so): the button shows the band held or not, an open page loads again. */
    public void gotPermission() {
        showPermission();
        if (miracleBandPop != null) {
            miracleBandPop.reload();
        }
    }

    public DayKSignalModel.MagicalRangeBean getMagicalRangeBean() {
        return magicalRangeBean;
    }

    public void setDayKFeaturesPresenterListener(DayKFeaturesPresenterListener listener) {
        this.listener = listener;
    }

    private void showPermission() {
        boolean held = magicalRangeBean != null && magicalRangeBean.getIs_subscription() == 1;
        tvMiracleBand.setTextColor(Color.parseColor(held ? "#3076FF" : "#333333"));
        tvMiracleBand.setBackgroundResource(held ? R.drawable.day_k_features_bg : R.drawable.miracle_band_locked_bg);
    }

    private void showMiracleBandPop() {
        if (miracleBandPop == null) {
            miracleBandPop = new MiracleBandPop(activity, stockName, symbol, landscape);
        }
        miracleBandPop.clearWebCache();
        miracleBandPop.loadUrl();
        miracleBandPop.showAtLocation(buttons, Gravity.BOTTOM, 0, 0);
        if (listener != null) listener.showShadowFrame();
        miracleBandPop.setOnDismissListener(() -> {
            if (listener != null) listener.hideShadowFrame();
        });
    }
}
