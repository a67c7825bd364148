/*
 * Declares the watchlist HTTP endpoints as Retrofit service methods. They cover listing, creating,
 * renaming, hiding, ordering and deleting groups; adding, moving, topping, syncing and querying
 * the stocks in those groups; and account, strategy and stock-information lookups. Each method
 * yields an RxJava Observable of the parsed body, wrapped in either NResult or DataWrapper, so
 * callers pick the wrapper by picking the method. Every endpoint is a GET with query parameters
 * except applySelectFields, which POSTs form fields and also sends query parameters from a map.
 * Lists of ids or symbols travel as one comma-separated string.
 */
package com.sina.lcs.quotation.optional.net

import com.sina.lcs.aquote.home.entity.ResponseStockStauts
import com.sina.lcs.quotation.model.MGroupModel
import com.sina.lcs.quotation.model.MGroupStocksModel
import com.sina.lcs.quotation.model.MStocksModel
import com.sina.lcs.quotation.model.StockAddModel
import com.sina.lcs.quotation.optional.model.MAccountData
import com.sina.lcs.quotation.optional.model.NResult
import com.sina.lcs.quotation.optional.model.NStockInformationModel
import com.sina.lcs.quotation.optional.model.NStockStatus
import com.sina.lcs.quotation.optional.model.NStrategyModel
import com.pelrezo.framework.network.DataWrapper

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface APIClient {

    /**
     * 获取新分组列表
     */
    @get:GET("getStockGroupList")
    val newStockGroupList: Observable<DataWrapper<ArrayList<MGroupModel>>>

    /**
     * 获取分组列表
     */
    @GET("getStockGroupList")
    fun getStockGroupList(): Observable<NResult<List<MGroupModel>>>


    /**
     * 获取分组股票列表
     */
    @GET("getStockList")
    fun getStockList(@Query("group_id") groupId: String? = "-1"): Observable<NResult<MGroupStocksModel>>

    /**
     * 获取用户会员情况
     */
    @GET("myAccount")
    fun getMyAccount(@Query("account_id") sinaId: String, @QueryMap params: HashMap<String, String>): Observable<DataWrapper<MAccountData>>

    /**
     * 置顶
     */
    @GET("setTopStock")
    fun setTopStock(@Query("group_id") group_id: String, @Query("symbol") symbol: String): Observable<NResult<List<MGroupStocksModel>>>

    /**
     * 修改分组名称
     */
    @GET("modifyStockGroupName")
    fun updateStockGroupName(@Query("group_id") group_id: String, @Query("group_name") group_name: String): Observable<NResult<List<MGroupModel>>>

    /**
     * 新增分组
     */
    @GET("addStockGroup")
    fun addStockGroup(@Query("group_name") group_name: String): Observable<NResult<List<MGroupModel>>>

    /**
     * 新版分组listUI，先往后台添加分组
     */
    @GET("addStockGroup")
    fun newAddStockGroup(@Query("group_name") group_name: String, @QueryMap params: HashMap<String, String>): Observable<DataWrapper<List<MGroupModel>>>

    /**
     * 上传分组序号
     *
     * @param groupIds 分组id，逗号分隔
     * @param indexes  对应groupIds的序号，逗号分隔
     */
    @GET("addStockGroupIndex")
    fun addStockGroupIndex(@Query("group_ids") groupIds: String, @Query("indexs") indexes: String): Observable<DataWrapper<String>>

    /**
     * 自选股删除股票
     */
    @GET("deleteStock")
    fun deleteStock(@Query("group_id") group_id: String, @Query("symbols") symbols: String): Observable<NResult<List<MGroupModel>>>

    /**
     * 删除未登录或非新入库的自选股
     */
    @GET("deleteUnloginStockList")
    fun deleteUnloginStockList(): Observable<NResult<Any>>

    /**
     * 删除分组
     */
    @GET("deleteStockGroup")
    fun deleteStockGroup(@Query("group_id") group_id: String): Observable<NResult<List<MGroupModel>>>

    /**
     * 移动股票到其他分组
     * 逗号为分隔符
     */
    @GET("moveStock")
    fun moveStock(@Query("from_group_id") from_group_id: String, @Query("to_group_id") to_group_id: String, @Query("symbols") symbols: String): Observable<NResult<List<MGroupModel>>>

    /**
     * 自选股新增股票
     *
     * @param group_id 分组id
     * @param symbols  股票Symbol
     */
    @GET("addStock")
    fun addStock(@Query("group_id") group_id: String, @Query("symbols") symbols: String): Observable<NResult<StockAddModel>>

    /**
     * 获取股票所在分组
     */
    @GET("getUserStockInGroups")
    fun getUserStockInGroups(@Query("symbol") symbol: String): Observable<NResult<List<Int>>>

    /**
     * 修改股票所属分组
     */
    @GET("changeStockGroup")
    fun updateStockGroup(@Query("group_ids") group_ids: String, @Query("symbol") symbol: String): Observable<NResult<Any>>

    /**
     * 股票更新同步
     *
     * @param group_id 分组id
     * @param symbols  股票串
     */
    @GET("syncStockList")
    fun syncStockList(@Query("group_id") group_id: String, @Query("symbols") symbols: String): Observable<NResult<Any>>

    /**
     * 分组同步
     * 自选组的排序（拖动）
     */
    @GET("syncStockGroupList")
    fun syncStockGroupList(@Query("group_ids") group_ids: String): Observable<NResult<List<MGroupModel>>>

    /**
     * 获取系统股票列表
     */
    @GET("getSystemStockList")
    fun getSystemStockList(@Query("group_id") group_id: String, @Query("symbol") symbol: String): Observable<NResult<List<MStocksModel>>>

    /**
     * 获取推荐策略
     */
    @GET("strategyStock")
    fun getRecommendStrategyList(@Query("group_id") group_id: String, @Query("fc_v") fc_v: String): Observable<NResult<List<NStrategyModel>>>

    /**
     * 获取系统策略
     */
    @GET("strategyList")
    fun getStrategyList(): Observable<NResult<List<NStrategyModel>>>

    /**
     * 获取个股详情
     */
    @GET("getStockInfo")
    fun getStockInfo(@Query("symbols") symbol: String, @QueryMap params: HashMap<String, String>): Observable<NResult<List<NStockStatus>>>


    /**
     * 策略信号
     */
    @GET("userStockSignal")
    fun getUserStockSignal(@QueryMap params: HashMap<String, String>): Observable<NResult<NStockInformationModel>>

    /**
     * 检查自选是否为空
     */
    @GET("checkOptionStock")
    fun checkOptionStockState(): Observable<NResult<ResponseStockStauts>>

    /**
     * 隐藏模拟账户
     * @param accountId 账户id
     * @param isHide    是否隐藏
     */
    @GET("simulateBondHide")
    fun simulateBondHide(@Query("account_id") accountId: String, @Query("is_hide") isHide: String): Observable<DataWrapper<String>>

    /**
     * 隐藏分组
     */
    @GET("stockGroupHide")
    fun stockGroupHide(@Query("group_id") groupId: String, @Query("is_hide") isHide: String): Observable<DataWrapper<String>>

    /**
     * 申请字段，多个字段用逗号分隔
     * @param userStockGroupIds 自选组ID
     * @param selectFields      字段
     */
    @FormUrlEncoded
    @POST("applySelectFields")
    fun applySelectFields(@QueryMap params: HashMap<String, String>, @Field("user_stock_group_ids") userStockGroupIds: String, @Field("select_fields") selectFields: String): Observable<DataWrapper<String>>

    /**
     * 修改自选组名称
     */
    @GET("modifyStockGroupName")
    fun newUpdateStockGroupName(@Query("group_id") groupId: String, @Query("group_name") groupName: String): Observable<DataWrapper<List<MGroupModel>>>

}
