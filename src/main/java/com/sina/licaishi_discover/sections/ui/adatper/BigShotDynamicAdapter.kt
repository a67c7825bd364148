/*
 * Builds a mixed feed from big-shot dynamic items. Each incoming item is first converted into a
 * fortune-circle dynamic model. getItemViewType then picks a row kind from the item's fields,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder dispatches by holder class.
 * updateDatas must run the conversion before rows are typed or bound, because fortune-circle rows
 * and their attention callback work only on the converted model. Dynamic holders register a quote
 * listener while attached to the window and drop it when detached, and a nested holder renders
 * self-selection promotion items.
 */
package com.sina.licaishi_discover.sections.ui.adatper

import com.sina.licaishi_discover.model.LcsHomeBigShotDynamicInfo
import sina.com.cn.courseplugin.model.FurtuneCirlceDetailModel
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.quotation.util.StockDetailNavHelper
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.sections.ui.home.LcsHomeBigShotDynamicFragment
import com.sina.licaishi_discover.sections.ui.viewhodler.BaseLcsHomeDynamicViewHolder
import com.sina.licaishi_discover.sections.ui.viewhodler.LcsHomeDefaultViewHolder
import com.sina.licaishi_discover.sections.ui.viewhodler.LcsHomeDynamicMorePicViewHolder
import com.sina.licaishi_discover.sections.ui.viewhodler.LcsHomeDynamicOnePicViewHolder
import com.sina.licaishi_discover.sections.ui.viewhodler.LcsHomeVideoViewHolder
import com.sina.licaishi_discover.sections.ui.viewhodler.LcsHomeVoiceViewHolder
import com.sina.licaishi_discover.sections.ui.viewhodler.PromotionBannerViewHolder
import com.sina.licaishi_library.adapter.bindToViewHolder
import com.sina.licaishi_library.adapter.createFortuneCircleDynamicViewHolder
import com.sina.licaishi_library.adapter.getFortuneCircleDynamicViewType
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.util.DateUtils2
import java.text.ParseException

/**
 * Describe: 大咖动态转换器
 */
fun LcsHomeBigShotDynamicInfo.convertToFortuneCircleDynamic() {
    // Copies planner and content fields into a new fortune-circle model and stores it on the
    // receiver, so the shared fortune-circle holders can show this item. A missing planner or info
    // leaves the matching fields null.
    val model = FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo()
    val planner = this.planner_info
    val info = this.info

    model.planner_avatar = planner?.image
    model.praise_num = this.praise_number
    model.title = info?.title
    model.summary = planner?.summary
    // When info is null, Kotlin's toString on null makes the id the text "null".
    model.id = info?.id.toString()
    model.is_praise = this.is_praise
    model.planner_name = planner?.name
    model.p_uid = planner?.id
    model.p_time = info?.publish_time
    model.attention = this.is_attention
    // The item's view_number fills the model's comment count field.
    model.comment_num = this.view_number
    val contentInfo = FurtuneCirlceDetailModel.FurtuneCircleDynamicContentInfo()
    contentInfo.title = info?.title
    contentInfo.strip_content = info?.content
    contentInfo.images = ArrayList()
    info?.images?.let { images ->
        images.forEach {
            contentInfo.images.add(FurtuneCirlceDetailModel.ImageInfo().apply {
                url = it.url
                // Width and height come from the a and b fields, and a missing value falls back to
                // 100. So an image whose a holds 300 and whose b is null ends up 300 by 100.
                w = it.a?.let { it.toInt() } ?: 100
                h = it.b?.let { it.toInt() } ?: 100
            })
        }
    }

    model.content_info = contentInfo

    // Each call builds a fresh model, and findBigShotDynamicInfo later compares against this
    // stored model to map a clicked model back to its item.
    this.furtuneCircleDynamicInfo = model
}


class BigShotDynamicAdapter(
    var activity: FragmentActivity?,
    var listener: LcsHomeBigShotDynamicFragment.OnDynamicHolderListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until the first non-empty update, and getItemCount reports 0 while it is null.
     */
    var mDatas: ArrayList<LcsHomeBigShotDynamicInfo>? = null

    /**
     * Handed to holders when they are created, so a later change reaches only holders created
     * after it.
     */
    var isOptionalChannel = false

    /**
     * Null or empty input leaves the current rows untouched, even when refresh is true. Otherwise
     * refresh replaces all rows and false appends to them, and then every row is rebound.
     */
    fun updateDatas(datas: ArrayList<LcsHomeBigShotDynamicInfo>?, refresh: Boolean) {
        // 转换数据,理财圈的内容是不一样的
        datas?.forEach { t: LcsHomeBigShotDynamicInfo ->
            t.convertToFortuneCircleDynamic()
        }

        if (datas != null && datas.isNotEmpty()) {
            if (mDatas == null) {
                mDatas = ArrayList()
            }
            if (refresh) {
                mDatas?.clear()
                mDatas?.addAll(datas)
            } else {
                mDatas?.addAll(datas)
            }
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Checked first: new_caixun items use the promotion holder defined below.
        if (viewType == TYPE_NEW_CAIXUN) return PromotionSelfChoiceViewHolder(
            LayoutInflater.from(parent.context).
            inflate(R.layout.item_promotion_self_choice2, parent, false)
        )

        if (viewType == TYPE_DYNAMIC_ONE_PIC) {
            return LcsHomeDynamicOnePicViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_lcs_home_dynamic_one, parent, false), listener, isOptionalChannel
            )
        } else if (viewType == TYPE_DYNAMIC_MORE_PIC) {
            return LcsHomeDynamicMorePicViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_lcs_home_dynamic_more, parent, false), listener, isOptionalChannel
            )
        } else if (viewType == TYPE_VIDEO) {
            return LcsHomeVideoViewHolder(
                LayoutInflater.from(parent.context).
                inflate(R.layout.item_lcs_home_video, parent, false), listener, isOptionalChannel
            )
        } else if (viewType == TYPE_VOICE) {
            return LcsHomeVoiceViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_lcs_home_voice, parent, false), this, listener, isOptionalChannel
            )
        } else if (viewType == 100010
            || viewType == 101123
            || 167900 == viewType
        ) {
            // The shared factory builds fortune-circle holders. Its attention callback passes the
            // clicked model, which is mapped back to the original item before it reaches the
            // listener with 1 as the first argument.
            return createFortuneCircleDynamicViewHolder(
                isOptionalChannel,
                parent,
                viewType,
                isDakaPage = true
            ) { info, view -> listener?.onAttention(1, findBigShotDynamicInfo(info), view) }
        } else if (viewType == TYPE_BANNER) {
            return PromotionBannerViewHolder(
                LayoutInflater.from(parent.context).
                inflate(R.layout.lcs_library_item_banner_layout, parent, false)
            )
        } else {
            // Any other type, including 0 from the base getItemViewType, falls back to the default
            // dynamic holder.
            return LcsHomeDefaultViewHolder(
                LayoutInflater.from(parent.context).
                inflate(R.layout.item_lcs_home_default, parent, false), listener, isOptionalChannel
            )
        }
    }

    /**
     * Searches in order and compares each item's stored converted model with the given one. It
     * returns the first match, or null when nothing matches or there is no data.
     */
    private fun findBigShotDynamicInfo(furtuneCircleDynamicInfo: FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo?): LcsHomeBigShotDynamicInfo? {
        return mDatas?.find { t: LcsHomeBigShotDynamicInfo ->
            t.furtuneCircleDynamicInfo == furtuneCircleDynamicInfo
        }
    }

    override fun getItemCount(): Int {
        return mDatas?.size?: 0
    }

    /**
     * Rules are tried in order and the first match wins. A non-empty banner list counts only at
     * position 0; after that come new_caixun, fortune-circle items, a non-blank video_id, a
     * non-empty radio_url, and finally the image count. For example, an item with a video_id and
     * three images becomes TYPE_VIDEO, and one with no video, no voice and no images gets 0 from
     * the base class.
     */
    override fun getItemViewType(position: Int): Int {
        val lcsHomeBigShotDynamicInfo = mDatas?.get(position)
        val bannerList = lcsHomeBigShotDynamicInfo?.bannerList
        if (position == 0 && bannerList != null &&  bannerList.size > 0) {
            return TYPE_BANNER
        }

        if (lcsHomeBigShotDynamicInfo?.type == "new_caixun") {
            return TYPE_NEW_CAIXUN
        }

        if (lcsHomeBigShotDynamicInfo != null && lcsHomeBigShotDynamicInfo.type == "fortune_circle_dynamic") {
            // Relies on the model stored by convertToFortuneCircleDynamic during updateDatas.
            return getFortuneCircleDynamicViewType(lcsHomeBigShotDynamicInfo.furtuneCircleDynamicInfo, isJoin = true)
        }

        if (!lcsHomeBigShotDynamicInfo?.info?.video_id.isNullOrBlank()) {
            return TYPE_VIDEO
        }

        if (!lcsHomeBigShotDynamicInfo?.info?.radio_url.isNullOrEmpty()) {
            return TYPE_VOICE
        }

        if (lcsHomeBigShotDynamicInfo?.info?.images?.size == 1) {
            return TYPE_DYNAMIC_ONE_PIC
        } else if (1 < (lcsHomeBigShotDynamicInfo?.info?.images?.size ?: 0)) {
            return TYPE_DYNAMIC_MORE_PIC
        }
        return super.getItemViewType(position)
    }

    /**
     * Dispatches on holder class rather than view type. Anything not matched by the first three
     * checks is treated as a fortune-circle holder and bound from the converted model.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BaseLcsHomeDynamicViewHolder) {
            holder.bindData(mDatas?.get(position))
        } else if (holder is PromotionBannerViewHolder) {
            val list = mDatas?.get(position)?.bannerList
            // Banner rows read the banner list of the item at this position.
            holder.onBind(list, "自选情报", "")
        } else if (holder is PromotionSelfChoiceViewHolder) {
            val model = mDatas?.get(position)
            if (model != null) {
                holder.onBind(model)
            }
        } else {
            val lcsHomeBigShotDynamicInfo = mDatas?.get(position)
            bindToViewHolder(
                lcsHomeBigShotDynamicInfo?.furtuneCircleDynamicInfo,
                holder,
                customAttention = true
            )
        }
    }

    /**
     * Paired with onViewAttachedToWindow so that quote listeners are active only for rows that are
     * on screen.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is BaseLcsHomeDynamicViewHolder) {
            holder.deAttachQuoMsgListener()
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is BaseLcsHomeDynamicViewHolder) {
            holder.attachedQuoMsgListener()
        }
    }

    /**
     * Row kinds returned by getItemViewType; fortune-circle rows use types from the shared library
     * instead.
     */
    companion object {
        const val TYPE_DYNAMIC_ONE_PIC = 1
        const val TYPE_DYNAMIC_MORE_PIC = 2
        const val TYPE_VIDEO = 4//视频
        const val TYPE_VOICE = 16//语音
        const val TYPE_BANNER = 999
        const val TYPE_NEW_CAIXUN = 998 // 自选添加
    }

    /**
     * Shows the first symbol of an item with its change percent, the title, and the author with a
     * formatted time. Taps open the stock detail page or the item's detail link.
     */
    class PromotionSelfChoiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mTagTv: TextView = itemView.findViewById(R.id.item_promotion_self_tag)
        private val mStockName: TextView = itemView.findViewById(R.id.item_promotion_stock_name)
        private val mPercentTv: TextView = itemView.findViewById(R.id.item_promotion_stock_percent)
        private val mStockBg: ConstraintLayout = itemView.findViewById(R.id.item_promotion_stock)
        private val mContentTv: TextView = itemView.findViewById(R.id.item_promotion_content)
        private val mTimeTv: TextView = itemView.findViewById(R.id.item_promotion_name_time)
        private val mCover: ConstraintLayout = itemView.findViewById(R.id.self_cover)

        fun onBind(model: LcsHomeBigShotDynamicInfo) {
            // The tag view is hidden on every bind of this row.
            mTagTv.visibility = View.GONE
            val list = model.info?.symbols
            if (list != null && list.size > 0) {
                val name = list[0]?.name
                if (name != null) {
                    mStockName.setText(name)
                }
                val percent = list[0]?.changepercent
                // The sign picks the color and the prefix. "1.5" shows "+1.5%", "-2" shows "-2%"
                // because the minus is already in the text, and "0" shows "0%" in the neutral
                // color. A null percent shows nothing.
                if (percent != null && percent.toFloat() > 0) {
                    mPercentTv.setTextColor(Color.parseColor("#FF2319"))
                    mPercentTv.setText("+$percent%")
                } else if (percent != null && percent.toFloat() < 0) {
                    mPercentTv.setTextColor(Color.parseColor("#19BD7A"))
                    mPercentTv.setText("$percent%")
                } else {
                    mPercentTv.setTextColor(Color.parseColor("#B1B9C8"))
                    mPercentTv.setText(if (percent != null) "$percent%" else "")
                }

            }
            mContentTv.setText(model.info?.title)
            // Reformats publish_time from the stored format to the display format. If parsing or
            // formatting throws, the raw publish_time is shown after the author.
            try {
                val sdf2Date = DateUtils2.DATE_TIME_FORMAT.parse(model.info?.publish_time)
                mTimeTv.setText("${model.info?.author}  ${DateUtils2.DISPLAY_FORMAT.format(sdf2Date)}")
            } catch (e: Exception) {
                e.printStackTrace()
                mTimeTv.setText("${model.info?.author}  ${model.info?.publish_time}")
            }

            // Both stock areas open the stock detail page for the first symbol only when its
            // symbol is non-empty. Either way, they report the click to the tracking helper.
            mTagTv.setOnClickListener { v ->
                if (!TextUtils.isEmpty(model.info?.symbols?.get(0)?.symbol)) {
                    StockDetailNavHelper.startStockDetailActivity(
                        itemView.getContext(), model.info?.symbols?.get(0)?.symbol
                    )
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v) }
            mStockBg.setOnClickListener { v ->
                if (!TextUtils.isEmpty(model.info?.symbols?.get(0)?.symbol)) {
                    StockDetailNavHelper.startStockDetailActivity(
                        itemView.getContext(), model.info?.symbols?.get(0)?.symbol
                    )
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v) }
            // Opens the item's detail_link through the common module protocol. getBaseApp must
            // return non-null here, or the !! throws.
            mCover.setOnClickListener { v ->
                ModuleProtocolUtils.getBaseApp(itemView.getContext())!!.commonModuleProtocol.turnToLinkDetailActivity(itemView.getContext(), model.detail_link)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }
}
