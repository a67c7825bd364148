package com.sina.lcs.quotation.api;

import com.jalroto.javabean.PlateRankBean;
import com.jalroto.javabean.Result;
import com.jalroto.javabean.entity.ProductAnnouncement;
import com.jalroto.javabean.entity.ProductFunds;
import com.jalroto.javabean.entity.ProductNews;
import com.jalroto.javabean.Parameter;
import com.jalroto.javabean.plate.Finance;
import com.jalroto.javabean.plate.PlateFinanceResult;
import com.jalroto.javabean.quote.StockCloudPlateRankModel;
import com.jalroto.javabean.quote.StockInPlateRankResult;
import com.pelrezo.framework.network.DataWrapper;
import com.sina.lcs.lcs_quote_service.model.FdResult;
import com.sina.lcs.quotation.model.AskSwitchModel;
import com.sina.lcs.aquote.bean.MultiQuotationHsModel;
import com.sina.lcs.aquote.home.model.TDBanner;
import com.sina.lcs.aquote.home.model.TDStock;
import com.sina.lcs.lcs_quote_service.model.PageResult;
import com.sina.lcs.quotation.model.FloatAdvBean;
import com.sina.lcs.quotation.model.MAnnouncement;
import com.sina.lcs.quotation.model.MarketContentModel;
import com.sina.lcs.quotation.model.NHSStockModel;
import com.sina.lcs.quotation.model.NKCAtalasProgressDataStockModel;
import com.sina.lcs.quotation.model.NKCAtalasProgressStockModel;
import com.sina.lcs.quotation.model.NKCAtalasStockModel;
import com.sina.lcs.quotation.model.SinglePlateModel;
import com.sina.lcs.quotation.model.YDayLimitBean;
import com.sina.lcs.quotation.model.MarketIndexItem;
import com.sina.lcs.quotation.model.HgtListHeaderItem;
import com.sina.lcs.quotation.model.QuotDetailListBigShotModelRequest;
import com.sina.lcs.quotation.model.MStockScore;
import com.sina.lcs.quotation.model.StockInfoRelationModel;
import com.sina.lcs.quotation.model.StockIssuePriceInfo;
import com.sina.lcs.quotation.model.StockTradeInfo;
import com.sina.lcs.quotation.model.StockTradeInfoRequest;
import com.sina.lcs.quotation.model.DiagnosisResult;
import com.sina.lcs.quotation.model.H5WxCodeModule;
import com.jalroto.provider.bean.UserAuthModule;
import com.sina.lcs.stock_chart.model.DanmuModel;
import com.sina.lcs.stock_chart.model.DayKSignalModel;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Quote-area requests, each resolved against the base URL of the Domain the caller picks.
 */
public interface CommonApi {

    /**
     * Latest content about a stock, paged by the min_id of the last item of the previous page.
     */
    @GET("symbolRecentContentList")
    Observable<DataWrapper<QuotDetailListBigShotModelRequest>> getSymbolRecentContentList(
            @QueryMap Map<String, String> params, @Query("symbol") String symbol, @Query("min_id") String minId);

    /**
     * Hottest content about a stock, paged by the three cursors of the previous page.
     */
    @GET("symbolHotContentList")
    Observable<DataWrapper<QuotDetailListBigShotModelRequest>> getSymbolHotContentList(
            @QueryMap Map<String, String> params, @Query("symbol") String symbol,
            @Query("min_hot_id") String minHotId, @Query("min_top_id") String minTopId,
            @Query("min_outer_hot_id") String minOuterHotId);

    /**
     * The hot rank of a stock and the content related to it.
     */
    @GET("stockInfoRelation")
    Observable<DataWrapper<StockInfoRelationModel>> getStockInfoRelation(
            @QueryMap Map<String, String> params, @Query("symbol") String symbol);

    /**
     * One page of a stock's announcements of one category, with the list of categories.
     */
    @GET("stockAnnouncementList")
    Observable<DataWrapper<MAnnouncement>> getAnnouncement(
            @Query("symbol") String symbol, @Query("category_id") String categoryId,
            @Query("page") int page, @Query("num") int num);

    /**
     * The diagnosis scores of the stocks, symbols comma-separated.
     */
    /** A stock's IPO date and issue price, which the K-line cross-line marker shows. */
    @GET("issuePriceInfo")
    Observable<FdResult<StockIssuePriceInfo>> getIssuePriceInfo(@Query("symbol") String symbol);

    @GET("scoreSymbol2")
    Observable<FdResult<List<MStockScore>>> getScoreSymbol2(@Query("symbol") String symbols);

    /**
     * A stock's day-K signals (long/short signals, miracle band, trend, waves) and its guidance tip.
     */
    @GET("stockInfoSignal")
    Observable<FdResult<DayKSignalModel>> reqStockInfoSignal(@Query("symbol") String symbol);

    /**
     * Tells the server that the user closed the stock's guidance tip.
     */
    @GET("closeGuidance")
    Observable<FdResult> requestCloseGuidance(@Query("symbol") String symbol);

    /**
     * A stock's trading info (trading day, trading times); the request is the JSON body.
     */
    @POST("quotebase/queryBaseInfo")
    Observable<FdResult<StockTradeInfo>> queryStockTradeInfo(@Body StockTradeInfoRequest request);

    /**
     * Whether asking a planner about a stock is open.
     */
    @GET("askSwitch")
    Observable<FdResult<AskSwitchModel>> getAsk_Switch();

    /**
     * The Shanghai/Shenzhen quote page's cards that the type bits select (e.g. 384 for the chart
     * and the plate changes), as one row.
     */
    @GET("hsStockQuotation")
    Observable<DataWrapper<MultiQuotationHsModel>> getHSStockQuotation(
            @Query("get_type") String getType, @Query("total_rank") int totalRank);

    /**
     * One page of a ranking list: the type names the section (turnover, turnover_rate, quantity,
     * ranking, good_shape_stock, ipo), the other values pick the list within it.
     */
    @GET("hsStockQuotation")
    Observable<DataWrapper<NHSStockModel>> getHSStockQuotation(
            @Query("get_type") String getType, @Query("ranking_type") String rankingType,
            @Query("total_rank") int totalRank, @Query("good_shape_type") int goodShapeType,
            @Query("ipo_type") int ipoType, @Query("page") int page, @Query("num") int num,
            @Query("is_new") int isNew);

    /**
     * The Shanghai/Shenzhen quote page's cards as a list of rows, each naming its card by type.
     */
    @GET("hsStockQuotationNew")
    Observable<DataWrapper<List<MultiQuotationHsModel>>> getHSStockQuotationNew(
            @Query("get_type") String getType, @Query("total_rank") String totalRank,
            @Query("ranking_type") int rankingType, @Query("good_shape_type") int goodShapeType,
            @Query("ipo_type") int ipoType, @Query("page") int page, @Query("num") int num,
            @Query("is_new") int isNew);

    /** How the market's content is spread (the market comment card). */
    @GET("marketContentDistribution")
    Observable<DataWrapper<MarketContentModel>> getMarketContentDistribution(@QueryMap Map<String, String> params);

    /** The floating advertisement of a page type. */
    @GET("floatAdv")
    Observable<DataWrapper<FloatAdvBean>> getFloatAdvBean(@Query("type") String type, @QueryMap Map<String, String> params);

    /** One page of the plate ranking of a plate type (1 industry, 2 concept, 3 area), in a rank order. */
    @GET("plateRank")
    Observable<PageResult<List<PlateRankBean>>> queryPlateRank(
            @Query("plate_type") int plateType, @Query("page") int page, @Query("num") int num,
            @Query("rank_type") int rankType);

    /** One page of the plate cloud (tree map) of a plate type. */
    @GET("stockCloudPlateRank")
    Observable<PageResult<List<StockCloudPlateRankModel>>> queryStockCloudPlateRank(
            @Query("plate_type") int plateType, @Query("page") int page, @Query("rank_type") int rankType,
            @Query("num") int num);

    /** One page of the stocks of a plate, in a rank order, with the plate's own figures. */
    @GET("stockInPlateRank")
    Observable<FdResult<StockInPlateRankResult>> queryStockInPlateRank(
            @Query("plate_code") String plateCode, @Query("rank_type") int rankType,
            @Query("page") int page, @Query("num") int num);

    /** The plates' money-flow ranking (quote server; the parameter is the request body). */
    @POST("curhq/QueryPlateFinanceRank")
    Observable<Result<PlateFinanceResult>> queryPlateFinanceRank(@Body Object module);

    /** The money-flow ranking of the listed stocks (the user's own stocks; the body names them). */
    @POST("curhq/QueryStockFinanceRankList")
    Observable<Result<Finance>> queryCustomStockFinanceRank(@Body Object module);

    /** One window of the Shanghai/Shenzhen stocks' money-flow ranking (quote server). */
    @POST("curhq/QueryStockFinanceRank")
    Observable<Result<Finance>> queryStockFinanceRank(@Body Parameter.StockFinanceRankRequestBody requestBody);

    /** One page of the market's changes: type 1 the plate changes, 2 the stock changes. */
    @GET("stockMarket")
    Observable<FdResult<SinglePlateModel>> getStockMarket(
            @Query("type") int type, @Query("page") int page, @Query("num") int num);

    /** Books (type "1") an SMS reminder of an upcoming live show (预约直播). */
    @GET("orderLive")
    Observable<FdResult<Object>> subscribeLive(@QueryMap Map<String, String> params,
            @Query("notice_id") String noticeId, @Query("type") String type);

    /** 昨日涨停今日表现: yesterday's limit-up stocks today, type 1 by rise, 2 by fall, 4 by turnover. */
    @GET("yesterdayLimitUp")
    Observable<YDayLimitBean> getYesterdayLimitUp(@Query("type") String type);

    /** One page of the stock rankings of a rank type and sub-type. */
    @GET("stockRankList")
    Observable<FdResult<NHSStockModel.RankingBean>> getStockRankList(
            @Query("rank_type") int rankType, @Query("rank_subtype") int rankSubtype,
            @Query("page") int page, @Query("num") int num);

    /** The gold (TD) contracts the app version can show. */
    @GET("tdInstrumentList")
    Observable<FdResult<List<TDStock>>> getTDInstrumentList(@Query("version") String version);

    /** The banner of the gold (TD) quote page. */
    @GET("tdBannerInfo")
    Observable<FdResult<TDBanner>> getTdBannerInfo();

    /**
     * The rise/fall summary of a market's main indexes ("hk" or "us"), against the APIC1 domain.
     */
    @GET("getMarketIndex?fr=demo_client_android")
    Observable<FdResult<MarketIndexItem>> getMarketIndex(@Query("market") String market);

    /**
     * The Stock Connect balances (the four channels' daily quota and balance left), against the
     * APIC1 domain, with the host's request headers.
     */
    @GET("getMarketBalance?fr=demo_client_android")
    Observable<FdResult<HgtListHeaderItem>> getMarketBalance(@HeaderMap Map<String, String> headers);

    /**
     * One page of the comments (barrages) that scroll over a stock's chart, with the pinned ones.
     */
    @GET("stockBarrageList")
    Observable<FdResult<DanmuModel>> requestDanmu(@Query("symbol") String symbol, @Query("page") int page);

    /**
     * Posts a comment on a stock's chart.
     */
    @FormUrlEncoded
    @POST("sendStockBarrage")
    Observable<FdResult> sendStockBarrage(@Field("content") String content, @Field("symbol") String symbol);

    /**
     * Praises one comment of a stock's chart; type tells what kind of comment it is.
     */
    @FormUrlEncoded
    @POST("praiseBarrage")
    Observable<FdResult> praiseBarrage(@Field("cmn_id") String cmnId, @Field("symbol") String symbol, @Field("type") String type);

    /**
     * One page of the news related to a stock (quote server, Domain.stockhq_aliyun_caixun99); the
     * body is a Parameter.NewsRequestBody (stock, page index, page size).
     */
    @POST("/stock/relatedNews/")
    Observable<Result<ProductNews>> getProductNews(@Body Object module);

    /** One page of a stock's announcements (quote server); the body as for getProductNews. */
    @POST("/stock/announcement/")
    Observable<Result<ProductAnnouncement>> getProductAnnouncements(@Body Object module);

    /** A stock's money flow of the last days, oldest first (quote server). */
    @POST("/curhq/QueryStockNDayFinance/")
    Observable<Result<ProductFunds>> getProductFunds(@Body Object module);

    /** The user's feature permissions (zg: stock diagnosis, zs: similar K-lines), fresh from the server. */
    @GET("userAuth")
    Observable<UserAuthModule> refreshUserAuth();

    /** The address of a stock's diagnosis page, with the app's request headers. */
    @GET("diagnosisSymbol")
    Observable<DiagnosisResult> requestDiagnosisToken(@HeaderMap Map<String, String> headers, @Query("symbol") String symbol);

    /** The WeChat account to add for the feature that the bid code names. */
    @GET("wxCode")
    Observable<FdResult<H5WxCodeModule>> queryH5WxCode(@Query("type") int type, @Query("bid_code") String bidCode);
    /**
     * The STAR market atlas: type "4" the listing progress (paged), type "2" the market rankings
     * of sort_type ("1" rise, "2" fall, "4" turnover rate, "8" swing).
     */
    @GET("kcAtlas")
    Observable<FdResult<NKCAtalasStockModel>> getAtals(@Query("type") String type, @Query("sort_type") String sortType, @Query("page") int page);

    /** One page of the companies in the listing stage dclr_state. */
    @GET("kcAtlasList")
    Observable<FdResult<NKCAtalasProgressStockModel>> getAtalsList(@Query("dclr_state") String dclrState, @Query("keyword") String keyword, @Query("page") int page);

    /** One page of the files that company id declared in the listing stage dclr_state. */
    @GET("kcAtlasFileList")
    Observable<FdResult<NKCAtalasProgressDataStockModel>> getAtalsFileList(@Query("dclr_state") String dclrState, @Query("id") String id, @Query("page") int page, @Query("num") int num);
}
