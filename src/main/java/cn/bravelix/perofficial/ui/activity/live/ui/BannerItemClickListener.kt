/*
 * Handles taps on banner items in the gift panel. It checks login first and closes the fragment
 * when CircleUtils.isToLogin returns true. Otherwise it passes the tapped model to the common
 * module protocol's banner click handler.
 */
package cn.bravelix.perofficial.ui.activity.live.ui

import android.view.View
import cn.bingoogolapple.bgabanner.BGABanner
import com.sina.licaishicircle.common.CircleUtils
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.FrameworkApp

//banner 监听器
class BannerItemClickListener(
    private val fragment: LiveGiftFragment
) : BGABanner.Delegate<View?, TalkTopModel?> {
    override fun onBannerItemClick(
        banner: BGABanner?,
        itemView: View?,
        model: TalkTopModel?,
        pos: Int
    ){
        if (CircleUtils.isToLogin(fragment.context)) {
            fragment.dismiss()
            return
        }
        // A null model or view ignores the tap; the view supplies the context for the handler.
        if (model == null) return
        if (itemView == null) return
        // The !! throws if getBaseApp returns null.
        ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance())!!.commonModuleProtocol.BannerClickListenerInvoke(
            itemView.context,
            model, 1, "", 0
        )
    }


}
