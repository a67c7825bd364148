/*
 * Shows a full-screen dialog with sign-in days in a horizontal list and close and login buttons.
 * onCreate reads the model from the arguments. onActivityCreated styles the dialog window.
 * onViewCreated then builds the adapter, wires the buttons and hands the model's sign_days to the
 * adapter. initView must run before initData, because onShowMallData fills the list only when the
 * adapter exists.
 */
package com.sina.lcs.lcs_integral_store.ui.fragment

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.stat.ActionEventBuilder
import com.stat.StatReporter
import com.sina.lcs.lcs_integral_store.LcsIntegralStoreInitHelper
import com.sina.lcs.lcs_integral_store.R
import com.sina.lcs.lcs_integral_store.model.MallModel
import com.sina.lcs.lcs_integral_store.tools.EventTrack
import com.sina.lcs.lcs_integral_store.ui.adapter.SignInAdapter

/**
 * description:签到弹框页面
 */
class LcsIntegralSignFragment : DialogFragment(){
    /**
     * 签到
     */

    private var signListModel: MallModel.SignListModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The safe cast gives null when the argument is missing or of another type, and the list
        // then stays empty.
        arguments?.getSerializable(INTAGRAL_SIGN_MODEL).apply {
            signListModel = this as? MallModel.SignListModel
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Window features must be requested before the dialog's content is set, so this call comes
        // before super.onActivityCreated.
        dialog!!.window.requestFeature(Window.FEATURE_NO_TITLE)
        super.onActivityCreated(savedInstanceState)
        // A fully transparent colour replaces the default dialog background, and the match-parent
        // layout stretches the window over the whole screen.
        dialog!!.window.setBackgroundDrawable(ColorDrawable(0x00000000))
        dialog!!.window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.lcs_integral_sign_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initView creates signInAdapter, which initData relies on, so this order must be kept.
        initView()
        setViewListener()
        initData()
    }

    private var signInAdapter:SignInAdapter?=null

    private fun initView() {
        signInAdapter=SignInAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_sign_in).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_sign_in).adapter = signInAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_sign_in).visibility = View.VISIBLE
    }

    private fun setViewListener() {
        // The close and login handlers both report their event to EventTrack and to StatReporter.
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
            EventTrack.action("mine_notloggedin_close")
            StatReporter.track(
                ActionEventBuilder()
                    .setEventName("我的_未登录弹窗_关闭")
            )
        }

        requireView().findViewById<TextView>(R.id.tv_login).setOnClickListener {
            EventTrack.action("mine_notloggedin_sign")
            StatReporter.track(
                ActionEventBuilder()
                    .setEventName("我的_未登录弹窗_登录")
            )
            // The context is passed to the login service before dismiss runs.
            LcsIntegralStoreInitHelper.getInstance().lcsIntegralStoreService.isToLogin(context)
            dismiss()
        }

    }


    private fun initData() {


        onShowMallData(signListModel)


    }

    @SuppressLint("SetTextI18n")
    private fun onShowMallData(data: MallModel.SignListModel?) {
        requireView().findViewById<TextView>(R.id.tv_signin_tip).text = "签到"
        // With a null model, only the tip text is set.
        if (null != data&&null!=signInAdapter) {
            signInAdapter!!.setDataList(data.sign_days)
        }
    }


    companion object {
        /**
         * Callers must store a Serializable SignListModel under this key in the fragment's
         * arguments.
         */
        const val INTAGRAL_SIGN_MODEL = "integral_sign_model"
    }



}
