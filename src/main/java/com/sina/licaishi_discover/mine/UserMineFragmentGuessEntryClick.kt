/*
 * Click handler for the right quick-entry tile, installed by setIntegerText when at least two
 * modules exist. It reports the click with modules[1]'s title and the login label, then calls the
 * common module's login with a listener that routes to modules[1].
 */
package com.sina.licaishi_discover.mine

import android.view.View
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils

class UserMineFragmentGuessEntryClick(
        private val modules: List<NUserModuleModel>,
        private val fragment: UserMineFragment
) : Function1<View, Unit> {

    override fun invoke(it: View) {
        EventSender.sendAppClick(ReportEvent()
                .setElementContent("我的_快捷入口上")
                .setMessageTitle(modules[1].title)
                .setCustomParams(if (fragment.isVisitor()) "未登录" else "登录"))
        ModuleProtocolUtils.getCommonModuleProtocol(fragment.context).login(fragment.activity, UserMineFragmentSetIntegerTextLogin(modules, fragment))
    }
}
