/*
 * Login listener for the right tile. Once login completes, a non-null modules[1].router goes to
 * the banner service's router with the mGuessEntry view's context, and a null router does nothing.
 */
package com.sina.licaishi_discover.mine

import android.widget.RelativeLayout
import com.sina.lcs.protocol.service.ServiceManager
import com.sina.licaishi.commonuilib.listener.OnLoginListener
import com.sina.licaishi_discover.R

class UserMineFragmentSetIntegerTextLogin(
        private val modules: List<NUserModuleModel>,
        private val fragment: UserMineFragment
) : OnLoginListener {

    override fun onLoginCompleted() {
        modules[1].router?.let {
            ServiceManager.bannerService?.invokeRouter(
                    (fragment.view?.findViewById<RelativeLayout>(R.id.mGuessEntry) as RelativeLayout).context, it)
        }
    }
}
