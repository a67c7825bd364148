/*
 * Holds a danmu item view, its content TextView and its running animator, so the animator can be
 * cancelled.
 */
package cn.bravelix.perofficial.ui.activity.live.widget

import android.animation.Animator
import android.view.View
import android.widget.TextView

import com.calrinor_scan.R

internal class ItemViewHolder(val itemView: View) {
    var animator: Animator? = null
    var contentTv = itemView.findViewById<TextView>(R.id.content)

}
