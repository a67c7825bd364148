/*
 * Chooses holders for PromotionAllModel lists: getItemViewType turns each item into a type code,
 * and oncreateViewHolder builds the matching holder, falling back to EmptyViewHolder for unknown
 * codes. It also relays music events: holders for dynamic items receive this factory, setUrl
 * notifies the listeners registered with setOnMusicListner in order, and clearUrl drops them all.
 * Set the event listener before holders are created, because each holder is handed the value held
 * at creation.
 */
package com.sina.licaishi_library.adapter

import android.view.ViewGroup
import com.sina.licaishi_library.model.PromotionAllModel
import com.sina.licaishi_library.viewholder.HeadTopViewHolder
import com.sina.licaishi_library.viewholder.recommend.DynamicNewViewHolder
import com.sina.licaishi_library.viewholder.recommend.DynamicVideoNewViewHolder
import com.sina.licaishi_library.viewholder.recommend.LcsInformViewHolder
import com.sina.licaishi_library.viewholder.recommend.NewBannerViewHolder
import com.sina.licaishi_library.viewholder.recommend.NewsBannerViewHolder
import com.sina.licaishi_library.viewholder.recommend.NewsTopFourViewHolderI
import com.sina.licaishi_library.viewholder.recommend.ViewsLongBannerHolder
import com.sina.licaishi_library.viewholder.recommend.ViewsViewNewHolder

class InformAdapterFactory : IAdapterFactory<PromotionAllModel> {
    private var onEventListener: LcsInformViewHolder.OnEventListener? = null
    /**
     * Listeners are kept in registration order and duplicates are allowed, so a listener added
     * twice is notified twice per setUrl.
     */
    private val musicArray: MutableList<onMusicEventChange> = mutableListOf()

    companion object {
        const val TYPE_BANNER = 10
        const val TYPE_VIEW = 0
        const val TYPE_DYNAMIC = 3
        const val TYPE_DYNAMIC_VIDEO = 4
        const val TYPE_DYNAMIC_VOICE = 5
        const val TYPE_NEWS_BANNER = 13
        const val TYPE_NEWS_TOP_FOUR = 14

        const val TYPE_HEADER = 9999
    }

    var headTopViewHolder: HeadTopViewHolder? = null
        private set

    interface onMusicEventChange {
        fun getMusicType(type: String, url: String)
    }

    override fun oncreateViewHolder(parent: ViewGroup, viewType: Int): LcsBaseViewHolder<PromotionAllModel> {
        return when (viewType) {
            // Text and voice dynamics share DynamicNewViewHolder, and only these two types receive
            // the factory for music callbacks.
            TYPE_DYNAMIC -> DynamicNewViewHolder(parent).setOnEventListener(onEventListener).setOnMusicAdapterFactory(this)
            TYPE_DYNAMIC_VIDEO -> DynamicVideoNewViewHolder(parent).setOnEventListener(onEventListener)
            TYPE_DYNAMIC_VOICE -> DynamicNewViewHolder(parent).setOnEventListener(onEventListener).setOnMusicAdapterFactory(this)
            TYPE_BANNER -> NewBannerViewHolder(parent).setOnEventListener(onEventListener)
            TYPE_VIEW -> ViewsViewNewHolder(parent).setOnEventListener(onEventListener)
            TYPE_HEADER -> ViewsLongBannerHolder(parent).setOnEventListener(onEventListener)

            // The news banner and top-four holders get no event listener.
            TYPE_NEWS_BANNER -> NewsBannerViewHolder(parent)
            TYPE_NEWS_TOP_FOUR -> NewsTopFourViewHolderI(parent)
            else -> EmptyViewHolder(parent)
        }
    }

    fun setOnEventListener(eventListener: LcsInformViewHolder.OnEventListener) {
        this.onEventListener = eventListener
    }

    fun setOnMusicListner(listner: onMusicEventChange) {
        musicArray.add(listner)
    }

    fun setUrl(type: String, url: String) {
        for (listner in musicArray) {
            listner.getMusicType(type, url)
        }
    }

    fun clearUrl(){
        musicArray.clear()
    }

    override fun getItemViewType(item: PromotionAllModel): Int {
        // The banner flag wins over the repost flag; otherwise the type is converted, e.g.
        // isBanner 0, isRespost 0 and type 3 give TYPE_DYNAMIC, while 7 falls to EmptyViewHolder.
        return when {
            item.isBanner == 1 -> TYPE_BANNER
            item.isRespost == 1-> TYPE_VIEW
            else -> item.type.toInt()
        }
    }
}
