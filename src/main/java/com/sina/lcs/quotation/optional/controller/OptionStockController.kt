/*
 * Declares the Observable-based watchlist operations: listing, creating, renaming and deleting
 * groups, and listing, syncing, adding, deleting, moving and pinning stocks in a group. Each
 * method returns a single Observable, so the caller decides when to subscribe and on which thread.
 */
package com.sina.lcs.quotation.optional.controller

import com.sina.lcs.aquote.home.entity.ResponseStockStauts
import com.sina.lcs.quotation.model.MGroupModel
import com.sina.lcs.quotation.model.MGroupStocksModel
import com.sina.lcs.quotation.model.MStocksModel
import com.sina.lcs.quotation.model.StockAddModel
import com.sina.lcs.quotation.optional.model.NStockStatus

import io.reactivex.Observable

/**
 * Most signatures match OptionGroupController, with four differences. getStockList defaults
 * groupId to "-1". deleteStock emits a List<MGroupModel>. setTopStock emits a
 * List<MGroupStocksModel>. getStockInfo is added.
 */
interface OptionStockController {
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
     * groupId : string      分组ID
     */
    fun getStockList(groupId: String? = "-1"): Observable<MGroupStocksModel>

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
    fun deleteStock(groupId: String, codes: String): Observable<List<MGroupModel>>

    /**
     * 将股票移动到其他分组
     */
    fun moveStock(groupId: String, newGroupId: String, codes: String): Observable<List<MGroupModel>?>

    /**
     * 置顶
     */
    fun setTopStock(groupId: String, codes: String): Observable<List<MGroupStocksModel>>

    /**
     * Takes only a userId, with no group ID, and emits the group list.
     */
    fun syncStockGroupList(userId: String): Observable<List<MGroupModel>>

    /**
     * 一键删除所有没有登陆时加的自选
     */
    fun deleteUnloginStockList(): Observable<Any?>

    /**
     * 更新自选列表
     */
    fun updateStockGroup(groupId: String, codes: String): Observable<Any>

    // 检测自选股是否可用
    fun checkOptionStockState(): Observable<ResponseStockStauts>

    // 详情页股票信息
    fun getStockInfo(code: String): Observable<List<NStockStatus>>

}
