/*
 * Adapts a list of `NFollowModel` entries into rows with one fixed header at position 0, followed
 * by one row per data item. Every content position is therefore shifted by one against `mDatas`,
 * and `getItemViewType`, `getItemCount`, `bindFollowViewHolder` and `refreshItemData` all apply
 * that offset. A content row switches between a centred layout and a detailed layout depending on
 * whether `dynamic_sum` is 0. Its action button and live badge depend on whether `is_live` is "1".
 * Tapping the header opens `FindLcsActivity`, while tapping a row opens `model.route` through the
 * module protocol and sends a click event.
 */
package com.sina.licaishi_discover.sections.ui.viewhodler

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.uilib.adapter.BaseIntermediary
import com.pelredex.AppClickEvent
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.NFollowModel
import com.sina.licaishi_discover.sections.ui.activity.FindLcsActivity
import com.sina.licaishi_library.view.setSingleClickListener
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils

class MyFollowIntermediary(context: Context) :
    BaseIntermediary<NFollowModel?>(context) {

    companion object {
        /**
         * View types; `getItemViewType` gives the header type only to position 0.
         */
        const val FOLLOW_HEADER = 0
        const val FOLLOW_CONTENT = 1
    }

    override fun getViewHolder(viewGroup: ViewGroup?, type: Int): RecyclerView.ViewHolder {
        return if (type == FOLLOW_HEADER) {
            FollowHeaderViewHolder(
                LayoutInflater.from(viewGroup?.context)
                    .inflate(R.layout.item_my_follow_header, viewGroup, false)
            )
        } else FollowViewHolder(
            LayoutInflater.from(viewGroup?.context)
                .inflate(R.layout.item_my_follow, viewGroup, false)
        )
    }

    override fun getItemCount(): Int {
        // The extra row is the header, so an empty data list still shows one row.
        return super.getItemCount() + 1
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        if (getItemViewType(position) == FOLLOW_HEADER) {
            (viewHolder as FollowHeaderViewHolder).itemView.setOnClickListener {
                // The event is sent before the activity starts, on every header tap.
                EventSender.sendAppClick(ReportEvent().setElementContent("我的关注列表页_发现更多大咖"))
                mContext.startActivity(Intent(mContext, FindLcsActivity::class.java))
            }
        } else {
            bindFollowViewHolder(viewHolder as FollowViewHolder, position)
        }
    }

    private fun bindFollowViewHolder(
        viewHolder: FollowViewHolder,
        position: Int
    ) {
        // Shifts past the header; a null item leaves the recycled views exactly as they were last
        // bound.
        val model = getItem(position - 1) ?: return
        setLcsInfoAlign(viewHolder, model)
        with(viewHolder) {
            LcsImageLoader.loadCircleImage(
                ivLcsAvatar,
                model.image
            )
            setAction(ivAction, "1" == model.is_live)
            // `itemCount` includes the header, so with 3 items the last row is position 3 (4 - 1),
            // and its divider is hidden.
            if (position == itemCount - 1) {
                dividerView.visibility = View.INVISIBLE
            } else {
                dividerView.visibility = View.VISIBLE
            }
            // Only the exact string "1" counts as live; null or any other value hides the badge
            // and the animation.
            if ("1" == model.is_live) {
                ivLcsAvatarRed.visibility = View.VISIBLE
                flLiveAnim.visibility = View.VISIBLE
            } else {
                ivLcsAvatarRed.visibility = View.GONE
                flLiveAnim.visibility = View.GONE
            }
            itemView.setSingleClickListener {
                ModuleProtocolUtils.getCommonModuleProtocol(mContext)
                    .entranceclickInvoke(mContext, model.route, 0)
                AppClickEvent()
                    .setElementContent("我的关注列表页_列表理财师条目")
                    .setLcsName(model.name)
                    .setLcsId(model.p_uid)
                    .setCustomParams(if ((model.dynamic_sum ?: 0) > 0) "1" else "0")
                    .setCustomParams2(if ("1" == model.is_live) "直播中" else "非直播中")
                    .send()
            }
        }
    }

    private fun setCourseVisibility(courseView: TextView, isVisible: Boolean) {
        if (isVisible) {
            courseView.visibility = View.VISIBLE
        } else {
            courseView.visibility = View.GONE
        }
    }

    /**
     * 设置大咖信息展示方式
     */
    private fun setLcsInfoAlign(viewHolder: FollowViewHolder, model: NFollowModel) {
        // Only an exact 0 takes the centred layout; any other value, null included, takes the
        // detailed layout. Each branch hides the other set of views so a recycled holder shows a
        // single layout.
        if (model.dynamic_sum == 0) {
            viewHolder.tvLcsNameAlign.text = model.name
            viewHolder.tvLcsBriefAlign.text = model.department
            viewHolder.tvLcsNameAlign.visibility = View.VISIBLE
            viewHolder.tvLcsBriefAlign.visibility = View.VISIBLE
            // The course tag shows only when `is_course` equals 1.
            setCourseVisibility(viewHolder.tvLcsCourseAlign, model.is_course == 1)

            viewHolder.tvLcsName.visibility = View.GONE
            viewHolder.tvLcsCourse.visibility = View.GONE
            viewHolder.tvLcsBrief.visibility = View.GONE
            viewHolder.tvLcsPoint.visibility = View.GONE
            viewHolder.ivArrow.visibility = View.GONE

        } else {
            viewHolder.tvLcsName.text = model.name
            viewHolder.tvLcsBrief.text = model.department
            viewHolder.tvLcsNameAlign.visibility = View.GONE
            viewHolder.tvLcsBriefAlign.visibility = View.GONE
            viewHolder.tvLcsCourseAlign.visibility = View.GONE

            viewHolder.tvLcsName.visibility = View.VISIBLE
            viewHolder.tvLcsBrief.visibility = View.VISIBLE
            setCourseVisibility(viewHolder.tvLcsCourse, model.is_course == 1)
            viewHolder.tvLcsPoint.visibility = View.VISIBLE
            viewHolder.ivArrow.visibility = View.VISIBLE
            // For example, `dynamic_sum` 3 gives "今日更新3条观点".
            viewHolder.tvLcsPoint.text = "今日更新" + model.dynamic_sum + "条观点"
        }
    }

    private fun setAction(ivActionView: TextView, isLive: Boolean) {
        if (isLive) {
            ivActionView.text = "看直播"
            ivActionView.setBackgroundResource(R.drawable.corner_solid_theme)
            ivActionView.setTextColor(Color.WHITE)
        } else {
            ivActionView.text = "进主页"
            ivActionView.setBackgroundResource(R.drawable.corner_stroke_f74143)
            // The live style uses white text on a solid background, and the non-live style uses
            // the theme colour on a stroked background.
            ivActionView.setTextColor(getContext().resources.getColor(R.color.lcs_color_theme))
        }
    }

    /**
     * `pos` is an adapter position that includes the header. The data index is `pos` - 1, and the
     * notify call uses `pos` itself. A `pos` below 1, or beyond the list, makes `removeAt` throw.
     */
    override fun refreshItemData(data: NFollowModel?, pos: Int) {
        if (mDatas != null) {
            mDatas.removeAt(pos - 1)
            mDatas.add(pos - 1, data)
            mAdapter.notifyItemChanged(pos)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            FOLLOW_HEADER
        } else FOLLOW_CONTENT
    }

    /**
     * Looks up all child views once when the holder is created. It holds two sets of name, brief
     * and course views, the centred ones and the detailed ones, and `setLcsInfoAlign` shows one
     * set and hides the other.
     */
    inner class FollowViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val ivLcsAvatar: ImageView = itemView.findViewById(R.id.iv_lcs_avatar)
        val ivLcsAvatarRed: ImageView = itemView.findViewById(R.id.iv_lcs_avatar_red)
        val tvLcsName: TextView = itemView.findViewById(R.id.tv_lcs_name)
        val tvLcsCourse: TextView = itemView.findViewById(R.id.tv_lcs_course)
        val tvLcsBrief: TextView = itemView.findViewById(R.id.tv_lcs_brief)
        val ivAction: TextView = itemView.findViewById(R.id.iv_follow)
        val tvLcsPoint: TextView = itemView.findViewById(R.id.tv_lcs_point)
        val dividerView: View = itemView.findViewById(R.id.view_divider)
        val ivArrow: ImageView = itemView.findViewById(R.id.iv_arrow)
        val flLiveAnim: View = itemView.findViewById(R.id.fl_live_anim)
        //字段居中展示
        val tvLcsNameAlign: TextView = itemView.findViewById(R.id.tv_lcs_name_align)
        val tvLcsBriefAlign: TextView = itemView.findViewById(R.id.tv_lcs_brief_align)
        val tvLcsCourseAlign: TextView = itemView.findViewById(R.id.tv_lcs_course_align)

    }

    /**
     * Needs no child references; only its `itemView` receives the click listener in
     * `onBindViewHolder`.
     */
    inner class FollowHeaderViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
