/*
 * Every method here is abstract, so what the headers hold, which account id comes back or how
 * sharing appears is up to the host's implementation. Being an ARouter IProvider, that
 * implementation also receives init(Context) from ARouter before it is used.
 */
package com.sina.lcs.protocol.service.mocktrade;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.network.volley.RequestHeader;

import java.util.HashMap;
import java.util.Map;

/**
 * What the mock trade module asks of the host app: common request headers and parameters, the
 * user's trade account ids, navigation to host screens and sharing. The app provides it through
 * ARouter at "/mock/trade/helpservice".
 */
public interface IMockTradeService extends IProvider {

    RequestHeader getCommenHeader();

    /**
     * Takes the caller's Uri.Builder and returns a builder, so the call can sit inside a chain
     * that builds a request url; getNoParams has the same shape.
     */
    Uri.Builder getCommenParams(Uri.Builder builder);

    Uri.Builder getNoParams(Uri.Builder builder);

    /**
     * Map forms of the common header and parameters, for request code that takes plain maps
     * instead of a RequestHeader or a Uri.Builder.
     */
    HashMap<String, String> getCommenHeaderMap();

    HashMap<String, String> getCommenParam();

    String getAccountId();

    String getMatchAccountId();

    void click(String pageContext, Map<String, Object> params);

    boolean shouldShowShareButton();

    void setCloseShareButton();

    void showStockQuote(Activity activity, String marketCode);

    void setBannerClickListener(Context context, View view, String bannerJson);

    void shareMockTradeWin(Context context, Map<String, String> params);

    void shareMockTradeClearance(Context context, Map<String, String> params);

    void shareMockTradeMedal(Context context, Map<String, String> params);

    void shareMockTradeMoney(Context context, Map<String, String> params);

    void setMockTradeAccountId(String accountId);

    void jumpToLinkDetail(Context context, String linkUrl, boolean isFullScreen, boolean needClose);

    void click_moni_medal_more();

    void click_moni_stock_more();

    /**
     * Receives the Activity and the NetworkEvent of a finished request, leaving the host to react
     * to the result.
     */
    void onRequestSuccess(Activity context, NetworkEvent networkEvent);

    void onAnalogMarketTurnToFamouse(Activity context, String params);
}
