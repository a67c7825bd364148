/*
 * Binds a promotion banner row by loading its image and remembering the bound model. A click hands
 * the model's route to the common module protocol and sends a click analytics event titled with
 * the model's title.
 */
package com.sina.licaishi_library.viewholder.recommend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi_library.R
import com.sina.licaishi_library.model.PromotionAllModel
import com.sina.licaishi_library.view.setSingleClickListener
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.FrameworkApp

class NewBannerViewHolder(parent: ViewGroup) : LcsInformViewHolder(getItemView(parent)), View.OnClickListener {

    private val ivBanner: ImageView = itemView.findViewById(R.id.iv_banner)
    /**
     * Kept so onClick uses the most recently bound item.
     */
    private var bannerDetailModel: PromotionAllModel? = null

    override fun onClick(v: View?) {
        // The !! throws NullPointerException if getBaseApp returns null.
        ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance())!!.commonModuleProtocol.BannerClickListenerInvoke(itemView.context, bannerDetailModel?.route, 1, "", 0)
        EventSender.sendEvent(AppClickEvent().setElementContent("资讯tab_推荐_banner").setMessageTitle(bannerDetailModel?.title))
    }

    override fun bind(item: PromotionAllModel, position: Int) {
        bannerDetailModel = item
        LcsImageLoader.loadImage(ivBanner, item.img)
        // The position is stored as a String tag.
        itemView.tag = position.toString()
        // The single-click wrapper forwards to onClick.
        itemView.setSingleClickListener {
            onClick(it)
        }
    }

    companion object {
        fun getItemView(parent: ViewGroup): View {
            return LayoutInflater.from(parent.context).inflate(R.layout.lcs_library_item_home_banner, parent, false)
        }
    }
}
