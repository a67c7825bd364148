/*
 * Binds recent-visit discussion cards from NDiscussionRecentModel rows supplied by
 * BaseIntermediary. getViewHolder inflates the card layout and wraps it in ChannelCardViewHolder,
 * which looks up its four views once. onBindViewHolder then sets the texts and loads the cover and
 * avatar images. It also attaches a click handler that sends an analytics event and then opens the
 * author's personal home page through CoursePlugin's course service.
 */
package sina.com.cn.courseplugin.channnel.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.android.uilib.adapter.BaseIntermediary
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.sina.licaishilibrary.ui.view.RoundedImageView
import sina.com.cn.courseplugin.CoursePlugin
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.channnel.model.NDiscussionRecentModel
import sina.com.cn.courseplugin.tools.ImageUtils
import sina.com.cn.courseplugin.tools.setSingleClick

class ChannelCardIntermediary(context: Context) : BaseIntermediary<NDiscussionRecentModel>(context) {

    override fun getViewHolder(viewGroup: ViewGroup?, type: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(viewGroup?.context)
        val view = inflater.inflate(R.layout.lcs_course_item_entry_card, viewGroup, false)
        return ChannelCardViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        // The cast is unchecked, so only holders created by getViewHolder may arrive here; any
        // other holder type throws ClassCastException.
        viewHolder as ChannelCardViewHolder

        val item = getItem(position)

        // A null item returns early and leaves the holder as it was last bound, including any
        // earlier click handler.
        item ?: return

        viewHolder.tvTitle.text = item.summary
        viewHolder.tvName.text = item.name

        //封面图
        ImageUtils.loadRoundedBlurImage(mContext, item.image, viewHolder.rivCover, 25)

        //老师头像
        LcsImageLoader.loadCircleImage(viewHolder.ivAvatar, item.image)

        // The report goes out before navigation. Both use the item's s_uid, and "chat" is passed
        // as the last navigation argument.
        viewHolder.itemView.setSingleClick {
            EventSender.sendAppClick(ReportEvent().setElementContent("讨论专区_最近访问卡片")
                    .setLcsId(item.s_uid)
                    .setLcsName(item.name))
            CoursePlugin.getInstance().getCourseService().turnToLcsPersonalHomePageActivity(viewHolder.itemView.context,
                    item.s_uid, "chat")
        }

    }

    inner class ChannelCardViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rivCover = itemView.findViewById<RoundedImageView>(R.id.image_cover)
        val ivAvatar = itemView.findViewById<ImageView>(R.id.iv_lcs_avatar)
        val tvName = itemView.findViewById<TextView>(R.id.tv_lcs_name)
        val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
    }
}
