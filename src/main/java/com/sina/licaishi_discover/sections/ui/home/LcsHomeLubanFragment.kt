/*
 * Shows up to five HomeLubanModel items as horizontally swiping pages, each 88% of the screen
 * width, that snap one page at a time. refresh trims the incoming list to five and hands it to the
 * nested adapter. The adapter binds a title, a summary and a rounded image into each page and
 * stores the model in the page's tag. One shared click listener reads that tag back to open a
 * detail screen and send a click event.
 */
package com.sina.licaishi_discover.sections.ui.home

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.pelredex.AppClickEvent
import com.sina.licaishi.commonuilib.recyclerview.HorizontalRecyclerView
import com.sina.licaishi.commonuilib.utils.ViewUtils
import com.sina.licaishi_discover.R
import com.sina.licaishi_discover.model.HomeLubanModel
import com.sina.licaishi_library.view.GlideRoundTransform
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils
import com.sina.licaishilibrary.ui.fragment.BaseFragment

import kotlin.math.roundToInt

class LcsHomeLubanFragment : BaseFragment() {

    /**
     * Created along with the fragment, so data passed to refresh before initData is kept and shown
     * once the adapter is attached.
     */
    private val lubanNewsAdapter = LubanNewsAdapter()

    override fun initData() {
        val rvPage = contentView.findViewById<HorizontalRecyclerView>(R.id.rv_page)

        rvPage.adapter = lubanNewsAdapter

        // Makes a fling stop on a single page, so each swipe moves exactly one page.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(rvPage)

        // Extra margin before the first page and after the fifth (last) page
        rvPage.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Positions 0 and 4 match the five-item cap in refresh; every other position keeps
                // the zero offsets that the default implementation sets.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = ViewUtils.dp2px(10f)
                } else if (parent.getChildAdapterPosition(view) == 4) {
                    outRect.right = ViewUtils.dp2px(10f)
                } else {
                    super.getItemOffsets(outRect, view, parent, state)
                }
            }
        })

    }

    fun refresh(homeLubanModels: List<HomeLubanModel>?) {
        // For example, 8 models become the first 5. A null list stays null, and setData ignores
        // it, so the pages already shown remain.
        lubanNewsAdapter.setData(homeLubanModels?.take(5))
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.lcs_home_fragment_item_luban
    }

    override fun reloadData() {
    }

    /**
     * Implements the click listener itself, so one instance serves every page.
     */
    class LubanNewsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

        /**
         * Stays null until the first non-empty setData; until then getItemCount reports 0.
         */
        private var homeLubanModels: List<HomeLubanModel>? = null
        /**
         * Computed once from the first inflated page and reused; 0 means not yet computed.
         */
        private var pageWidth = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.lcs_home_luban_page_item, parent, false)
            if (pageWidth == 0) {
                // For example, a 1080 px wide screen gives 1080 × 0.88 = 950.4, which rounds to
                // 950 px.
                pageWidth = (parent.context.resources.displayMetrics.widthPixels * 0.88f).roundToInt()
            }
            // Overrides the layout's own width so each page is narrower than the screen.
            view.layoutParams.width = pageWidth
            // A bare anonymous holder is enough because onBindViewHolder looks up the child views
            // on every bind.
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun getItemCount(): Int {
            return homeLubanModels?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The model@ label lets the nested itemView.apply refer to the model as this@model.
            homeLubanModels?.get(position)?.apply model@{
                holder.itemView.apply {
                    findViewById<TextView>(R.id.tv_title).text = title
                    findViewById<TextView>(R.id.tv_summary).text = summary
                    // Bypasses the memory cache on every bind, rounds the image with a value of 6,
                    // and falls back to a drawable if loading fails.
                    Glide.with(context)
                        .load(image)
                        .apply(
                            RequestOptions()
                                .skipMemoryCache(true)
                                .optionalTransform(GlideRoundTransform(context, 6))
                                .error(R.drawable.round_6_666666_bg)
                        )
                        .into(findViewById<ImageView>(R.id.iv_luban_bg))
                    // Set on every bind so that a recycled view's tag always matches the model it
                    // currently shows; onClick depends on it.
                    tag = this@model
                    setOnClickListener(this@LubanNewsAdapter)
                }
            }
        }

        override fun onClick(v: View?) {
            (v?.tag as HomeLubanModel?)?.apply {
                ModuleProtocolUtils.getCommonModuleProtocol(v?.context).turntoPointDetailActivity(v?.context, id, title, 1)
                AppClickEvent().setElementContent("推广首页_鲁班行研")
                    .setMessageTitle(title)
                    .setMessageId(id)
                    .setCustomParams("渠道用户")
                    .send()
            }
        }

        /**
         * Null or empty input is ignored, and the previous pages stay visible. Otherwise the list
         * is replaced and the whole list is redrawn.
         */
        fun setData(homeLubanModels: List<HomeLubanModel>?) {
            if (homeLubanModels?.isNotEmpty() == true) {
                this.homeLubanModels = homeLubanModels
                notifyDataSetChanged()
            }
        }
    }
}
