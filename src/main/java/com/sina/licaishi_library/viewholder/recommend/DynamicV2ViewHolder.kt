/*
 * Shows a dynamic post from a ReCommendModel in a list row: the planner's avatar and name, the
 * content with the current keyword highlighted in #FF4400, and a time. Views are looked up once in
 * init, which runs after the property declarations above it and before any bind call. Call
 * setKeyWord before bind, because bind reads mKeyword at that moment. Avatar and name clicks open
 * the planner's home page. Row clicks build an H5 parameter map and open a link detail page for
 * the post.
 */
package com.sina.licaishi_library.viewholder.recommend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sina.licaishi.commonuilib.imageloader.GlideApp
import com.sina.licaishi_library.R
import com.sina.licaishi_library.model.ReCommendModel
import cn.bravelix.perofficial.util.ViewUtil
import com.sina.licaishi.commonuilib.imageloader.CircleTransformation
import com.sina.licaishilibrary.model.PlannerInfoModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.pelrezo.framework.FrameworkApp

@NBSInstrumented
class DynamicV2ViewHolder (parent: ViewGroup) : LcsRecommendViewHolder(getItemView(parent)), View.OnClickListener {

    companion object {
        fun getItemView(parent: ViewGroup): View {
            return LayoutInflater.from(parent.context).inflate(R.layout.lcs_library_item_dynamic_v2, parent, false)
        }
    }

    private val tvName: TextView
    private val tvContent: TextView

    private val tvTime: TextView
    private var recommendModel: ReCommendModel? = null
    private val ivAvatar: ImageView
    private val context: Context
    private var mKeyword: String? = ""

    /**
     * Returns this so the call can be chained before bind. A new keyword only takes effect at the
     * next bind.
     */
    fun setKeyWord(keyword: String?): DynamicV2ViewHolder{
        mKeyword = keyword
        return this
    }

    override fun bind(item: ReCommendModel, position: Int) {
        // A null dynamicDetail clears the row's views and ends the bind.
        recommendModel = item
        val model = item.dynamicDetail
        if (model == null) {
            // Clears the name and loads a null image, so a recycled row keeps nothing from its
            // previous item. The click listeners are not reset, but onClick re-reads dynamicDetail
            // and returns early when it is null.
            setPlannerInfoV2(null, ivAvatar, tvName)
            tvContent.text = null
            tvTime.text = null
            return
        }

        setPlannerInfoV2(model.planner, ivAvatar, tvName)
        ivAvatar.setOnClickListener(this)
        tvName.setOnClickListener(this)
        // The content comes from model.highlight, not from a plain content field, with mKeyword
        // marked in #FF4400.
        ViewUtil.setSpecifiedText(tvContent, model.highlight, mKeyword, "#FF4400")
        ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance()).setURLClickEvent(tvContent, itemView)
        setTime(tvTime, model.c_time)
        // onClick's row branch casts this tag back to String for the tracking listener.
        itemView.tag = position.toString()
        itemView.setOnClickListener(this)
    }

    private fun setPlannerInfoV2(plannerInfo: PlannerInfoModel?, ivPlanner: ImageView, tvPlannerName: TextView) {
        tvPlannerName.text = plannerInfo?.name
        // The avatar is circle-cropped, and a failed load shows lcs_planner_default.
        GlideApp.with(itemView.context).load(plannerInfo?.image).transform(CircleTransformation()).error(R.drawable.lcs_planner_default).into(ivPlanner)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        // The model is read from the stored item at click time rather than captured during bind.
        var model = if (recommendModel == null) null else recommendModel!!.dynamicDetail
        if (model == null) {
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        when (v.id) {
            R.id.iv_avatar, R.id.tv_name -> {
                val params = HashMap<String, String>()
                // A missing planner or a null p_uid gives an empty p_uid.
                val p_uid = if (model.planner == null || model.planner!!.p_uid == null) "" else model.planner!!.p_uid as String
                params["p_uid"] = p_uid
                ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance()).turnToLcsHomePageActivity(context, p_uid);
                eventListener?.onTrackEvent("event_planner", model.planner)
            }
            else -> {
                // The detail page opens only when the post has an id, which becomes both the did
                // query value and relation_id.
                if (model.getId() != null) {
                    eventListener?.onTrackEvent("dynamic", recommendModel, v.tag as String)
                    var url = "https://h5.example/FE_vue_wap/dynamicInfo.html#/dynamicInfo?did=" + model.id;

                    // These keys are read by turnToLinkDetailActivity. The title is fixed, the
                    // share and close buttons are off, and base_url carries the page built above.
                    var dataH5 = HashMap<String, Any>()
                    dataH5.put("title", "动态")
                    dataH5.put("show_share", false)
                    dataH5.put("show_close", false)
                    dataH5.put("titleForce", true)
                    dataH5.put("base_url", url)
                    dataH5.put("comment_type", 91)
                    dataH5.put("relation_id", model.id)
                    ModuleProtocolUtils.getCommonModuleProtocol(itemView.context).turnToLinkDetailActivity(itemView.context, dataH5)
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Runs after the property initializers declared before it, so the views it finds are set
     * before any bind.
     */
    init {
        context = itemView.context
        tvName = itemView.findViewById(R.id.tv_name) as TextView
        tvContent = itemView.findViewById(R.id.tv_content) as TextView
        tvTime = itemView.findViewById(R.id.tv_time) as TextView
        ivAvatar = itemView.findViewById(R.id.iv_avatar) as ImageView
    }
}
