/*
 * Runs the three day-K chart buttons (trade signals, bull/bear trend and moving-average band), the
 * popups they open, and an optional scrolling notice block handed in from outside. Every decision
 * reads the DayKSignalModel held in the activity-scoped QuotationDetailViewModel. Its subscription
 * flag switches the band button between locked and unlocked styles, and it also gates the notice.
 * setRelativeInfo should run before any popup opens, because each popup is built from the symbol,
 * name and orientation fields, which are null until then. Each popup sets the view model's
 * showVFrame to VISIBLE when shown and back to GONE when dismissed. Notice dismissals are saved in
 * preferences as a comma-separated list of millisecond timestamps.
 */
package com.sina.lcs.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.nortevio.base.util.ViewUtils;
import com.nortevio.chart.model.LineType;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.popupwindow.TradeSignalsPop;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.util.QuotationHelper;
import com.sina.lcs.quotation.view.DKTrendPop;
import com.sina.lcs.quotation.view.MiracleBandPop;
import com.sina.lcs.quotation.viewmodel.QuotationDetailViewModel;
import com.sina.lcs.stock_chart.model.DayKSignalModel;
import com.sina.lcs.stock_chart.util.PreferencesUtil;
import com.sina.licaishi.commonuilib.widget.webview.FixedWebView;
import com.pelrezo.framework.network.httpserver.UrlSigner;
import com.pelrezo.framework.util.PreferenceUtil;

/**
 * 日k线主图里的「交易信号」「多空趋势」「破解日K均线」按钮 & 弹窗
 */
public class MainKlineButtonsContainer extends LinearLayout {

    private View openSignalPopView;

    private View openTrendPopView;

    /**
     * The last trade signal popup built with signal data, kept as a field so its own item click
     * handler can dismiss it. The popup for the no-data case uses a local variable instead.
     */
    private TradeSignalsPop pop;

    private DKTrendPop dkTrendPop;

    private View rootView;

    /**
     * Created once and reused by dkTrendPop, so the trend page loads only on the first
     * showTrendPop. Each dismiss scrolls it back to the top.
     */
    private FixedWebView dkTrendWebView;
    private String stockName;
    private String symbol;
    private boolean landscape;

    private MiracleBandPop miracleBandPop;

    private TextView openMiracleBand;

    private QuotationDetailViewModel mQuoDetailViewModel;

    private TextView tvMagicBandView;

    private View magicBandBlockView;

    /**
     * Set once the notice is closed or tapped during this view's lifetime, so setMagicBandShow
     * keeps it hidden afterwards even when every other condition holds.
     */
    private boolean hasShowMagicBand;

    public MainKlineButtonsContainer(Context context) {
        this(context, null);
    }

    public MainKlineButtonsContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainKlineButtonsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = LayoutInflater.from(context).inflate(R.layout.widget_main_kline_buttons, this, true);
        // The cast requires the context to be a FragmentActivity. Because the provider is scoped
        // to that activity, this is the same view model instance that other components of the
        // activity get for this class.
        mQuoDetailViewModel = new ViewModelProvider((FragmentActivity) getContext()).get(QuotationDetailViewModel.class);
        initView();
    }

    public void setRelativeInfo(String stockName, String symbol, boolean landscape, View magicBandBlockView){
        this.stockName = stockName;
        this.symbol = symbol;
        this.landscape = landscape;
        this.magicBandBlockView = magicBandBlockView;

        //处理顶部"破解日k均线"提示
        initMagicBandBlockView();
    }

    /**
     * Does nothing when no block was supplied. The notice text is made a selected single line so
     * that MARQUEE ellipsizing scrolls it. The block itself hides the notice and opens the band
     * popup. The text does the same, but it hides the notice only when is_subscription is 0. The
     * cancel icon only hides the notice.
     */
    private void initMagicBandBlockView(){
        if(magicBandBlockView == null){
            return;
        }
        tvMagicBandView = magicBandBlockView.findViewById(R.id.tv_miracle_band_notify);
        tvMagicBandView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvMagicBandView.setSingleLine(true);
        tvMagicBandView.setSelected(true);
        tvMagicBandView.setFocusable(true);
        tvMagicBandView.setFocusableInTouchMode(true);
        magicBandBlockView.setOnClickListener(v -> {
            hideMagicBandNoticeBlock();
            showMiracleBandPop();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        magicBandBlockView.findViewById(R.id.tv_miracle_band_notify).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(mQuoDetailViewModel.dayKSignalModel.getValue() != null && mQuoDetailViewModel.dayKSignalModel.getValue().getMagical_range() != null && mQuoDetailViewModel.dayKSignalModel.getValue().getMagical_range().getIs_subscription() == 0){//针对用户"未购买"情况
                    hideMagicBandNoticeBlock();
                    showMiracleBandPop();
                }else{//针对用户"已购买"情况
                    showMiracleBandPop();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });

        magicBandBlockView.findViewById(R.id.iv_miracle_band_notify_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                hideMagicBandNoticeBlock();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Appends the current time to the stored history: an empty value becomes "T1", then "T1,T2".
     * showFloatingNotify counts these entries to limit how often the notice appears.
     */
    private void hideMagicBandNoticeBlock(){
        hasShowMagicBand = true;

        String showNotifyTime = (String) PreferenceUtil.get(getContext(), "show_miracle_band_floating_notify_time", "");
        String newTime = "";
        if(showNotifyTime.isEmpty()){
            newTime = Long.toString(System.currentTimeMillis());
            PreferenceUtil.put(getContext(), "show_miracle_band_floating_notify_time", newTime);
        }else{
            newTime = showNotifyTime + "," + System.currentTimeMillis();
            PreferenceUtil.put(getContext(), "show_miracle_band_floating_notify_time", newTime);
        }
        ViewUtils.setVisibility(magicBandBlockView, View.GONE);
    }


    /**
     * 判断并展示破解日K均线提示
     */
    public void setMagicBandShow(LineType lineType, boolean hasNoDataInSelectRange, boolean hasTriggerYesterdayLastMinuteData, boolean landscape){
        if(magicBandBlockView == null){
            return;
        }
        // These early returns leave the block's visibility exactly as it was, unlike the else
        // branch below, which hides it.
        if(!hasTriggerYesterdayLastMinuteData || landscape){
            return;
        }
        // Shows the block only when all of these hold: the selected range has data, the line is
        // day-K, the user has no subscription, the model has notice text, the frequency rule
        // allows it, and it wasn't closed in this view. Any failed condition hides it.
        if(!hasNoDataInSelectRange && (lineType == LineType.k1d) && !hasMagicBandPermission() && !TextUtils.isEmpty(getMagicBandNoticeText()) && showFloatingNotify() && !hasShowMagicBand){
            ViewUtils.setVisibility(magicBandBlockView, View.VISIBLE);
            // Fills the text only while it is empty, so later calls keep the first text even if
            // the model's explanation changes.
            if(TextUtils.isEmpty(tvMagicBandView.getText())){
                tvMagicBandView.setText(getMagicBandNoticeText());
            }
        }else{
            ViewUtils.setVisibility(magicBandBlockView, View.GONE);
        }
    }

    /**
     * True only when is_subscription is exactly 1. A missing model or magical_range counts as no
     * permission.
     */
    private boolean hasMagicBandPermission(){
        return  mQuoDetailViewModel.dayKSignalModel.getValue() != null && mQuoDetailViewModel.dayKSignalModel.getValue().getMagical_range() != null && mQuoDetailViewModel.dayKSignalModel.getValue().getMagical_range().getIs_subscription() == 1;
    }

    private String getMagicBandNoticeText(){
        if(mQuoDetailViewModel.dayKSignalModel.getValue() != null && mQuoDetailViewModel.dayKSignalModel.getValue().getMagical_range() != null){
            return mQuoDetailViewModel.dayKSignalModel.getValue().getMagical_range().getExplain();
        }else{
            return null;
        }
    }

    /**
     * 判断是否展示破解日K线浮动通知
     */
    private boolean showFloatingNotify(){
        String currentAppVersion = QuotationHelper.getInstance().getNavigator().getMainModuleAppVersion(getContext());
        String localAppVersion = (String) PreferenceUtil.get(getContext(), "miracle_band_last_version", "");
        // When a stored version differs from the current one, the history is cleared so the notice
        // cycle restarts. If no version was ever stored, nothing is written here and the stored
        // version stays empty.
        if ((!localAppVersion.isEmpty()) && (!currentAppVersion.equals(localAppVersion))) {
            PreferenceUtil.put(getContext(), "miracle_band_last_version", currentAppVersion);
            PreferenceUtil.put(getContext(), "show_miracle_band_floating_notify_time", "");
        }
        String showNotifyTime = (String) PreferenceUtil.get(getContext(), "show_miracle_band_floating_notify_time", "");
        //针对用户"未购买"情况
        if(!(mQuoDetailViewModel.dayKSignalModel.getValue() != null && mQuoDetailViewModel.dayKSignalModel.getValue().getMagical_range() != null && mQuoDetailViewModel.dayKSignalModel.getValue().getMagical_range().getIs_subscription() != 1)){
            return false;
        }
        if(showNotifyTime.isEmpty()){
            return true;
        }
        String[] showNotifyTimesStr = showNotifyTime.split(",");
        int showNotifyTimes = showNotifyTimesStr.length;
        // Four or more recorded closes stop the notice until a version change clears the list.
        if(showNotifyTimes >= 4){
            return false;
        }
        long lstTimeMillis = 0;
        long now = System.currentTimeMillis();
        try {
            // Only the latest timestamp is used. If that entry fails to parse, the notice is
            // allowed to show.
            lstTimeMillis = Long.parseLong(showNotifyTimesStr[showNotifyTimes - 1]);
        }catch (NumberFormatException error){
            return true;
        }
        // Counts whole days since the epoch in UTC by integer division. For example, 90,000,000 ms
        // falls on day 1 and 172,800,000 ms on day 2.
        long today = now / (1000 * 60 * 60 * 24);

        long lastDayTag = lstTimeMillis / (1000 * 60 * 60 * 24);

        // With two or three closes, the notice comes back only on a different day from the last
        // close. With exactly one close, it shows again only on the same day as that close.
        if(showNotifyTimes >= 2){
            return lastDayTag != today;
        }else if(showNotifyTimes == 1){
            return lastDayTag == today;
        }else {
            return false;
        }

    }

    public DayKSignalModel getDayKSignalModel(){
        return mQuoDetailViewModel.dayKSignalModel.getValue();
    }


    private void initView() {
        openSignalPopView = rootView.findViewById(R.id.tv_open_signal_pop);
        openTrendPopView = rootView.findViewById(R.id.tv_open_trend_pop);
        openMiracleBand = rootView.findViewById(R.id.tv_miracle_band);
        openSignalPopView.setOnClickListener(view -> {
            showTradeSignalPop();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        openTrendPopView.setOnClickListener(v -> {
            showTrendPop();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        openMiracleBand.setOnClickListener(view -> {
            showMiracleBandPop();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Restyles the band button on every model change, rereading the LiveData value rather than
        // using the lambda argument. Subscribers get plain blue text on the feature background.
        // Everyone else gets gray text, a locked background and a lock icon. setCompoundDrawables
        // uses the drawable's bounds, so setBounds must run first.
        mQuoDetailViewModel.dayKSignalModel.observe((FragmentActivity) getContext(), dayKSignalModel -> {
            boolean hasPermission = (mQuoDetailViewModel.dayKSignalModel.getValue() != null
                    && mQuoDetailViewModel.dayKSignalModel.getValue().getMagical_range() != null
                    && mQuoDetailViewModel.dayKSignalModel.getValue().getMagical_range().getIs_subscription() == 1);
            if(hasPermission){
                openMiracleBand.setCompoundDrawables(null,null,null,null);
                openMiracleBand.setTextColor(Color.parseColor("#3076FF"));
                openMiracleBand.setBackgroundResource(R.drawable.day_k_features_bg);
            }else{
                Drawable drawable= openMiracleBand.getResources().getDrawable(R.drawable.icon_miracle_band_lock);
                float density = openMiracleBand.getResources().getDisplayMetrics().density;
                // Density converts dp to pixels. For example, density 3 gives (int) 25.5 = 25 by
                // 30 px.
                drawable.setBounds(0,0,(int) (8.5 * density),(int) (10 * density));
                openMiracleBand.setCompoundDrawables(drawable,null,null,null);
                openMiracleBand.setTextColor(Color.parseColor("#333333"));
                openMiracleBand.setBackgroundResource(R.drawable.miracle_band_locked_bg);
            }
        });

    }

    public void showTradeSignalPop() {
        EventSender.sendEvent(new AppClickEvent().setElementContent("个股详情页_技术指标"));
        DayKSignalModel dayKSignalModel = getDayKSignalModel();
        // With no model or an empty signal list, a popup built only from symbol, name and
        // orientation is shown and not stored in the field.
        if(dayKSignalModel == null || dayKSignalModel.getSignal() == null || dayKSignalModel.getSignal().isEmpty()){
            TradeSignalsPop pop = new TradeSignalsPop(getContext(), symbol, stockName, landscape);
            pop.showAtLocation(rootView, Gravity.BOTTOM, 0, -pop.getHeight());
            mQuoDetailViewModel.showVFrame.setValue(View.VISIBLE);
            pop.setOnDismissListener(() -> mQuoDetailViewModel.showVFrame.setValue(View.GONE));
            return;
        }
        // Uses only the first signal. The click handler reads an AdvancedLearningBean from the
        // clicked view's tag and dismisses this popup. Then "trend" opens the trend popup, while
        // "planner" and "course" navigate away. Untagged views and other types only get click
        // tracking.
        pop = new TradeSignalsPop(getContext(), symbol, stockName, dayKSignalModel.getSignal().get(0), dayKSignalModel.getAdvanced_learning(), landscape, v -> {
            DayKSignalModel.AdvancedLearningBean advancedLearningBean = (DayKSignalModel.AdvancedLearningBean) v.getTag();
            if (advancedLearningBean == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (pop != null && pop.isShowing()) {
                pop.dismiss();
            }

            String type = advancedLearningBean.getRoute().getType();
            switch (type) {
                case "trend":
                    EventSender.sendEvent(new AppClickEvent().setElementContent("技术信号详情页_多空趋势").setSymbol(symbol).setStockName(stockName));
                    showTrendPop();
                    break;
                case "planner":
                    EventSender.sendEvent(new AppClickEvent().setElementContent("技术信号详情页_名师解答").setSymbol(symbol).setStockName(stockName));
                    QuotationHelper.getInstance().getNavigator().turnToLcsHomeActivityWithQuestions(v.getContext(),symbol, advancedLearningBean.getRoute().getRelation_id(), advancedLearningBean.getRoute().getIndex(), advancedLearningBean.getRoute().getSpeechArray(), true);
                    break;
                case "course":
                    EventSender.sendEvent(new AppClickEvent().setElementContent("技术信号详情页_10分钟课堂").setSymbol(symbol).setStockName(stockName).setRelationId(advancedLearningBean.getRoute().getRelation_id()));
                    QuotationHelper.getInstance().getNavigator().turnToCourseDetailActivity(v.getContext(), advancedLearningBean.getRoute().getRelation_id());
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        pop.showAtLocation(rootView, Gravity.BOTTOM, 0, -pop.getHeight());
        mQuoDetailViewModel.showVFrame.setValue(View.VISIBLE);
        pop.setOnDismissListener(() -> mQuoDetailViewModel.showVFrame.setValue(View.GONE));
    }

    public void showTrendPop() {
        DayKSignalModel dayKSignalModel = getDayKSignalModel();
        // Does nothing until the model has loaded.
        if (dayKSignalModel == null){
            return;
        }
        String showDot = null;
        //是否展示提示小点
        if(dayKSignalModel.getStock_trend() != null){
            showDot = dayKSignalModel.getStock_trend().getIs_show();
        }
        // The popup and web view are built on first use and then only shown again. The dot flag
        // and symbol captured at creation therefore stay fixed for later calls.
        if (dkTrendPop == null) {
            if (dkTrendWebView == null) {
                dkTrendWebView = new FixedWebView(getContext());
                QuotationHelper.getInstance().getNavigator().setWebProtocol(true, (Activity) getContext(), dkTrendWebView, null);
                String url = "https://niu.stockapp.example/FE_vue_wap/trend.html#/trend?symbol=" + symbol;
                SensorsDataAutoTrackHelper.loadUrl(dkTrendWebView, UrlSigner.Companion.sign(url));
            }
            // The last argument is true when is_show is null or empty.
            dkTrendPop = new DKTrendPop(getContext(), dkTrendWebView, stockName, symbol, landscape, TextUtils.isEmpty(showDot));
        }
        dkTrendPop.showAtLocation(rootView, Gravity.BOTTOM, 0, -dkTrendPop.getHeight());
        mQuoDetailViewModel.showVFrame.setValue(View.VISIBLE);
        // The listener is attached again on every show. On dismiss it resets the web view's scroll
        // and hides the frame.
        dkTrendPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dkTrendWebView.scrollTo(0, 0);
                mQuoDetailViewModel.showVFrame.setValue(View.GONE);
            }
        });
        // Writes false under show_dk_trend_pop each time the trend popup opens.
        PreferencesUtil.put(getContext(), "show_dk_trend_pop", false);
    }

    /**
     * The popup is created once, but its web cache is cleared and its page loaded again on every
     * show, so the content is fetched fresh each time.
     */
    public void showMiracleBandPop() {
        if(miracleBandPop == null){
            miracleBandPop = new MiracleBandPop((Activity) getContext(), stockName, symbol, landscape);
        }
        //清除WebView缓存
        miracleBandPop.clearWebCache();
        miracleBandPop.loadUrl();
        mQuoDetailViewModel.showVFrame.setValue(View.VISIBLE);
        miracleBandPop.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        miracleBandPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mQuoDetailViewModel.showVFrame.setValue(View.GONE);
            }
        });
    }

    public boolean isMiracleBandPopShowing(){
        return miracleBandPop != null && miracleBandPop.isShowing();
    }

    /**
     * 刷新
     */
    public void reloadMiracleBandPop(){
        // Does nothing before the band popup has first been opened.
        if(miracleBandPop != null){
            miracleBandPop.reload();
        }
    }

    public void showOrHide(boolean isShow) {
        if (isShow) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }
}
