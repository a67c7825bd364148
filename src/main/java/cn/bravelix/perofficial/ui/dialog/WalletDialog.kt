/*
 * Shows a bottom-sheet dialog for topping up a balance and follows a payment through to its
 * result. The dialog registers an anonymous WalletHelper listener in onStart and requests recharge
 * data and first-recharge info. Callbacks fill the list adapter and store the order number, and
 * after payment they poll the order status. A status of "2" marks success, reports the selected
 * quantity through WalletListenerHelper and closes the dialog. On dismissal the listener is
 * removed, and the dismiss message is sent only when no success was recorded.
 */
package cn.bravelix.perofficial.ui.dialog

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import cn.bravelix.perofficial.helper.WalletHelper
import cn.bravelix.perofficial.helper.WalletListenerHelper
import cn.bravelix.perofficial.model.ChargeIndexModel
import cn.bravelix.perofficial.model.CourseOrderStatus
import cn.bravelix.perofficial.ui.activity.live.beans.FirstRechargeBean
import cn.bravelix.perofficial.ui.adapter.WalletRechargeAdapter

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pelredex.AppClickEvent
import com.pelredex.AppVisitEvent
import com.sina.licaishi.R
import com.sina.licaishilibrary.constants.Constants
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.util.ToastUtil

import kotlinx.android.synthetic.main.wallet_dialog_layout.*

@NBSInstrumented
class WalletDialog : DialogFragment() {
    // Set true only when isOrderSucc sees status "2". It is reset in show and by the close button,
    // and onDismiss reads it to choose whether to send the dismiss message.
    private var isRechargeSucc: Boolean = false
    private var mIndexModel: ChargeIndexModel? = null
    private var adapter: WalletRechargeAdapter? = null
    private var mRechargeBean: FirstRechargeBean? = null
    private var mOrderNo: String? = null
    private var planner_id: String = ""
    private var planner_name: String = ""
    // Stops success being handled twice: once it is "2", later isOrderSucc calls return at once.
    // show and paySucc put it back to "0".
    private var orderStatus: String = "0" //2:成功

    // Registered in onStart and removed in onDismiss. The `wallet_loading_cl ?: return` checks
    // keep a callback from touching views when the layout is not present.
    private var listener = object : WalletHelper.WalletRequestListner {
        override fun onWalletRechargeData(indexModel: ChargeIndexModel?) {
            wallet_loading_cl ?: return
            wallet_loading_cl.visibility = View.GONE
            indexModel?.apply {
                mIndexModel = indexModel
                // A null product_list gives an empty adapter rather than a crash.
                adapter = WalletRechargeAdapter(indexModel.product_list ?: listOf())
                wallet_dialog_rv_choices.adapter = adapter
                wallet_dialog_left_ying.text = "余额：${indexModel.balance}盈元宝"
            }
        }

        override fun onWalletIsFirstChargeData(rechargeBean: FirstRechargeBean?) {
            mRechargeBean = rechargeBean
        }

        // paySucc and checkStatu do nothing until this number has arrived.
        override fun getOrderNumSucc(orderNo: String?) {
            mOrderNo = orderNo
        }

        // Needs mOrderNo to be set. It shows the loading overlay and starts the order-status timer
        // with 3, and polling results come back through isOrderSucc.
        override fun paySucc() {
            wallet_loading_cl ?: return
            val orderNo = mOrderNo
            orderNo ?: return
            orderStatus = "0"
            wallet_loading_cl.visibility = View.VISIBLE
            WalletHelper.get().startQueryOrderTimer(3)
        }

        // Only status "2" acts here. For example, "1" is ignored and the loading overlay stays up,
        // while an empty status or a null data also returns early.
        override fun isOrderSucc(data: CourseOrderStatus?) {
            data ?: return
            val status = data.status
            if (TextUtils.isEmpty(status)) {
                return
            }
            if (orderStatus == "2") {
                return
            }
            wallet_loading_cl ?: return
            adapter ?: return
            if ("2" == status) {
                wallet_loading_cl.visibility = View.GONE
                orderStatus = "2"
                isRechargeSucc = true
                var isFirstRecharge = false
                // Stays false when no first-recharge data has arrived, and is true only when
                // fistRecharge is exactly 1.
                if (null != mRechargeBean) {
                    isFirstRecharge = mRechargeBean!!.fistRecharge == 1
                }
                WalletListenerHelper.get().sendPaySuccMsg(adapter!!.getSelectedItem().quantity!!, isFirstRecharge)

                // isRechargeSucc is already true by this point, so onDismiss skips the dismiss
                // message.
                dismiss()
                ToastUtil.showToast("充值成功")
            }
        }

        // Skipped when there is no order number yet or the fragment has no activity.
        override fun checkStatu() {
            var orderNo = mOrderNo
            orderNo ?: return
            activity ?: return
            WalletHelper.get().queryOrderStatus(orderNo, activity!!)
        }

        // Takes the same path as paySucc.
        override fun alpaySucc() {
            paySucc()
        }
    }

    // Sets up the window as a title-less, full-width sheet with a transparent background, pinned
    // to the bottom and animated from below, before inflating the layout.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window: Window? = dialog?.window
        window?.setBackgroundDrawable(ColorDrawable(0x00000000))
        window?.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        window?.decorView?.apply {
            clipToOutline = false
        }
        val layoutParams = window?.attributes
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams?.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams?.gravity = Gravity.BOTTOM
        //设置窗口动画
        layoutParams?.windowAnimations = R.style.BottomToTopAnim
        window?.attributes = layoutParams
        isCancelable = true

        val rootView = inflater.inflate(R.layout.wallet_dialog_layout, container)
        return rootView;
    }

    // Runs on every start. It shows the loading overlay until onWalletRechargeData hides it,
    // re-registers the listener, sends both requests again and rebinds all click handlers.
    override fun onStart() {
        super.onStart()
        wallet_loading_cl.visibility = View.VISIBLE
        WalletHelper.get().addListener(listener)
        WalletHelper.get().requestRechargeData(this@WalletDialog)
        WalletHelper.get().requestIsFirstRecharge(this@WalletDialog)
        // This handler and the v_radio handler below do the same thing, so change them together.
        // Selecting the radio gives the submit button its active colours and hides protocol_tips,
        // and deselecting restores the grey look and shows the tips.
        protocol_tips.setOnClickListener {
            v_radio.isSelected = !v_radio.isSelected
            if (v_radio.isSelected) {
                wallet_dialog_submit_btn.background = resources.getDrawable(com.android.uilib.R.drawable.ff4400_4dp)
                wallet_dialog_submit_btn.setTextColor(resources.getColor(R.color.white))
                protocol_tips.visibility = View.INVISIBLE
            } else {
                wallet_dialog_submit_btn.background = resources.getDrawable(R.drawable.lcs_f6f6f7_r4dp)
                wallet_dialog_submit_btn.setTextColor(resources.getColor(com.android.uilib.R.color.gray_a5a5a5))
                protocol_tips.visibility = View.VISIBLE

            }
        }
        v_radio.setOnClickListener {
            v_radio.isSelected = !v_radio.isSelected
            if (v_radio.isSelected) {
                wallet_dialog_submit_btn.background = resources.getDrawable(com.android.uilib.R.drawable.ff4400_4dp)
                wallet_dialog_submit_btn.setTextColor(resources.getColor(R.color.white))
                protocol_tips.visibility = View.INVISIBLE
            } else {
                wallet_dialog_submit_btn.background = resources.getDrawable(R.drawable.lcs_f6f6f7_r4dp)
                wallet_dialog_submit_btn.setTextColor(resources.getColor(com.android.uilib.R.color.gray_a5a5a5))
                protocol_tips.visibility = View.VISIBLE

            }
        }
        wallet_tv_protocol.setOnClickListener {
            ModuleProtocolUtils.getCommonModuleProtocol(context).jumpToH5(activity, Constants.getBasePdfUrl() + "https://files.example/upload/20200831/2020083102454978fd58ad3d7838f5e8ef8ff4e8b8a42e6a78.pdf&title=%E3%80%8A%E7%94%A8%E6%88%B7%E5%85%85%E5%80%BC%E5%8D%8F%E8%AE%AE%E3%80%8B", false, false, "用户充值协议", true)
        }
        wallet_dialog_ruler.setOnClickListener {
            FeedbackAPI.openFeedbackActivity()
            // The click event is sent only when both the planner id and name are non-empty, though
            // the feedback page opens either way.
            if (!TextUtils.isEmpty(planner_id) && !TextUtils.isEmpty(planner_name))
                AppClickEvent()
                        .setElementContent("充值浮窗_充值问题")
                        .setLcsName(planner_name)
                        .setLcsId(planner_id)
                        .send()
        }
        // Clearing the flag here makes onDismiss send the dismiss message.
        wallet_dialog_close.setOnClickListener {
            isRechargeSucc = false
            dismiss()
        }
        // The submit button only shows a notice. No order or payment starts from here.
        wallet_dialog_submit_btn.setOnClickListener {
            ToastUtil.showToast("因技术升级维护，充值渠道暂时关闭，具体开放时间，另行公告")
        }
    }

    // Resets two private DialogFragment fields by reflection before adding itself. Any reflection
    // failure is printed and the add still goes ahead. The planner id and name are kept for the
    // click events in onStart.
    fun show(manager: FragmentManager, tag: String?, planner_id: String, plannerName: String) {
        try {
            val clazz = Class.forName("androidx.fragment.app.DialogFragment")
            val o = clazz.getConstructor().newInstance()
            val mDismissed = clazz.getDeclaredField("mDismissed")
            mDismissed.setAccessible(true)
            mDismissed.set(this, false)
            val mShownByMe = clazz.getDeclaredField("mShownByMe")
            mShownByMe.setAccessible(true)
            mShownByMe.set(this, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state.
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
        isRechargeSucc = false
        orderStatus = "0"
        this.planner_id = planner_id
        planner_name = plannerName
        if (!TextUtils.isEmpty(planner_id) && !TextUtils.isEmpty(planner_name)) {
            AppClickEvent()
                    .setElementContent("充值浮窗_充值卡片")
                    .setLcsName(plannerName)
                    .setLcsId(planner_id)
                    .send()
            AppVisitEvent().setElementContent("充值浮窗访问").send()
        }
    }

    // Every dismiss call, from the close button or the success path, goes through
    // dismissAllowingStateLoss, so it does not fail once state is saved.
    override fun dismiss() {
        dismissAllowingStateLoss()
    }

    // Removing the listener here stops order callbacks from reaching a dialog that has gone.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!isRechargeSucc)
            WalletListenerHelper.get().sendDissmissMsg()
        WalletHelper.get().removeListener(listener)
    }

}
