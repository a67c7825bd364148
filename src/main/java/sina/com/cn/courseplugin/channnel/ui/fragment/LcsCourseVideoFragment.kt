/*
 * Shows live-course items in a two-column grid inside a fragment. initView must run first, since
 * it looks up the RecyclerView that setVideoData fills. setVideoData builds the list with the top
 * item first and then the playback items. It installs a non-scrolling two-span layout manager, in
 * which the top item, when there is one, takes the full row, and attaches a fresh adapter and a
 * GridItemDecoration. Because each call adds another decoration, reset is meant to run before data
 * is loaded again.
 */
package sina.com.cn.courseplugin.channnel.ui.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sina.licaishi.commonuilib.utils.ViewUtils
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.adapter.CourseLiveAdapter
import sina.com.cn.courseplugin.model.RespCourseLiveHall
import sina.com.cn.courseplugin.model.RespCourseLiveItemModel
import sina.com.cn.courseplugin.ui.baseCommon.NoScrollGradLayoutManger

class LcsCourseVideoFragment : BaseCourseFragment() {
    private var recyclerView: RecyclerView? = null
    /**
     * Only a starting value: each setVideoData call replaces it with an adapter built for that
     * data.
     */
    private var adapter: CourseLiveAdapter = CourseLiveAdapter(this, true, true)

    override fun getLayoutId(): Int {
        return R.layout.lcs_course_video_layout
    }

    override fun initView() {
        // The view!! throws if this runs before the fragment's view exists.
        recyclerView = view!!.findViewById(R.id.lcs_course_video_list)
    }

    fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    fun setVideoData(model: RespCourseLiveHall) {
        // Position 0 holds live_top when present, and the playback items follow. If both are null,
        // the list is empty.
        val list: MutableList<RespCourseLiveItemModel> = ArrayList<RespCourseLiveItemModel>()
        if (model.live_top != null) {
            list.add(model.live_top!!)
        }
        if (model.live_playback != null) {
            list.addAll(model.live_playback!!)
        }
        val manger = NoScrollGradLayoutManger(context, 2)
        manger.setScrollEnabled(false)
        // Without a top item, the default lookup gives every item one span. With a top item and
        // three playbacks, position 0 spans both columns and positions 1 to 3 fill the grid below
        // it.
        if (model.live_top != null) {
            manger.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    if (position == 0) {
                        return 2;
                    }
                    return 1;
                }
            })
        }
        // The second argument passes whether position 0 is a top item.
        adapter = CourseLiveAdapter(this, model.live_top != null, true)
        recyclerView?.adapter = adapter
        recyclerView?.setLayoutManager(manger)
        // Each call adds one more decoration, so repeated loads stack spacing until reset removes
        // it.
        recyclerView?.addItemDecoration(GridItemDecoration())
        recyclerView?.isNestedScrollingEnabled = false
        adapter.setItems(list)
    }

    /**
     * Before a reload: drops the spacing each setVideoData adds, so reloads don't stack it.
     */
    fun reset() {
        // Removes the decoration at index 0 until none remain. With no RecyclerView the count
        // reads 0, so the loop ends at once.
        while ((recyclerView?.itemDecorationCount ?: 0) > 0) recyclerView?.removeItemDecorationAt(0)
    }

    inner class GridItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val itemPosition: Int = parent.getChildAdapterPosition(view)
            // The cast relies on the GridLayoutManager that setVideoData installs.
            val lookup = (parent.layoutManager as GridLayoutManager).spanSizeLookup
            //占满整行的项不留间距，其余按所在列在两列中间留出间距
            if (lookup.getSpanSize(itemPosition) == 2) {
                outRect.set(0, 0, 0, 0)
            } else if (lookup.getSpanIndex(itemPosition, 2) == 0) {
                outRect.set(0, 0, ViewUtils.dp2px(7.5f), 0)
            } else {
                outRect.set(ViewUtils.dp2px(7.5f), 0, 0, 0)
            }
        }
    }
}
