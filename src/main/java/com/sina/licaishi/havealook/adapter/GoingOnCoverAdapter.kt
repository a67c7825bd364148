/*
 * Binds a fixed list of LookModuleItemBean entries to cards inflated from item_look_goingon_card,
 * through the overridden CoverAdapter hooks. Each card's ViewHolder reads its bean from the
 * adapter's list by position, fills in time, title, content and author, and attaches two click
 * listeners. A tap on the title reports analytics and opens one fixed page. A tap on the content
 * builds a TalkTopModel from the bean, hands it to BannerClickListener, and then reports an
 * analytics event chosen by the bean's type.
 */
package com.sina.licaishi.havealook.adapter

import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.statistics.StatisticsEvent
import com.tortatec.SensorStatisticEvent
import com.tortatec.StatisticUtils
import com.sina.lcs.aquote.utils.DimensionUtil
import com.sina.licaishi.R
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi.havealook.entity.LookModuleItemBean
import com.sina.licaishi.havealook.ui.CoverAdapter
import cn.bravelix.perofficial.ui.view.listener.BannerClickListener
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.util.DateUtils2

class GoingOnCoverAdapter(private val list : List<LookModuleItemBean>) : CoverAdapter<GoingOnCoverAdapter.ViewHolder>(false) {

    /**
     * Returning the position gives every row its own view type. RecyclerView reuses a holder only
     * for a row of the same type, so a card built for one position is only rebound for that same
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * This is the number of cards; the positions passed to onBindHolder index straight into this
     * list.
     */
    override fun getDataSize(): Int {
        return list.size
    }

    override fun onCreateHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_look_goingon_card, viewGroup, false))
    }

    override fun onBindHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(position)
    }

    inner class  ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(pos: Int) {
            // The first card gets a 15dp left inset as well as the 20dp bottom inset that every
            // card gets. Padding is set in both branches, so a card never keeps padding from an
            // earlier bind.
            if (pos == 0){
                itemView.setPadding(DimensionUtil.dp2px(itemView.context,15f),0,0,
                        DimensionUtil.dp2px(itemView.context,20f))
            }else{
                itemView.setPadding(0,0,0,DimensionUtil.dp2px(itemView.context,20f))
            }
            val bean = list.get(pos)
            // If formatting the bean's time throws, the exception is only printed. tv_time keeps
            // whatever text it already had, and the rest of the card still binds.
            try {
                val s = DateUtils2.formatTime(bean.time,null)

                itemView.findViewById<TextView>(R.id.tv_time).setText(s)
            }catch (exception : Exception){
                exception.printStackTrace()
            }
            itemView.findViewById<TextView>(com.android.uilib.R.id.tv_title).setText(bean.title)
            itemView.findViewById<TextView>(R.id.tv_content).setText(bean.content)
            val ivUser = itemView.findViewById<ImageView>(R.id.iv_user)
            // TextUtils.equals accepts a null type, which counts as not "link". Link items show
            // the author text and no avatar. Every other type shows the planner_tab avatar and
            // name, and a null planner_tab passes null to both.
            if (TextUtils.equals("link",bean.type)){
                ivUser.visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_user).setText(bean.author)
            }else{
                ivUser.visibility = View.VISIBLE
                LcsImageLoader.loadCircleImage(ivUser,bean.planner_tab?.image)
                itemView.findViewById<TextView>(R.id.tv_user).setText(bean.planner_tab?.name)

            }
            // Both listeners are replaced on every bind, so each lambda captures the bean for the
            // position being bound.
            itemView.findViewById<TextView>(com.android.uilib.R.id.tv_title).setOnClickListener {
                SensorStatisticEvent.getInstance().action("look_events_happening", hashMapOf<String, Any?>("event_title" to (bean.title ?: "")))
                StatisticsEvent().eventName("看一看_正在发生点击事件").title(bean.title).report()
                val baseApp = ModuleProtocolUtils.getBaseApp(itemView.context)
                // The target page is fixed and not taken from the bean, so every card's title
                // opens the same page.
                baseApp!!.commonModuleProtocol.turnToLinkDetailActivity(itemView.context,"http://news-portal.example/wap/aggregateNews.html#/index")
            }
            // The model is built once per bind and captured by the content listener below, so a
            // tap sends the values the bean held when the card was bound.
            var model = TalkTopModel()
            model.type = bean.type
            model.relation_id = bean.relation_id
            model.url = bean.url
            model.title = bean.title
            model.summary = bean.content
            // BannerClickListener handles the tap with the model first. Only the three listed bean
            // types then report analytics, each with its own message type; any other type reports
            // nothing.
            itemView.findViewById<RelativeLayout>(R.id.rl_content).setOnClickListener{ view->
                BannerClickListener(itemView.context,model,0,"").onClick(view)
                when(bean.type) {
                    "link" -> {
                        SensorStatisticEvent.getInstance().action("look_related_news", hashMapOf<String, Any?>("news_id" to bean.relation_id, "news_title" to bean.title))
                        StatisticsEvent().eventName("看一看_正在发生关联内容").title(bean.title).relationId(bean.relation_id).contentType(StatisticUtils.MessageType.NEWS.order().toString()).report()
                    }
                    "dynamicdetail" -> {
                        SensorStatisticEvent.getInstance().action("look_related_dynamic", hashMapOf<String, Any?>("dynamic_id" to bean.relation_id, "dynamic_title" to bean.title))
                        StatisticsEvent().eventName("看一看_正在发生关联内容").title(bean.title).relationId(bean.relation_id).contentType(StatisticUtils.MessageType.DYNAMIC.order().toString()).report()
                    }
                    "viewdetail" -> {
                        SensorStatisticEvent.getInstance().action("look_related_view", hashMapOf<String, Any?>("view_id" to bean.relation_id, "view_title" to bean.title))
                        StatisticsEvent().eventName("看一看_正在发生关联内容").title(bean.title).relationId(bean.relation_id).contentType(StatisticUtils.MessageType.OPINION.order().toString()).report()
                    }
                }
            }
        }
    }

}
