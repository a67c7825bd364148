/*
 * Shows a centered dialog that lists the user's stock groups so the given symbols can be moved
 * from their current group to a chosen one, or a new group can be created first. The group list
 * comes from the locally stored tab-title JSON when it parses to a non-empty list, and otherwise
 * from a network request that fills the adapter directly. Confirming passes the adapter's
 * selection to moveStock, which posts events and dismisses once a non-null response arrives.
 * Creating a group replaces the list with the server's response, stores it locally and posts a
 * RefreshTabEvent. Every Rx subscription is collected in compositeDisposable and released in
 * onDestroy.
 */
package com.sina.lcs.quotation.optional.ui.group

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sina.lcs.getMyStockTabTitleJson
import com.sina.lcs.lcs_quote_service.arouter.LcsQuotationHttpServiceHelper
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.model.MGroupModel
import com.sina.lcs.quotation.optional.dialog.OptionDialogUtil
import com.sina.lcs.quotation.optional.net.APIClient
import com.sina.lcs.quotation.optional.net.ConsumerError
import com.sina.lcs.quotation.optional.net.ConsumerResult
import com.sina.lcs.quotation.optional.net.IMOptStockImpl
import com.sina.lcs.quotation.optional.ui.adapter.OptionGroupMoveAdapter
import com.sina.lcs.quotation.util.QuotationHelper
import com.sina.lcs.aquote.event.RefreshTabEvent
import com.sina.lcs.setMyStockGroupJson
import com.sina.lcs.setMyStockTabTitleJson
import com.sina.licaishi.commonuilib.dialog.CenterEditLimitDialog
import com.sina.licaishi.commonuilib.dialog.DialogUtil
import com.pelrezo.framework.network.DataWrapper
import com.pelrezo.framework.network.httpserver.DataViewModel
import com.pelrezo.framework.network.httpserver.Domain
import com.pelrezo.framework.network.httpserver.LoadCallback
import com.pelrezo.framework.network.httpserver.RetrofitUtil
import com.pelrezo.framework.network.volley.NetworkEvent
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus

/** 移动到分组列表
 */
@NBSInstrumented
class OptionGroupMoveFragment constructor(var mFromGroupId: String?, var symbols: String?) : DialogFragment() {
    /**
     * Holds the subscriptions from getStockGroupList and moveStock, so that onDestroy can stop
     * every pending callback at once.
     */
    var compositeDisposable: CompositeDisposable = CompositeDisposable()
    var mAdapter: OptionGroupMoveAdapter? = null
    private var myStockGroupInfo: ArrayList<MGroupModel>? = null
    /**
     * Filled from the local cache in initData and replaced by the server list in addStockGroup;
     * the network path in getStockGroupList never writes to it.
     */
    var mGroupList = ArrayList<MGroupModel>()

    /**
     * The framework recreates fragments through this no-argument constructor, which leaves both
     * fields null until onCreate restores them from the saved bundle.
     */
    constructor() : this(null, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the bundle values replace the null constructor values; the keys must match
        // the ones written in onSaveInstanceState.
        savedInstanceState?.let {
            mFromGroupId = it.getString("from_group_id")
            symbols = it.getString("symbols")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("from_group_id", mFromGroupId)
        outState.putString("symbols", symbols)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater.inflate(R.layout.lcs_quotation_fragment_groupmove, null)
        return view
    }

    private fun initData() {
        val myStockTabTitleJson = getMyStockTabTitleJson(activity, null)
        try {
            // A parse failure is swallowed and leaves myStockGroupInfo null, which takes the
            // network branch below.
            myStockGroupInfo = JSON.parseArray(myStockTabTitleJson, MGroupModel::class.java) as ArrayList<MGroupModel>?
        } catch (e: Exception) {

        }
        // A cached "[]" or unparsable JSON gives size 0, so the groups are fetched from the server
        // instead.
        val size = myStockGroupInfo?.size ?: 0
        if (size > 0) {
            mGroupList.clear()
            // 添加数据不是使用 = : mGroupList 是用持久化数据进行赋值
            mGroupList.addAll(myStockGroupInfo!!)
        }else{
            // This runs before mAdapter is created in onViewCreated, and its result reaches the
            // adapter through a null-safe call.
            getStockGroupList()
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        dialog?.setCancelable(true)
        // The fragment itself is the dismiss listener, because DialogFragment implements
        // OnDismissListener.
        dialog!!.setOnDismissListener(this)
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window
        // The transparent background and zero decor padding let the layout span the full screen
        // width, centered vertically.
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val lp = window.attributes
        window.decorView.setPadding(0, 0, 0, 0)
        lp.gravity = Gravity.CENTER_VERTICAL
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = lp
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before setData below so the cached groups are shown on first display.
        initData()

        view.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(activity)

        mAdapter = OptionGroupMoveAdapter(context!!)
        view.findViewById<RecyclerView>(R.id.recycler_view).adapter = (mAdapter)
        mAdapter?.setData(mGroupList, mFromGroupId)

        // If nothing is selected, getSelectData may return null, and moveStock then sends an empty
        // target group id.
        view.findViewById<TextView>(R.id.tv_sure)?.setOnClickListener {
            var selectData = mAdapter?.getSelectData()
            // group_id ：待移动的分组
            // from_group_id : 当前分组
            moveStock(mFromGroupId ?: "", selectData, symbols ?: "")

            val reportEvent = ReportEvent()
                .setElementContent("自选-自选股管理-修改至分组弹窗-确认点击")
            EventSender.sendAppClick(reportEvent)
        }

        view.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
            dismissAllowingStateLoss()
            // Cancelling posts the same 9004 event that a successful move posts.
            EventBus.getDefault().post(NetworkEvent(9004, null))

            val reportEvent = ReportEvent()
                .setElementContent("自选-自选股管理-修改至分组弹窗-取消点击")
            EventSender.sendAppClick(reportEvent)
        }
        view.findViewById<TextView>(R.id.tv_add)?.setOnClickListener {
            showDialog(QuotationHelper.getInstance().navigator.isLogin(context))
        }

    }

    fun showDialog(isLogin: Boolean) {
        // The name input is capped at 10 characters.
        DialogUtil.showCenterLimitedEditDialog(context, "新建分组", "最多输入10个字", "", 10, object : DialogUtil.EditLimitDialogCallback {
            override fun cancel(v: View?) {

            }

            override fun sure(dialog: CenterEditLimitDialog?, editText: EditText?, view: View?, str: String?) {
                // A blank name creates nothing, but the dialog is dismissed in either case.
                if (!TextUtils.isEmpty(str)) {
                    addStockGroup(str ?: "")
                }
                dialog?.dismiss()
            }

        })
    }

    fun getStockGroupList() {
        var disposable = IMOptStockImpl.getOptionStockController().getStockGroupList().subscribe(object : ConsumerResult<List<MGroupModel>> {
            override fun accept(data: List<MGroupModel>?) {
                // A null or empty result is ignored and leaves the adapter unchanged; errors show
                // a message dialog instead.
                if(data.isNullOrEmpty()){
                    return
                }
                mAdapter?.setData(data,mFromGroupId)
            }

        }, object : ConsumerError<Throwable>() {
            override fun onError(errorCode: Int, message: String) {
                OptionDialogUtil.showErrorDialog(message)
            }
        })
        compositeDisposable.add(disposable)
    }


    fun moveStock(from_group_id: String, model: MGroupModel?, symbols: String) {
        // A null model sends an empty target id; the current group id and symbols come from the
        // caller.
        var disposable = IMOptStockImpl.getOptionStockController().moveStock(from_group_id, model?.group_id ?: "", symbols).subscribe(object : ConsumerResult<List<MGroupModel>?> {
            override fun accept(data: List<MGroupModel>?) {
                // With a null response no event is posted and the dialog stays open.
                if (data == null) return

                // The event carries a new MGroupModel built from the target's id and name.
                EventBus.getDefault().post(NetworkEvent(10090, MGroupModel(model?.group_id, model?.group_name)))
                dismissAllowingStateLoss()
                EventBus.getDefault().post(NetworkEvent(9004, null))
            }
        }, object : ConsumerError<Throwable>() {
            override fun onError(errorCode: Int, message: String) {
                OptionDialogUtil.showErrorDialog(message)
            }
        })
        compositeDisposable.add(disposable)
    }

    fun addStockGroup(groupName: String) {
        // This request runs through DataViewModel bound to this fragment, not through
        // compositeDisposable.
        DataViewModel.build(this).loadAutoSwitchThread(RetrofitUtil.getApiServer(APIClient::class.java, Domain.APP)
                .newAddStockGroup(groupName, LcsQuotationHttpServiceHelper.getInstance().lcsQuotationService.commenParams), object : LoadCallback<List<MGroupModel>, DataWrapper<List<MGroupModel>>>() {
            override fun onError(errorCode: Int, msg: String) {
                OptionDialogUtil.showErrorDialog(msg + "")
            }

            override fun onSuccess(wrapper: DataWrapper<List<MGroupModel>>?) {
                // A null wrapper or an empty list changes nothing on screen or in storage.
                if (wrapper != null && !wrapper?.data.isNullOrEmpty()) {
                    var wdata = wrapper.data
                    var groupId: String? = null
                    // 取第一个与新建组名相同的分组作为选中项
                    for (group in wdata!!) {
                        if (TextUtils.equals(groupName, group.group_name)) {
                            groupId = group.group_id
                            break
                        }
                    }
                    mGroupList.clear()
                    mGroupList.addAll(wdata)
                    mAdapter?.setData(mGroupList, groupId)
                    // Both stored forms are updated, so the next initData reads the list that
                    // includes the new group.
                    setMyStockGroupJson(context, null, mGroupList)
                    setMyStockTabTitleJson(context, null, JSON.toJSONString(mGroupList))
                    EventBus.getDefault().post(RefreshTabEvent(2))
                }
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // After dispose, the composite also disposes any subscription added to it later.
        compositeDisposable.dispose()
    }

}
