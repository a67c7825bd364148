/*
 * Handles a confirm-recharge choice by starting a recharge for the selected product with the given
 * pay way, then logging a click.
 */
package cn.bravelix.perofficial.ui.activity

import com.pelredex.EventSender
import com.pelredex.ReportEvent

internal class WalletRechargeClickHandler(private val activity: WalletRechargeActivity) : Function1<String, Unit> {
    override fun invoke(payWay: String) {
        // Nothing happens without an adapter or a selected item.
        val item = activity.adapter?.getSelectedItem() ?: return
        val money = item.money
        activity.postRecharge(payWay, money ?: "")

        EventSender.sendAppClick(ReportEvent().setElementContent("充值_确认充值").content(money ?: ""))
    }
}
