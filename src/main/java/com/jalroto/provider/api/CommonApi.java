/*
 * Declares, for Retrofit, the quote, ranking, stock-code and account endpoints as RxJava streams,
 * and no request goes out until a returned Flowable, Observable or Single is subscribed. Annotated
 * paths are resolved against the Retrofit instance's base URL. A path without a leading slash,
 * such as curhq/QueryStockRank, is appended to the base path. A path starting with a slash, such
 * as /stockbase/queryInstCode, replaces the base path and keeps only scheme, host and port.
 * Methods taking @Url skip both rules and send to whatever address the caller builds, and
 * parameters typed Object are serialized by the converter configured on the Retrofit instance.
 */
package com.jalroto.provider.api;

import com.sina.lcs.quotation.model.DiagnosisResult;
import com.jalroto.javabean.InstCodeResult;
import com.jalroto.javabean.Parameter;
import com.jalroto.javabean.Result;
import com.jalroto.javabean.SimilarKLineRequestBean;
import com.jalroto.javabean.customequote.InstCode;
import com.jalroto.javabean.entity.StockTradeInfo;
import com.sina.lcs.quotation.model.StockTradeInfoRequest;
import com.jalroto.javabean.plate.Finance;
import com.jalroto.javabean.plate.PlateFinanceResult;
import com.jalroto.javabean.quote.AllStockRankRsult;
import com.jalroto.javabean.quote.CandleResponseBean;
import com.jalroto.javabean.quote.InstCodeParam;
import com.jalroto.javabean.quote.PlateRankResult;
import com.jalroto.javabean.quote.QuerySnapDataResult;
import com.jalroto.javabean.quote.RFCount;
import com.jalroto.javabean.quote.StockCloudInPlateRankModel;
import com.jalroto.javabean.quote.StockCloudPlateRankModel;
import com.jalroto.javabean.quote.StockInPlateRankResult;
import com.jalroto.javabean.quote.StockNewBean;
import com.jalroto.provider.bean.Ask_SwitchModel;
import com.jalroto.provider.bean.GetUserStockInGroupModel;
import com.jalroto.provider.bean.H5WxCodeModule;
import com.jalroto.provider.bean.StocksInfo;
import com.jalroto.provider.bean.UserAuthModule;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 常用的一些接口定义
 */
public interface CommonApi {

    /**
     * 全部股票排名
     */
    @POST("curhq/QueryStockRank")
    Flowable<Result<AllStockRankRsult>> queryStockRank(@Body Object module);

    /**
     * 板块内股票排名
     */
    @POST("curhq/QueryInPlateRank")
    Flowable<Result<StockInPlateRankResult>> queryStockInPlateRank(@Body Object module);

/**
 * 板块排名
 */
@POST("curhq/QueryPlateRank")
Flowable<Result<PlateRankResult>> queryPlateRank(@Body Object module);

/**
 * 获取股票代码
 */
@POST("/stockbase/queryInstCode")
Observable<InstCodeResult<List<InstCode>>> queryInstCode(@Body InstCodeParam instCodeParam);

    /**
     * 获取额外指数
     *
     * @param instCodeParam
     * @return
     */
    @POST("/stockbase/queryAdditionalInstCode")
    Observable<InstCodeResult<List<InstCode>>> queryAdditionalInstCode(@Body InstCodeParam instCodeParam);

    @GET()
    Observable<StocksInfo> getStockInfoByIncode(@Url String url);

/**
 * 相似K线查询
 */
@POST("siasys/sksys/lcsqrysk")
Observable<CandleResponseBean> querySimilayKLines(@Body SimilarKLineRequestBean request);


    /**
     * 股票诊断
     */
    @GET
    Observable<DiagnosisResult> requestDiagnosisToken(@Url String url);

    /**
     * This path has no leading slash, so it is appended to the base URL's own path, and the
     * request object is written as the body by the configured converter.
     */
    @POST("quotebase/queryBaseInfo")
    Observable<StockTradeInfo> queryStockTradeInfo(@Body StockTradeInfoRequest stockTradeInfoRequest);


    /**
     * Each entry of headerMap is added as a header on this request only, alongside any headers the
     * HTTP client adds itself, and the address again comes entirely from url.
     */
    @GET
    Observable<GetUserStockInGroupModel> getUserStockInGroups(@HeaderMap Map<String, String> headerMap, @Url String url);

    /**
     * wx二维码
     */
    @GET
    Observable<H5WxCodeModule> queryH5WxCode(@Url String url);

    /**
     * 获取用户授权
     */
    @GET
    Observable<UserAuthModule> refreshUserAuth(@Url String url);


    @GET
    Observable<Ask_SwitchModel> getAsk_Switch(@Url String url);


    /**
     * 大家都在搜新闻
     */
    @GET
    Observable<StockNewBean> requestStockNews(@Url String url);

    /**
     * 历史快照数据
     */
    @POST("curhq/QuerySnapData")
    Flowable<QuerySnapDataResult> queryStockHisSnapData(@Body Object module);

    /**
     * 个股涨跌幅板块云图
     */
    @POST("curhq/QueryStockCloudPlateRank")
    Flowable<Result<StockCloudPlateRankModel>> queryStockCloudPlateRank(@Body Object module);

    /**
     * 个股涨跌幅个股云图
     */
    @POST("curhq/QueryStockCloudInPlateRank")
    Flowable<Result<StockCloudInPlateRankModel>> queryStockCloudInPlateRank(@Body Object module);


    /**
     * 自选股指标排名
     */
    @POST("curhq/QueryStockFinanceRankList")
    Single<Result<Finance>> queryCustomStockFinanceRank(@Body Object module);

    /**
     * 个股指标排名
     */
    @POST("curhq/QueryStockFinanceRank")
    Single<Result<Finance>> queryStockFinanceRank(@Body Parameter.StockFinanceRankRequestBody requestBody);

    /**
     * 板块指标排名
     */
    @POST("curhq/QueryPlateFinanceRank")
    Observable<Result<PlateFinanceResult>> queryPlateFinanceRank(@Body Object module);

    /**
     * 涨跌家数
     */
    @POST("curhq/QueryRFCount")
    Flowable<Result<RFCount>> queryRFCount(@Body Object module);

}
