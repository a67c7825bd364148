/*
 * Shows the "must read today" card: the first entry of the first nowRead group, drawn as a title
 * with an icon. The title gets a "new" badge until the card is opened. Whether the card has been
 * read is kept in preferences, keyed by the entry's time value. bind stores the entry in
 * nowReadBean so onClick can use it later. An arrow click only sends an analytics event. A card
 * click marks the entry read, builds a TalkTopModel route, hands it to the common module
 * protocol's banner handler, and sends its own event.
 */
package com.sina.licaishi_library.viewholder.recommend

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.android.uilib.textview.SImageSpan
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.licaishi.commonuilib.imageloader.GlideApp
import com.sina.licaishi_library.R
import com.sina.licaishi_library.adapter.LcsBaseViewHolder
import com.sina.licaishi_library.model.ReCommendModel
import com.sina.licaishi_library.model.ReCommendNewModel
import com.sina.licaishi_library.view.setSingleClickListener
import com.sina.licaishilibrary.model.TalkTopModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.util.ScreenUtil
import com.pelrezo.framework.util.PreferenceUtil

class NowReadViewHolder(parent:ViewGroup) : LcsBaseViewHolder<ReCommendModel>(getItemView(parent)) , View.OnClickListener {

    private val tvContent:TextView = itemView.findViewById(R.id.tv_content)
    private val ivArrow:ImageView = itemView.findViewById(R.id.iv_today_arrow)
    private val ivType:ImageView = itemView.findViewById(R.id.iv_type)

    /**
     * Captured once from the item view and used for resources, image loading and preferences.
     */
    private var context:Context = itemView.context
    private var nowReadBean:ReCommendNewModel.NowReadDataBean? = null

    companion object{
        fun getItemView(parent: ViewGroup):View{
            return LayoutInflater.from(parent.context).inflate(R.layout.lcs_library_item_home_now_read , parent , false)
        }
    }

    override fun bind(item: ReCommendModel, position: Int) {
        // If any level of the nested lists is missing or empty, bind returns and the previous
        // content stays.
        val bean = item.nowRead?.getOrNull(0)?.data?.getOrNull(0) ?: return
        nowReadBean = bean
        val title = bean.title
        if (!hasRead(bean)) {
            // unread items get a "new" badge appended after the title
            val content = SpannableStringBuilder(title + "  ")
            val drawable = context.resources.getDrawable(R.drawable.img_new)
            drawable.setBounds(0, 0, ScreenUtil.dp2px(context, 23f).toInt(), ScreenUtil.dp2px(context, 14f).toInt())
            // The span covers only the last of the two appended spaces, so the badge replaces it
            // and one space remains as a gap. For example, "ABC" becomes "ABC  " (length 5), and
            // the span runs from 4 to 5.
            content.setSpan(SImageSpan(drawable), content.length - 1, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvContent.text = content
        } else {
            tvContent.text = title
        }

        // When bean.title_image fails to load, the bundled image is shown instead.
        GlideApp.with(context).load(bean.title_image)
                .error(R.drawable.img_home_today)
                .into(ivType)
        ivArrow.setSingleClickListener { onClick(it) }
        itemView.setSingleClickListener { onClick(it) }
    }

    private fun hasRead(bean: ReCommendNewModel.NowReadDataBean):Boolean{
        // The key is the entry's time as a string, so entries with equal time share one read
        // state. An unknown key reads as false, meaning unread.
        return PreferenceUtil.get(context, bean.time.toString(), false) as Boolean
    }

    private fun setHasRead(bean: ReCommendNewModel.NowReadDataBean){
        // Only the stored flag changes here. The badge drops off at the next bind, not
        // immediately.
        PreferenceUtil.put(context, bean.time.toString(), true)
    }

    override fun onClick(v: View?) {
        // The arrow click sends an event only and does not navigate.
        if (v?.id == R.id.iv_today_arrow) {
            EventSender.sendEvent(AppClickEvent().setElementContent("首页_点击箭头进入今日必读聚合页").setTitle(nowReadBean?.title).setId(nowReadBean?.id))
        } else {
            val bean = nowReadBean?: return
            setHasRead(bean)
            val model = TalkTopModel().apply {
                route.type = bean.type
                // Null relation_id and url are replaced with empty strings before the route is
                // dispatched.
                route.relation_id = bean.relation_id ?: ""
                route.url = bean.url ?: ""
                title = "今日必读"
            }
            ModuleProtocolUtils.getCommonModuleProtocol(context).BannerClickListenerInvoke(context, model , 0, "home_nowread", 0)
            EventSender.sendEvent(AppClickEvent().setElementContent("首页_点击今日必读卡片_进入观点详情页").setTitle(bean.title).setId(bean.id))
        }
    }
}
