/*
 * Click handler for the left quick-entry tile, installed by setIntegerText whenever modules exist.
 * It reports the click with modules[0]'s title and the login label. It routes through the banner
 * service only when modules[0].router is a JSONObject; otherwise nothing opens, and no login is
 * requested first.
 */
package com.sina.licaishi_discover.mine

import android.view.View
import android.widget.RelativeLayout
import com.alibaba.fastjson.JSONObject
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sina.lcs.protocol.service.ServiceManager
import com.sina.licaishi_discover.R

class UserMineFragmentTradeEntryClick(
        private val modules: List<NUserModuleModel>,
        private val fragment: UserMineFragment
) : Function1<View, Unit> {

    override fun invoke(it: View) {
        EventSender.sendAppClick(ReportEvent()
                .setElementContent("我的_快捷入口上")
                .setMessageTitle(modules[0].title)
                .setCustomParams(if (fragment.isVisitor()) "未登录" else "登录"))
        (modules[0].router as? JSONObject)?.let {
            ServiceManager.bannerService?.invokeRouter(
                    (fragment.view?.findViewById<RelativeLayout>(R.id.mTradeEntry) as RelativeLayout).context, it)
        }
    }
}
