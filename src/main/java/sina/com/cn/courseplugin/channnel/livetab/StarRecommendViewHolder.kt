/*
 * A RecyclerView holder that inflates the star-recommend layout and shows planners in a nested
 * list that is fed by RecommendationLcsAdapter. The bind method does nothing unless enable is
 * true. Otherwise it attaches a "change" click listener that spins an icon and calls the given
 * callback, and it then shows or hides the item based on the list.
 */
package sina.com.cn.courseplugin.channnel.livetab

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.lcs_course_items_view_star_recommend.view.*

import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.adapter.RecommendationLcsAdapter
import sina.com.cn.courseplugin.model.MRecommendationPlanner
import sina.com.cn.courseplugin.ui.baseCommon.NoScrollLinerLayoutManager

class StarRecommendViewHolder(
        parent: ViewGroup,
        private val pageType: Int) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.lcs_course_items_view_star_recommend,
                parent,
                false)) {


    private val adapter: RecommendationLcsAdapter by lazy {
        RecommendationLcsAdapter()
    }

    private var clickListener: View.OnClickListener? = null


    init {
        // The inner list gets a NoScrollLinerLayoutManager and has nested scrolling turned off.
        // Its adapter is created lazily on first access right here.
        itemView.rv_lcs.layoutManager = NoScrollLinerLayoutManager(parent.context, false)
        itemView.rv_lcs.setHasFixedSize(true)
        itemView.rv_lcs.isNestedScrollingEnabled = false
        itemView.rv_lcs.adapter = adapter
    }

    fun bind(list: List<MRecommendationPlanner>?, enable: Boolean, changeFun: () -> Unit) {
        // When enable is false, the item keeps whatever visibility and planners it had before.
        if (!enable) {
            return
        }

        // The listener is created only once, on the first enabled bind, and is reused after that.
        // It holds on to the changeFun from that first call, and the changeFun from later calls is
        // not used.
        clickListener = clickListener ?: View.OnClickListener { v ->

            val animation = RotateAnimation(0F, 359F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F)
            // The animation is one full turn around the icon's centre lasting 500 ms. A
            // repeatCount of 1 makes it play twice, so the spin takes about 1000 ms in total.
            animation.duration = 500
            animation.repeatMode = Animation.RESTART
            animation.repeatCount = 1
            itemView.rl_change.iv_change.startAnimation(animation)
            changeFun.invoke()
        }
        itemView.rl_change.setOnClickListener(clickListener)

        // A null or empty list hides the item and its list. The change button is set to INVISIBLE
        // rather than GONE.
        if (list.isNullOrEmpty()) {
            itemView.visibility = View.GONE
            itemView.rv_lcs.visibility = View.GONE
            itemView.rl_change.visibility = View.INVISIBLE
            return
        }

        itemView.visibility = View.VISIBLE
        itemView.rv_lcs.visibility = View.VISIBLE
        // The change button is shown only when there are exactly two planners. With 1 or 3
        // planners it is INVISIBLE and still keeps its space in the layout.
        if (list.size == 2) {
            itemView.rl_change.visibility = View.VISIBLE
        } else {
            itemView.rl_change.visibility = View.INVISIBLE
        }

        adapter.setPlanners(list)
    }


}
