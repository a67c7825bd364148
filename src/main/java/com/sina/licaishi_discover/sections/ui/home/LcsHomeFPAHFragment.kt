/*
 * Shows a titled horizontal list of advisor cards, each with a photo, the first tag, a type label
 * and a summary whose first line is indented past that label. refresh replaces the contents of one
 * list shared with DataAdapter and notifies the adapter. ViewHolder.bind fills a card and sets up
 * two click paths: the card opens the advisor's home page, and the summary, when the item has an
 * entrance, routes by the entrance type. Both paths send a click event.
 */
package com.sina.licaishi_discover.sections.ui.home

import android.content.Intent
import android.text.Spannable
import android.text.Spanned
import android.text.TextPaint
import android.text.style.LeadingMarginSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.sina.lcs.aquote.utils.DimensionUtil
import com.sina.licaishi.commonuilib.imageloader.GlideApp
import com.sina.licaishi.commonuilib.utils.ViewUtils
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.HomeFPAHModel
import com.sina.licaishilibrary.protocol.CircleEnum
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.ui.fragment.BaseFragment

import java.util.HashMap

import kotlinx.android.synthetic.main.fragment_lcs_home_fpah.view.*
import kotlinx.android.synthetic.main.item_fpah.view.*

import sina.com.cn.courseplugin.ui.activity.CourseDetailLoadingActivity

class LcsHomeFPAHFragment:BaseFragment() {

    /**
     * Same list instance handed to DataAdapter in initData, so refresh can mutate it in place and
     * notify without building a new adapter.
     */
    private val data = arrayListOf<HomeFPAHModel.Data>()


    override fun reloadData() {

    }

    override fun initData() {
        contentView?.rv?.setHasFixedSize(true)
        // Nested scrolling is off so this list does not dispatch nested scroll events to an
        // enclosing scrolling parent.
        contentView?.rv?.isNestedScrollingEnabled = false
        contentView?.rv?.adapter = DataAdapter(data)
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_lcs_home_fpah
    }

    /**
     * A null model or null data clears the list and sets the title to null; if contentView is
     * still null, only the backing list changes.
     */
    fun refresh(homeFPAHModel: HomeFPAHModel?) {
        contentView?.tv_group_name?.text = homeFPAHModel?.title
        data.clear()
        homeFPAHModel?.data?.let {
            data.addAll(it)
        }
        contentView?.rv?.adapter?.notifyDataSetChanged()
    }


    class DataAdapter(val data:List<HomeFPAHModel.Data>):RecyclerView.Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_fpah,parent,false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val context = holder.itemView.context
            // Margins are reset on every bind because holders are recycled. Example with three
            // items: the first gets 15dp left and 0 right, the middle 10dp and 0, the last 10dp
            // and 15dp; a single item gets 15dp on both sides. The cast requires
            // RecyclerView.LayoutParams.
            val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            if (position == 0) {
                layoutParams.leftMargin = DimensionUtil.dp2px(context, 15f)
            } else {
                layoutParams.leftMargin = DimensionUtil.dp2px(context, 10f)
            }
            if(position == data.size - 1){
                layoutParams.rightMargin = DimensionUtil.dp2px(context, 15f)
            }else{
                layoutParams.rightMargin = 0
            }
            holder.bind(data[position])
        }
    }


    class ViewHolder(val view:View):RecyclerView.ViewHolder(view) {

        /**
         * Set by bind and read by the summary listener for p_uid and for the event fields.
         */
        var data: HomeFPAHModel.Data? = null


        /**
         * The local data is the entrance stored in the summary's tag and shadows the field, while
         * this.data is the holder's item. A type not listed navigates nowhere, but the click event
         * below is still sent. Every branch except course uses !!, so a missing base app throws.
         */
        private val turnToAnyWhereListener = View.OnClickListener {
            val data = it.tag as HomeFPAHModel.Data.EntranceBean
            when (data.type) {
                "viewdetail" -> {
                    val tmp = HashMap<String, String>()
                    tmp["v_id"] = data.relation_id
                    val moduleProtocol = ModuleProtocolUtils.getBaseApp(it.context)
                    moduleProtocol!!.agreementData.turn2Activity(it.context, CircleEnum.VIEW_DETAIL, tmp)
                }
                "course" -> {
                    val intent = Intent(it.context, CourseDetailLoadingActivity::class.java)
                    intent.putExtra("EXTRA_COURSE_ID", data.relation_id)
                    it.context.startActivity(intent)

                }
                "planner_video" ->{
                    ModuleProtocolUtils.getBaseApp(it.context)!!.commonModuleProtocol.turnToLcsMoreVideoActivity(
                        it.context,
                        "LIST_FROM_JUMP",
                        this.data?.p_uid,
                        data.relation_id
                    )
                }
                "planner_tab_video" -> {
                    ModuleProtocolUtils.getBaseApp(it.context)!!.commonModuleProtocol.turnToLcsHomePageActivity(it.context,this.data?.p_uid, "video")
                }
                "planner_tab_live" -> {
                    ModuleProtocolUtils.getBaseApp(it.context)!!.commonModuleProtocol.turnToLcsHomePageActivity(it.context,this.data?.p_uid, "live")
                }
                "planner_tab_chat" -> {
                    ModuleProtocolUtils.getBaseApp(it.context)!!.commonModuleProtocol.turnToLcsHomePageActivity(it.context,this.data?.p_uid, "chat")
                }
                "planner_tab_course" -> {
                    ModuleProtocolUtils.getBaseApp(it.context)!!.commonModuleProtocol.turnToLcsHomePageActivity(it.context,this.data?.p_uid, "service")
                }
                "planner" -> {
                    ModuleProtocolUtils.getBaseApp(it.context)!!.commonModuleProtocol.turnToLcsHomePageActivity(it.context,this.data?.p_uid)
                }
                "dynamicdetail" -> {
                    ModuleProtocolUtils.getBaseApp(it.context)!!.commonModuleProtocol.turnToDynamicDetailActivity(it.context, data.relation_id)
                }
                "link" -> {
                    ModuleProtocolUtils.getBaseApp(it.context)!!.commonModuleProtocol.turnToLinkDetailActivity(it.context, data.url, true, false)
                }
            }
            // Sent after navigation for every type; the message id is the first entrance's
            // relation_id, which is the entrance this listener received.
            EventSender.sendEvent(
                AppClickEvent()
                    .setElementContent("\u9996\u9875_\u540d\u5e08\u770b\u76d8_\u6700\u65b0\u5185\u5bb9")
                    .setMessageId(this.data?.entrance?.getOrNull(0)?.relation_id)
                    .setMessageTitle(this.data?.new_comment)
                    .setLcsName(this.data?.p_name)
                    .setLcsId(this.data?.p_uid)
                    .setCustomParams(this.data?.comment_type)
            )
        }

        /**
         * The tag holds the whole item, set in bind; the event is sent before the advisor's home
         * page opens.
         */
        private val turnToLCSHomeListener = View.OnClickListener {
            val data = it.tag as HomeFPAHModel.Data
            EventSender.sendEvent(
                AppClickEvent()
                    .setElementContent("\u9996\u9875_\u540d\u5e08\u770b\u76d8_\u7406\u8d22\u5e08\u4fe1\u606f")
                    .setLcsId(data.p_uid)
                    .setLcsName(data.p_name)
            )
            ModuleProtocolUtils.getCommonModuleProtocol(it.context).turnToLcsHomePageActivity(it.context, data.p_uid)
        }

        fun bind(data:HomeFPAHModel.Data){
            this.data = data
            GlideApp.with(itemView.context).load(data.image_photo).into(itemView.iv_photo)
            itemView.tv_lcs_name.text = data.p_name
            // Only the first tag is shown; null or empty hides the view, but INVISIBLE keeps its
            // space in the layout.
            val labelStr = data.tags?.getOrNull(0)
            if (labelStr.isNullOrEmpty()){
                itemView.tv_lcs_tag.visibility = View.INVISIBLE
            }else{
                itemView.tv_lcs_tag.visibility = View.VISIBLE
                itemView.tv_lcs_tag.text = labelStr
            }
            itemView.tv_type.text = data.comment_type ?: ""
            // The leading space is the only character the span covers (0 to 1), giving
            // LeadingMarginSpan something to attach the first-line indent to.
            val spannable = Spannable.Factory.getInstance().newSpannable(" "+(data.new_comment ?: ""))
            // indent the first line so the summary starts after the type label
            val tvPaint: TextPaint = itemView.tv_type.paint
            // Indent equals the label's measured width plus 16dp, and later lines get 0. Example:
            // a 60px label at density 3 gives 60 + 48 = 108px.
            val width = tvPaint.measureText(data.comment_type ?: "") + ViewUtils.dp2px(16f)
            spannable.setSpan(LeadingMarginSpan.Standard(width.toInt(),0),0,1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            itemView.tv_lcs_summary.text = spannable
            itemView.tag = data
            itemView.setOnClickListener(turnToLCSHomeListener)
            // Cleared first because a recycled holder may carry an entrance listener.
            // setOnClickListener(null) still marks the view clickable, so the next line clears
            // that and summary taps reach the card's listener. Only an item with a first entrance
            // reattaches the summary listener.
            itemView.tv_lcs_summary.setOnClickListener(null)
            itemView.tv_lcs_summary.isClickable = false
            (data.entrance?.getOrNull(0) ?: return).also {
                itemView.tv_lcs_summary.tag = it
                itemView.tv_lcs_summary.setOnClickListener(turnToAnyWhereListener)
            }
        }

    }

}
