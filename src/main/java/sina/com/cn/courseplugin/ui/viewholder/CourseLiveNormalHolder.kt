/*
 * Fills one course-list row for a live or replay item. bindItem writes the text fields and
 * switches the badge views between a replay layout and a live layout. bind or bindImage then also
 * load the cover image. bind tries img_url, then live_img, and otherwise blurs image before
 * showing it, keeping the Glide target in coverTarget so the next bind can cancel it on a recycled
 * row. formatTime and formatDuration turn the item's start time and video length into the short
 * labels the replay layout shows, and type 1, fixed at construction, makes titles white.
 */
package sina.com.cn.courseplugin.ui.viewholder

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.sina.licaishi.commonuilib.imageloader.GlideApp
import com.sina.licaishi.commonuilib.view.AutoScaleRoundImageView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import jp.wasabeef.blurry.Blurry

import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.model.RespCourseLiveItemModel
import sina.com.cn.courseplugin.tools.formatWanHalfUp

class CourseLiveNormalHolder @JvmOverloads constructor(parent: ViewGroup, private val type:Int = 0) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.lcs_course_item_course_live_normal, parent, false)) {
    /**
     * Last Glide target started by bind, and null until the first bind. The next bind or bindImage
     * clears it, so a slow earlier load cannot overwrite the cover of a recycled row.
     */
    private var coverTarget: SimpleTarget<Drawable>? = null
    /**
     * Text is bound first, then any pending cover load is cancelled before a new one starts, so
     * only the newest request can set iv_p_img. Each callback looks the image view up again when
     * the resource arrives.
     */
    fun bind(item: RespCourseLiveItemModel){
        bindItem(item)
        coverTarget?.let { GlideApp.with(this.itemView.context).clear(it) }
        if (!item.img_url.isNullOrEmpty()) {
            coverTarget = GlideApp.with(this.itemView.context)
                    .load(item.img_url)
                    .into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            itemView.findViewById<AutoScaleRoundImageView>(R.id.iv_p_img).setImageDrawable(resource)
                        }
                    })
        } else if (!item.live_img.isNullOrEmpty()) {
            coverTarget = GlideApp.with(this.itemView.context)
                    .load(item.live_img)
                    .into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            itemView.findViewById<AutoScaleRoundImageView>(R.id.iv_p_img).setImageDrawable(resource)
                        }
                    })
        } else {
            // Last fallback: item.image is loaded even if it is empty or null. The result is
            // turned into a bitmap, blurred with sampling 2 and written into iv_p_img by Blurry
            // rather than set directly.
            coverTarget = GlideApp.with(this.itemView.context)
                    .load(item.image)
                    .into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            Blurry.with(itemView.context).sampling(2)
                                    .from(toBitmap(resource))
                                    .into(itemView.findViewById<AutoScaleRoundImageView>(R.id.iv_p_img))

                        }
                    })
        }

    }

    /**
     * Binds text like bind, but loads url straight into iv_p_img with a placeholder instead of
     * through a custom target. The url is also stored as the view's tag.
     */
    fun bindImage(item: RespCourseLiveItemModel, url: String?) {
        bindItem(item)
        coverTarget?.let { Glide.with(itemView.context).clear(it) }
        itemView.findViewById<AutoScaleRoundImageView>(R.id.iv_p_img).tag = url
        Glide.with(itemView.context)
                .load(url)
                .placeholder(R.drawable.lcs_imageloader_drawable_glide_default)
                .into(itemView.findViewById<AutoScaleRoundImageView>(R.id.iv_p_img))
    }


    /**
     * Both branches set the visibility of every badge view and the text of both the time and fire
     * labels, so a recycled row never keeps state from the other kind of item.
     */
    fun bindItem(item: RespCourseLiveItemModel) {

        itemView.findViewById<TextView>(R.id.tv_lcs_name).setText(item.name)
        itemView.findViewById<TextView>(R.id.tv_title).setText(item.title)
        // tag_type "3" selects the replay layout. In this branch start_time and video_duration
        // must be non-null or the !! throws, and the back-play label gets the td background when
        // is_td is 1.
        if (!TextUtils.isEmpty(item.tag_type) && item.tag_type.equals("3")) {
            itemView.findViewById<TextView>(R.id.tv_title).text =
                    formatTime(item.start_time!!) + " " + item.title
            itemView.findViewById<RelativeLayout>(R.id.lcs_course_video_play_rl).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.lcs_course_video_back_tv).background = ContextCompat.getDrawable(itemView.context, if (item.is_td != null && item.is_td == 1) R.drawable.bg_video_td else R.drawable.bg_video_back_play)
            itemView.findViewById<TextView>(R.id.lcs_course_video_back_tv).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_lcs_time).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_lcs_fire).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_lcs_time).text = formatDuration(item.video_duration!!.toInt())
            itemView.findViewById<TextView>(R.id.tv_lcs_fire).text = ""
        } else {
            itemView.findViewById<TextView>(R.id.tv_title).text = item.title
            // Live layout: the td badge is shown only when is_td equals 1, and the fire label
            // shows people_num run through formatWanHalfUp.
            itemView.findViewById<RelativeLayout>(R.id.rl_living_sub_td).setVisibility(if (item.is_td != null && item.is_td == 1) View.VISIBLE else View.GONE)
            itemView.findViewById<RelativeLayout>(R.id.lcs_course_video_play_rl).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.lcs_course_video_back_tv).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_lcs_time).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_lcs_fire).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_lcs_fire).text = formatWanHalfUp(item.people_num.toInt()).toString()
            itemView.findViewById<TextView>(R.id.tv_lcs_time).text = ""
        }
        // Only type 1 changes the title colour. Other types keep the colour set by the layout.
        if (this.type==1){
            itemView.findViewById<TextView>(R.id.tv_title).setTextColor(Color.WHITE)
        }
    }


    /**
     * Rasterises a drawable at its intrinsic size onto a new RGB_565 bitmap, which has no alpha
     * channel, so Blurry gets a plain bitmap to blur.
     */
    fun toBitmap(drawable: Drawable): Bitmap {
        var bitmap: Bitmap

        bitmap = Bitmap.createBitmap(drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.RGB_565)

        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Converts seconds to whole minutes rounded up, never below 1, followed by the minute suffix.
     * For example, 125 gives 2 with remainder 5, so 3; 60 gives 1; 0 and negatives give 1.
     */
    fun formatDuration(duration: Int): String {
        if (duration < 0) {
            return "1分钟"
        }
        var min = duration / 60
        if (duration % 60 > 0) {
            min ++
        }
        return "${if (min > 1) min else 1}"+ "分钟"
    }

    /**
     * Parses a yyyy-MM-dd HH:mm:ss string in the default time zone and compares its calendar date
     * with today. The same day returns a zero-padded HH:mm such as 09:05, and any other day
     * returns month-day without padding such as 3-7. Unparseable input returns an empty string.
     */
    fun formatTime(time: String): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        try {
            val date = simpleDateFormat.parse(time)
            val cal = Calendar.getInstance()
            cal.setTime(date)
            val day = cal.get(Calendar.DATE)
            val month = cal.get(Calendar.MONTH) + 1
            val year = cal.get(Calendar.YEAR)

            val now = Calendar.getInstance()
            now.setTime(Date())
            val currentDay = now.get(Calendar.DATE)
            val currentMonth = now.get(Calendar.MONTH) + 1
            val currentYear = now.get(Calendar.YEAR)

            return if (currentDay == day && currentMonth == month && currentYear == year) {
                val hour = cal.get(Calendar.HOUR_OF_DAY)
                val minute = cal.get(Calendar.MINUTE)
                val time = (if (hour < 10) "0$hour" else hour.toString() + "") + ":" + if (minute < 10) "0$minute" else "" + minute
                time
            } else {
                "$month-$day"
            }
        } catch (e: Exception) {
            return ""
        }

    }
}
