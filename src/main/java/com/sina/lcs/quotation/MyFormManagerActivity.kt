/*
 * Lets the user reorder the column headers of a watchlist group and apply that layout to one or
 * more groups. Startup fetches the group list, caches it, then reads the group list and the opened
 * group's header list back from the local cache before building the view. Fields flagged as
 * disabled are split out of the list the user can reorder. On every save they are put back in
 * front of the reordered list. The combined list is written to each selected group's cache, then
 * uploaded. Saves happen on the apply dialog's confirm, on the back button and on the Back key.
 */
package com.sina.lcs.quotation

import android.os.Bundle
import android.text.Layout
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.getMyStockGroupJson
import com.sina.lcs.getMyStockGroupTitleJson
import com.sina.lcs.lcs_quote_service.arouter.LcsQuotationHttpServiceHelper
import com.sina.lcs.quotation.adapter.MyFormManagerAdapter
import com.sina.lcs.quotation.dialog.MyStockTabIndexSettingDialog
import com.sina.lcs.quotation.model.ApplySelectFieldsUploadModel
import com.sina.lcs.quotation.model.HeaderFields
import com.sina.lcs.quotation.model.MGroupModel
import com.sina.lcs.quotation.optional.dialog.OptionDialogUtil
import com.sina.lcs.quotation.optional.net.APIClient
import com.sina.licaishi.commonuilib.utils.StatusBarUtil
import com.pelrezo.framework.network.DataWrapper
import com.pelrezo.framework.network.httpserver.DataViewModel
import com.pelrezo.framework.network.httpserver.Domain
import com.pelrezo.framework.network.httpserver.LoadCallback
import com.pelrezo.framework.network.httpserver.RetrofitUtil
import com.sina.lcs.setMyStockGroupJson
import com.sina.lcs.setMyStockGroupTitleJson
import kotlinx.android.synthetic.main.activity_my_form_manager.*

@NBSInstrumented
class MyFormManagerActivity: FragmentActivity() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    private var groupApplyDialog: MyStockTabIndexSettingDialog? = null
    // Starts with the group id that opened the page. The apply dialog receives this same list
    // object, and the cache writes and the upload later iterate it.
    private var mySelectedGroupIds: ArrayList<String> = arrayListOf()//选中的分组id
    // Stays null until parseCurGroupInfo parses the cached JSON. It also stays null if that parse
    // fails, and then the group-name lookups are skipped.
    private var myStockGroupInfo: ArrayList<MGroupModel>? = null //分组信息
    private var myStockTabGroupId: String? = null//当前所选表头分组id
    // Only the fields the user may reorder are kept here. Disabled entries are moved out to
    // disableTabFormList, and if nothing is cached the list stays empty.
    private var myStockTabFormList: ArrayList<HeaderFields>? = arrayListOf()//我的自选表头页面配置集合
    // Holds the entries with is_disabled == 1. Every save sets is_selected = 1 on each of them and
    // places them ahead of the adapter's list.
    var disableTabFormList: ArrayList<HeaderFields> = arrayListOf()//配置判断不可删除的字段集合
    private var itemTouchHelper: ItemTouchHelper? = null
    private var myFormManagerAdapter: MyFormManagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(MyFormManagerActivity::class.java.name)
        super.onCreate(savedInstanceState)

        StatusBarUtil.setTranslucentStatus(this)
        StatusBarUtil.setStatusBarDarkTheme(this, true)
        setContentView(R.layout.activity_my_form_manager)
        // A missing extra becomes an empty string, so the selected-id list always starts with
        // exactly one entry.
        myStockTabGroupId = intent?.getStringExtra("my_stock_group_id") ?: ""//获取点击跳转到本页面的表头组合id
        mySelectedGroupIds?.add(myStockTabGroupId ?: "")
        // The view is not built here. initView runs only from the network callback in loadData.
        loadData()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initView(){
        rl_titleBg_myFormManager_activity.setPadding(0, StatusBarUtil.getStatusBarHeight(this),0,0)
        //cl_utilizePage_myFormManager_activity 添加点击事件
        cl_utilizePage_myFormManager_activity.setOnClickListener(View.OnClickListener {
            // The analytics event is sent before the finishing check, so it is reported even when
            // no dialog is shown.
            EventSender.sendEvent(AppClickEvent().setElementContent("自选-表头管理-应用分组点击"))
            // Any earlier dialog is dismissed so that only one is open and groupApplyDialog refers
            // to it.
            groupApplyDialog?.dismissAllowingStateLoss()
            if (isFinishing || isDestroyed) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@OnClickListener
            }
            val temp = ArrayList<String>()
            groupApplyDialog = MyStockTabIndexSettingDialog(mySelectedGroupIds, temp, myStockGroupInfo)
            groupApplyDialog?.setCallBack(object : MyStockTabIndexSettingDialog.CallBack {
                override fun btnSureOnClick() {
                    EventSender.sendEvent(AppClickEvent().setElementContent("自选-表头管理-应用分组弹窗-确定点击"))
                    // The save list is rebuilt on each confirm: disabled fields first, then the
                    // current adapter order. With two disabled fields and five visible ones, the
                    // saved order is those two followed by the five.
                    val temp = ArrayList<HeaderFields>()
                    if (disableTabFormList.isNotEmpty() && disableTabFormList.size > 0) {
                        for (i in 0..(disableTabFormList.size - 1)) {
                            disableTabFormList!![i].is_selected = 1
                        }
                        temp.addAll(disableTabFormList)
                    }
                    // Reads the adapter's list at confirm time, so any drags made before the
                    // confirm are included.
                    val titles = (rv_myFormManager_activity.adapter as MyFormManagerAdapter).mDataList
                    if(titles != null){
                        temp.addAll(titles!!)
                        dealFinalSubscribleStock(temp)
                    }
                }
                override fun btnCancelOnClick() {
                    EventSender.sendEvent(AppClickEvent().setElementContent("自选-表头管理-应用分组弹窗-取消点击"))
                }
            })
            groupApplyDialog?.show(supportFragmentManager, "MyStockTabIndexSettingDialog")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })
        //fl_back_myFormManager_activity 添加点击事件
        fl_back_myFormManager_activity.setOnClickListener(View.OnClickListener {
            // Builds the same combined list as the dialog confirm, then saves it and closes the
            // page.
            val temp = ArrayList<HeaderFields>()
            if (disableTabFormList.isNotEmpty() && disableTabFormList.size > 0) {
                for (i in 0..(disableTabFormList.size - 1)) {
                    disableTabFormList!![i].is_selected = 1
                }
                temp.addAll(disableTabFormList)
            }
            val adapter = rv_myFormManager_activity.adapter
            if (adapter == null) {
                // 点击仍需上报，随后的强转会抛出异常
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            val titles = (adapter as MyFormManagerAdapter).mDataList
            if(titles != null){
                temp.addAll(titles!!)
                dealFinalSubscribleStock(temp)
            }
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        })
        //initRecyclerView 我的自选表头设置列表
        myFormManagerAdapter = MyFormManagerAdapter()
        // Only up and down drags are allowed and swiping is disabled. A drag starts only when the
        // adapter's callback calls startDrag, because long-press drag returns false.
        itemTouchHelper= ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                val swipeFlags = 0
                return makeMovementFlags(dragFlags, swipeFlags)
            }
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                // Reorders the adapter's list in place. That list order later becomes each field's
                // sort value in uploadMyForm.
                myFormManagerAdapter?.move(viewHolder.adapterPosition, target.adapterPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

            }

            override fun isLongPressDragEnabled(): Boolean {
                return false
            }
        })
        myFormManagerAdapter?.setDragListenerCallBack(object : MyFormManagerAdapter.DragListenerCallBack {
            override fun onDrag(viewHolder: MyFormManagerAdapter.MyFormManagerViewHolder) {
                itemTouchHelper?.startDrag(viewHolder)
            }
        })
        rv_myFormManager_activity.layoutManager = LinearLayoutManager(this)
        rv_myFormManager_activity.adapter = myFormManagerAdapter
        // Loads only the user-orderable fields. Disabled ones are not shown in the list.
        myFormManagerAdapter?.updateDataList(myStockTabFormList)
        itemTouchHelper?.attachToRecyclerView(rv_myFormManager_activity)
        // Sets the label to the name of the group whose id matches the opened group. If several
        // entries match, the last one wins.
        if(myStockGroupInfo?.isNullOrEmpty() == false && myStockGroupInfo!!.size > 0){
            for (i in 0..(myStockGroupInfo!!.size - 1)) {
                 if(TextUtils.equals(myStockGroupInfo!![i].group_id, myStockTabGroupId)){
                     tv_groupNames_myForManager_activity.setText(myStockGroupInfo!![i].group_name)
                 }
            }
        }
        showMoreTextView()
    }

    private fun loadData() {
        val viewModel = DataViewModel.build(this)
        val observable = RetrofitUtil.getApiServer(APIClient::class.java, Domain.APP).newStockGroupList
        // Both callbacks end in the same three steps, so the page opens from the local cache even
        // when the request fails. On success, a non-empty result first replaces the cached group
        // list.
        viewModel.loadAutoSwitchThread(observable, object : LoadCallback<ArrayList<MGroupModel>, DataWrapper<ArrayList<MGroupModel>>>() {
            override fun onSuccess(body: DataWrapper<ArrayList<MGroupModel>>?) {
                if (!body?.data.isNullOrEmpty() && body != null && body!!.data != null) {
                    setMyStockGroupJson(this@MyFormManagerActivity, null, body!!.data!!)
                }
                // Order matters: parseCurTabFormList fills the lists that initView hands to the
                // adapter.
                parseCurGroupInfo()
                parseCurTabFormList()
                initView()
            }
            override fun onError(errCode: Int, errInfo: String?) {
                parseCurGroupInfo()
                parseCurTabFormList()
                initView()
            }
        })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        // Saves the layout when the Back key is pressed but does not consume the event. The super
        // call then handles it as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val temp = ArrayList<HeaderFields>()
            if (disableTabFormList.isNotEmpty() && disableTabFormList.size > 0) {
                for (i in 0..(disableTabFormList.size - 1)) {
                    disableTabFormList!![i].is_selected = 1
                }
                temp.addAll(disableTabFormList)
            }

            (rv_myFormManager_activity.adapter as? MyFormManagerAdapter)?.mDataList?.let {
                temp.addAll(it)
                dealFinalSubscribleStock(temp)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 读取本地缓存当前分组信息
     */
    private fun parseCurGroupInfo(){
        val groupInfoCacheStr = getMyStockGroupJson(this, null)
        try {
            // A parse failure is ignored and leaves myStockGroupInfo unchanged.
            myStockGroupInfo = JSON.parseArray(groupInfoCacheStr, MGroupModel::class.java) as ArrayList<MGroupModel>?
        } catch (e: Exception) {

        }
    }

    /**
     * 读取分组对应的本地缓存表头
     */
    private fun parseCurTabFormList(){
        val cacheTabFormListStr = getMyStockGroupTitleJson(this, myStockTabGroupId)
        // With no cache for this group, both the field list and the disabled list stay empty.
        if (TextUtils.isEmpty(cacheTabFormListStr)) {
            return
        }
        try {
            myStockTabFormList = JSON.parseArray(cacheTabFormListStr, HeaderFields::class.java) as ArrayList<HeaderFields>?

        } catch (e: Exception) {

        }
        // Splits out the disabled entries. For example, [A(disabled), B, C] leaves [B, C] here and
        // puts [A] in disableTabFormList.
        if(myStockTabFormList?.isNullOrEmpty() == false && myStockTabFormList!!.size > 0){
            for (i in 0..(myStockTabFormList!!.size - 1)) {
                if(myStockTabFormList!![i].is_disabled == 1){
                    disableTabFormList.add(myStockTabFormList!![i])
                }
            }
            if (disableTabFormList.isNotEmpty() && disableTabFormList.size > 0) {
                myStockTabFormList?.removeAll(disableTabFormList)
            }
        }
    }

    fun dealFinalSubscribleStock(titleList: ArrayList<HeaderFields>) {
        // The one JSON string is written under each selected group's cache key. The local cache is
        // updated before the upload, whatever the upload's outcome.
        val finalJsonStr = JSON.toJSONString(titleList)
        for (myStockTabGroupId in mySelectedGroupIds) {
            setMyStockGroupTitleJson(this, myStockTabGroupId, finalJsonStr)
        }
        uploadMyForm(titleList)
    }

    /**
     * 上传本地配置的表头字段至接口
     */
    private fun uploadMyForm(titleList: ArrayList<HeaderFields>){
        val updateList = ArrayList<ApplySelectFieldsUploadModel>()
        var groupIds = ""//选择的分组ID集合
        var groupNames = ""//选择的分组名称集合

        // Joins ids with commas and no trailing comma, so ["3", "7"] gives "3,7". Names of
        // matching groups are joined with "、", and ids with no match add no name.
        for (i in 0..(mySelectedGroupIds.size -1 )) {
            groupIds += if (i == mySelectedGroupIds.size - 1) {
                mySelectedGroupIds[i]
            } else {
                mySelectedGroupIds[i] + ","
            }
            if(myStockGroupInfo?.isNullOrEmpty() == false && myStockGroupInfo!!.size > 0){
               for (j in 0..(myStockGroupInfo!!.size - 1)) {
                   if(TextUtils.equals(mySelectedGroupIds[i], myStockGroupInfo!![j].group_id)){
                       groupNames = if (TextUtils.isEmpty(groupNames)) {
                           myStockGroupInfo!![j].group_name
                       } else {
                           groupNames  + "、" + myStockGroupInfo!![j].group_name
                       }
                   }
               }
            }
        }
        // The label is updated before the request is sent, so it shows the selected groups even if
        // the upload fails.
        tv_groupNames_myForManager_activity.setText(groupNames)
        showMoreTextView()
        for(i in 0..(titleList.size - 1)) {
            val bean  = ApplySelectFieldsUploadModel()
            bean.field = titleList!![i].field
            bean.is_selected = titleList!![i].is_selected
            // Each field's sort value is its position in the combined list. Disabled fields come
            // first, so they get 0, 1 and so on, and the reordered fields follow.
            bean.sort = i
            updateList.add(bean)
        }
        val updateListStr = JSON.toJSONString(updateList)

        val viewModel = DataViewModel.build(this)
        // The request sends the common parameters, the comma-joined group ids and the field list
        // as a JSON array string.
        val observable = RetrofitUtil.getApiServer(APIClient::class.java, Domain.APP).applySelectFields(LcsQuotationHttpServiceHelper.getInstance().lcsQuotationService.commenParams, groupIds, updateListStr)
        viewModel.loadAutoSwitchThread(observable, object : LoadCallback<String, DataWrapper<String>>() {
            override fun onSuccess(body: DataWrapper<String>?) {
                    // The dialog stays open until the server accepts the upload. An error shows
                    // the message in a dialog instead.
                    groupApplyDialog?.dismiss()
            }
            override fun onError(errCode: Int, errInfo: String?) {
                OptionDialogUtil.showErrorDialog("$errInfo")
            }
        })
    }

    private fun showMoreTextView() {
        // The button is hidden first and measured again on each call. The check is posted so that
        // it runs after the TextView has laid out the new text.
        tv_more_myForManager_activity.visibility = View.GONE
        tv_groupNames_myForManager_activity.post(Runnable {
            val layout: Layout? = tv_groupNames_myForManager_activity.getLayout()

            //获取文本行数
            val lines: Int
            if (layout != null) {
                lines = layout.lineCount
                // A label that wraps past one line shows the more button.
                if (lines > 1) {//判断行数是否大于限制的行数

                    tv_more_myForManager_activity.visibility = View.VISIBLE//如果大于限制的行数则让展开按钮显示

                }
            }
        })
    }

    // Each lifecycle override wraps the super call in begin and end hooks for the
    // performance-tracing library.
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

}
