/*
 * Shows a list of LcsHomeBigShotDynamicInfo items as a banner, a "new_caixun" card, or a post with
 * a video, voice, one picture, several pictures or none. getItemViewType turns each item's fields
 * into an int type. onCreateViewHolder maps that int to a layout and holder, and onBindViewHolder
 * dispatches on the holder's class. updateDatas converts incoming items into the shared mDatas
 * list, either replacing or appending, and redraws everything. Attach and detach callbacks pair
 * attachedQuoMsgListener with deAttachQuoMsgListener as views enter and leave the window.
 */
package com.sina.licaishi_discover.sections.ui.adatper

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.LcsHomeBigShotDynamicInfo
import com.sina.licaishi_discover.sections.ui.home.LcsHomeBigShotDynamicFragment
import com.sina.licaishi_discover.sections.ui.viewhodler.PSCBaseLcsHomeDynamicViewHolder
import com.sina.licaishi_discover.sections.ui.viewhodler.PSCLcsHomeDefaultViewHolder
import com.sina.licaishi_discover.sections.ui.viewhodler.PSCLcsHomeDynamicMorePicViewHolder
import com.sina.licaishi_discover.sections.ui.viewhodler.PSCLcsHomeDynamicOnePicViewHolder
import com.sina.licaishi_discover.sections.ui.viewhodler.PSCLcsHomeVideoViewHolder
import com.sina.licaishi_discover.sections.ui.viewhodler.PSCLcsHomeVoiceViewHolder
import com.sina.licaishi_discover.sections.ui.viewhodler.PromotionBannerViewHolder
import com.sina.licaishi_discover.sections.ui.viewhodler.PromotionSelfChoiceViewHolder
import sina.com.cn.courseplugin.model.FurtuneCirlceDetailModel

class NewPromotionSelfChoiceAdapter(
    var activity: FragmentActivity?,
    var listener: LcsHomeBigShotDynamicFragment.OnDynamicHolderListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until the first non-empty update, so getItemCount reports 0 until then.
     */
    var mDatas: ArrayList<LcsHomeBigShotDynamicInfo>? = null
    /**
     * Read only when a holder is created, so changing it later affects only holders inflated
     * afterwards.
     */
    var isOptionalChannel: Boolean = false
    fun updateDatas(datas: ArrayList<LcsHomeBigShotDynamicInfo>?, refresh: Boolean) {
        // Conversion runs on every incoming item before the empty check below.
        datas?.forEach {
            it.convertToFortuneCircleDynamic()
        }
        // A null or empty batch leaves the current list untouched, so a refresh that returns
        // nothing keeps the old items on screen.
        if (datas.isNullOrEmpty()) {
            return;
        }
        if (mDatas == null) {
            mDatas = ArrayList()
        }
        // Refresh replaces the list, otherwise the batch is appended; for example, 10 shown items
        // plus a 5-item batch without refresh gives 15.
        if (refresh) {
            mDatas?.clear()
            mDatas?.addAll(datas)
        } else {
            mDatas?.addAll(datas)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder { //要保证类型和目录的holder绑定..不然会报错

        // Type 1 (TYPE_DYNAMIC_ONE_PIC) is handled in the else branch. Any other unmatched value,
        // including the 0 from the fallback in getItemViewType, falls to the default layout.
        if (viewType != 1) {
            when (viewType) {

                TYPE_BANNER -> {
                    val itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.lcs_library_item_banner_layout, parent, false)
                    return PromotionBannerViewHolder(itemView)
                }

                // getItemViewType returns the literal 998 for "new_caixun" items, which must stay
                // equal to this constant.
                TYPE_NEW_CAIXUN -> {
                    val itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_promotion_self_choice, parent, false)
                    return PromotionSelfChoiceViewHolder(itemView)
                }
                TYPE_DYNAMIC_MORE_PIC -> {
                    val itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_lcs_psc_dynamic_more, parent, false)
                    return PSCLcsHomeDynamicMorePicViewHolder(itemView, listener, isOptionalChannel)
                }

                TYPE_VOICE -> {
                    val itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_lcs_psc_voice, parent, false)
                    // Unlike the other post holders, the voice holder also receives this adapter.
                    return PSCLcsHomeVoiceViewHolder(itemView, this, listener, isOptionalChannel)
                }
                TYPE_VIDEO -> {
                    val itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_lcs_psc_video, parent, false)
                    return PSCLcsHomeVideoViewHolder(itemView, listener, isOptionalChannel)
                }
                else -> {
                    val itemView = LayoutInflater.from(
                        parent.context
                    )
                        .inflate(R.layout.item_lcs_psc_default, parent, false)
                    return PSCLcsHomeDefaultViewHolder(itemView, listener, isOptionalChannel)
                }
            }
        } else {
            val itemView = LayoutInflater.from(
                parent.context
            )
                .inflate(R.layout.item_lcs_psc_dynamic_one, parent, false)
            return PSCLcsHomeDynamicOnePicViewHolder(itemView, listener, isOptionalChannel)
        }


    }

    override fun getItemCount(): Int {
        return mDatas?.size ?: 0
    }


    override fun getItemViewType(position: Int): Int {
        // get throws if position is outside the list, so this relies on RecyclerView asking only
        // for positions below getItemCount.
        val info = mDatas?.get(position)
        // The banner is chosen only at position 0 and only when bannerList is non-empty; otherwise
        // position 0 is classified like any other item.
        if (position == 0) {
            if (info?.bannerList != null && info?.bannerList?.size!! > 0) {
                return TYPE_BANNER
            }
        }

        if (info?.type == "new_caixun") {

            return 998
        }
        // The checks run in priority order: video beats voice, and voice beats pictures. An item
        // with a video_id and 3 images yields TYPE_VIDEO (4), and one with no images yields the
        // fallback.
        if (!info?.info?.video_id.isNullOrBlank()) {
            return TYPE_VIDEO
        } else if (!info?.info?.radio_url.isNullOrEmpty()) {
            return TYPE_VOICE
        } else if (info?.info?.images?.size == 1) {
            return TYPE_DYNAMIC_ONE_PIC
        } else if (1 < (info?.info?.images?.size ?: 0)) {
            return TYPE_DYNAMIC_MORE_PIC
        }
        // RecyclerView.Adapter's default returns 0, which onCreateViewHolder sends to the default
        // holder.
        return super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PromotionBannerViewHolder) {
            // The banner holder gets the item's bannerList with a fixed title and an empty second
            // string.
            holder.onBind(mDatas?.get(position)?.bannerList, "自选情报", "")
        } else if (holder is PromotionSelfChoiceViewHolder) {
            // A missing item skips binding instead of passing null.
            val pointDataModel = mDatas?.get(position) ?: return
            holder.onBind(pointDataModel)
        } else if (holder is PSCBaseLcsHomeDynamicViewHolder) {
            // Holders extending PSCBaseLcsHomeDynamicViewHolder get the raw item, which may be
            // null. Any other holder class throws IllegalStateException.
            holder.bindData(mDatas?.get(position))
        } else throw  IllegalStateException()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Only these two holder kinds are told to stop listening; banner holders are ignored.
        when (holder) {
            is PSCBaseLcsHomeDynamicViewHolder -> {
                holder.deAttachQuoMsgListener()
            }
            is PromotionSelfChoiceViewHolder -> {
                holder.deAttachQuoMsgListener()
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        when (holder) {
            is PSCBaseLcsHomeDynamicViewHolder -> {
                holder.attachedQuoMsgListener()
            }
            is PromotionSelfChoiceViewHolder -> {
                holder.attachedQuoMsgListener()
            }
        }
    }


    /**
     * Values are shared by getItemViewType and onCreateViewHolder, so both must change together.
     */
    companion object {
        const val TYPE_DYNAMIC_ONE_PIC = 1
        const val TYPE_DYNAMIC_MORE_PIC = 2
        const val TYPE_VIDEO = 4
        const val TYPE_VOICE = 16
        const val TYPE_NEW_CAIXUN = 998
        const val TYPE_BANNER = 999
    }

    /**
     * Linear search returning the first item whose furtuneCircleDynamicInfo equals the argument,
     * or null when nothing matches or mDatas is null.
     */
    private fun findBigShotDynamicInfo(furtuneCircleDynamicInfo: FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo): LcsHomeBigShotDynamicInfo? {
        return mDatas?.find {
            return@find it.furtuneCircleDynamicInfo == furtuneCircleDynamicInfo
        }
    }
}
