/*
 * Shows a full-screen, bottom-anchored dialog where the user edits two channel lists, each shown
 * as a four-column grid: their own channels and the remaining ones. Tapping an entry moves it to
 * the end of the other list. A long press on an own-channel entry vibrates and starts a drag,
 * which onMove turns into a reorder. The dialog edits the list objects passed to the constructor
 * in place, and Complete hands the own-channel list to the callback before dismissing. onStart
 * starts a visit timer, and dismiss reports its reading in a leave event.
 */
package com.sina.licaishi_discover.sections.ui.dialog

import android.content.Context
import android.os.Bundle
import android.os.Vibrator
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.lcs.utils.LcsTimeUtils
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.NewsChannelDataModel
import com.sina.licaishi_discover.sections.ui.adatper.EditChannelDialogAdapter
import com.sina.licaishi_discover.sections.view.EditChannelTouchHelper
import com.sina.licaishi_discover.sections.view.TouchCallback
import java.util.Collections

@NBSInstrumented
class EditChannelDialog(private var myChannelList: MutableList<NewsChannelDataModel>, private var allChannelList: List<NewsChannelDataModel>, private var moreChannel: MutableList<NewsChannelDataModel>, private var callback: EditChannelDialogCallBack) : DialogFragment(), TouchCallback.OnItemTouchCallbackListener {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    private var mAllChannelList: List<NewsChannelDataModel>  = arrayListOf()
    var mMyChannelList: MutableList<NewsChannelDataModel> = mutableListOf()
    var moreChannelList: MutableList<NewsChannelDataModel> = mutableListOf()
    var editChannelTouchHelper: EditChannelTouchHelper? = null
    private val timeUtils = LcsTimeUtils()
    /**
     * The fields point at the caller's lists, not copies, so every move and reorder changes the
     * caller's lists at once, even if the dialog is later closed without pressing Complete.
     */
    init {
        mMyChannelList = myChannelList
        mAllChannelList = allChannelList
        moreChannelList = moreChannel
    }
    /**
     * Used by the system to recreate the dialog after rotation or process restore; it then starts
     * with empty lists and no caller to report to.
     */
    constructor() : this(mutableListOf(), listOf(), mutableListOf(), object : EditChannelDialogCallBack {
        override fun callBack(myChannelList: List<NewsChannelDataModel>) {}
    })
    interface EditChannelDialogCallBack{
        fun callBack(myChannelList: List<NewsChannelDataModel>)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.sina.licaishi_discover.sections.ui.dialog.EditChannelDialog", container)
        val view = inflater.inflate(R.layout.dialog_edit_channel, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.sina.licaishi_discover.sections.ui.dialog.EditChannelDialog")
        return view
    }
    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }
    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.sina.licaishi_discover.sections.ui.dialog.EditChannelDialog")
        super.onStart()
        val dialog = dialog
        // Routes the dialog's dismissal, including the tap outside allowed on the next line, to
        // this fragment's onDismiss.
        dialog!!.setOnDismissListener(this)
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window
        // The background is transparent with no dimming, and the window is stretched to the full
        // screen width and height and anchored to the bottom.
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window.setDimAmount(0f)
        val params = window.attributes
        params.gravity = Gravity.BOTTOM
        params.width = resources.displayMetrics.widthPixels
        params.height = resources.displayMetrics.heightPixels
        window.attributes = params
        // Restarts the visit timer each time the dialog starts; dismiss reads it to fill the leave
        // event's remain field.
        timeUtils.startVisiting()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.sina.licaishi_discover.sections.ui.dialog.EditChannelDialog")
    }
    private fun initView(){
        val myChannelRecycler = requireView().findViewById<RecyclerView>(R.id.rv_myChannel_editChannel_dialog)
        myChannelRecycler.layoutManager =  GridLayoutManager(myChannelRecycler.context, 4, RecyclerView.VERTICAL, false)
        myChannelRecycler.adapter = EditChannelDialogAdapter(myChannelRecycler.context, mMyChannelList, object : EditChannelDialogAdapter.EditChannelDialogAdapterCallBack{
            override fun longClickCallBack(viewHolder: RecyclerView.ViewHolder) {
                val vibrator = myChannelRecycler.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                // Vibrates for 70 ms as feedback, then hands the held item to the touch helper to
                // drag.
                vibrator.vibrate(70)
                editChannelTouchHelper?.startDrag(viewHolder)
            }

            // Moves the tapped own-channel entry to the end of the other list. remove(removeItem)
            // deletes the first equal entry, which is the tapped one unless an equal entry sits
            // earlier. Both adapters then get fresh copies, so their data is separate from the
            // lists the dialog edits. Example: own channels are [A,B,C,D,E] and position 4 is
            // tapped; own becomes [A,B,C,D] and E goes last in the other list.
            override fun removeItem(position: Int) {
                val removeItem = mMyChannelList[position]
                mMyChannelList.remove(removeItem)
                moreChannelList.add(removeItem)
                val list = arrayListOf<NewsChannelDataModel>()
                list.addAll(mMyChannelList)
                // This local copy shadows the field; the qualified name on the next line reads the
                // field.
                val moreChannelList = arrayListOf<NewsChannelDataModel>()
                moreChannelList.addAll(this@EditChannelDialog.moreChannelList)
                (view?.findViewById<RecyclerView>(R.id.rv_myChannel_editChannel_dialog)?.adapter as EditChannelDialogAdapter).updateData(list)
                (view?.findViewById<RecyclerView>(R.id.rv_moreChannel_editChannel_dialog)?.adapter as EditChannelDialogAdapter).updateData(moreChannelList)
            }
        }, 0)
        val moreChannelRecycler = requireView().findViewById<RecyclerView>(R.id.rv_moreChannel_editChannel_dialog)
        moreChannelRecycler.layoutManager =  GridLayoutManager(moreChannelRecycler.context, 4, RecyclerView.VERTICAL, false)
        moreChannelRecycler.adapter = EditChannelDialogAdapter(moreChannelRecycler.context, moreChannelList, object : EditChannelDialogAdapter.EditChannelDialogAdapterCallBack{
            // Mirrors the removeItem above: the tapped entry leaves the other list, is appended
            // after the last own channel, and both grids get fresh copies.
            override fun removeItem(position: Int) {
                val removeItem = moreChannelList[position]
                moreChannelList.remove(removeItem)
                mMyChannelList.add(removeItem)
                val list = arrayListOf<NewsChannelDataModel>()
                list.addAll(mMyChannelList)
                val moreChannelList = arrayListOf<NewsChannelDataModel>()
                moreChannelList.addAll(this@EditChannelDialog.moreChannelList)
                (view?.findViewById<RecyclerView>(R.id.rv_myChannel_editChannel_dialog)?.adapter as EditChannelDialogAdapter).updateData(list)
                (view?.findViewById<RecyclerView>(R.id.rv_moreChannel_editChannel_dialog)?.adapter as EditChannelDialogAdapter).updateData(moreChannelList)
            }

            // A long press here does nothing, so only own-channel entries can be dragged.
            override fun longClickCallBack(viewHolder: RecyclerView.ViewHolder?) { }
        }, 1)
        // This dialog is TouchCallback's listener, so its onMove and onSwiped below handle the
        // helper's events. The helper is attached only to the own-channel grid.
        editChannelTouchHelper = EditChannelTouchHelper(TouchCallback(this))
        // Drag and swipe start disabled; the long-press callback calls startDrag directly.
        editChannelTouchHelper?.setEnableDrag(false)
        editChannelTouchHelper?.setEnableSwipe(false)
        editChannelTouchHelper?.attachToRecyclerView(requireView().findViewById(R.id.rv_myChannel_editChannel_dialog))
        requireView().findViewById<TextView>(R.id.tv_complete_editChannel_dialog).setOnClickListener {
            // Passes the live own-channel list, not a copy; dismiss then also sends the leave
            // event.
            callback.callBack(mMyChannelList)
            this@EditChannelDialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Reorders own channels during a drag and returns whether the move was accepted; false leaves
     * the item in place. Only the target index is restricted, so an entry among the first four can
     * still be dragged to index 4 or later.
     */
    override fun onMove(srcPosition: Int, targetPosition: Int): Boolean {
        // positions 0..3 cannot be a drop target
        if (targetPosition<=3) { return false}
        if (srcPosition < 0 || srcPosition >= mMyChannelList.size)
            return false
        if (targetPosition < 0 || targetPosition >= mMyChannelList.size)
            return false
        // Moves the dragged entry to the target slot. The entries in between shift by one,
        // matching the adapter's move notification.
        mMyChannelList.add(targetPosition, mMyChannelList.removeAt(srcPosition))
        val myChannelRecyclerView = view?.findViewById<RecyclerView>(R.id.rv_myChannel_editChannel_dialog)
        myChannelRecyclerView?.adapter?.notifyItemMoved(srcPosition, targetPosition)
        return true
    }

    /**
     * Nothing happens here; swipe is disabled on the helper in initView.
     */
    override fun onSwiped(adapterPosition: Int) {
    }

    /**
     * After the base dismissal, sends the leave event with the time since the last onStart.
     */
    override fun dismiss() {
        super.dismiss()
        EventSender.sendEvent(
            AppClickEvent().setElementContent("频道下拉框离开")
                .setMessageTitle("频道下拉框")
                .setRemain(timeUtils.getVisitStringTime())
        )
    }

    /**
     * NBS calls here and in the lifecycle overrides below wrap the super call to report each stage
     * to the tracing session.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }

    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.sina.licaishi_discover.sections.ui.dialog.EditChannelDialog")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.sina.licaishi_discover.sections.ui.dialog.EditChannelDialog")
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    /**
     * Reports the visibility hint to both the NBS session and Sensors tracking around the base
     * call.
     */
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
