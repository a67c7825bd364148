/*
 * Shows a stock page's hot list in a RecyclerView of QuotDetailListBigShotModel items, picking
 * each row's layout first from the item's type string, then from its info fields (video id, audio
 * url, image count). updateDates converts every incoming item into a FurtuneCircleDynamicInfo
 * stored on the item, so the dynamic holders can bind it, then replaces or appends mDatas and
 * redraws. onCreateViewHolder maps the chosen view type to a holder and layout, and
 * onBindViewHolder dispatches on the holder's class. Attach and detach callbacks start and stop
 * quote message listeners on dynamic holders.
 */
package com.sina.lcs.quotation.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.sina.lcs.quotation.R
import com.sina.lcs.quotation.holder.BaseQuotDetailListDynamicViewHolder
import com.sina.lcs.quotation.holder.QuotDetailListDefaultViewHolder
import com.sina.lcs.quotation.holder.QuotDetailListDynamicMorePicViewHolder
import com.sina.lcs.quotation.holder.QuotDetailListDynamicOnePicViewHolder
import com.sina.lcs.quotation.holder.QuotDetailListDynamicVideoViewHolder
import com.sina.lcs.quotation.holder.QuotDetailListDynamicVoiceViewHolder
import com.sina.lcs.quotation.holder.QuotDetailListLiveViewHolder
import com.sina.lcs.quotation.holder.QuotDetailListNoMoreViewHolder
import com.sina.lcs.quotation.holder.QuotDetailListQuestionViewHolder
import com.sina.lcs.quotation.model.FurtuneCircleDynamicContentInfo
import com.sina.lcs.quotation.model.FurtuneCircleDynamicInfo
import com.sina.lcs.quotation.model.ImageInfos
import com.sina.lcs.quotation.model.QuotDetailListBigShotModel
import com.sina.lcs.quotation.model.SymbolInfo
import com.sina.licaishi_discover.sections.ui.viewhodler.QuotDetailListCaiXunViewHolder

/**
 * 个股页面热点列表
 */
class QuotDetailNewHotListAdapter(var activity: FragmentActivity?, var listener: OnDynamicHolderListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type codes returned by getItemViewType; TYPE_OTHERS has no branch of its own in
     * onCreateViewHolder and gets the default holder.
     */
    companion object {
        const val TYPE_DYNAMIC_ONE_PIC = 1
        const val TYPE_DYNAMIC_MORE_PIC = 2
        const val TYPE_VIDEO = 3
        const val TYPE_VOICE = 4
        const val TYPE_LIVE = 5
        const val TYPE_QUESTION = 6
        const val TYPE_CAIXUN = 7
        const val TYPE_OTHERS = 8
        const val TYPE_NO_MORE = 9
    }

    /**
     * Stays null until the first non-empty update; getItemCount treats null as 0 rows.
     */
    var mDatas: ArrayList<QuotDetailListBigShotModel>? = null

    /**
     * A null or empty list changes nothing and skips the redraw, so a refresh with no results
     * keeps the old rows; refresh=true clears before adding, false appends.
     */
    fun updateDates(datas: ArrayList<QuotDetailListBigShotModel>?, refresh: Boolean) {
        // Converts the passed objects in place; mDatas holds those same objects, so the converted
        // field is set before any bind.
        datas?.forEach {
            it.convertToFortuneCircleDynamic()
        }
        if (!datas.isNullOrEmpty()) {
            if (mDatas == null) mDatas = ArrayList()
            if (refresh) {
                mDatas?.clear()
                mDatas?.addAll(datas)
            } else {
                mDatas?.addAll(datas)
            }
            // Both replace and append redraw the whole list.
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_DYNAMIC_ONE_PIC -> QuotDetailListDynamicOnePicViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_quot_detail_list_one_pic, parent, false), listener)
            TYPE_DYNAMIC_MORE_PIC -> QuotDetailListDynamicMorePicViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_quot_detail_list_dynamic_more_pic, parent, false), listener)
            TYPE_VIDEO -> QuotDetailListDynamicVideoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_quot_detail_list_video, parent, false), listener)
            // The voice holder is the only one also given this adapter.
            TYPE_VOICE -> QuotDetailListDynamicVoiceViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_quot_detail_list_voice, parent, false), this, listener)
            TYPE_LIVE -> QuotDetailListLiveViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_quot_detail_list_live, parent, false), listener)
            // The question, CaiXun and no-more holders get no listener, so their rows cannot
            // report through it.
            TYPE_QUESTION -> QuotDetailListQuestionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_quot_detail_list_question, parent, false))
            TYPE_CAIXUN -> QuotDetailListCaiXunViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_quot_detail_list_caixun, parent, false))
            TYPE_NO_MORE -> QuotDetailListNoMoreViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_no_more_quot_detail_fragment, parent, false))
            else -> QuotDetailListDefaultViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_quote_detail_list_default, parent, false), listener)
        }
    }

    /**
     * Dispatch is by holder class, not view type, and the first matching branch wins; a holder of
     * any class not listed here throws IllegalStateException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is QuotDetailListLiveViewHolder -> {
                mDatas?.get(position)?.let {
                    holder.bindData(it)
                }
            }
            is QuotDetailListQuestionViewHolder -> {
                mDatas?.get(position)?.let {
                    holder.onBind(it)
                }
            }
            is QuotDetailListCaiXunViewHolder -> {
                mDatas?.get(position)?.let {
                    holder.onBind(it)
                }
            }
            is BaseQuotDetailListDynamicViewHolder -> {
                mDatas?.get(position)?.let {
                    holder.bindData(it)
                }
            }
            is QuotDetailListNoMoreViewHolder -> {
                // The no-more row binds no item data.
                holder.onBind()
            }
            else -> {
                throw IllegalStateException()
            }
        }
    }

    override fun getItemCount(): Int {
        return mDatas?.size ?: 0
    }

    /**
     * The type string is checked first, so a "qa" item with a video_id is still a question row;
     * after that video beats audio, which beats images. Example: an unlisted type with blank
     * video_id, null radio_url and 3 images gives TYPE_DYNAMIC_MORE_PIC; with 0 or null images it
     * gives TYPE_OTHERS.
     */
    override fun getItemViewType(position: Int): Int {
        val data = mDatas?.get(position)
        if (data?.type == "new_caixun") {//资讯
            return TYPE_CAIXUN
        } else 
        if (data?.type == "qa") {//问答
            return TYPE_QUESTION
        } else if (data?.type == "circle_notice") {//圈子动态
            return TYPE_LIVE
        } else if (data?.type == "no_more") {//无更多数据
            return TYPE_NO_MORE
        }
        // Whitespace-only video_id counts as none, while radio_url below only needs to be
        // non-empty.
        if (!data?.info?.video_id.isNullOrBlank()) {
            return TYPE_VIDEO
        }
        if (!data?.info?.radio_url.isNullOrEmpty()) {
            return TYPE_VOICE
        }
        return if (data?.info?.images?.size == 1) {
            TYPE_DYNAMIC_ONE_PIC
        } else if (1 < data?.info?.images?.size ?: 0) {
            TYPE_DYNAMIC_MORE_PIC
        } else {
            TYPE_OTHERS
        }
    }

    /**
     * Pairs with onViewAttachedToWindow so dynamic rows that scroll off screen stop listening for
     * quote messages.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is BaseQuotDetailListDynamicViewHolder) {
            holder.deAttachQuoMsgListener()
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is BaseQuotDetailListDynamicViewHolder) {
            holder.attachedQuoMsgListener()
        }
    }

    /**
     * 把数据转换为原来圈子动态的Bean,否则无法复用
     */
    fun QuotDetailListBigShotModel.convertToFortuneCircleDynamic() {
        // A new object is built on each call, so converting an item again overwrites its earlier
        // result.
        val circleDynamic = FurtuneCircleDynamicInfo()
        circleDynamic.planner_avatar = this.planner?.image
        circleDynamic.praise_num = praise_number

        circleDynamic.title = this.info?.title
        circleDynamic.summary = this.planner?.summary

        // A null info id becomes the text "null" here, since Kotlin's toString on a null receiver
        // returns "null".
        circleDynamic.id = this.info?.id.toString()

        circleDynamic.is_praise = this.is_praise

        circleDynamic.planner_name = this.planner?.name

        // Uses the planner id when it is non-empty, otherwise falls back to planner p_uid.
        if (!TextUtils.isEmpty(this.planner?.id)) {
            circleDynamic.p_uid = this.planner?.id
        } else {
            circleDynamic.p_uid = this.planner?.p_uid
        }

        circleDynamic.p_time = this.info?.publish_time

        circleDynamic.attention = this.is_attention

        circleDynamic.comment_num = this.view_number


        val contentInfo = FurtuneCircleDynamicContentInfo()

        contentInfo.title = this.info?.title

        contentInfo.strip_content = this.info?.content

        // A fresh list per item keeps images from piling up when an item is converted again.
        contentInfo.images = ArrayList()

        this.info?.images?.forEach {
            (contentInfo.images as MutableList<ImageInfos>).add(ImageInfos().apply {
                url = it.url
                // label is used as the width and caption as the height; when either is null the
                // value becomes 100.
                w = it.label?.toInt() ?: 100
                h = it.caption?.toInt() ?: 100
            })
        }
        circleDynamic.content_info = contentInfo

        // The result is kept on the model itself, where the holders read it when binding.
        furtuneCircleDynamicInfo = circleDynamic

    }

    /**
     * Callbacks the dynamic, live and default holders report to; the host passes an implementation
     * into the adapter's constructor.
     */
    interface OnDynamicHolderListener {
        fun onPraise(info: QuotDetailListBigShotModel?, view: TextView?)
        fun onAttention(option: Int, info: QuotDetailListBigShotModel?, view: TextView?)
        fun onClickGoRecommandLiveRoom(info: QuotDetailListBigShotModel?)
        fun onClickSymbol(symbolInfo: SymbolInfo?, view: LinearLayout?)
        fun onClickPicture(pictures: ArrayList<String>?, position: Int)
        fun onClickVideo(p_uid: String?, videoId: String?, videoRelationId: String?)
    }
}
