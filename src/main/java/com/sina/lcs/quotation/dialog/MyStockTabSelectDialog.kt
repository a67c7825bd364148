/*
 * Shows a vertically centred, full-width dialog that lists stock groups through
 * MyStockTabSelectDialogAdapter. The group list and the adapter callback arrive through the
 * two-argument constructor. initView passes them to the adapter once the view exists. show() first
 * removes any fragment already registered under the same tag, and onCreate dismisses a restored
 * instance that came back without data.
 */
package com.sina.lcs.quotation.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.adapter.MyStockTabSelectDialogAdapter
import com.sina.lcs.quotation.model.MGroupModel

/**
 * Data is supplied only through the two-argument constructor and is kept in fields, not in
 * arguments, so an instance rebuilt by the framework has both fields null.
 */
@NBSInstrumented
class MyStockTabSelectDialog : DialogFragment {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    private var myStockGroupInfo: ArrayList<MGroupModel>? = null
    private var myStockTabSelectAdapter: MyStockTabSelectDialogAdapter? = null
    private var callBack: MyStockTabSelectDialogAdapter.CallBack? = null

    constructor(
        myStockGroupInfo: ArrayList<MGroupModel>?,
        callBack: MyStockTabSelectDialogAdapter.CallBack?
    ) : super() {
        this.myStockGroupInfo = myStockGroupInfo
        this.callBack = callBack
    }

    /**
     * Used by the framework when it recreates the fragment. It leaves myStockGroupInfo null, which
     * onCreate then treats as a reason to dismiss.
     */
    constructor() : super()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(
                javaClass.name,
                "com.sina.lcs.quotation.dialog.MyStockTabSelectDialog",
                container)
        val root = inflater.inflate(R.layout.dialog_my_stock_tab_select, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(
                javaClass.name,
                "com.sina.lcs.quotation.dialog.MyStockTabSelectDialog")
        return root
    }


    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs here, not in onCreateView, because it finds the list through the
        // fragment's view property, which is set only after onCreateView returns.
        initView()
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this@MyStockTabSelectDialog, view, savedInstanceState)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(
                javaClass.name,
                "com.sina.lcs.quotation.dialog.MyStockTabSelectDialog")
        super.onStart()
        dialog?.setCancelable(true)
        dialog!!.setOnDismissListener(this)
        dialog!!.setCanceledOnTouchOutside(true)
        val window = dialog!!.window!!
        window.setBackgroundDrawableResource(android.R.color.transparent)
        window.decorView.setPadding(0, 0, 0, 0)
        val params = window.attributes
        // CENTER_VERTICAL with MATCH_PARENT width and WRAP_CONTENT height keeps the panel full
        // width and centred vertically, and the transparent background lets the layout draw its
        // own shape.
        params.gravity = Gravity.CENTER_VERTICAL
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = params
        NBSFragmentSession.fragmentStartEnd(
                javaClass.name,
                "com.sina.lcs.quotation.dialog.MyStockTabSelectDialog")
    }

    /**
     * Any fragment already under this tag is removed first, so repeated calls replace the dialog
     * instead of stacking copies. An IllegalStateException from super.show, such as when the
     * manager has already saved its state, is printed and the dialog is simply not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val fragment = manager.findFragmentByTag(tag)
        if (null != fragment) {
            val transaction = manager.beginTransaction()
            transaction.remove(fragment)
            transaction.commitAllowingStateLoss()
        }
        try {
            super.show(manager, tag)
        }catch (e:IllegalStateException){
            e.printStackTrace()
        }
    }


    private fun initView() {
        val rv_myStockTabSelect_dialog = view?.findViewById<RecyclerView>(R.id.rv_myStockTabSelect_dialog)
        rv_myStockTabSelect_dialog!!.layoutManager = LinearLayoutManager(rv_myStockTabSelect_dialog.context)
        myStockTabSelectAdapter = MyStockTabSelectDialogAdapter()
        // The list and callback are handed over before the adapter is attached to the
        // RecyclerView. Either may be null when the no-arg constructor was used.
        myStockTabSelectAdapter?.updateDataList(myStockGroupInfo)
        myStockTabSelectAdapter?.setCallBack(callBack)
        rv_myStockTabSelect_dialog.adapter = myStockTabSelectAdapter

    }

    override fun onCreate(bundle: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(bundle)
        // A saved-state bundle with no group list means the instance was rebuilt without its data,
        // so it closes instead of showing an empty list.
        if (bundle != null && myStockGroupInfo == null) {
            dismissAllowingStateLoss()
        }
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this@MyStockTabSelectDialog, hidden)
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
                "com.sina.lcs.quotation.dialog.MyStockTabSelectDialog")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(
                javaClass.name,
                "com.sina.lcs.quotation.dialog.MyStockTabSelectDialog")
        SensorsDataAutoTrackHelper.trackFragmentResume(this@MyStockTabSelectDialog)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this@MyStockTabSelectDialog, isVisibleToUser)
    }


}
