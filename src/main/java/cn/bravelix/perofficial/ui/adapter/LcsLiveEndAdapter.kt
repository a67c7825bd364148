/*
 * Lists ended live courses as CourseLiveNormalHolder rows that share one click handler. Each bind
 * stores the row's position in the item view's tag, and onClick reads it back to find the course,
 * send a click event and open its router.
 */
package cn.bravelix.perofficial.ui.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.pelredex.AppClickEvent
import com.sina.lcs.protocol.service.ServiceManager

import sina.com.cn.courseplugin.model.RespCourseLiveItemModel
import sina.com.cn.courseplugin.ui.viewholder.CourseLiveNormalHolder

class LcsLiveEndAdapter(val list: MutableList<RespCourseLiveItemModel>) : RecyclerView.Adapter<CourseLiveNormalHolder>(), View.OnClickListener {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseLiveNormalHolder {
        return CourseLiveNormalHolder(parent, 1)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: CourseLiveNormalHolder, position: Int) {
        holder.bind(list[position])
        holder.itemView.tag = position
        holder.itemView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val tag = v?.tag
        val position = if (tag is Int) tag else null
        if (position == null) {
            return
        }
        // A tag that is not an Int, a position past the end of the list or a course without a
        // router ends the click with no event and no navigation.
        val courseModel = list.getOrNull(position) ?: return
        val router = courseModel.router ?: return
        AppClickEvent()
                .setElementContent("视频直播结束页_更多直播")
                .setMessageTitle(courseModel.title)
                .setLcsId(courseModel.p_uid)
                .setLcsName(courseModel.name)
                .send()
        ServiceManager.getBannerService()?.invokeRouter(v!!.context, router)
    }
}
