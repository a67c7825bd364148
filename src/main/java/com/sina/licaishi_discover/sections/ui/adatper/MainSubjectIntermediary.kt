/*
 * Shows subject cards in a grid layout. Binding stores each row's position in its view tag, which
 * the holder uses to choose the top margin. The shared click handler reads that same tag to find
 * the bean behind the tapped card. A click sends a report event with the position as its order and
 * then routes to the subject detail screen. loadmore appends items and notifies only the inserted
 * range.
 */
package com.sina.licaishi_discover.sections.ui.adatper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.uilib.adapter.BaseIntermediary
import com.bumptech.glide.request.RequestOptions
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.lcs.aquote.utils.DimensionUtil
import com.sina.licaishi.commonuilib.imageloader.GlideApp
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.MainSubjectsModel
import com.sina.licaishi_library.view.GlideRoundTransform
import com.sina.licaishi_library.model.ReCommendModel

@NBSInstrumented
class MainSubjectIntermediary(context: Context?) : BaseIntermediary<MainSubjectsModel.ListBean>(context), View.OnClickListener {

    override fun getViewHolder(viewGroup: ViewGroup, type: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_home_subject, viewGroup, false)
        return Holder(itemView)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is Holder) {
            // Must be set before bind, because bind and onClick both read this tag as an Int and
            // would fail on a missing value.
            viewHolder.itemView.tag = position
            viewHolder.bind(mDatas[position])
        }
    }

    /**
     * The NBS enter and exit calls bracket the handler body for instrumentation.
     */
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        NBSActionInstrumentation.onClickEventEnter(view, this)
        val position = view.tag as Int
        // The bean is looked up again from the tag at click time, so the click acts on the item
        // now at that position.
        val bean = mDatas[position] as MainSubjectsModel.ListBean
        // The detail screen receives a SpecialListBean that carries only the id.
        val subjectBean = ReCommendModel.SpecialListBean()
        subjectBean.id = bean.getId()
        EventSender.sendAppClick(
            ReportEvent()
                .setElementContent("主题_主题列表_进入主题详情页")
                .setMessageId(subjectBean.id)
                .setMessageTitle(bean.title)
                .setMessageType("5")
                .setOrder(position.toString())
        )
        ARouter.getInstance().build("/news/subject/detail")
            .withSerializable("subject", subjectBean)
            .navigation(view.context)
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    /**
     * Appending 5 items to 10 notifies positions 10 to 14 through notifyItemRangeInserted(10, 5),
     * leaving existing rows unbound.
     */
    fun loadmore(list: List<MainSubjectsModel.ListBean>) {
        val start = mDatas.size
        mDatas.addAll(list)
        mAdapter.notifyItemRangeInserted(start, list.size)
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(bean: MainSubjectsModel.ListBean) {
            // Rounds the image corners with radius value 2 and shows the default subject drawable
            // until the image loads.
            val cornerTransform = GlideRoundTransform(itemView.context, 2)
            GlideApp.with(context).load(bean.imageUrl)
                .placeholder(R.drawable.ic_subject_default)
                .apply(RequestOptions.bitmapTransform(cornerTransform))
                .into(itemView.findViewById<ImageView>(R.id.iv_bg))
            itemView.findViewById<TextView>(R.id.tv_title).text = bean.title
            // Shows the participant count followed by a fixed suffix.
            itemView.findViewById<TextView>(R.id.tv_desc).text = bean.personNum + "人参与"

            // This object handles clicks for every card; the tag set in onBindViewHolder tells it
            // which item was tapped.
            itemView.setOnClickListener(this@MainSubjectIntermediary)
            // Positions 0 and 1 get a 17dp top margin and all others get 0. The explicit reset is
            // needed because recycled holders would otherwise keep the margin from an earlier
            // first-row bind.
            val position = itemView.tag as Int
            if (position == 0 || position == 1) {
                // The cast assumes the RecyclerView uses a GridLayoutManager, whose LayoutParams
                // type this is.
                val layoutParams = itemView.layoutParams as GridLayoutManager.LayoutParams
                layoutParams.topMargin = DimensionUtil.dp2px(itemView.context, 17f)
                itemView.layoutParams = layoutParams
            } else {
                val layoutParams = itemView.layoutParams as GridLayoutManager.LayoutParams
                layoutParams.topMargin = 0
                itemView.layoutParams = layoutParams
            }
        }
    }
}
