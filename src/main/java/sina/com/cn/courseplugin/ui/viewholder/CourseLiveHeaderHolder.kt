/*
 * Binds the header row of a live-course list: a viewer count, a "name | title" line, a cover image
 * and, in one variant, a badge. bindItem loads the first non-empty of img_url and live_img;
 * otherwise it loads image and shows a blurred copy, converted through drawableToBitmap.
 * bindItemWithTag instead loads the tag string straight into the image view with a placeholder.
 * The holder keeps the last Glide target, so a rebind can cancel a load still pending for earlier
 * data.
 */
package sina.com.cn.courseplugin.ui.viewholder

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.sina.licaishi.commonuilib.imageloader.GlideApp
import com.sina.licaishi.commonuilib.view.AutoScaleRoundImageView
import jp.wasabeef.blurry.Blurry
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.model.RespCourseLiveItemModel
import sina.com.cn.courseplugin.tools.formatWanHalfUp

class CourseLiveHeaderHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.lcs_course_item_course_live_header, parent, false)
), LifecycleObserver {

    companion object {
        val TYPE_PAGE_FIND = 1//直播发现页header条目
        val TYPE_PAGE_DETAIL = 2
    }

    /**
     * This is the last custom target started by bindItem, and it stays null until the first bind.
     */
    private var imageTarget: SimpleTarget<Drawable>? = null

    fun bindItem(item: RespCourseLiveItemModel) {
        itemView.findViewById<TextView>(R.id.tv_lcs_name).text = formatWanHalfUp(item.people_num.toInt()).toString()
        itemView.findViewById<TextView>(R.id.tv_title).text = item?.name + " | " + item?.title
        // Clearing the previous request before a new one keeps a slow earlier load from setting
        // its image on this recycled row.
        imageTarget?.let { GlideApp.with(itemView.context).clear(it) }
        if (!item.img_url.isNullOrEmpty()) {
            imageTarget = GlideApp.with(itemView.context).load(item.img_url).into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    itemView.findViewById<AutoScaleRoundImageView>(R.id.iv_p_img).setImageDrawable(resource)
                }
            })
        } else if (!item.live_img.isNullOrEmpty()) {
            imageTarget = GlideApp.with(itemView.context).load(item.live_img).into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    itemView.findViewById<AutoScaleRoundImageView>(R.id.iv_p_img).setImageDrawable(resource)
                }
            })
        } else {
            // This branch is taken when both img_url and live_img are null or empty.
            imageTarget = GlideApp.with(itemView.context).load(item.image).into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // The bitmap is sampled at 2 before blurring, and the result is written into
                    // the image view.
                    Blurry.with(itemView.context).sampling(2).from(drawableToBitmap(resource)).into(itemView.findViewById<AutoScaleRoundImageView>(R.id.iv_p_img))
                }
            })
        }

    }

    fun bindItemWithTag(item: RespCourseLiveItemModel, tag: String?) {
        itemView.findViewById<TextView>(R.id.tv_lcs_name).text = formatWanHalfUp(item.people_num.toInt()).toString()
        itemView.findViewById<TextView>(R.id.tv_title).text = item.name + " | " + item.title
        // The same tag string is stored on the image view and used as the load URL below.
        itemView.findViewById<AutoScaleRoundImageView>(R.id.iv_p_img).setTag(tag)

        // The badge is shown only when is_td converts to 1, and a null is_td hides it.
        itemView.findViewById<RelativeLayout>(R.id.rl_living_td).setVisibility(if (item.is_td?.toInt() == 1) View.VISIBLE else View.GONE)
        // This load goes straight into the view with no stored target, so imageTarget is left
        // untouched here.
        Glide.with(itemView.context).load(tag)
                .placeholder(R.drawable.lcs_imageloader_drawable_glide_default)
                .into(itemView.findViewById<AutoScaleRoundImageView>(R.id.iv_p_img))

    }

    /**
     * Renders the drawable into a new bitmap of its intrinsic size. Drawables reporting a zero or
     * -1 intrinsic size make createBitmap throw.
     */
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        // RGB_565 has no alpha channel, so transparent areas come out black. In this class the
        // result is only fed to Blurry.
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        // Setting the bounds is needed because draw paints within the drawable's bounds, which may
        // be empty or sized for another view.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)
        return bitmap
    }
}
