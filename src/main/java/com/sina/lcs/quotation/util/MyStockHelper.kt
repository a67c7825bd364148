/*
 * Wraps the optional-stock controller from IMOptStockImpl to add, delete and pin stocks and to
 * fetch group stock lists. The many turntoAddCustomChooseActivity overloads fill in defaults and
 * funnel into addStock or deleteStock. Each successful add, delete or pin writes true under
 * "local_optional_change" through SPUtil and posts EventBus events. Add and delete also report to
 * an optional CallBack and show a success or error dialog. The read methods return the
 * controller's Observables as they are, except getOptionalStockList, which throttles, maps and
 * sets schedulers.
 */
package com.sina.lcs.quotation.util

import android.content.Context
import android.text.TextUtils
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sina.lcs.lcs_quote_service.arouter.LcsQuotationHttpServiceHelper
import com.sina.lcs.quotationui.events.ToLcsEvent
import com.sina.lcs.quotation.LcsQuotationInitHelper
import com.sina.lcs.quotation.model.MGroupModel
import com.sina.lcs.quotation.model.MGroupStocksModel
import com.sina.lcs.quotation.model.MOptionalModel
import com.sina.lcs.quotation.model.StockAddModel
import com.sina.lcs.quotation.optional.SPUtil
import com.sina.lcs.quotation.optional.dialog.OptionDialogUtil
import com.sina.lcs.quotation.optional.net.ConsumerError
import com.sina.lcs.quotation.optional.net.ConsumerResult
import com.sina.lcs.quotation.optional.net.IMOptStockImpl
import com.sina.lcs.quotation.optional.ui.group.OptionGroupMoveActivity
import com.sina.licaishi.commonuilib.dialog.DialogUtil
import com.pelrezo.framework.network.volley.NetworkEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

object MyStockHelper {

    /**
     * Invoked from the success and error paths of addStock and deleteStock, with the same symbols
     * string that was passed in.
     */
    interface CallBack {
        /**
         * 返回回调的 布尔 值（是否成功），及 所操作的symbols值
         */
        fun onCallback(isSuccess: Boolean, symbol: String)
    }

    fun getStockList(group_id: String): Observable<MGroupStocksModel> {
        return IMOptStockImpl.getOptionStockController().getStockList(group_id)
    }

    fun getStockList(): Observable<MGroupStocksModel> {
        // Same as the overload above with group "-1", the value turntoSelfTopActivity also
        // substitutes for an empty group id.
        return IMOptStockImpl.getOptionStockController().getStockList("-1")
    }

    /**
     * @param
     * symbols 添加股票的code
     * showGroup, true: 显示可修改分组的对话框,false: 提示自选添加成功
     */
    fun addStock(
        activity: Context, group_id: String, groupName: String, symbols: String, showGroup: Boolean
        , callBack: CallBack? = null
    ) {
        // On success the steps run in this order: flag write, callback, dialog, copying symbols
        // onto the result, then two events. On error only the callback runs, plus an error dialog
        // in some cases.
        IMOptStockImpl.getOptionStockController().addStock(group_id, symbols)
            .subscribe(ConsumerResult<StockAddModel> {
                SPUtil.setParam(LcsQuotationInitHelper.getInstance().context, "local_optional_change", true)
                callBack?.onCallback(true, symbols)
                if (showGroup) {
                    OptionDialogUtil.showSuccessDialog(activity, object : DialogUtil.OnUpdateGroupListener {
                        override fun onClick(groupName: String?, groupId: String?) {
                            EventSender.sendAppClick(ReportEvent().setElementContent("自选_成功加自选弹窗_多个分组场景下_修改分组"))
                            // When the stock was added to group "-1", the move screen opens on the
                            // group_id of the first entry in the response's group_list; otherwise
                            // it opens on the group the stock was added to.
                            if (TextUtils.equals(group_id, "-1")) {
                                //更改分组
                                turnToOptionGroupMoveActivity(activity, symbols, it.group_list[0].group_id)
                            } else {
                                turnToOptionGroupMoveActivity(activity, symbols, group_id)
                            }
                        }
                    })
                } else {
                    // Without the group dialog, an empty groupName gives the generic message; the
                    // overloads that pass "" always land here when showGroup is false.
                    if (TextUtils.isEmpty(groupName)) {
                        OptionDialogUtil.showSuccessDialog("成功添加到我的自选")
                    } else {
                        OptionDialogUtil.showSuccessDialog("成功添加到${groupName}")
                    }
                }
                // Set before posting so the NetworkEvent carries the symbols that were added.
                it.symbol = symbols
                EventBus.getDefault().post(ToLcsEvent.sendIsAddOptional(true, "添加成功"))
                EventBus.getDefault().post(NetworkEvent(10086, it))
            }, object : ConsumerError<Throwable>() {
                override fun onError(errorCode: Int, message: String) {
                    callBack?.onCallback(false, symbols)
                    // The error dialog is skipped when isToLogin(activity) returns true.
                    if (!QuotationHelper.getInstance().navigator.isToLogin(activity)) {
                        OptionDialogUtil.showErrorDialog(message)
                    }
                }
            })
    }

    /**
     * 删除自选
     * @param symbols 删除股票的code
     */
    fun deleteStock(symbols: String, group_id: String , callBack: CallBack? = null) {
        // Unlike addStock, the flag write uses the application from LcsQuotationHttpServiceHelper,
        // and there is no group dialog.
        IMOptStockImpl.getOptionStockController().deleteStock(
            group_id,
            symbols
        ).subscribe(ConsumerResult<List<MGroupModel>> {
            SPUtil.setParam(LcsQuotationHttpServiceHelper.getApplication(), "local_optional_change", true)
            callBack?.onCallback(true, symbols)
            OptionDialogUtil.showSuccessDialog("删除自选成功")
            EventBus.getDefault().post(NetworkEvent(2000001, 1))
            EventBus.getDefault().post(ToLcsEvent.sendIsAddOptional(false, "删除成功"))
        }, object : ConsumerError<Throwable>() {
            override fun onError(errorCode: Int, message: String) {
                callBack?.onCallback(false, symbols)
                OptionDialogUtil.showErrorDialog(message)
            }
        })
    }


    fun turntoAddCustomChooseActivity(context: Context, symbols: String, showGroup: Boolean) {
        // Always adds to group "-1"; showGroup chooses between the group dialog and the plain
        // success message.
        turntoAddCustomChooseActivity(context, "-1", symbols, true, showGroup)
    }


    fun turntoAddCustomChooseActivity(
        context: Context, symbols: String, name: String?,
        isAddOrDel: Boolean ,callBack: CallBack? = null
    ) {
        // Forwards to the (context, symbols, addOrDel, callBack) overload, so isAddOrDel chooses
        // between adding to "-1" with the group dialog and deleting from "-1".
        turntoAddCustomChooseActivity(context, symbols, isAddOrDel ,callBack)
    }


    fun turntoAddCustomChooseActivity(context: Context, symbols: String) {
        // With three arguments and no callback, Kotlin picks the overload that needs no default
        // values, (context, symbols, showGroup), so this adds to "-1" without the group dialog.
        turntoAddCustomChooseActivity(context, symbols, false)
    }


    fun turntoAddCustomChooseActivity(context: Context, symbols: String , callBack: CallBack? = null) {
        // Adds to "-1" with showGroup false, so only a plain success message is shown.
        turntoAddCustomChooseActivity(context, "-1", symbols, true, false ,callBack)
    }


    fun turntoAddCustomChooseActivity(context: Context, symbols: String, addOrDel: Boolean
    , callBack: CallBack? = null) {
        turntoAddCustomChooseActivity(context, "-1", symbols, addOrDel, true ,callBack)
    }

    fun turntoAddCustomChooseActivity(
        context: Context,
        groupId: String,
        symbols: String ,callBack: CallBack? = null
    ) {
        turntoAddCustomChooseActivity(context, groupId, symbols, true, true ,callBack)
    }


    /**
     * Every shorter overload ends here; groupName is passed as "", so addStock shows the generic
     * message when showGroup is false.
     */
    fun turntoAddCustomChooseActivity(
        context: Context, groupId: String, symbols: String, addOrDel: Boolean
        , showGroup: Boolean, callBack: CallBack? = null
    ) {
        if (addOrDel) {
            addStock(context, groupId, "", symbols, showGroup ,callBack)
        } else {
            deleteStock(symbols, groupId ,callBack)
        }
    }

    /**
     * Same dispatch, but groupName reaches the success message; for example, a name "A" yields
     * "成功添加到A".
     */
    fun turntoAddCustomChooseActivity(
        context: Context, groupId: String, groupName: String, symbols: String, addOrDel: Boolean
        , showGroup: Boolean, callBack: CallBack? = null
    ) {
        if (addOrDel) {
            addStock(context, groupId, groupName, symbols, showGroup ,callBack)
        } else {
            deleteStock(symbols, groupId ,callBack)
        }
    }
     fun turntoSelfTopActivity(context: Context,symbls: String, groupId: String){
        var gourld = groupId
        // An empty groupId becomes "-1", so the check below skips the request only when symbls is
        // empty.
        if(TextUtils.isEmpty(gourld)){
            gourld = "-1"
        }
         if(!TextUtils.isEmpty(symbls) && !TextUtils.isEmpty(gourld) ) {
             IMOptStockImpl.getOptionStockController().setTopStock(gourld, symbls)
                 .subscribe(ConsumerResult<List<MGroupStocksModel>> {
                     SPUtil.setParam(
                         LcsQuotationInitHelper.getInstance().context,
                         "local_optional_change",
                         true
                     )
                     // Pinning reports success only through this event and the flag; there is no
                     // callback and no success dialog.
                     EventBus.getDefault().post(NetworkEvent(2000002, null))
                 }, object : ConsumerError<Throwable>() {
                     override fun onError(errorCode: Int, message: String) {
                         OptionDialogUtil.showErrorDialog(message)
                     }
                 })
         }
     }

    fun syncUnLoginStockList( ): Observable<Any?> {
       // Returned unsubscribed, with no schedulers set; the caller chooses threads and handles the
       // result.
       return IMOptStockImpl.getOptionStockController().deleteUnloginStockList()
    }

    fun getOptionalStockList(groupID: String?): Observable<List<MOptionalModel>> {
        // throttleFirst passes the first response and drops any others that arrive within the
        // following second; the map step then runs once for each response that passes.
        return IMOptStockImpl.getOptionStockController().getStockList(groupID)
            // 防止多次触发
            .throttleFirst(1, TimeUnit.SECONDS)
            .map<List<MOptionalModel>> { t ->
                if (t.list == null || t.list!!.size <= 0) {
                    // A null or empty list yields an empty ArrayList rather than null, so
                    // subscribers can iterate over the result directly.
                    return@map ArrayList<MOptionalModel>()
                }
                val list = ArrayList<MOptionalModel>()
                for (t1 in t.list!!) {
                    val optionalModel = MOptionalModel()
                    optionalModel.code = t1.code
                    optionalModel.symbol = t1.symbol
                    optionalModel.name = t1.name
                    optionalModel.market = t1.market
                    // instrument is filled from code, not symbol, so those two fields hold the
                    // same value.
                    optionalModel.instrument = t1.code
                    list.add(optionalModel)
                }
                list
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * Called from the addStock group dialog with either the group that was added to or the first
     * group from the add response.
     */
    fun turnToOptionGroupMoveActivity(context: Context, symbols: String, group_id: String) {
        OptionGroupMoveActivity.startAction(context, symbols, group_id)
    }
}
