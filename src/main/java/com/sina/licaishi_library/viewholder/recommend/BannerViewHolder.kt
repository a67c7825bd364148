/*
 * Shows one banner image in the recommend feed and handles taps on it. bind stores the item's
 * TalkTopModel, loads its image and puts the position, as a string, in the item view's tag.
 * onClick hands the stored model to the common module's banner handler and reports a "banner"
 * tracking event with that tag.
 */
package com.sina.licaishi_library.viewholder.recommend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi_library.R
import com.sina.licaishi_library.model.ReCommendModel
import com.sina.licaishi_library.view.setSingleClickListener
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.FrameworkApp

class BannerViewHolder(parent: ViewGroup) : LcsRecommendViewHolder(getItemView(parent)), View.OnClickListener {

    companion object {
        fun getItemView(parent: ViewGroup): View{
            return LayoutInflater.from(parent.context).inflate(R.layout.lcs_library_item_home_banner, parent, false)
        }
    }

    private val ivBanner: ImageView

    init {
        ivBanner = itemView.findViewById(R.id.iv_banner)
    }

    /**
     * Set on each bind and read by onClick, so a tap acts on the model last bound to this holder.
     */
    private var bannerDetailModel: TalkTopModel? = null

    override fun bind(item: ReCommendModel, position: Int) {
        // When bannerDetail is null, the field, image and click listener are cleared and the
        // method returns.
        bannerDetailModel = item.bannerDetail
        if (bannerDetailModel == null) {
            ivBanner.setImageDrawable(null)
            itemView.setOnClickListener(null)
            return
        }
        LcsImageLoader.loadImage(ivBanner, bannerDetailModel!!.img)
        itemView.tag = position.toString()
        // Because the listener is set on itemView, the view passed to onClick is itemView, which
        // carries the position tag.
        itemView.setSingleClickListener {
            onClick(it)
        }
    }

    override fun onClick(v: View?) {
        val baseApp = ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance())
        baseApp!!.commonModuleProtocol.BannerClickListenerInvoke(itemView.getContext(), bannerDetailModel, 1, "", 0)
        // the item's tag holds its position as a string
        eventListener?.onTrackEvent("banner", bannerDetailModel, v?.tag as String)
    }
}
