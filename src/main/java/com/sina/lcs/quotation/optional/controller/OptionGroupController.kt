package com.sina.lcs.quotation.optional.controller

import com.sina.lcs.aquote.home.entity.ResponseStockStauts
import com.sina.lcs.quotation.model.MGroupModel
import com.sina.lcs.quotation.model.MGroupStocksModel
import com.sina.lcs.quotation.model.MStocksModel
import com.sina.lcs.quotation.model.StockAddModel

import io.reactivex.Observable

/**
 * Every call returns a Observable of its result. Stock codes arrive as one String, so several stocks travel
 * in a single value. Adding, renaming and deleting a group all emit a List<MGroupModel>, so
 * callers get groups back rather than a status.
 */
interface OptionGroupController {

    /**
     * 查询分组列表
     */
    fun getStockGroupList(): Observable<List<MGroupModel>>

    /**
     * 新增分组
     */
    fun addStockGroup(groupName: String): Observable<List<MGroupModel>>

    /**
     * 修改分组名
     */
    fun updateStockGroupName(groupId: String, groupName: String): Observable<List<MGroupModel>>

    /**
     * 删除分组
     */
    fun deleteStockGroup(groupId: String): Observable<List<MGroupModel>>

    /**
     * 查看分组内股票信息
     */
    fun getStockList(groupId: String): Observable<MGroupStocksModel>

    /**
     * 同步分组列表
     */
    fun syncStockGroupList(userId: String): Observable<List<MGroupModel>>

    /**
     * 同步分组内股票列表
     */
    fun syncStockList(userId: String, groupId: String): Observable<Any?>

    /**
     * 查询系统分组信息
     */
    fun getSystemStockList(stockType: String, groupId: String): Observable<List<MStocksModel>>

    /**
     * 查询用户是否选择股票
     */
    fun getUserStockInGroups(stockCode: String): Observable<List<Int>>

    /**
     * 添加
     */
    fun addStock(groupId: String, codes: String): Observable<StockAddModel>

    /**
     * 删除
     */
    fun deleteStock(groupId: String, codes: String): Observable<Any?>

    /**
     * 将股票移动到其他分组
     */
    fun moveStock(groupId: String, newGroupId: String, codes: String): Observable<List<MGroupModel>?>

    /**
     * 置顶
     */
    fun setTopStock(groupId: String, codes: String): Observable<MGroupStocksModel>

    /**
     * 一键删除所有没有登陆时加的自选
     */
    fun deleteUnloginStockList(): Observable<Any?>

    /**
     * 更新自选列表
     */
    fun updateStockGroup(groupId: String, codes: String): Observable<Any>

    /**
     * 检测自选股是否可用
     */
    fun checkOptionStockState(): Observable<ResponseStockStauts>
}
