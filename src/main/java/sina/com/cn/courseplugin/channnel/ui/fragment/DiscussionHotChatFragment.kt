/*
 * Shows a vertical list of hot discussion cards followed by one trailing empty row, and gives each
 * card an endlessly looping comment ticker. ListIntermediary, wrapped by
 * RecyclerViewHeaderFooterAdapter, builds card and empty holders and binds the model fields, a
 * click event and navigation to a personal home page. A card with comments gets a nested list
 * backed by Adapter, which reports Integer.MAX_VALUE items for two or more comments and maps
 * positions back with modulo. startAutoScroll drives each nested list with a three-second RxJava
 * interval on the main thread. Each timer stays in autoScrollDisposables until a rebind replaces
 * it or onDestroy clears them.
 */
package sina.com.cn.courseplugin.channnel.ui.fragment

import android.content.Context
import android.graphics.Rect
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelredex.EventSender
import com.pelredex.ReportEvent
import com.android.uilib.adapter.BaseIntermediary
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader
import com.pelrezo.framework.util.ScreenUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.lcs_course_fragment_hot_discussion.*

import sina.com.cn.courseplugin.CoursePlugin
import sina.com.cn.courseplugin.R
import sina.com.cn.courseplugin.channnel.model.NDiscussionHotModel
import sina.com.cn.courseplugin.channnel.view.SmoothScrollLayoutManager
import sina.com.cn.courseplugin.tools.formatWanRoundDown

/**
 * 讨论热聊 Fragment
 */
class DiscussionHotChatFragment : BaseCourseFragment() {
    private var headerAdapter: RecyclerViewHeaderFooterAdapter? = null
    private var intermediary: ListIntermediary? = null
    private var timerDisposable: Disposable? = null
    /**
     * Holds one auto-scroll timer per bound comment list; the same Disposable is also stored as a
     * tag on that list so a later bind can find it.
     */
    private val autoScrollDisposables = CompositeDisposable()

    override fun getLayoutId(): Int = R.layout.lcs_course_fragment_hot_discussion

    override fun initView() {
        initRecyclerView()
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(context!!,
                RecyclerView.VERTICAL,
                false)
        intermediary = ListIntermediary(context!!)
        mRecyclerView.layoutManager = layoutManager
        headerAdapter = RecyclerViewHeaderFooterAdapter(layoutManager, intermediary)
        intermediary?.mAdapter = headerAdapter
        mRecyclerView.adapter = headerAdapter
        mRecyclerView?.itemDecorationCount?.let { }
    }

    /**
     * Removing the old timer found in the view tag from the composite also disposes it, so a
     * recycled holder never runs two tickers. A new timer starts only while the fragment is
     * user-visible. Each tick checks visibility again before scrolling one item past the first
     * visible one; with nothing visible that position is -1, so the list scrolls to 0.
     */
    private fun startAutoScroll(rv: RecyclerView) {
        (rv.getTag(R.id.rv_comments) as? Disposable)?.let { autoScrollDisposables.remove(it) }
        if (userVisibleHint) {
            timerDisposable = Observable.interval(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe({
                if (userVisibleHint) {
                    (rv.layoutManager as LinearLayoutManager?)?.findFirstVisibleItemPosition()?.let {
                        rv.smoothScrollToPosition(it + 1)
                    }
                }
            }, {
                Log.i("interval", it.message)
            })
            // timerDisposable keeps only the latest timer; the tag and the composite are what let
            // earlier ones be stopped.
            timerDisposable?.let {
                rv.setTag(R.id.rv_comments, it)
                autoScrollDisposables.add(it)
            }
        }
    }

    /**
     * clear disposes every timer in the composite, including those started for other cards, not
     * only the one in timerDisposable.
     */
    private fun cancelTimer() {
        timerDisposable?.let {
            if (!it.isDisposed)
                timerDisposable?.dispose()
        }
        timerDisposable = null
        autoScrollDisposables.clear()
    }

    /**
     * Stops every ticker once the fragment is destroyed, so no interval keeps scrolling views of a
     * destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelTimer()
    }

    inner class ListIntermediary(context: Context) : BaseIntermediary<NDiscussionHotModel>(context) {
        /**
         * The last position is kept for the empty row: with three models getItemCount is 4, and
         * position 3 gets type 1.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position == itemCount - 1) {
                1
            } else {
                super.getItemViewType(position)
            }
        }

        /**
         * Type 0 gets the card layout; any other type, including the trailing row's 1, gets the
         * empty layout.
         */
        override fun getViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == 0) {
                val contentView = LayoutInflater.from(parent?.context)
                        .inflate(R.layout.lcs_course_item_today_hot_topic, parent, false)
                return CardViewHolder(contentView)
            }
            val contentView = LayoutInflater.from(parent?.context)
                    .inflate(R.layout.lcs_course_item_empty_hot_topic, parent, false)
            return EmptyViewHolder(contentView)
        }

        override fun getItemCount(): Int {
            return super.getItemCount() + 1
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {

            if (getItemViewType(position) == 1) {
                holder as EmptyViewHolder
            } else {
                holder as CardViewHolder
                val bean: NDiscussionHotModel = getItem(position) ?: return

                LcsImageLoader.loadCircleImage(holder.ivCover, bean.image)
                holder.tvLcsName.text = bean.name
                holder.tvDiscussTopic.text = bean.title
                holder.tvDiscussNum.text = formatWanRoundDown(bean.people_num) + "人参与"
                holder.itemView.setOnClickListener {
                    /**
                     * 埋点
                     */
                    EventSender.sendAppClick(ReportEvent().setElementContent("讨论专区_理财师卡片").setLcsName(bean.name))


                    CoursePlugin.getInstance().courseService.turnToLcsPersonalHomePageActivity(
                            holder.itemView.context,
                            bean.p_uid,
                            "chat")
                }
                // A null or empty comment list hides the ticker with INVISIBLE, so the card still
                // keeps its space.
                if (bean.comments?.isNotEmpty() == true) {
                    holder.rv_comments.isNestedScrollingEnabled = false
                    holder.rv_comments.setHasFixedSize(true)
                    holder.rv_comments.layoutManager = SmoothScrollLayoutManager(context)
                    holder.rv_comments.visibility = View.VISIBLE

                    // A new Adapter is made on every bind, so a recycled holder never shows the
                    // comments of the card it held before.
                    val adapter = Adapter()
                    holder.rv_comments.adapter = adapter

                    adapter.refresh(bean.comments!!)
                    // Starts near the middle of the virtual range at a multiple of the comment
                    // count, so the first comment shows first and there is room to scroll. With
                    // two comments, Integer.MAX_VALUE / 2 is 1073741823, its remainder by 2 is 1,
                    // and the start is 1073741822, which maps to index 0.
                    holder.rv_comments.scrollToPosition(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % bean.comments!!.size)
                    startAutoScroll(holder.rv_comments)
                } else {
                    holder.rv_comments.visibility = View.INVISIBLE
                }

            }

        }

        inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivCover: ImageView = itemView.findViewById(R.id.iv_avatar)
            val tvLcsName: TextView = itemView.findViewById(R.id.tv_name)
            val tvDiscussNum: TextView = itemView.findViewById(R.id.tv_join_num)
            val tvDiscussTopic: TextView = itemView.findViewById(R.id.tv_topic)
            val tvDiscuss: TextView = itemView.findViewById(R.id.tv_discuss)
            val tvDiscussionScroll: TextView = itemView.findViewById(R.id.tv_discussion_first)
            val rv_comments: RecyclerView = itemView.findViewById(R.id.rv_comments)

        }

        inner class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var comments: List<String> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflate = LayoutInflater.from(parent.context).inflate(R.layout.lcs_course_discussion_live_comment, parent, false)
            return object : RecyclerView.ViewHolder(inflate) {

            }
        }

        override fun getItemCount(): Int {
            // Below two comments the real count is used and nothing loops. From two on, getItem
            // wraps positions: position 5 with two comments shows index 1.
            return if (comments.size < 2)
                comments.size
            else
                Integer.MAX_VALUE
        }

        private fun getItem(position: Int): String {
            return comments.getOrNull(position % comments.size) ?: ""
        }

        /**
         * Relies on the root of the comment layout being a TextView.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = getItem(position)

        }

        fun refresh(comments: List<String>) {
            this.comments = comments
            notifyDataSetChanged()
        }
    }

    /**
     * Adds 40 dp of bottom space under the last adapter item only.
     */
    inner class HotDeco : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val itemPosition = parent.getChildAdapterPosition(view)
            if (itemPosition == (parent.adapter?.itemCount ?: 0) - 1) {
                outRect.bottom = ScreenUtil.dip2px(parent.context, 40.0F).toInt()
            }
        }
    }
}
