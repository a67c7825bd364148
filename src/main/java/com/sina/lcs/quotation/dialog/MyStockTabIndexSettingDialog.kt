/*
 * Shows a bottom-anchored checklist of stock groups and lets the user choose which of them apply,
 * editing private copies of the caller's id and name lists until the user confirms. The init block
 * copies the caller's lists into curApplyGroupIds and curApplyGroupNames. initView hands those
 * same copy instances to MyAdapter, and each MyViewHolder click adds or removes entries in them
 * directly. The sure button clears the caller's lists, refills them from the copies, posts
 * RefreshTabEvent(1) and then notifies the callback. Cancel or a tap on the backdrop dismisses the
 * dialog and leaves the caller's lists untouched.
 */
package com.sina.lcs.quotation.dialog

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.lcs.aquote.event.RefreshTabEvent
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.model.MGroupModel
import com.pelrezo.framework.util.ScreenUtil

import org.greenrobot.eventbus.EventBus

/**
 * The caller's mApplyGroupIds and mApplyGroupNames are held by reference and are changed in place
 * when the user confirms, so the caller sees the new selection without any return value.
 */
@NBSInstrumented
class MyStockTabIndexSettingDialog constructor(var mApplyGroupIds: ArrayList<String>?, var mApplyGroupNames: ArrayList<String>, var mGroupList: ArrayList<MGroupModel>?) : DialogFragment() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    private var callBack: CallBack? = null
    /**
     * Working copy of the selected ids, shared with MyAdapter and changed on each row tap; it
     * starts empty when mApplyGroupIds is null.
     */
    private val curApplyGroupIds: ArrayList<String> = ArrayList()
    private val curApplyGroupNames: ArrayList<String> = ArrayList()

    /**
     * Copying here, rather than sharing the caller's lists, lets a cancel discard every toggle
     * made in the dialog.
     */
    init {
        mApplyGroupIds?.let {
            curApplyGroupIds.addAll(it)
        }
        mApplyGroupNames?.let {
            curApplyGroupNames.addAll(it)
        }
    }

    /**
     * The no-arg constructor is what the framework uses to recreate the fragment, and it carries
     * no group list; onCreate treats that case as having nothing to show.
     */
    constructor() : this(null, ArrayList(), null)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(
                javaClass.name,
                "com.sina.lcs.quotation.dialog.MyStockTabIndexSettingDialog",
                container)
        val root = inflater.inflate(R.layout.lcs_quotation_mystock_tab_index_setting_dialog_layout, container, false)
        initView(root)
        NBSFragmentSession.fragmentOnCreateViewEnd(
                javaClass.name,
                "com.sina.lcs.quotation.dialog.MyStockTabIndexSettingDialog")
        return root
    }

    fun setCallBack(callBack: CallBack) {
        this.callBack = callBack
    }

    private fun initView(rootView: View) {
        val rcList = rootView.findViewById<RecyclerView>(R.id.rcList)
        // The adapter receives the same list objects as the fields, not copies, so edits made by
        // the view holders are what the sure button later commits.
        val adapter = MyAdapter(curApplyGroupIds, curApplyGroupNames, mGroupList)
        rcList.adapter = adapter
        rcList.layoutManager = LinearLayoutManager(rcList.context)
        rcList.addItemDecoration(object :RecyclerView.ItemDecoration(){
            override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
            ) {
                // Every row except the first gets a 25dp top offset, so space appears only between
                // rows and never above the first one.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = ScreenUtil.dp2px(rcList.context, 25f).toInt()
                }
            }
        })
        rootView.findViewById<View>(R.id.view_bg).setOnClickListener { v ->
            this@MyStockTabIndexSettingDialog.dismissAllowingStateLoss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // Giving cl_bg a click listener makes it clickable, so taps on it are consumed there
        // instead of reaching the view behind it; apart from tracking, it does nothing.
        rootView.findViewById<ConstraintLayout>(R.id.cl_bg).setOnClickListener { v ->
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // The callback is told before the dismiss, and the edited copies are simply dropped with
        // the dialog.
        rootView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { v ->
            callBack?.let {
                if (null != callBack) {
                    it.btnCancelOnClick()
                }
            }
            this@MyStockTabIndexSettingDialog.dismissAllowingStateLoss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        rootView.findViewById<TextView>(R.id.tv_sure).setOnClickListener { v ->
            // Commit the edited selection back into the caller's lists
            mApplyGroupIds?.clear()
            mApplyGroupIds?.addAll(curApplyGroupIds)
            // clear and addAll act on the caller's own list instance, so any holder of that
            // reference sees the change.
            mApplyGroupNames.clear()
            mApplyGroupNames.addAll(curApplyGroupNames)
            // The event is posted before the callback runs, so listeners refresh tabs from the
            // lists that were just committed.
            EventBus.getDefault().post(RefreshTabEvent(1))
            // When a callback is set, the dialog does not dismiss itself and leaves that to
            // btnSureOnClick. Only when callBack is null does let yield null, so the elvis branch
            // dismisses.
            callBack?.let { it.btnSureOnClick() } ?: this@MyStockTabIndexSettingDialog.dismissAllowingStateLoss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(
                javaClass.name,
                "com.sina.lcs.quotation.dialog.MyStockTabIndexSettingDialog")
        super.onStart()
        // The window is made transparent, given zero decor padding, set to full width and
        // wrap-content height, and pinned to the bottom, so the layout draws edge to edge as a
        // bottom sheet.
        dialog?.setCancelable(true)
        dialog!!.setOnDismissListener(this)
        dialog!!.setCanceledOnTouchOutside(true)
        val window = dialog!!.window!!
        window.setBackgroundDrawableResource(android.R.color.transparent)
        window.decorView.setPadding(0, 0, 0, 0)
        val params = window.attributes
        params.gravity = Gravity.BOTTOM
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = params
        NBSFragmentSession.fragmentStartEnd(
                javaClass.name,
                "com.sina.lcs.quotation.dialog.MyStockTabIndexSettingDialog")
    }

    override fun onCreate(bundle: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(bundle)
        // A non-null bundle with no group list means the fragment was recreated through the no-arg
        // constructor, so it dismisses at once instead of showing an empty list.
        if (bundle != null && mGroupList == null) {
            dismissAllowingStateLoss()
        }
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this@MyStockTabIndexSettingDialog, hidden)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(
                javaClass.name,
                isVisible)
        super.onPause()
    }

    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(
                javaClass.name,
                "com.sina.lcs.quotation.dialog.MyStockTabIndexSettingDialog")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(
                javaClass.name,
                "com.sina.lcs.quotation.dialog.MyStockTabIndexSettingDialog")
        SensorsDataAutoTrackHelper.trackFragmentResume(this@MyStockTabIndexSettingDialog)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this@MyStockTabIndexSettingDialog, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this@MyStockTabIndexSettingDialog, isVisibleToUser)
    }

    /**
     * btnCancelOnClick runs just before the dialog dismisses itself. btnSureOnClick runs instead
     * of the dismissal, so an implementation must close the dialog itself.
     */
    interface CallBack {
        fun btnCancelOnClick()
        fun btnSureOnClick()
    }

    /**
     * The adapter holds the dialog's list references. Its row count comes only from mGroupList and
     * is 0 when that list is null.
     */
    class MyAdapter : RecyclerView.Adapter<MyViewHolder>{
        var mGroupList: ArrayList<MGroupModel>? = null
        var mApplyGroupIds: ArrayList<String>? = null
        var mApplyGroupNames: ArrayList<String>? = null

        constructor(
            mApplyGroupIds: ArrayList<String>?,
            mApplyGroupNames: ArrayList<String>?,
            mGroupList: ArrayList<MGroupModel>?
        ) : super() {
            this.mApplyGroupIds = mApplyGroupIds
            this.mApplyGroupNames = mApplyGroupNames
            this.mGroupList = mGroupList
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val root = LayoutInflater.from(parent.context).inflate(
                R.layout.lcs_quotation_mystock_tab_index_setting_dialog_item,
                parent,
                false
            )
            return MyViewHolder(root)
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            holder.onBindData(mApplyGroupIds, mApplyGroupNames, mGroupList, position)
        }

        override fun getItemCount(): Int = mGroupList?.size ?: 0
    }

    class MyViewHolder : RecyclerView.ViewHolder{
        constructor(itemView: View) : super(itemView)

        /**
         * A row is marked selected when the group's group_id is in mApplyGroupIds. The click
         * listener is replaced on each bind and captures that bind's position, but it reads the
         * lists when the tap happens.
         */
        fun onBindData(
            mApplyGroupIds: ArrayList<String>?,
            mApplyGroupNames: ArrayList<String>?,
            mGroupList: ArrayList<MGroupModel>?,
            position: Int
        ) {
            if (position < (mGroupList?.size ?: 0)) {
                val m = if(mGroupList == null) null else mGroupList[position]
                m?.let {
                    itemView.findViewById<ImageView>(R.id.ivSelected).isSelected = mApplyGroupIds?.contains(it.group_id) ?: false
                }
                itemView.findViewById<TextView>(R.id.tvGroupName).text = m?.group_name
            }
            itemView.setOnClickListener { v ->
                if (position < (mGroupList?.size ?: 0)) {
                    val m = if(mGroupList == null) null else mGroupList[position]
                    m?.let {
                        // For example, with ids [a, b], tapping b leaves [a]; tapping a after that
                        // is ignored because the size check below refuses to empty the selection.
                        if (mApplyGroupIds?.contains(it.group_id) == true) {
                            // At least one group must stay selected
                            if(mApplyGroupIds?.size == 1){
                                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                                return@setOnClickListener
                            }else {
                                itemView.findViewById<ImageView>(R.id.ivSelected).isSelected = false
                                // Ids and names are removed by value, so if two groups share a
                                // name, the first matching name entry is the one removed.
                                mApplyGroupIds?.remove(it.group_id)
                                mApplyGroupNames?.remove(it.group_name)
                            }
                        } else {
                            // New entries are appended, so the committed lists follow tap order
                            // rather than the order of mGroupList.
                            itemView.findViewById<ImageView>(R.id.ivSelected).isSelected = true
                            mApplyGroupIds?.add(it.group_id)
                            mApplyGroupNames?.add(it.group_name)
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }
}
