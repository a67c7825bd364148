/*
 * Handles the first-charge dialog callbacks. When that dialog is dismissed, a recharge success
 * dialog is shown with num. When that dialog closes, a new gift fragment for the live room opens
 * with an empty list. The join click does nothing.
 */
package cn.bravelix.perofficial.ui.activity.live.vm

import androidx.fragment.app.FragmentManager

import cn.bravelix.perofficial.dialog.LiveGiftAndFirstChargeDialog
import cn.bravelix.perofficial.ui.activity.live.ui.LiveGiftFragment
import cn.bravelix.perofficial.ui.dialog.RechargeSuccDialog

import java.util.ArrayList

internal class PaySuccFirstChargeCallback constructor(
    private val fm: FragmentManager,
    private val num: String
) : LiveGiftAndFirstChargeDialog.onFirstChargeCallBack {
    override fun onDissMiss() {
        RechargeSuccDialog().show(fm, "RechargeDialog", num, object : RechargeSuccDialog.onDissMissListener {
            override fun onDissmiss() {
                val newInstance =
                    LiveGiftFragment.newInstance("alivc_live_room", ArrayList())
                newInstance.show(fm,"gift")
            }

        })
    }

    override fun onJoinClick() {
    }
}
