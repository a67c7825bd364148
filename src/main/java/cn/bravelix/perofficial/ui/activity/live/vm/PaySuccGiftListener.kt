/*
 * When the recharge success dialog is dismissed, reopens the gift panel as a new live-room gift
 * fragment with an empty list, shown under the tag gift.
 */
package cn.bravelix.perofficial.ui.activity.live.vm

import androidx.fragment.app.FragmentManager

import cn.bravelix.perofficial.ui.activity.live.ui.LiveGiftFragment
import cn.bravelix.perofficial.ui.dialog.RechargeSuccDialog

import java.util.ArrayList

internal class PaySuccGiftListener constructor(private val fm: FragmentManager) :
    RechargeSuccDialog.onDissMissListener {
    override fun onDissmiss() {
        val newInstance = LiveGiftFragment.newInstance("alivc_live_room", ArrayList())
        newInstance.show(fm, "gift")
    }
}
