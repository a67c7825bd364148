/*
 * Shows gifts in a grid with a title row at adapter position 0, so each gift sits one position
 * after its index in mDataList. When the list is empty, a second, full-width empty row appears in
 * place of gifts. Both setDataList and addMoreDataList pad the list with a blank GiftModel to an
 * even count, and GiftViewHolder hides the content of any cell whose model has an empty id.
 * onAttachedToRecyclerView makes the title and empty rows span two columns when a
 * GridLayoutManager is attached.
 */
package com.sina.lcs.lcs_integral_store.ui.adapter

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sina.lcs.lcs_integral_store.LcsIntegralStoreInitHelper
import com.sina.lcs.lcs_integral_store.R
import com.sina.lcs.lcs_integral_store.model.GiftModel
import com.sina.lcs.lcs_integral_store.tools.LcsIntegralSPUtil
import com.sina.lcs.lcs_integral_store.ui.activity.IntegralListActivity
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi.commonuilib.view.RoundImageView

class GiftAdapter : BaseAdapter<GiftModel, GiftAdapter.ViewHolder<*>>() {


    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder,
     * onBindViewHolder and the span lookup.
     */
    companion object {
        val TYPE_INTEGRAL_TITLE = 0//头部
        val TYPE_INTEGRAL_LIST = 1//列表
        val TYPE_INTEGRAL_EMPTY = 2//空
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<*> {

        var viewHolder: ViewHolder<*>
        when (viewType) {
            TYPE_INTEGRAL_LIST -> {
                val giftViewHolder = LayoutInflater.from(parent.context).inflate(R.layout.lcs_integral_exchange_holder, parent, false)
                viewHolder = GiftViewHolder(giftViewHolder)
            }
            TYPE_INTEGRAL_EMPTY -> {
                val emptyViewHolder = LayoutInflater.from(parent.context).inflate(R.layout.lcs_integral_empty, parent, false)
                viewHolder = GiftEmptyViewHolder(emptyViewHolder)
            }
            else -> {//头部
                val titleViewHolder = LayoutInflater.from(parent.context).inflate(R.layout.lcs_integral_list_title_holder, parent, false)
                viewHolder = IntegralTitleViewHolder(titleViewHolder)
            }
        }

        return viewHolder
    }

    /**
     * Position 0 is always the title. Every later position is the empty row while the list is
     * empty, and otherwise the gift at index position - 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            TYPE_INTEGRAL_TITLE
        } else {
            if (mDataList.size == 0) {
                TYPE_INTEGRAL_EMPTY
            } else {
                TYPE_INTEGRAL_LIST
            }
        }
    }

    /**
     * One row is added for the title, and with no data the count is 2 (title plus empty row); for
     * example, 6 gifts give 7 rows.
     */
    override fun getItemCount(): Int {
        if (mDataList.size == 0) {
            return 2
        }
        return mDataList.size + 1
    }

    override fun setDataList(dataList: List<GiftModel>) {
        mDataList.clear()
        mDataList.addAll(dataList)
        // An odd count gets one blank GiftModel so gifts fill whole rows: 5 gifts become 6 items
        // and 7 rows in all.
        if ((mDataList.size % 2) != 0) {
            mDataList.add(GiftModel())
        }
        notifyDataSetChanged()
    }


    override fun addMoreDataList(datas: List<GiftModel>) {
        val positionStart = mDataList.size
        mDataList.addAll(datas)
        // Same padding as setDataList: 4 shown gifts plus 3 new ones give 7, padded to 8, so 4
        // rows are inserted from adapter position 5.
        if ((mDataList.size % 2) != 0) {
            mDataList.add(GiftModel())
        }
        // Row 0 is the title, so the appended gifts take the rows after the shown ones.
        notifyItemRangeInserted(positionStart + 1, mDataList.size - positionStart)
    }

    override fun onBindViewHolder(holder: ViewHolder<*>, position: Int) {
        val viewType = getItemViewType(position)

        if (viewType == TYPE_INTEGRAL_LIST) {
            (holder as GiftViewHolder).bindData(mDataList[position - 1])
            holder.itemView.setOnClickListener {
                itemClick?.invoke(mDataList[position - 1])
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

        } else if (viewType == TYPE_INTEGRAL_TITLE) {
            (holder as GiftAdapter.IntegralTitleViewHolder).bindData("")
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            // Title and empty rows take 2 spans and each gift takes 1, so in a two-span grid the
            // even padding lets gifts pair up two to a row.
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val itemViewType = getItemViewType(position)
                    return if (itemViewType == TYPE_INTEGRAL_TITLE || itemViewType == TYPE_INTEGRAL_EMPTY) {
                        2
                    } else 1
                }
            }
        }
    }

    /**
     * Common base that lets onCreateViewHolder return three holder kinds under one type; bindData
     * does nothing unless overridden.
     */
    open class ViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        open fun bindData(t: T) {}
    }

    class IntegralTitleViewHolder(itemView: View) : ViewHolder<Any>(itemView) {
        val tvLookAll: TextView = itemView.findViewById(R.id.tv_look_all)

        override fun bindData(t: Any) {
            // Opens the exchange record list only when isToLogin returns false, reporting the
            // click and passing the stored uf_id and index "1". The Sensors click tracking runs
            // either way.
            tvLookAll.setOnClickListener {
                if (!LcsIntegralStoreInitHelper.getInstance().getLcsIntegralStoreService().isToLogin(itemView.context)) {
                    EventSender.sendAppClick(ReportEvent().setElementContent("盈币商城_兑换记录"))
                    val intent = Intent(itemView.context, IntegralListActivity::class.java)
                    intent.putExtra("uf_id", LcsIntegralSPUtil.getUFId(itemView.context))
                    intent.putExtra("index", "1")
                    itemView.context.startActivity(intent)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    class GiftViewHolder(itemView: View) : ViewHolder<GiftModel>(itemView) {
        val iv_richlist_img_left: RoundImageView = itemView.findViewById(R.id.iv_richlist_img_left)
        val left_layout: LinearLayout = itemView.findViewById(R.id.ll_layout)
        val lcs_rich_vip_img_left: ImageView = itemView.findViewById(R.id.lcs_rich_vip_img_left)
        val tv_richlist_name_left: TextView = itemView.findViewById(R.id.tv_richlist_name_left)
        val tv_richlist_price_left: TextView = itemView.findViewById(R.id.tv_richlist_price_left)

        override fun bindData(model: GiftModel) {
            // A non-empty gift_img is loaded into the image view; otherwise a placeholder drawable
            // is shown.
            if (!TextUtils.isEmpty(model.gift_img)) {
                if (itemView.context != null) {
                    LcsImageLoader.loadImage(iv_richlist_img_left, model.gift_img ?: "")
                }
            } else {
                iv_richlist_img_left.setImageResource(R.drawable.lcs_integral_listimg_bg)
            }
            // The VIP badge shows only when is_plus is exactly "1".
            if (!TextUtils.isEmpty(model.is_plus) && model.is_plus == "1") {
                lcs_rich_vip_img_left.visibility = View.VISIBLE
            } else {
                lcs_rich_vip_img_left.visibility = View.GONE
            }
            tv_richlist_name_left.text = model.gift_title
            tv_richlist_price_left.text = model.fortune + "盈币"
            // INVISIBLE rather than GONE keeps the cell's space, so a model with an empty id
            // leaves a blank cell in the grid.
            if (TextUtils.isEmpty(model.id)) {
                left_layout.visibility = View.INVISIBLE
            } else {
                left_layout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Empty-state row with no views to bind; it only shows its inflated layout.
     */
    class GiftEmptyViewHolder(itemView: View) : ViewHolder<Any>(itemView) {

    }

}
