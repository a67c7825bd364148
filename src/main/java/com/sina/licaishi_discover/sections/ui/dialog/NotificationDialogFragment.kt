/*
 * Shows a centered dialog with no title bar that asks the user to turn on notifications.
 * onCreateDialog supplies the styled Dialog, and onCreateView strips its title bar and inflates
 * the layout. onViewCreated fills a two-column grid with fixed topic labels and wires the settings
 * and close buttons. onStart sizes the window once it exists.
 */
package com.sina.licaishi_discover.sections.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.base.BaseDialogFragment
import com.sina.licaishi_discover.sections.ui.adatper.NotificationAdapter
import com.sina.licaishi_discover.sections.utils.DpUtil
import com.sina.licaishi_discover.sections.utils.SystemSettingUtils

@NBSInstrumented
class NotificationDialogFragment : BaseDialogFragment() {

    private var mLayoutView: View? = null
    /**
     * Created along with the fragment and filled once in initView.
     */
    private val notificationAdapter = NotificationAdapter()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireActivity(), R.style.AlertDialogStyle)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The dialog from onCreateDialog already exists here, and the feature is requested before
        // the view becomes its content, which requestWindowFeature needs.
        dialog?.run { requestWindowFeature(Window.FEATURE_NO_TITLE) }
        mLayoutView = inflater.inflate(R.layout.dialog_natification, container, false)
        return mLayoutView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        view.findViewById<TextView>(R.id.notificationOpen).setOnClickListener {
            // Opens the system notification settings but leaves this dialog open.
            SystemSettingUtils.goToSettingNotification(requireContext())
        }
        view.findViewById<ImageView>(R.id.notificationCancel).setOnClickListener {
            // Allowing state loss lets the close tap dismiss even after the activity has saved its
            // state, where a plain dismiss would throw.
            dismissAllowingStateLoss()
        }

    }


    private fun initView() {

        // Called only from onViewCreated, so view is set and the !! holds.
        view!!.findViewById<RecyclerView>(R.id.notificationRv).layoutManager = GridLayoutManager(context, 2)
        view!!.findViewById<RecyclerView>(R.id.notificationRv).adapter = notificationAdapter
        notificationAdapter.setNewData(listOf<String>("股市重大资讯", "自选股最新异动", "市场热点龙头股", "大咖直播解读市场"))
    }

    override fun onStart() {
        super.onStart()
        //获取屏幕宽度，设置Dialog的宽度为屏幕宽度减去80dp
        val windowManager = requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        dialog!!.window!!.apply {
            this.setGravity(Gravity.CENTER)
            var params = attributes
            params.dimAmount = 0.7f
            // On a 1080 px display where 80 dp is 240 px, the dialog is 840 px wide, so the
            // centered gravity leaves 40 dp on each side.
            params.width = windowManager.defaultDisplay.width - DpUtil.dip2px(requireContext(), 80f)
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = params
        }

        dialog?.run {
            this@NotificationDialogFragment.setCancelable(false)
            dialog?.setCanceledOnTouchOutside(true)
        }
    }
}
