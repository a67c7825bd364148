/*
 * Shows a list of planner cards, each sized to the screen width minus 90dp. The first and last
 * cards get 45dp outer margins. refreshData replaces the backing list. Binding fills the name,
 * summary and either a round avatar or a large photo, and fits as many tags as the card width
 * allows. It also sets a type icon and wires two clicks: one that hands the model to the callback
 * registered with setOnAttentionListener, and one that logs an event and opens the planner's home
 * page. That callback must be set before the first attention click.
 */
package com.sina.licaishi_discover.sections.ui.adatper

import android.content.Context
import android.graphics.Color
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.pelredex.AppClickEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import cn.bravelix.perofficial.ui.fragment.kotlin.DimensionUtils
import com.sina.lcs.playerlibrary.AlivcLiveRoom.ScreenUtils
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi_discover.R
import com.sina.licaishi_library.model.NewsAttPlannerModel
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils

class NewsAttNullAdapter(mContext: Context) : RecyclerView.Adapter<NewsAttNullAdapter.PlannerVH>() {
    private val mContext: Context = mContext

    private val mDataList: MutableList<NewsAttPlannerModel> = ArrayList()

    /**
     * Computed once from the context at construction, so a later change in screen width is not
     * picked up.
     */
    private val width = ScreenUtils.getWidth(mContext) - DimensionUtils.dp2px(mContext, 90f)

    fun refreshData(list: List<NewsAttPlannerModel>?) {
        // A null or empty list is ignored and the previously shown cards stay.
        if (list.isNullOrEmpty()) return
        mDataList.clear()
        mDataList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlannerVH {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_news_att_null_planner, parent, false)
        // Overrides the width from the inflated layout so every card has the same fixed width.
        view.layoutParams.width = width
        return PlannerVH(view)
    }

    override fun onBindViewHolder(holder: PlannerVH, position: Int) {
        // Both margins are always reassigned because holders are recycled. With 3 items, position
        // 0 gets a 45dp left margin, position 2 a 45dp right margin and position 1 neither; a
        // single item gets both.
        val params: RecyclerView.LayoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
        if (position == 0) {
            params.leftMargin = DimensionUtils.dp2px(mContext, 45f)
        } else {
            params.leftMargin = 0
        }
        if (position == mDataList.size - 1) {
            params.rightMargin = DimensionUtils.dp2px(mContext, 45f)
        } else {
            params.rightMargin = 0
        }
        holder.itemView.layoutParams = params
        holder.onBind(mDataList[position])
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    inner class PlannerVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun onBind(model: NewsAttPlannerModel?) {
            // A null model or planner_info returns before any view is touched, so the recycled
            // views keep their previous content.
            val plannerModelX = model?.planner_info ?: return
            itemView.findViewById<TextView>(R.id.tv_lcs_name).text = plannerModelX.getName()
            itemView.findViewById<TextView>(R.id.tv_summary).text = plannerModelX.getShort_summary()
            // With no photo URL the round avatar is loaded from getImage; otherwise the large
            // photo is shown and the avatar hidden.
            if (TextUtils.isEmpty(plannerModelX.getImage_photo())) {
                itemView.findViewById<ImageView>(R.id.iv_lcs_avatar).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.iv_lcs_big).visibility = View.INVISIBLE

                LcsImageLoader.loadCircleImage(itemView.findViewById(R.id.iv_lcs_avatar), plannerModelX.getImage())
            } else {
                itemView.findViewById<ImageView>(R.id.iv_lcs_avatar).visibility = View.INVISIBLE
                itemView.findViewById<ImageView>(R.id.iv_lcs_big).visibility = View.VISIBLE

                LcsImageLoader.loadImage(itemView.findViewById(R.id.iv_lcs_big), plannerModelX.getImage_photo())
            }

            // Null tags clear the row here, and addTags clears it itself before adding, so old
            // tags never carry over.
            val tags = plannerModelX.getTags()
            if (tags != null) {
                addTags(tags)
            } else {
                itemView.findViewById<LinearLayout>(R.id.ll_tags).removeAllViews()
            }

            // Only types "1" and "2" set the icon; any other type leaves whatever image the
            // recycled view already had.
            if (model?.type == "1") {
                // 课程
                itemView.findViewById<ImageView>(R.id.iv_attention_type).setImageResource(R.drawable.img_attention_null_course)
            } else if (model?.type == "2") {
                // 专栏
                itemView.findViewById<ImageView>(R.id.iv_attention_type).setImageResource(R.drawable.img_attention_null_special)
            }

            itemView.findViewById<TextView>(R.id.tv_title).text = model?.title
            itemView.findViewById<TextView>(R.id.tv_lcs_summary).text = model?.summary

            // attentionCallback is lateinit, so a click before setOnAttentionListener throws
            // UninitializedPropertyAccessException.
            itemView.findViewById<TextView>(R.id.tv_attention).setOnClickListener {
                attentionCallback.invoke(model!!)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            // Sends the card-click event first, then opens the planner's home page by p_uid.
            itemView.findViewById<View>(R.id.view_lcs).setOnClickListener { v ->
                AppClickEvent().setPageId("首页_专享_卡片点击")
                        .setLcsId(plannerModelX.getP_uid())
                        .setLcsName(plannerModelX.getName())
                        .send()
                ModuleProtocolUtils.getCommonModuleProtocol(v.context).turnToLcsHomePageActivity(v.context, plannerModelX.p_uid)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }

        private fun addTags(tags: List<String?>) {
            itemView.findViewById<LinearLayout>(R.id.ll_tags).removeAllViews()
            // Tags may use the card width minus 130dp.
            val maxWidth = width - DimensionUtils.dp2px(itemView.context, 130f)
            if (tags.isNotEmpty()) {
                var tagsWidth = 0
                val color = Color.parseColor("#FF401E1E")
                // number of tags already added to the row
                var addedCount = 0
                for (tag in tags) {
                    if (!TextUtils.isEmpty(tag)) {
                        val appCompatTextView = AppCompatTextView(itemView.context)
                        appCompatTextView.textSize = 11f

                        appCompatTextView.setTextColor(color)
                        appCompatTextView.setBackgroundResource(R.drawable.bg_tag_lcs)
                        appCompatTextView.gravity = Gravity.CENTER
                        appCompatTextView.setText(tag)

                        val padding = DimensionUtils.dp2px(itemView.context, 7f)
                        appCompatTextView.setPadding(padding, 0, padding, 0)


                        appCompatTextView.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
                        appCompatTextView.maxLines = 1
                        val params = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                DimensionUtils.dp2px(itemView.context, 20f)
                        )
                        // The running width adds 7dp of padding on each side plus the measured
                        // text, and every tag after the first also adds its 5dp left margin. For
                        // example, tags "A" and "B" cost 14dp plus text width each, plus 5dp for
                        // "B".
                        tagsWidth += padding * 2 + appCompatTextView.paint.measureText(tag).toInt()
                        if (addedCount > 0) {
                            params.leftMargin = DimensionUtils.dp2px(itemView.context, 5f)
                            tagsWidth += params.leftMargin
                        }

                        appCompatTextView.layoutParams = params
                        // The first tag that would overflow ends the whole method, so later,
                        // shorter tags are not tried.
                        if (tagsWidth > maxWidth) {
                            return
                        }
                        itemView.findViewById<LinearLayout>(R.id.ll_tags).addView(appCompatTextView)
                        // Only tags actually added count, so empty tags do not cause a left margin
                        // on the next one.
                        addedCount++
                    }
                }
            }
        }

    }

    /**
     * Set through setOnAttentionListener and read by the attention click in each card.
     */
    private lateinit var attentionCallback: (NewsAttPlannerModel) -> Unit
    fun setOnAttentionListener(callback: (NewsAttPlannerModel) -> Unit) {
        attentionCallback = callback
    }
}
