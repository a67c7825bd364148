package com.calrinor.gmgquote.net;

import com.calrinor.gmgquote.quote.item.HGTMainHeaderItem;
import com.calrinor.gmgquote.quote.item.MarketIndexItem;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 行情Api.
 */
public interface HstApi {

    /**
     * 市场余额
     */
    @Headers("Referer: http://quote-api.example/admin/iframe/tree.IO.CDproxy.html?proxy_http://quote-api.example/admin/iframe/tree.IO.CDproxy.html")
    @GET("apic1/getMarketBalance?fr=demo_client_android")
    Observable<ResponseResult<HGTMainHeaderItem>> getMarketBalance();

    /**
     * 市场指数
     *
     * @param market 市场
     */
    @Headers("Referer: http://quote-api.example/admin/iframe/tree.IO.CDproxy.html?proxy_http://quote-api.example/admin/iframe/tree.IO.CDproxy.html")
    @GET("apic1/getMarketIndex?fr=demo_client_android")
    Observable<ResponseResult<MarketIndexItem>> getMarketIndex(@Query("market") String market);


}
