/*
 * Open, empty base view holder that FocusItemHolder and FocusMoreHolder both extend.
 */
package cn.bravelix.perofficial.ui.adapter.kotlin

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class FocusHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
}
