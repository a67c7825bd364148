package com.sina.lcs.quotation.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.pelrezo.framework.network.httpserver.UrlSigner;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.util.QuotationHelper;
import com.sina.licaishi.commonuilib.widget.webview.FixedWebView;

/**
 * Bottom sheet with the H5 page that explains a stock's miracle band (its key dates and how it is
 * read). The page is loaded on demand (loadUrl) and can be refreshed (reload). In portrait the
 * sheet is 60% of the screen high; in landscape it fills the screen height and half its width.
 */
public class MiracleBandPop extends PopupWindow {
    private static final String URL = "https://niu.stockapp.example/FE_vue_wap/trend.html#/miracleBand?symbol=";

    private final FixedWebView webView;
    private final String symbol;

    public MiracleBandPop(Activity activity, String stockName, String symbol, boolean landscape) {
        super(LayoutInflater.from(activity).inflate(R.layout.pop_miracle_band, null, false));
        this.symbol = symbol;
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        setWidth(landscape ? screenWidth / 2 : ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(landscape ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (screenHeight * 0.6f));
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        webView = new FixedWebView(activity);
        ((FrameLayout) getContentView().findViewById(R.id.fl_miracle_band_web)).addView(webView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        QuotationHelper.getInstance().getNavigator().setWebProtocol(true, activity, webView, null);
        getContentView().findViewById(R.id.iv_miracle_band_close).setOnClickListener(v -> dismiss());
    }

    /** Loads the page of this pop's stock, signed as every H5 page of the app. */
    public void loadUrl() {
        SensorsDataAutoTrackHelper.loadUrl(webView, UrlSigner.Companion.sign(URL + symbol));
    }

    public void reload() {
        webView.reload();
    }

    /** Drops the web view's cache so that the next load fetches the page afresh. */
    public void clearWebCache() {
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearCache(true);
    }
}
