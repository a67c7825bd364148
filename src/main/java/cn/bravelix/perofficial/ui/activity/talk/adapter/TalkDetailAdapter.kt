/*
 * Binds each talk detail entry to a row that shows its title, source form, time, like count and
 * view count. The layout holds two copies of the time and form views, and whether the entry has an
 * image decides which pair is visible.
 */
package cn.bravelix.perofficial.ui.activity.talk.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sina.licaishi.R
import com.sina.licaishi_discover.model.vo.TalkDetailVO
import com.sina.licaishi_discover.sections.utils.DateFormatUtils
import com.sina.licaishi_library.view.GlideRoundTransform

class TalkDetailAdapter(
) : BaseQuickAdapter<TalkDetailVO, BaseViewHolder>(R.layout.item_talk_detail_layout) {


    override fun convert(holder: BaseViewHolder, item: TalkDetailVO) {
        val title = holder.getView<TextView>(R.id.itemTalkDetailTitle)
        val image = holder.getView<ImageView>(R.id.itemTalkDetailOneImage)
        val time = holder.getView<TextView>(R.id.itemTalkDetailTime)
        val time2 = holder.getView<TextView>(R.id.itemTalkDetailTime2)
        val capital = holder.getView<TextView>(R.id.itemTalkDetailForm)
        val capital2 = holder.getView<TextView>(R.id.itemTalkDetailForm2)
        val like = holder.getView<TextView>(R.id.itemTalkDetailLikeCount)
        val look = holder.getView<TextView>(R.id.itemTalkDetailLookCount)
        // TextUtils.isEmpty treats null and an empty string alike. With an image, the pair beside
        // it is shown and the second pair is hidden; without one it is the reverse, so only one
        // pair is ever visible.
        if (!TextUtils.isEmpty(item.image)) {
            image.visibility = View.VISIBLE
            capital.visibility = View.VISIBLE
            time.visibility = View.VISIBLE
            capital2.visibility = View.GONE
            time2.visibility = View.GONE
            Glide.with(mContext).load(item.image).transform(GlideRoundTransform(mContext, 4)).into(image)
        } else {
            image.visibility = View.GONE
            capital.visibility = View.GONE
            time.visibility = View.GONE
            capital2.visibility = View.VISIBLE
            time2.visibility = View.VISIBLE
        }
        // A time from today shows as HH:mm, and an older one shows with its date and seconds.
        val str = if (DateFormatUtils.transToString("yyyy-MM-dd", item.time) == DateFormatUtils.transToString("yyyy-MM-dd", System.currentTimeMillis())) {
            DateFormatUtils.transToString("HH:mm", item.time)
        } else {
            DateFormatUtils.transToString("yyyy-MM-dd HH:mm:ss", item.time)
        }
        title.text = item.title ?: ""
        // Both pairs get the same text, so the row stays correct when a recycled view switches
        // between the image and no-image layouts.
        time.text = str
        time2.text = str
        capital.text = item.form
        capital2.text = item.form
        like.text = item.likeCount.toString()
        look.text = item.lookCount.toString()
    }
}
