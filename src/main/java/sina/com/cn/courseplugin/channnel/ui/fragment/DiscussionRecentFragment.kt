/*
 * Shows a horizontal, non-reversed row of channel cards in a RecyclerView. initViews creates a
 * ChannelCardIntermediary and wraps it, together with the layout manager, in a
 * RecyclerViewHeaderFooterAdapter. It gives that adapter back to the intermediary through mAdapter
 * and installs it on the list. It then adds RecentDeco to space the cards.
 */
package sina.com.cn.courseplugin.channnel.ui.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter
import com.pelrezo.framework.util.ScreenUtil
import kotlinx.android.synthetic.main.lcs_course_fragment_recent_discussion.*
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.channnel.adapter.ChannelCardIntermediary

class DiscussionRecentFragment : BaseCourseFragment() {
    private var headerFooterAdapter: RecyclerViewHeaderFooterAdapter? = null
    private var channelCardIntermediary: ChannelCardIntermediary? = null

    override fun getLayoutId(): Int {
        return R.layout.lcs_course_fragment_recent_discussion
    }

    override fun initViews() {
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        channelCardIntermediary = ChannelCardIntermediary(context!!)
        mRecyclerView.layoutManager = LinearLayoutManager(context!!,LinearLayoutManager.HORIZONTAL, false)
        headerFooterAdapter = RecyclerViewHeaderFooterAdapter(mRecyclerView.layoutManager,channelCardIntermediary)
        channelCardIntermediary?.mAdapter = headerFooterAdapter
        mRecyclerView.adapter = headerFooterAdapter

        // The check stops repeated setup calls from stacking a second decoration, which would
        // double every gap.
        if (mRecyclerView.itemDecorationCount == 0) {
            mRecyclerView.addItemDecoration(RecentDeco())

        }
    }

    /**
     * The first card gets 15dp on its left and every other card gets 10dp; the last adapter
     * position also gets 15dp on its right. With three items, positions 0, 1 and 2 get left insets
     * of 15, 10 and 10dp, and position 2 also gets 15dp on the right.
     */
    inner class RecentDeco : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val childPosition = parent.getChildAdapterPosition(view)
            // This holds the adapter's item count, or zero when no adapter is set, so realPosition
            // - 1 is the last index.
            val realPosition = parent.adapter?.itemCount?:0
            if(childPosition == 0){
                outRect.left = ScreenUtil.dp2px(parent.context, 15.0f).toInt()
            }else{
                outRect.left = ScreenUtil.dp2px(parent.context, 10.0f).toInt()
            }
            if(childPosition == realPosition-1){
                outRect.right = ScreenUtil.dp2px(parent.context, 15.0f).toInt()
            }
        }
    }
}
