/*
 * Declares the stock detail endpoints for announcements, company profile, shareholders, dividends,
 * related news and fund flow, each as an Observable that sends its request when subscribed. Every
 * annotated path starts with a slash, so Retrofit resolves it from the host root rather than below
 * the base URL's path, and the trailing slash is sent as part of the path.
 */
package com.jalroto.provider.api;

import com.jalroto.javabean.Result;
import com.jalroto.javabean.entity.ProductAnnouncement;
import com.jalroto.javabean.entity.ProductF10;
import com.jalroto.javabean.entity.ProductF10StockerStock;
import com.jalroto.javabean.entity.ProductFunds;
import com.jalroto.javabean.entity.ProductNews;
import com.jalroto.javabean.entity.ProductPoint;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Only getProductPoints takes a caller-built address and returns its bean unwrapped; the rest post
 * a body and receive their bean inside Result.
 */
public interface NewsApi {

    /**
     * 公司公告，新闻，研报
     */
    @POST("/stock/announcement/")
    Observable<Result<ProductAnnouncement>> getProductAnnouncements(@Body Object module);

    /**
     * 公司简介
     */
    @POST("/stock/querybriefIntroduction/")
    Observable<Result<ProductF10>> getProductF10(@Body Object module);

    /**
     * 公司高管股东
     */
    @POST("/stock/queryMoreShareholderEquity/")
    Observable<Result<ProductF10StockerStock>> getProductF10StockerStocks(@Body Object module);

    /**
     * 公司分红套现
     */
    @POST("/stock/queryDividendDistribution/")
    Observable<Result<ProductF10.DividendsDistributionBean>> getProductF10DividendDistributions(@Body Object module);

    /**
     * 关联新闻
     */
    @POST("/stock/relatedNews/")
    Observable<Result<ProductNews>> getProductNews(@Body Object module);

    /**
     * 历史阶段绩效
     */
    @GET
    Observable<ProductPoint> getProductPoints(@Url String url);

    /**
     * 阶段资金表
     */
    @POST("/curhq/QueryStockNDayFinance/")
    Observable<Result<ProductFunds>> getProductFunds(@Body Object module);

}
