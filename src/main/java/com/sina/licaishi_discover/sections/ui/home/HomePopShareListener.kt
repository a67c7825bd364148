/*
 * Handles the home advertisement view's callbacks for LcsHomeFragment. Both an item click and a
 * close click store true under LCS_HOME_POP_WINDOW with the current date appended. The fragment's
 * scroll listener reads that same key and stops showing the float for the rest of that date. An
 * item click also opens the fragment's pop_window router, and dismissal does nothing.
 */
package com.sina.licaishi_discover.sections.ui.home

import com.sina.lcs.quotation.optional.DateUtil
import com.sina.licaishi_discover.sections.view.HomeAdvertisementView
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils

import sina.com.cn.courseplugin.channnel.PrefsHelper

class HomePopShareListener(private val fragment: LcsHomeFragment) : HomeAdvertisementView.OnShareListener{
    override fun onItemClick() {
        PrefsHelper.put(LCS_HOME_POP_WINDOW + DateUtil.getCurDate(), true)
        // The elvis return skips navigation when pop_window or its router is null, but the day
        // flag above has already been written.
        ModuleProtocolUtils.getBaseApp(fragment.context)?.commonModuleProtocol?.entranceclickInvoke(
            fragment.context,fragment.pop_window?.router?:return,0)
    }

    override fun onCloseClick() {
        PrefsHelper.put(LCS_HOME_POP_WINDOW + DateUtil.getCurDate(), true)
    }

    override fun onDismiss() {

    }
}
