/*
 * Shows focus search results with an optional trailing footer row. Items are MSearchFocus objects.
 * The nested factory chooses a view type from each item's type field and builds either a footer
 * holder or a SearchFocusViewHolder that carries the current search keyword. The keyword set
 * through setKeyWords is stored in the factory and is read only when a holder is created.
 */
package cn.bravelix.perofficial.ui.adapter.kotlin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.bravelix.perofficial.ui.activity.kotlin.SearchHomeActivity

import com.sina.licaishi.R
import com.sina.licaishi_library.adapter.EmptyViewHolder
import com.sina.licaishi_library.adapter.IAdapterFactory
import com.sina.licaishi_library.adapter.LcsBaseViewHolder
import com.sina.licaishi_library.adapter.LcsMultiTypeAdapter
import com.sina.licaishi_library.viewholder.SearchFocusViewHolder
import com.sina.licaishilibrary.model.MSearchFocus

/**
 * 搜索-关注 adapter
 */
class SearchFocusAdapter(searchHomeActivity: SearchHomeActivity, val recyclerView: RecyclerView)
    : LcsMultiTypeAdapter<MSearchFocus>(SearchVpAdapterFactory()) {

    companion object {
        const val TYPE_ITEM_TYPE_FOOTER = "TYPE_ITEM_TYPE_FOOTER"
    }

    private var mKeyWords: String = ""

    /**
     * Appends one footer item only to a non-empty list and skips it when the last item is already
     * a footer, so repeated calls leave a single footer; it does not notify the adapter.
     */
    fun addFooter() {
        if (list != null && !list.isEmpty()) {
            if (TYPE_ITEM_TYPE_FOOTER == list[list.size - 1].type) {
                return
            }
            list.add(buildFooterObject())
        }
    }

    private fun buildFooterObject(): MSearchFocus {
        val footView = MSearchFocus()
        footView.type = TYPE_ITEM_TYPE_FOOTER
        return footView
    }

    fun setKeyWords(keyword: String) {
        mKeyWords = keyword
        (adapterFactory as SearchVpAdapterFactory).setKeyword(mKeyWords)
    }

    class SearchVpAdapterFactory : IAdapterFactory<MSearchFocus> {

        private var keyword: String? = ""


        companion object {
            const val TYPE_FOOTER = 0
            const val TYPE_FOCUS = 1
        }

        override fun oncreateViewHolder(parent: ViewGroup, viewType: Int): LcsBaseViewHolder<MSearchFocus> {
            val holder = when (viewType) {
                TYPE_FOOTER -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_footer, parent, false)
                    FootViewHolder(view)
                }
                TYPE_FOCUS -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_focus, parent, false)
                    SearchFocusViewHolder(view).setKeyWord(keyword)
                }
                else -> {
                    EmptyViewHolder<MSearchFocus>(parent)
                }
            }
            return holder
        }

        override fun getItemViewType(item: MSearchFocus): Int {
            // Compares against the same text as TYPE_ITEM_TYPE_FOOTER, so items from
            // buildFooterObject map to TYPE_FOOTER and every other type, null included, maps to
            // TYPE_FOCUS.
            if (item.type != "TYPE_ITEM_TYPE_FOOTER") {
                return TYPE_FOCUS
            } else {
                return TYPE_FOOTER
            }
        }

        /**
         * Binds nothing, so the footer row shows only its inflated layout.
         */
        inner class FootViewHolder(itemView: View) : LcsBaseViewHolder<MSearchFocus>(itemView) {
            override fun bind(item: MSearchFocus, position: Int) {

            }

        }

        fun setKeyword(keyword: String) {
            this.keyword = keyword
        }
    }
}
